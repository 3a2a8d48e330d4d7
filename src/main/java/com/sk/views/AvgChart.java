/*
 * Renders an averaged waveform taken from a Qtc object over a grid, with an amplitude ruler and
 * either a dashed vertical marker labelled ST SEGMENT or a horizontal bar labelled QT INTERVAL.
 * init caches pixel sizes for whole dp and sp values and sets up the paints from styled
 * attributes. Each onMeasure sizes the view and calls layoutChart, which sets the clip rectangle
 * and baseline and rebuilds the grid and ruler line arrays. onDraw rebuilds the waveform and
 * marker from the current data on every pass, so new data shows at the next redraw, and layout
 * must run before drawing because clipBounds and the grid arrays come from it.
 */
package com.sk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.ToastUtils;

import com.sk.common.Qtc;
import com.sk.rxble.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
public class AvgChart extends View {
    public final String tag;
    public final int sampleRate = 500;
    /**
     * 幅值基准
     */
    public final int amplitudeBase = 200;
    /**
     * Pixel sizes for each whole dp from 0 to 8191, filled once in init so that dpValue can look
     * them up instead of converting each time; spTable holds the same for sp.
     */
    public final float[] dpTable = new float[8192];
    public final float[] spTable = new float[8192];
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridBoldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 数据
     */
    public Qtc data;
    /**
     * 画布边界
     */
    public RectF clipBounds;
    /**
     * 水平间距
     */
    public float stepX;
    /**
     * 幅值对应的像素长度
     */
    public float scaleY;
    /**
     * originY的偏移量
     */
    public float offsetY;
    /**
     * 细网格线
     */
    public float[] minorGridLines;
    /**
     * 粗网格线
     */
    public float[] majorGridLines;
    /**
     * 尺標線段
     */
    public float[] rulerLines;
    /**
     * 波形折線
     */
    public float[] waveform;
    /**
     * ST段 / QT间距 标记线位置
     */
    public float[] intervalMarker;
    /**
     * 标记点大小
     */
    public float markerSize;
    /**
     * originX is the left edge of the plot. originY is the baseline for amplitude zero: the
     * vertical centre pushed down by offsetY.
     */
    public float originX;
    public float originY;
    /**
     * Size from the last onMeasure. setOffsetY lays out again with these, so before the first
     * measure it lays out a 0 by 0 area.
     */
    public int viewWidth;
    public int viewHeight;
    public Context context;
    /**
     * 显示网格
     */
    public boolean showGrid;
    /**
     * 网格颜色
     */
    public int gridColor = 0xFFDDDDDD;
    /**
     * 粗网格宽度
     */
    public float gridBoldWidth = 2;
    /**
     * 显示尺規
     */
    public boolean showRuler;
    /**
     * 尺規颜色
     */
    public int rulerColor = 0xFF3B3B3B;
    /**
     * 波形颜色
     */
    public final int waveColor = 0xFF6DD400;
    /**
     * 标记点颜色
     */
    public final int markerColor = 0xFFFF3030;
    /**
     * ST段颜色
     */
    public final int dashColor = 0xFF0091FF;
    /**
     * QT 颜色
     */
    public final int qtColor = 0xFF9369DC;
    public final float minScale = 1f;
    /**
     * 幅值缩放比例
     */
    public float scaleY2 = -1f;
    /**
     * QT模式
     */
    public boolean qtMode = false;

    public AvgChart(Context context) {
        super(context);
        tag = getClass().getSimpleName();
        init(context, null, 0, 0);
    }

