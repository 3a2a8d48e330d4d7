package com.fentatec.ekg.ui.cbelt

import com.sk.common.Workout
import com.fentatec.ekg.ui.base.BaseActivity
import sb.s_2
import tb.b_2
import java.util.concurrent.TimeUnit

class StopWorkoutObserver(private val activity: HolterActivity) : BaseActivity.ApiObserver<Workout>() {

    override fun onSubscribe(d: b_2) {
        super.onSubscribe(d)

        activity.ecgSubscription = d
        activity.downXRange(true)
    }

    override fun onSuccess(workout: Workout) {
        super.onSuccess(workout)

        activity.remainingTime()

        activity.timerSubscription?.g()

        // The ECG file count is fetched only when the result is neither a workout nor started.
        if (!workout.isWorkout() && !workout.isStarted()) {
            activity.callFetchEcgFileCount(1)
        }

        // The storage count is fetched 300 ms after success, through StopWorkoutAction.
        s_2.J(300L, TimeUnit.MILLISECONDS)
            .D(StopWorkoutAction(activity))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.remainingTime()
    }
}
