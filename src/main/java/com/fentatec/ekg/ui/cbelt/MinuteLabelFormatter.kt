/*
 * Same conversion as MinuteAxisFormatter: the value is divided by 60 and truncated, so 59.9
 * becomes 0, then formatted with DateUtils.formatMinutes.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.views.HrChart
import app.util.DateUtils

class MinuteLabelFormatter : HrChart.AxisFormatter {

    override fun format(value: Float): String {
        return DateUtils.formatMinutes((value / 60).toInt())
    }
}