    public AvgChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = getClass().getSimpleName();
        init(context, attrs, 0, 0);
    }

    public AvgChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = getClass().getSimpleName();
        init(context, attrs, defStyleAttr, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this.context = context;

        // 8192 conversions per array are done here so that later grid, ruler and text sizes cost
        // only an array read.
        for (int i = 0; i < dpTable.length; i++) {
            dpTable[i] = DensityUtil.dpToPx(context, i);
            spTable[i] = DensityUtil.sp2px(context, i);
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Chart, defStyle, defStyleRes);
        showGrid = a.getBoolean(R.styleable.Chart_showGrid, true);
        gridColor = a.getColor(R.styleable.Chart_gridColor, 0xFFDDDDDD);
        gridBoldWidth = a.getDimension(R.styleable.Chart_gridBold, 2);
        showRuler = a.getBoolean(R.styleable.Chart_showRuler, true);
        rulerColor = a.getColor(R.styleable.Chart_rulerColor, 0xFF3B3B3B);
        // Without the attribute, the baseline sits 2.5 dp below the vertical centre.
        offsetY = a.getDimension(R.styleable.Chart_offsetY, DensityUtil.dpToPx(context, 2.5f));
        a.recycle();

        markerSize = dpValue(5);
        // Each sample moves 0.05 dp to the right, so one 1 dp grid column spans 20 samples and one
        // major column (5 dp) spans 100.
        stepX = DensityUtil.dpToPx(context, 0.05f) * 1f;
        // With the default scaleY2 of -1 this gives -0.05 dp per amplitude unit. A value of 200
        // then lands 10 dp above the baseline, which is exactly the ruler pulse height of 10 dp
        // times |scaleY2|. The negative sign makes larger values draw upward on a canvas whose y
        // grows downward.
        scaleY = ((scaleY2 / amplitudeBase) * 10f) * dpValue(1);

        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1);
        gridBoldPaint.setColor(gridColor);
        gridBoldPaint.setStrokeWidth(gridBoldWidth);
        rulerPaint.setColor(rulerColor);
        rulerPaint.setStrokeWidth(2);
        wavePaint.setColor(waveColor);
        wavePaint.setStrokeWidth(spValue(1));
        markerPaint.setColor(markerColor);
        markerPaint.setStrokeWidth(spValue(1));
    }

    /**
     * Builds a connected polyline in the pairs-of-segments layout that Canvas.drawLines expects.
     * Indices 0 and 1 set the first segment. Each later index copies the previous end point as a
     * new start point and then appends the new point. For example, index 2 writes array[4..5] from
     * array[2..3], then x and y into array[6..7].
     */
    public final void setPoint(float[] array, int index, float x, float y) {
        if (index == 0) {
            array[0] = x;
            array[1] = y;
        } else if (index == 1) {
            array[2] = x;
            array[3] = y;
        } else if (index > 1) {
            int sx = (index - 1) * 4;
            // Appending needs sx + 3 to fit in the array. For rulerLines (20 floats), index 5
            // gives sx = 16 and fills 16..19 exactly.
            if (sx < array.length) {// 追加点
                array[sx] = array[sx - 2];
                array[sx + 1] = array[sx - 1];
                array[sx + 2] = x;
                array[sx + 3] = y;
            } else {// 滚动
                for (int i = 0; i < array.length; i += 2) {
                    array[i] = array[i + 2];
                    array[i + 1] = array[i + 3];
                }
                array[array.length - 2] = x;
                array[array.length - 1] = y;
            }
        }
    }

    /**
     * Dropping data makes onDraw skip updateSegments, and nulling both arrays stops the waveform
     * and marker from being drawn.
     */
    public void clearData() {
        data = null;
        waveform = null;
        intervalMarker = null;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScaleY2() {
        return scaleY2;
    }

    /**
     * 栅格
     */
    public final void buildGrid(float startX, float startY, float width, float height) {
        // Lines are stored as x0, y0, x1, y1 quadruples spaced 1 dp apart. Every fifth line,
        // counted outward from the origin, goes into the bold list.
        List<Float> minorGrid = new ArrayList<>();
        List<Float> majorGrid = new ArrayList<>();

        float next;
        int step = 0;
        next = startX;
        // Vertical lines start at startX and go right only, so startX itself is a bold line.
        while (next <= width) {
            if (step % 5 == 0) {
                majorGrid.add(next);
                majorGrid.add(0F);
                majorGrid.add(next);
                majorGrid.add(height);
            } else {
                minorGrid.add(next);
                minorGrid.add(0F);
                minorGrid.add(next);
                minorGrid.add(height);
            }
            step++;
            next = startX + dpValue(step);
        }

        // Upward rows start at step 1 because the loop below already adds the baseline row at step
        // 0.
        step = 1;
        next = startY - dpValue(step);
        while (next >= 0) {
            if (step % 5 == 0) {
                majorGrid.add(0F);
                majorGrid.add(next);
                majorGrid.add(width);
                majorGrid.add(next);
            } else {
                minorGrid.add(0F);
                minorGrid.add(next);
                minorGrid.add(width);
                minorGrid.add(next);
            }
            step++;
            next = startY - dpValue(step);
        }

        // Downward rows include the baseline (step 0), so the baseline is drawn bold.
        step = 0;
        next = startY;
        while (next <= height) {
            if (step % 5 == 0) {
                majorGrid.add(0F);
                majorGrid.add(next);
                majorGrid.add(width);
                majorGrid.add(next);
            } else {
                minorGrid.add(0F);
                minorGrid.add(next);
                minorGrid.add(width);
                minorGrid.add(next);
            }
            step++;
            next = startY + dpValue(step);
        }

        // Canvas.drawLines needs a primitive float array, so the boxed lists are copied over.
        minorGridLines = new float[minorGrid.size()];
        for (int i = 0; i < minorGrid.size(); i++) {
            minorGridLines[i] = minorGrid.get(i);
        }
        majorGridLines = new float[majorGrid.size()];
        for (int i = 0; i < majorGrid.size(); i++) {
            majorGridLines[i] = majorGrid.get(i);
        }
    }

    /**
     * 标尺
     */
    public final void buildRuler(float startX, float startY) {
        // The absolute value keeps the pulse pointing up whatever the sign of scaleY2. For
        // example, scaleY2 = -2 gives a 20 dp pulse.
        float scaleYC = this.scaleY2;
        if (scaleYC < 0) {
            scaleYC = -scaleYC;
        }
        startX += dpValue(1);
        // 20 floats hold the five segments produced by setPoint indices 0 to 5.
        rulerLines = new float[20];
        // The pulse shape is: 1 dp flat, up 10 dp times the scale, 2 dp across, back down, then 1
        // dp flat. It starts 1 dp right of the origin.
        setPoint(rulerLines, 0, startX, startY);
        setPoint(rulerLines, 1, startX + dpValue(1) * 1f, startY);
        setPoint(rulerLines, 2, startX + dpValue(1) * 1f, startY - dpValue(10) * scaleYC);
        setPoint(rulerLines, 3, startX + dpValue(3) * 1f, startY - dpValue(10) * scaleYC);
        setPoint(rulerLines, 4, startX + dpValue(3) * 1f, startY);
        setPoint(rulerLines, 5, startX + dpValue(4) * 1f, startY);
    }

    /**
     * Uses the cached table for values below 8192 and converts directly above that.
     */
    public final float spValue(int spValue) {
        if (spValue < spTable.length) {
            return spTable[spValue];
        }
        return DensityUtil.sp2px(context, spValue);
    }

    public final float dpValue(int dpValue) {
        if (dpValue < dpTable.length) {
            return dpTable[dpValue];
        }
        return DensityUtil.dpToPx(context, dpValue);
    }

    /**
     * 布置
     */
    public final void layoutChart(float left, float top, float right, float bottom) {
        // Example: top 0, bottom 300 and offsetY 5 give originY = 0 + 150 + 5 = 155.
        float height = bottom - top;

        clipBounds = new RectF(left, top, right, bottom);
        originX = left;
        originY = top + height / 2f + offsetY;

        // buildGrid treats width and height as right and bottom coordinates. That holds here
        // because the callers pass left and top of 0.
        buildGrid(originX, originY, right - left, height);
        buildRuler(originX, originY);
    }

    /**
     * 更新片段
     */
    public final void updateSegments() {
        // cut holds a start index and an exclusive end index into getAverage(). The end must be
        // greater than the start, or the writes below fall outside the array.
        int[] cut = data.cut();

        // For cut = [10, 13] this gives 12 floats: three segments 10→11, 11→12 and 12→13.
        waveform = new float[(cut[1] - cut[0]) * 4];
        waveform[0] = originX + (cut[0]) * stepX;
        waveform[1] = originY + data.getAverage()[cut[0]] * scaleY;
        // The last segment ends at the x of cut[1] but uses the value at cut[1] - 1, because
        // cut[1] is exclusive.
        waveform[waveform.length - 2] = originX + (cut[1]) * stepX;
        waveform[waveform.length - 1] = originY + data.getAverage()[cut[1] - 1] * scaleY;
        // Each inner sample is written twice, as the end of one segment and the start of the next,
        // which is why p moves by 4 for each sample.
        for (int i = cut[0] + 1, p = 2; i < cut[1]; i++, p += 4) {
            waveform[p] = originX + i * stepX;
            waveform[p + 1] = originY + data.getAverage()[i] * scaleY;
            waveform[p + 2] = waveform[p];
            waveform[p + 3] = waveform[p + 1];
        }

        // A horizontal bar from the getQrsOnset() position to the getQrsOnset() + getQtInterval()
        // position, both halved before scaling by stepX. With scaleY2 = -1 it sits markerSize + 8
        // sp below the baseline.
        if (qtMode) {
            intervalMarker = new float[]{
                    // Q起
                    originX + data.getQrsOnset() / 2f * stepX,
                    originY - markerSize * scaleY2 + spValue(8),
                    // T终
                    originX + (data.getQrsOnset() + data.getQtInterval()) / 2f * stepX,
                    originY - markerSize * scaleY2 + spValue(8)
            };
        } else {
            // A vertical line at the halved getK() position, centred on originY / 2 and markerSize
            // times |scaleY2| tall.
            intervalMarker = new float[]{
                    originX + data.getK() / 2f * stepX,
                    originY / 2f - markerSize / 2f * scaleY2,
                    originX + data.getK() / 2f * stepX,
                    originY / 2f + markerSize / 2f * scaleY2
            };
        }
    }

    /**
     * This does not invalidate, so the new data appears only after the next redraw.
     */
    public void setData(Qtc data, boolean qtMode) {
        this.data = data;
        this.qtMode = qtMode;
    }

    public void setQtc(Qtc data, boolean qtMode) {
        setData(data, qtMode);
    }

    /**
     * Clears the data and asks for a redraw, which leaves only the grid and ruler.
     */
    public void removeView() {
        clearData();
        invalidate();
    }

    public void clear() {
        removeView();
    }

    /**
     * Re-runs layout so that the baseline, grid and ruler all follow the new offset.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        layoutChart(0, 0, viewWidth, viewHeight);
        if (showRuler) {
            buildRuler(originX, originY);
        }
        invalidate();
    }

    @Override
    public void setScaleY(float scaleY) {
        // The value is stored negated so that a positive input draws larger amplitudes upward.
        // super is not called, so the view's own scale transform is left unchanged.
        this.scaleY2 = -scaleY;
        this.scaleY = ((scaleY2 / amplitudeBase) * 10f) * dpValue(1);
        if (showRuler) {
            buildRuler(originX, originY);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // clipBounds comes from layoutChart, so onMeasure must have run before the first draw.
        canvas.clipRect(clipBounds);
        // 1 绘制网格
        if (showGrid) {
            canvas.drawLines(minorGridLines, gridPaint);
            canvas.drawLines(majorGridLines, gridBoldPaint);
        }
        // 2 更新波形数据
        if (data != null) {
            // The waveform and marker arrays are rebuilt on every draw from the current data and
            // scale, so setScaleY changes show at once.
            updateSegments();
        }
        // 3 绘制波形
        if (waveform != null) {
            canvas.drawLines(waveform, wavePaint);
        }
        if (intervalMarker != null) {
            if (!qtMode) {
                // 4 绘制ST段间距
                markerPaint.setPathEffect(new DashPathEffect(new float[]{4f, 4f}, 0));
                markerPaint.setColor(dashColor);
                canvas.drawLines(intervalMarker, markerPaint);
                // A small triangle whose lower tip touches the marker's first end point, 4 sp on
                // each side.
                Path triangle = new Path();
                float radius = spValue(4);
                triangle.moveTo(intervalMarker[0] - radius, intervalMarker[1]);
                triangle.lineTo(intervalMarker[0] + radius, intervalMarker[1]);
                triangle.lineTo(intervalMarker[0], intervalMarker[1] + radius);
                triangle.close();
                canvas.drawPath(triangle, markerPaint);
                markerPaint.setTextSize(DensityUtil.sp2px(context, 8));
                Paint.FontMetrics fontMetrics = markerPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                // The label starts just right of the triangle, one font height below the top of
                // the marker, less the triangle radius.
                canvas.drawText("ST SEGMENT", intervalMarker[0] + radius, intervalMarker[1] - markerSize + fontHeight - radius, markerPaint);
            } else {
                // Clears the dash left over from ST mode so the QT bar draws solid.
                markerPaint.setPathEffect(null);
                markerPaint.setColor(qtColor);
                canvas.drawLines(intervalMarker, markerPaint);
                markerPaint.setTextSize(DensityUtil.sp2px(context, 8));
                Paint.FontMetrics fontMetrics = markerPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                // The label sits one font height below the bar's left end.
                canvas.drawText("QT INTERVAL", intervalMarker[0], intervalMarker[1] + fontHeight, markerPaint);
            }
        }
        // 5 绘制比例尺
        if (showRuler) {
            // rulerLines is built in layoutChart even when the ruler is hidden, so turning
            // showRuler on needs no rebuild.
            canvas.drawLines(rulerLines, rulerPaint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For wrap_content (AT_MOST) each side falls back to 30 dp, whatever the parent allows.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            viewWidth = (int) dpValue(30);
        } else {
            viewWidth = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            viewHeight = (int) dpValue(30);
        } else {
            viewHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }

        setMeasuredDimension(viewWidth, viewHeight);
        // The grid and ruler are rebuilt at every measure, so they follow size changes.
        layoutChart(0, 0, viewWidth, viewHeight);
    }
}
