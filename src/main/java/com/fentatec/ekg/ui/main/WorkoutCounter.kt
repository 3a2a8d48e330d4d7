package com.fentatec.ekg.ui.main

import com.sk.common.Workout
import kotlin.jvm.internal.Ref
import sb.b_2
import sb.d_2
import vb.f_2

class WorkoutCounter(val counter: Ref.IntRef) : f_2<Workout, d_2> {
    /**
     * Adds one to the shared counter per uploaded Workout; the workout is not read.
     */
    override fun apply(t: Workout): d_2 {
        counter.element++
        return b_2.f()
    }
}
