/*
 * Labels the heart-rate chart's value axis as whole numbers, truncating fractions.
 */
package com.fentatec.ekg.ui.workout

import com.sk.views.EcgHrChart

internal class BpmAxisFormatter : EcgHrChart.AxisFormatter {
    override fun format(value: Float): String {
        return value.toInt().toString()
    }
}
