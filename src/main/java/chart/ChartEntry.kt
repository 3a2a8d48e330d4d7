package chart

/**
 * One bar of an HRV chart: x is the result's index, read as minutes from the chart's start time,
 * y the metric's value, whole (SDNN, NNs...) or decimal (LF, HF...); HrvChart scales its axes by
 * getValue().
 */
class ChartEntry(val x: Float, val y: Number) {

    fun getMinutes(): Float = x

    fun getValue(): Float = y.toFloat()
}
