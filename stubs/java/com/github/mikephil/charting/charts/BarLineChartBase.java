/*
 * Stand-in for MPAndroidChart's BarLineChartBase (MPAndroidChart is not served by any registry):
 * draws its data plainly, with an x axis, left and right y axes, optional grid lines, bars, lines
 * (with fill and circles) and scatter marks, and a legend of the series labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class BarLineChartBase<T> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private float visibleXMax = Float.MAX_VALUE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Shows at most maxXRange x units, from the first entry; minXRange only limits zooming in,
     * which this stand-in does not offer.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXMax = maxXRange;
        invalidate();
    }

    /** The data sets in drawing order. */
    protected abstract List<DataSet<? extends Entry>> dataSets();

    /** The bar width in x units, for charts that draw bars. */
    protected float barWidth() {
        return mData instanceof BarData ? ((BarData) mData).getBarWidth() : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The chart description is never drawn here, whereas MPAndroidChart draws its text at the
        // lower right whenever the description is enabled.
        super.onDraw(canvas);
        List<DataSet<? extends Entry>> sets = dataSets();
        float textSize = 10f * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        // Axis label space is a fixed three text sizes, so wide labels can run past the view edge,
        // whereas MPAndroidChart measures the longest label to size its offsets.
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? textSize * 3 : textSize);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? textSize * 3 : textSize);
        float top = getPaddingTop() + textSize * (getLegend().isEnabled() ? 2.5f : 1f);
        float bottom = getHeight() - getPaddingBottom() - textSize * 2;
        if (sets.isEmpty() || right <= left || bottom <= top) return;

        float half = barWidth() / 2;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : sets) {
            for (Entry e : set.getEntries()) {
                // Bar sets always widen the x range by half a bar on each side, which
                // MPAndroidChart does only after setFitBars(true).
                xMin = Math.min(xMin, e.getX() - (set instanceof BarDataSet ? half : 0));
                xMax = Math.max(xMax, e.getX() + (set instanceof BarDataSet ? half : 0));
            }
        }
        if (xMin > xMax) return;
        if (!Float.isNaN(xAxis.getAxisMinimum())) xMin = xAxis.getAxisMinimum();
        xMax = xMin + Math.min(xMax - xMin, visibleXMax);
        if (xMax == xMin) xMax = xMin + 1;

        float[] leftRange = yRange(sets, axisLeft);
        float[] rightRange = yRange(sets, axisRight);
        canvas.save();
        drawYAxis(canvas, axisLeft, leftRange, left, right, top, bottom, left - textSize / 2, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightRange, left, right, top, bottom, right + textSize / 2, Paint.Align.LEFT);
        drawXAxis(canvas, xMin, xMax, left, right, top, bottom, textSize);
        canvas.clipRect(left, top, right, bottom);
        for (DataSet<? extends Entry> set : sets) {
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            drawSet(canvas, set, xMin, xMax, r[0], r[1], left, right, top, bottom, half, textSize);
        }
        canvas.restore();
        if (getLegend().isEnabled()) drawLegend(canvas, sets, left, right, textSize);
    }

    /**
     * No headroom is added above or below the data, while MPAndroidChart's y axes leave 10 percent
     * space at top and bottom by default.
     */
    private static float[] yRange(List<DataSet<? extends Entry>> sets, YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : sets) {
            if (set.getAxisDependency() != axis.getAxisDependency()) continue;
            for (Entry e : set.getEntries()) {
                min = Math.min(min, set instanceof BarDataSet ? Math.min(0f, e.getY()) : e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (min > max) { min = 0; max = 1; }
        if (!Float.isNaN(axis.getAxisMinimum())) min = axis.getAxisMinimum();
        if (max <= min) max = min + Math.max(1f, axis.getGranularity());
        return new float[]{min, max};
    }

    private static float px(float x, float xMin, float xMax, float left, float right) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private static float py(float y, float yMin, float yMax, float top, float bottom) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /** Label positions between min and max: labelCount of them, at least granularity apart. */
    private static float step(AxisBase axis, float min, float max) {
        // The step is not rounded to a tidy interval as MPAndroidChart does, so labels fall at raw
        // fractions of the range: 0 to 7 with six labels gives steps of 1.4, so labels at 0, 1.4,
        // 2.8, 4.2, 5.6 and 7.
        float step = (max - min) / Math.max(1, axis.getLabelCount() - 1);
        return Math.max(step, axis.getGranularity());
    }

    private String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        if (f != null) return f.getAxisLabel(value, axis);
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] r, float left, float right, float top,
                           float bottom, float textX, Paint.Align align) {
        if (!axis.isEnabled()) return;
        float step = step(axis, r[0], r[1]);
        for (float v = r[0]; v <= r[1] + step / 1000; v += step) {
            float y = py(v, r[0], r[1], top, bottom);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(align);
            canvas.drawText(label(axis, v), textX, y + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, float left, float right, float top,
                           float bottom, float textSize) {
        if (!xAxis.isEnabled()) return;
        float step = step(xAxis, xMin, xMax);
        float textY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + textSize * 1.5f : top - textSize / 2;
        paint.setColor(Color.GRAY);
        float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
        canvas.drawLine(left, lineY, right, lineY, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = xMin; v <= xMax + step / 1000; v += step) {
            float x = px(v, xMin, xMax, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(label(xAxis, v), x, textY, paint);
        }
    }

    private void drawSet(Canvas canvas, DataSet<? extends Entry> set, float xMin, float xMax, float yMin,
                         float yMax, float left, float right, float top, float bottom, float half, float textSize) {
        List<? extends Entry> entries = set.getEntries();
        paint.setColor(set.getColor());
        paint.setStyle(Paint.Style.FILL);
        if (set instanceof BarDataSet) {
            float base = py(Math.max(yMin, 0f), yMin, yMax, top, bottom);
            for (Entry e : entries) {
                canvas.drawRect(px(e.getX() - half, xMin, xMax, left, right), py(e.getY(), yMin, yMax, top, bottom),
                        px(e.getX() + half, xMin, xMax, left, right), base, paint);
            }
        } else if (set instanceof LineDataSet) {
            LineDataSet line = (LineDataSet) set;
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = px(e.getX(), xMin, xMax, left, right), y = py(e.getY(), yMin, yMax, top, bottom);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            if (line.isDrawFilledEnabled() && !entries.isEmpty()) {
                Path fill = new Path(path);
                fill.lineTo(px(entries.get(entries.size() - 1).getX(), xMin, xMax, left, right), bottom);
                fill.lineTo(px(entries.get(0).getX(), xMin, xMax, left, right), bottom);
                fill.close();
                paint.setColor(line.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setColor(line.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textSize / 6);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            if (line.isDrawCirclesEnabled()) {
                paint.setColor(line.getCircleColor());
                for (Entry e : entries) {
                    canvas.drawCircle(px(e.getX(), xMin, xMax, left, right), py(e.getY(), yMin, yMax, top, bottom), textSize / 3, paint);
                }
            }
        } else if (set instanceof ScatterDataSet) {
            ScatterDataSet scatter = (ScatterDataSet) set;
            float r = scatter.getScatterShapeSize() / 2;
            for (Entry e : entries) {
                float x = px(e.getX(), xMin, xMax, left, right), y = py(e.getY(), yMin, yMax, top, bottom);
                if (scatter.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) canvas.drawCircle(x, y, r, paint);
                else canvas.drawRect(x - r, y - r, x + r, y + r, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            paint.setColor(set.getColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                // Value labels go through the left axis formatter, not the data set's own value
                // formatter as in MPAndroidChart.
                canvas.drawText(label(axisLeft, e.getY()), px(e.getX(), xMin, xMax, left, right),
                        py(e.getY(), yMin, yMax, top, bottom) - textSize / 2, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, List<DataSet<? extends Entry>> sets, float left, float right, float textSize) {
        Legend legend = getLegend();
        // A RIGHT alignment starts at mid-chart like CENTER, and a CENTER vertical alignment is
        // placed like TOP, whereas MPAndroidChart right-aligns and vertically centers these
        // legends.
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? left : left + (right - left) / 2;
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - textSize / 2 : textSize * 1.5f;
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null) continue;
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + textSize / 2, y - textSize / 3, textSize / 2, paint);
            else if (legend.getForm() != Legend.LegendForm.NONE) canvas.drawRect(x, y - textSize * 0.8f, x + textSize, y + textSize * 0.2f, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x + textSize * 1.5f, y, paint);
            float width = textSize * 2.5f + paint.measureText(set.getLabel());
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) x += width; else y += textSize * 1.5f;
        }
    }
}
