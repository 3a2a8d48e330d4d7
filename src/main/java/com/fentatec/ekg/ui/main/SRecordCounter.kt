/*
 * Turns each SRecord upload result into an empty completion and adds one to the shared counter, so
 * the caller can report how many ECG uploads succeeded.
 */
package com.fentatec.ekg.ui.main

import com.sk.http.model.SRecord
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

class SRecordCounter(val counter: Ref.IntRef) : Function<SRecord, CompletableSource> {
    override fun apply(t: SRecord): CompletableSource {
        counter.element++
        return Completable.complete()
    }
}
