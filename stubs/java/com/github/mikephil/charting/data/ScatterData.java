/*
 * Stand-in for MPAndroidChart's ScatterData (MPAndroidChart is not served by any registry): the
 * scatter series of a chart.
 */
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
    public ScatterData(ScatterDataSet... dataSets) {
        super(dataSets);
    }
}
