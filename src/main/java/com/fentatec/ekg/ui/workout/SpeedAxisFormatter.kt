/*
 * Labels the speed, step and altitude charts' x axis, whose values are already minutes, by
 * truncating them to an Int before formatting.
 */
package com.fentatec.ekg.ui.workout

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import app.util.DateUtils

internal class SpeedAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        return DateUtils.formatMinutes(value.toInt())
    }
}
