/*
 * Handles the reply to a stop-workout request for a HolterActivity. On subscribe it stores the
 * request handle and shows loading; on success it dismisses loading, disposes the activity's timer
 * and schedules a storage-count refresh. On error it only dismisses loading.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.common.Workout
import com.fentatec.ekg.ui.base.BaseActivity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class StopWorkoutObserver(private val activity: HolterActivity) : BaseActivity.ApiObserver<Workout>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        activity.ecgSubscription = d
        activity.showLoading(true)
    }

    override fun onSuccess(workout: Workout) {
        super.onSuccess(workout)

        activity.dismissLoading()

        activity.timerSubscription?.dispose()

        // fetchEcgFileCount(1) runs only when the returned workout is neither a workout nor
        // started.
        if (!workout.isWorkout() && !workout.isStarted) {
            activity.fetchEcgFileCount(1)
        }

        // The storage count is fetched 300 ms later on the main thread through StopWorkoutAction,
        // after any file-count request above has been issued.
        Single.timer(300L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(StopWorkoutAction(activity))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.dismissLoading()
    }
}
