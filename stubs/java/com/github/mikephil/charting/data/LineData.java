/*
 * Stand-in for MPAndroidChart's LineData (MPAndroidChart is not served by any registry): the line
 * series of a chart.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
