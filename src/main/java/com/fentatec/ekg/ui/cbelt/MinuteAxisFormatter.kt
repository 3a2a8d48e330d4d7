/*
 * Divides an axis value by 60 and truncates it, so 125 becomes 2, then formats that count with
 * DateUtils.formatMinutes.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.views.HrChart
import app.util.DateUtils

class MinuteAxisFormatter : HrChart.AxisFormatter {

    override fun format(value: Float): String {
        return DateUtils.formatMinutes((value / 60).toInt())
    }
}
