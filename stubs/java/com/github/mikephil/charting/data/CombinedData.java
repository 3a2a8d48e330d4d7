/*
 * Stand-in for MPAndroidChart's CombinedData (MPAndroidChart is not served by any registry): bar,
 * line and scatter data shown in one chart.
 */
package com.github.mikephil.charting.data;

public class CombinedData {
    private BarData barData;
    private LineData lineData;
    private ScatterData scatterData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(ScatterData data) {
        scatterData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public ScatterData getScatterData() {
        return scatterData;
    }
}
