/*
 * Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served by any registry): draws
 * its LineData plainly (see BarLineChartBase).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected List<DataSet<? extends Entry>> dataSets() {
        // Null data gives no sets, so the chart stays blank, without MPAndroidChart's no-data
        // text.
        return mData == null ? new ArrayList<>() : new ArrayList<>(mData.getDataSets());
    }
}
