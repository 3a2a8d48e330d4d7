package chart

/**
 * One bar of an HRV chart: x is the result's index, y the metric's value, whole (SDNN, NNs...)
 * or decimal (LF, HF...); HrvChart scales its axes by getValue().
 */
class ChartEntry(val x: Float, val y: Number) {

    fun getValue(): Float = y.toFloat()
}
