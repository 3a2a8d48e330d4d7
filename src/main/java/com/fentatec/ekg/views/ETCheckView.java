/*
 * Draws an ECG-style trace over a millimetre grid, either all six channels stacked down the view
 * or one chosen channel centred on it. Samples arrive through appendData into dataPoints, a ring
 * buffer that onSizeChanged sizes to how many samples fit across the width. Once the buffer is
 * full, new samples overwrite the slot at writeIndex, and each draw pass marks that slot with a
 * blurred dot and a short gap, so the sweep looks like it scrolls in place. The filtered flag
 * chooses raw or filtered values, and the gain setters change the pixel scales; a speed change
 * also empties the buffer.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.DensityUtil;

import com.fentatec.stardata.data.ETCheckDataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电波形视图：绘制背景网格，以及全部 6 个通道或单个通道的波形
 *
 */
public class ETCheckView extends View {
    public Paint gridPaint;
    public Paint tracePaint;
    public Paint markerPaint;
    /**
     * One Path is reused for every trace and reset before each channel, so strokes from earlier
     * channels are not drawn again.
     */
    public Path path;

    /**
     * Zero-based index of the single channel to draw; -1 selects the six-channel view. setChannels
     * converts its one-based argument to this.
     */
    public int channel = -1;
    public boolean filtered = false;   //是否显示过滤后的数据
    public float voltageGain = 10.0f;  //电压增益
    public float speedGain = 25.0f; //走纸速度

    /**
     * Pixels per millimetre; grid spacing, the left margin and both step sizes derive from it. As
     * a field initializer it is set before initPaints runs in the constructor.
     */
    public final float density = DensityUtil.mmToPx(getContext(), 1.0f);   //像素密度
    /**
     * Kept negative so yScale is negative: larger sample values plot higher, because canvas Y
     * grows downward.
     */
    public float scale = -1f;
    public float viewWidth;  //画布宽
    public float viewHeight; //画布高 = Height
    public float startX;

    //步长
    public float xStep;
    /**
     * Pixels per sample unit, density × voltageGain × scale / 512; at density 10 and gain 10 this
     * is about -0.195, so a value of 512 rises 100 px.
     */
    public float yScale;

    public float centerY;  //画布中心高度，单通道时的基线
    public float channelSpacing;   //信号通道间距

    public float channelOffset;//信号通道起始 Y 偏移

    /**
     * Zero or negative before the first layout, in which case appendData drops every incoming
     * point.
     */
    public int maxPoints; //画布上的最大数据容量，视画布大小而定
    public List<ETCheckDataPoint> dataPoints = new ArrayList<>();
    /**
     * Slot for the next write. It reaches maxPoints after the last slot is filled and only wraps
     * to 0 on the next append, so while it equals maxPoints no marker or gap is drawn.
     */
    public int writeIndex = 0;

    public boolean ready = false;  //为 true 时不绘制网格
    public static final int TRACE_COLOR = Color.parseColor("#6DD400");   //波形颜色

    static {
        Color.parseColor("#3B3B3B");
    }

    public ETCheckView(Context context) {
        super(context);
        initPaints();
    }

    public ETCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ETCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes every derived measure, so capacity and channel layout are recomputed
        // from the new width and height.
        ready = false;
        viewWidth = w;
        viewHeight = h;

        centerY = h / 2.0f;
        // Example: width 1080 px at density 10 gives startX 100 and xStep 0.5, so maxPoints = 980
        // / 0.5 = 1960 samples.
        maxPoints = (int) ((viewWidth - startX) / xStep);
        // When the view shrinks below the buffered count, points would fall off-screen, so the
        // buffer restarts empty; when it grows, the data is kept and simply fills further.
        if (dataPoints.size() > maxPoints) {
            dataPoints.clear();
            writeIndex = 0;
        }

