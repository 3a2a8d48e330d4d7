/*
 * Restricts an Int, through a source-only IntDef checked by lint, to four diagnosis states
 * numbered 0 to 3.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    Diagnose.NO_DIAGNOSE,
    Diagnose.DIAGNOSING,
    Diagnose.REPORTED,
    Diagnose.EXCEPTION
)
annotation class Diagnose {
    companion object {
        const val NO_DIAGNOSE = 0
        const val DIAGNOSING = 1
        const val REPORTED = 2
        const val EXCEPTION = 3
    }
}
