/*
 * Labels the heart-rate chart's time axis by converting seconds to whole minutes (150 becomes 2)
 * before formatting.
 */
package com.fentatec.ekg.ui.workout

import com.sk.views.EcgHrChart
import app.util.DateUtils

internal class MinuteAxisFormatter : EcgHrChart.AxisFormatter {
    override fun format(value: Float): String {
        return DateUtils.formatMinutes((value / 60).toInt())
    }
}
