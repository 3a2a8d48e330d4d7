/*
 * Stand-in for MPAndroidChart's CombinedChart (MPAndroidChart is not served by any registry): draws
 * the bar, line and scatter parts of its CombinedData plainly, in the set draw order.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        // A null or empty order is stored as given, whereas MPAndroidChart ignores it and keeps
        // the current order; a null order then fails in dataSets.
        drawOrder = order;
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    @Override
    protected float barWidth() {
        return mData == null || mData.getBarData() == null ? 0f : mData.getBarData().getBarWidth();
    }

    @Override
    protected List<DataSet<? extends Entry>> dataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (mData == null) return sets;
        for (DrawOrder order : drawOrder) {
            ChartData<?> part = order == DrawOrder.BAR ? mData.getBarData()
                    : order == DrawOrder.LINE ? mData.getLineData()
                    : order == DrawOrder.SCATTER ? mData.getScatterData() : null;
            if (part != null) sets.addAll(part.getDataSets());
        }
        return sets;
    }
}
