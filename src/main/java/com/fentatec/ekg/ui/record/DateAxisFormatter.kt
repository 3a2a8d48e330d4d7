/*
 * Labels chart x values, counted in days, as "MM-dd" dates by removing the offset and adding the
 * remaining milliseconds to the report's start time.
 */
package com.fentatec.ekg.ui.record

import com.github.mikephil.charting.formatter.ValueFormatter
import app.util.DateUtils

class DateAxisFormatter(private val offset: Float, private val activity: GraphActivity) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val timestamp = ((value - offset) * 24f * 60f * 60f * 1000f).toLong()
        return DateUtils.formatDate(activity.report.startTime + timestamp, "MM-dd")
    }
}