        //每个信号通道容许的 Y 轴跨度
        channelSpacing = (viewHeight - density * 10) / 6;
        // Channel c is drawn around c × channelSpacing + channelOffset. With height 700 and
        // density 10 the spacing is 100 px, so channel 0 sits at 100 px and channel 5 at 600 px.
        channelOffset = density * 10;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so the traces paint over it.
        drawGrid(canvas);
        if (channel == -1) {
            drawAllChannels(canvas);
        }
        else {
            drawSingleChannel(canvas);
        }
    }

    public final void initPaints() {
        // A software layer is used so the BlurMaskFilter on markerPaint takes effect, since
        // hardware-accelerated drawing does not apply mask filters.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#cccccc"));
        gridPaint.setAntiAlias(true);

        tracePaint = new Paint();
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setAntiAlias(true);
        tracePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1.0f));
        tracePaint.setColor(TRACE_COLOR);

        path = new Path();

        markerPaint = new Paint();
        markerPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
        markerPaint.setColor(TRACE_COLOR);

        startX = 10 * density;  //偏移画布1cm
        // Horizontal pixels per sample, density × speedGain / 500; for example 10 × 25 / 500 = 0.5
        // px. Only setSpeedGain recomputes it later.
        xStep = density * speedGain / 500;   //步长初始化
        // scale already holds -1 here, because field initializers run before the constructor body.
        yScale = density * voltageGain * scale / 512; //Y轴缩放初始化
    }

    /**
     * 添加数据并重绘波形
     *
     * @param inPoints 新数据点集合
     */
    public void appendData(List<ETCheckDataPoint> inPoints) {
        for (ETCheckDataPoint point : inPoints) {
            // With no capacity yet (before layout, or a view narrower than the 10 mm margin) the
            // rest of the batch is discarded, not queued.
            if (maxPoints <= 0) break;
            //如果指针移动到尾部，则重置到头部
            if (writeIndex == maxPoints) writeIndex = 0;
            // The list is appended to while filling and overwritten once full. Example with
            // maxPoints 3: after three appends writeIndex is 3; the fourth point resets it to 0,
            // replaces the oldest sample and leaves writeIndex at 1.
            if (dataPoints.size() == maxPoints) {
                //如果数据点数量到了最大画布容量，则替换指针位处的点
                dataPoints.set(writeIndex, point);
            }
            else {
                //否则添加数据点
                dataPoints.add(point);
            }

            //指针后移
            writeIndex++;
        }
        // The view is invalidated once per batch rather than once per point.
        invalidate();
    }

    //绘制网格
    public final void drawGrid(Canvas canvas) {
        if (ready) return;

        //不同方向的线条采用不同的粗细，重要的粗，次要的细
        //水平方向的线
        int horCount = (int) (viewHeight / density);
        // One line per millimetre starting at 1 mm, so the top edge gets none; height 700 at
        // density 10 gives lines from 10 to 690 px, with every 5 mm line thicker.
        for (int i = 1; i < horCount; i++) {
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(0.5f);
            }
            else {
                gridPaint.setStrokeWidth(1.0f);
            }
            canvas.drawLine(0, i * density, viewWidth, i * density, gridPaint);
        }

        //垂直方向的线
        float verCount = viewWidth / density;
        // Starts at 0, so a thick line marks the left edge. The float bound adds a last line when
        // the width is not a whole number of millimetres, e.g. 108.5 allows i = 108.
        for (int i = 0; i < verCount; i++) {
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(0.5f);
            }
            else {
                gridPaint.setStrokeWidth(1.0f);
            }
            canvas.drawLine(i * density, 0, i * density, viewHeight, gridPaint);
        }
    }

    public final void drawAllChannels(Canvas canvas) {
        // Nothing is drawn until at least one sample exists, because each path starts from sample
        // 0.
        if (dataPoints.size() == 0) return;

        // The local channel index 0–5 shadows the field, so each stored point is read for all six
        // channels here.
        for (int channel = 0; channel < 6; channel++) {
            //绘制所有通道数据，其中 maxPoints 与绘图区域的宽度有关
            path.reset();
            if (filtered) {
                //过滤后的数据
                path.moveTo(startX, dataPoints.get(0).getValue(channel) * yScale + channel * channelSpacing + channelOffset);
            }
            else {
                //原始数据
                path.moveTo(startX, dataPoints.get(0).getOriginalValue(channel) * yScale + channel * channelSpacing + channelOffset);
            }
            for (int i = 0; i < dataPoints.size(); i++) {
                int y;
                //根据过滤标志确定绘图坐标
                if (filtered) {
                    //过滤后的数据
                    y = dataPoints.get(i).getValue(channel);
                }
                else {
                    //原始数据
                    y = dataPoints.get(i).getOriginalValue(channel);
                }
                // X follows the buffer slot, not arrival order, so after a wrap the newest samples
                // replace the left side while older ones stay to the right.
                path.lineTo(startX + i * xStep, y * yScale + channel * channelSpacing + channelOffset);
                // The marker and gap appear only when the buffer is full and writeIndex has
                // wrapped back inside it.
                if (dataPoints.size() == maxPoints) {
                    if (writeIndex == i) {
                        // Example: writeIndex 100 puts the dot at sample 100 and lifts the pen to
                        // sample 115, and the line resumes at 116 after the loop's own increment.
                        // Near the right edge the pen goes to the last sample's height and the
                        // loop ends.
                        canvas.drawCircle(startX + writeIndex * xStep,
                                y * yScale + channel * channelSpacing + channelOffset,
                                5f, markerPaint);
                        //在写入位置后留出一段空白
                        i += 15;
                        // Skipping 15 points leaves the gap; moveTo lifts the pen so no line
                        // crosses it, at the height of sample i.
                        if (i < maxPoints) {
                            //停笔一点点，不然点不出来
                            path.moveTo(startX + i * xStep, (filtered ? dataPoints.get(i).getValue(channel) : dataPoints.get(i).getOriginalValue(channel)) * yScale + channel * channelSpacing + channelOffset);
                        }
                        else {
                            //如果接近Width
                            path.moveTo(startX + i * xStep,
                                    (filtered ? dataPoints.get(maxPoints - 1).getValue(channel) : dataPoints.get(maxPoints - 1).getOriginalValue(channel)) * yScale + channel * channelSpacing + channelOffset);
                        }
                    }
                }
            }
            // One stroke per channel, drawn after its dot, so the trace lies on top of the marker.
            canvas.drawPath(path, tracePaint);
        }
    }

    /**
     * Uses the same sweep, marker and gap logic as drawAllChannels, but reads only the selected
     * channel and uses the view centre as its baseline.
     */
    public final void drawSingleChannel(Canvas canvas) {
        //绘制指定的通道，中心 Y 坐标为画布中心
        if (dataPoints.size() > 0) {
            path.reset();
            if (filtered) {   //过滤后的数据
                path.moveTo(startX, dataPoints.get(0).getValue(channel) * yScale + centerY);
            }
            else {            //原始数据
                path.moveTo(startX, dataPoints.get(0).getOriginalValue(channel) * yScale + centerY);
            }

            for (int i = 0; i < dataPoints.size(); i++) {
                int y;
                //根据过滤标志确定绘图坐标
                if (filtered) {
                    //过滤后的数据
                    y = dataPoints.get(i).getValue(channel);
                }
                else {
                    //原始数据
                    y = dataPoints.get(i).getOriginalValue(channel);
                }
                // With a negative yScale, positive values rise above the centre line.
                path.lineTo(startX + i * xStep, y * yScale + centerY);

                if (dataPoints.size() == maxPoints) {
                    if (writeIndex == i) {
                        canvas.drawCircle(startX + writeIndex * xStep, y * yScale + centerY, 5f, markerPaint);
                        //在写入位置后留出一段空白
                        i += 15;
                        if (i < maxPoints) {
                            path.moveTo(startX + i * xStep, (filtered ? dataPoints.get(i).getValue(channel) : dataPoints.get(i).getOriginalValue(channel)) * yScale + centerY);
                        }
                        else {
                            //如果接近Width
                            path.moveTo(startX + i * xStep, (filtered ? dataPoints.get(maxPoints - 1).getValue(channel) : dataPoints.get(maxPoints - 1).getOriginalValue(channel)) * yScale + centerY);
                        }
                    }
                }
            }
            canvas.drawPath(path, tracePaint);
        }
    }

    /**
     * 设置通道参数
     *
     * @param channel 通道号，从 1 开始；0 表示显示全部 6 个通道
     */
    public void setChannels(int channel) {
        // Arguments 1 to 6 map to indexes 0 to 5, and 0 becomes -1, which onDraw treats as all
        // channels. No redraw is requested, so the change shows on the next invalidate.
        this.channel = channel - 1;
    }

    /**
     * 设置是否过滤数据
     *
     * @param filter 是否需要过滤
     */
    public void setNeedFilter(boolean filter) {
        // This also takes effect only on the next redraw, such as the one after the next
        // appendData.
        filtered = filter;
    }

    /**
     * 设置电压增益
     *
     * @param speed 电压增益
     */
    public void setVoltageGain(float speed) {
        this.voltageGain = speed;
        // Stored samples are kept, because Y is computed at draw time and only the scale changes.
        yScale = density * voltageGain * scale / 512;
        invalidate();
    }

    public void setSpeedGain(float speed) {
        speedGain = speed;
        // A new X step changes how many samples fit, so the write pointer and buffer are reset
        // instead of redrawing old data at the new spacing.
        writeIndex = 0;
        xStep = density * speedGain / 500;
        // Before layout viewWidth is 0, so this is negative until onSizeChanged recomputes it.
        maxPoints = (int) ((viewWidth - startX) / xStep);
        dataPoints.clear();
        invalidate();
    }
}
