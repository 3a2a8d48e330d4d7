/*
 * Handles the reply to a start-workout request for a HolterActivity. On success it clears the ST
 * text, records the new chart start time in hrChartTimePoint and empties both charts. Loading is
 * dismissed on both success and error.
 */
package com.fentatec.ekg.ui.cbelt

import app.util.DialogUtils
import com.sk.common.Workout
import com.fentatec.ekg.ui.base.BaseActivity
import io.reactivex.rxjava3.disposables.Disposable

class StartWorkoutObserver(private val activity: HolterActivity) : BaseActivity.ApiObserver<Workout>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        // The request handle is kept on the activity, and loading shows before any
        // result arrives.
        activity.ecgSubscription = d
        activity.showLoading(true)
    }

    override fun onSuccess(workout: Workout) {
        super.onSuccess(workout)

        activity.dismissLoading()

        DialogUtils.resetText(activity.binding().tvSt)
        activity.hrChartTimePoint = System.currentTimeMillis()
        activity.binding().hrChart.clearAll()
        activity.binding().stChart.resetAll()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.dismissLoading()
    }
}
