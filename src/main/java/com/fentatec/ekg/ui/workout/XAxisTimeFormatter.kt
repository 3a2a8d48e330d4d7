package com.fentatec.ekg.ui.workout

import com.sk.views.EcgHrChart

import app.util.formatMinutes

/**
 *  Formats a value in seconds as minutes text for x-axis tick labels.
 */
class XAxisTimeFormatter : EcgHrChart.AxisFormatter {
    override fun format(value: Float): String {
        // Whole minutes, truncated: 150 s gives formatMinutes(2).
        return formatMinutes((value/60).toInt())
    }
}
