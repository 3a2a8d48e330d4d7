/*
 * Shows an axis value as an integer truncated toward zero, so 72.9 shows as 72.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.views.HrChart

class ValueAxisFormatter : HrChart.AxisFormatter {

    override fun format(value: Float): String {
        return value.toInt().toString()
    }
}
