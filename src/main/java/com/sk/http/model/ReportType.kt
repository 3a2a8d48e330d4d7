/*
 * Restricts an Int to report types through a source-only IntDef; the values are spaced 0, 5, 10
 * and 20, so they are not indexes.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ReportType.NONE,
    ReportType.UNKNOWN,
    ReportType.SCREENING,
    ReportType.PROFESSIONAL
)
annotation class ReportType {
    companion object {
        const val NONE = 0
        const val UNKNOWN = 5
        const val SCREENING = 10
        const val PROFESSIONAL = 20
    }
}
