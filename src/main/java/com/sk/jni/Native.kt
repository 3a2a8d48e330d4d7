/*
 * Owns one shared set of native wrapper objects, created eagerly through the companion instance.
 * Construction initializes skCmpWay and scmQrs, while release() frees only scmMeasQtc and
 * scmArrAna.
 */
package com.sk.jni

import com.fentatec.qrsjni.ScmArrAna
import com.fentatec.qrsjni.ScmQrs
import com.fentatec.starjni.ScmMeasQtc

class Native {
    val scmQrs: ScmQrs = ScmQrs()
    val skCmpWay: SkCmpWay = SkCmpWay()
    val scmMeasQtc: ScmMeasQtc = ScmMeasQtc()
    val scmArrAna: ScmArrAna = ScmArrAna()

    init {
        skCmpWay.SkCompAlgInit()
        println("Native - ScmQrs.init() = ${scmQrs.StarcareAlgInit()}")
    }

    fun release() {
        scmMeasQtc.release()
        scmArrAna.release()
    }

    companion object {
        @JvmStatic
        var instance: Native = Native()
    }
}
