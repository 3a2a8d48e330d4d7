package com.fentatec.ekg.ui.main

import com.sk.http.model.SRecord
import kotlin.jvm.internal.Ref
import sb.b_2
import sb.d_2
import vb.f_2

class SRecordCounter(val counter: Ref.IntRef) : f_2<SRecord, d_2> {
    /**
     * Adds one to the shared counter per uploaded SRecord; the record is not read.
     */
    override fun apply(t: SRecord): d_2 {
        counter.element++
        return b_2.f()
    }
}
