package com.fentatec.ekg.ui.workout

import android.content.Context
import com.sk.common.Workout
import com.sk.common.WorkoutWrapper

/**
 * Splits a workout's samples (the ".sport" file) into kilometres: the seconds each one took, the
 * change against the kilometre before, and a last, incomplete one scaled to a whole kilometre.
 */
class PaceCalculator(private val context: Context, private val workout: WorkoutWrapper) {

    /** One kilometre of the workout. pace is in seconds per km, time the change in seconds. */
    class PaceInfo(private val index: Int, private val pace: Float, private val time: Long,
                   private val incomplete: Boolean) {
        private var fastest = false

        fun getIndex(): Int = index
        fun getPace(): Float = pace
        fun getTime(): Long = time
        fun isIncomplete(): Boolean = incomplete
        fun isFastest(): Boolean = fastest
        fun setFastest(fastest: Boolean) {
            this.fastest = fastest
        }
    }

    companion object {
        const val UNIT = 1000f
    }

    private var limit = 1

    /** The kilometre the incomplete split ends in, shown as "< limit". */
    fun getLimit(): Int = limit

    fun getPaces(): List<PaceInfo> {
        return calculate(Workout.fromFileToWorkout(workout.getFile(context, Workout.FILE_SPORT)))
    }

    fun calculate(sports: List<Workout>): List<PaceInfo> {
        val result = mutableListOf<PaceInfo>()
        var startTime = workout.getStartTime()
        var prevTime = startTime
        var prevDistance = 0f
        var prevPace = 0f
        var km = 1
        for (sample in sports) {
            while (sample.distance >= km * UNIT && sample.distance > prevDistance) {
                // The moment the km boundary was crossed, assuming steady speed since the last
                // sample.
                val at = prevTime + ((km * UNIT - prevDistance) / (sample.distance - prevDistance) *
                        (sample.endTime - prevTime)).toLong()
                val pace = (at - startTime) / 1000f
                result.add(PaceInfo(km, pace, if (km == 1) 0L else (pace - prevPace).toLong(), false))
                prevPace = pace
                startTime = at
                km++
            }
            prevTime = sample.endTime
            prevDistance = sample.distance
        }
        val rest = prevDistance - (km - 1) * UNIT
        if (rest > 0f && prevTime > startTime) {
            result.add(PaceInfo(km, (prevTime - startTime) / 1000f / (rest / UNIT), 0L, true))
        }
        limit = km
        return result
    }
}
