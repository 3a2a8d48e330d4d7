package com.fentatec.ekg.ui.workout

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import util.TimeUtils

/**
 * Takes minutes, as the line charts' x values are already in minutes.
 */
internal class SpeedAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        return TimeUtils.formatMinutes(value.toInt())
    }
}
