/*
 * Works like SRecordCounter but for Workout upload results: each result adds one to the shared
 * counter and completes at once.
 */
package com.fentatec.ekg.ui.main

import com.sk.common.Workout
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

class WorkoutCounter(val counter: Ref.IntRef) : Function<Workout, CompletableSource> {
    override fun apply(t: Workout): CompletableSource {
        counter.element++
        return Completable.complete()
    }
}
