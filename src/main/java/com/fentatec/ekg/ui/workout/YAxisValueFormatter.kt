package com.fentatec.ekg.ui.workout

import com.sk.views.EcgHrChart

/**
 *  Formats a value as a whole number for y-axis tick labels.
 */
class YAxisValueFormatter : EcgHrChart.AxisFormatter {
    override fun format(value: Float): String {
        // Truncates toward zero, e.g. 72.9 gives "72".
        return value.toInt().toString()
    }
}
