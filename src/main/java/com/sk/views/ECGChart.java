/*
 * Draws a scrolling ECG trace as a custom Android View: a main graph over a 1dp grid with a
 * calibration pulse, per-second time labels beneath it, and an optional one-sixth-scale thumbnail
 * strip with a slider marking the main window. addPack/addPacks append channel-0 values to one
 * flat samples list, with one time label per packet, per-sample pacing flags and highlighted
 * packet indices. onDraw turns the visible slice into line-segment arrays on each frame. onMeasure
 * lays out the graph, labels and thumbnail; setHead re-derives spacing and window sizes from the
 * packet header. When animating, a background loop calls stepAnimation to reveal pendingSamples
 * one sample at a time; touch drags call moveBy and report the position through OnScrollListener.
 */
package com.sk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sk.rxble.R;
import com.sk.rxble.model.EcgHead;
import com.sk.rxble.model.EcgPack;

import app.util.ToastUtils;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
/**
 * 心电图图表视图：绘制主图、标尺、缩略图与交互滚动。
 */
public class ECGChart extends View {
    /** 滚动触摸模式 */
    public enum TouchMode {
        /**
         * Chosen on ACTION_DOWN from where the finger lands and reset to None on ACTION_UP; None
         * also covers touches inside the thumbnail but off the slider, which are ignored.
         */
        None,
        Graph,
        ScrollBar
    }

    /**
     * 滚动位置通知接口。
     */
    public interface OnScrollListener {
        /**
         * @param scrollLong 主图起始样本下标
         * @param length 主图可见样本数
         * @param lastTime 样本总数
         */
        void onScroll(int scrollLong, int length, int lastTime);
    }

    public final String tag = getClass().getSimpleName();

    /**
     * Called during a drag each time the finger has moved more than 1sp horizontally since the
     * last report, and again on ACTION_UP unless the gesture was treated as a tap.
     */
    public OnScrollListener scrollListener;

    /**
     * Stays null until setHead accepts a valid header; the append methods call setHead only while
     * this is null, so the first accepted header fixes rate and adu until reset clears it.
     */
    public EcgHead head;

    // 视图相关参数
    public int viewWidth, viewHeight;      // 视图宽高
    /**
     * centerY is the baseline where a sample value of 0 is drawn: the middle of the graph area
     * pushed down by offsetY.
     */
    public float originX, centerY;         // 原点坐标：X、Y分量坐标
    public float offsetY;                  // Y轴偏移量
    /**
     * Pixels between neighbouring samples: 25dp per sampleRate samples times zoomX, e.g. 0.2dp at
     * 125 samples and zoom 1.
     */
    public float sampleSpacing;            // 采样点间距
    /**
     * Pixels per raw sample unit. With the defaults, -1 / 200 * 10dp gives -0.05dp, so 200 units
     * rise 10dp; it is negative because screen y grows downward.
     */
    public float amplitudeScale;           // 振幅缩放：Y轴缩放系数/采样精度*10dp
    /**
     * Changed through the setScaleX override, which alters sample spacing and window sizes instead
     * of the View's transform.
     */
    public float zoomX = 1.0F;             // X轴缩放因子
    /**
     * Held as the negative of what setScaleY receives; getScaleY2 returns this negated value.
     */
    public float scaleY = -1.0F;           // Y轴缩放系数，负向
    public final float defaultSpan = 8.0F;

    public boolean showGrid;               // 是否显示网格
    public int gridColor = 0xffdddddd;     // 网格颜色
    public float gridBoldWidth = 2.0F;     // 网格粗线宽度

    public boolean showRuler;              // 是否显示标尺
    public int rulerColor = 0xff3b3b3b;    // 标尺颜色

    public boolean showThumb;              // 是否显示缩略图
    public float thumbHeight;              // 缩略图高度
    public float thumbLeft, thumbCenterY;  // 缩略图左位置、Y分量坐标
    /**
     * One sixth: the thumbnail draws both spacing and amplitude at this ratio, so its window holds
     * about six times as many samples as the main graph.
     */
    public final float thumbRatio = 0.16666667F; // 主图与缩略图缩放因子
    public float markerSize; // 起搏标记绘制高度
    public float tickLength; // 标尺刻度长度
    public float labelHeight; // 时间标签区域高度

    /**
     * The main graph draws samples[startIndex] through samples[startIndex + visibleCount - 1]; the
     * thumbnail pair below works the same way on its own window.
     */
    public int startIndex, visibleCount;   // 主图开始坐标与可见样本数
    public int thumbStartIndex, thumbVisibleCount; // 缩略图开始坐标与可见样本数

    /**
     * Sample capacity of the graph and thumbnail widths; graphPoints and thumbPoints are sized at
     * four floats per sample of these.
     */
    public int windowSize, thumbWindowSize; // 可见窗口大小
    /**
     * Taken from the header's channel length, so it is the sample count per packet; time labels
     * and highlight ranges treat every sampleRate samples as one packet.
     */
    public int sampleRate = 125; // 采样率：Hz
    public int adu = 200; // 采样精度

    /**
     * Milliseconds per sample by integer division, e.g. 1000 / 125 = 8.
     */
    public long samplePeriod = 1000L / 125; // 采样周期：ms
    public boolean animating; // 是否动画滚动
    public int stepsPerFrame; // 每帧推进的采样点数
    /**
     * Samples already appended but not yet revealed by the animation; size minus this is the limit
     * that scrolling, seeking and window sizing use.
     */
    public int pendingSamples; // 待推进的样本数量

    /**
     * Position of the last move that shifted the window; it stays put while a drag is under one
     * sample, so small moves add up.
     */
    public float lastX, lastY;             // 触摸点坐标
    public TouchMode touchMode = TouchMode.None; // 滚动触摸模式
    // 主图、缩略图矩形、滚动条矩形
    public RectF graphRect, thumbRect, thumbSlider;
    // 格子：细网格、粗网格
    public float[] minorGridLines, majorGridLines;
    // 标尺：折线
    public float[] rulerLines;
    // 主图：线段点
    public float[] graphPoints;
    // 缩略图：线段点
    public float[] thumbPoints;
    // 起搏标记
    public final List<PointF> graphMarkers = new ArrayList<>();
    public final List<PointF> thumbMarkers = new ArrayList<>();
    // 时间标签
    public RectF labelRect; // 标签绘制区域
    public PointF[] labelPoints; // 标签绘制点：刻度点
    public final List<String> timeLabels = new ArrayList<>();
    /**
     * Packet indices drawn in the highlight colour. An event packet adds its own index plus the 30
     * before and 29 after it, skipping duplicates. Each new range starts at or after the previous
     * one, so the list stays ascending, which getEventOffsets relies on when it stops at the first
     * index past the window.
     */
    public final List<Integer> eventIndices = new ArrayList<>();
    /**
     * Read at sample indices by the marker collectors; it starts with five false entries while
     * samples starts with one placeholder.
     */
    public final List<Boolean> pacingFlags = new ArrayList<>();
    /**
     * Set to 4 when a sample is flagged as paced. The next three incoming samples are replaced by
     * copies of the previous value and the fourth by the previous value plus 100, then raw data
     * resumes. The counter carries across packets.
     */
    public int pacingCooldown = 0;

    // 缓存：用以加快值获取
    public final float[] dpTable = new float[8192]; // dp->px
    public final float[] spTable = new float[8192]; // sp->px

    // 画笔
    public Paint gridPaint, majorGridPaint, rulerPaint;
    public Paint graphPaint;
    public Paint markerPaint; // 起搏标记画笔
    public Paint labelPaint; // 标尺标签画笔
    public Paint thumbPaint, thumbBorderPaint;
    public final int normalColor = 0xff6dd400;             // 亮绿：常规曲线
    public final int thumbMaskColor = 0x1fcccccc;          // 灰色半透明：缩略图滚动条
    public final int highlightColor = 0xffff3030;          // 高亮色：事件曲线显示
    /**
     * Raw sample values in arrival order. Index 0 is a placeholder 0, so get(startIndex) has
     * something to read before data arrives.
     */
    public final List<Integer> samples = new ArrayList<>(); // 主图样本集合

    public Context context;
    public Thread drawThread;
    /**
     * The draw loop runs only while both this and animating are true; onDetachedFromWindow clears
     * it, which ends the loop at its next check.
     */
    public boolean attached;

    /** 构造函数 */
    public ECGChart(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ECGChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ECGChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * 控件初始化：解析 XML 属性、缓存单位转换表、准备数据容器与画笔。
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        // Must run before the attribute defaults and sizes below, because spToPx and dpToPx read
        // these tables.
        for (int i = 0; i < dpTable.length; i++) {
            dpTable[i] = DensityUtil.dpToPx(context, i);
            spTable[i] = DensityUtil.sp2px(context, i);
        }

        // 获取自定义属性值，设置默认值
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Chart, defStyleAttr, defStyleRes);
        showGrid = a.getBoolean(R.styleable.Chart_showGrid, true);
        gridColor = a.getColor(R.styleable.Chart_gridColor, 0xffdddddd);
        // The fallback of 2 is in pixels, not dp.
        gridBoldWidth = a.getDimension(R.styleable.Chart_gridBold, 2);
        showRuler = a.getBoolean(R.styleable.Chart_showRuler, true);
        rulerColor = a.getColor(R.styleable.Chart_rulerColor, 0xff3b3b3b);
        showThumb = a.getBoolean(R.styleable.Chart_showThumb, false);
        // The default height is 48sp, so it follows the user's font scale.
        thumbHeight = a.getDimension(R.styleable.Chart_thumbHeight, spToPx(48));
        animating = a.getBoolean(R.styleable.Chart_animateScroll, false);

        // Converted directly rather than through the table, because the table only holds whole dp
        // values.
        offsetY = a.getDimension(R.styleable.Chart_offsetY, DensityUtil.dpToPx(context, 2.5f));
        a.recycle();

        // 预填充一个样本，避免空集合
        samples.add(0);
        pacingFlags.add(false);
        pacingFlags.add(false);
        pacingFlags.add(false);
        pacingFlags.add(false);
        pacingFlags.add(false);

        stepsPerFrame = 1;
        pendingSamples = 0;
        startIndex = 0;
        visibleCount = 1;
        thumbStartIndex = 0;
        thumbVisibleCount = 1;

        lastX = -1;
        lastY = -1;
        touchMode = TouchMode.None;

        markerSize = dpToPx(5);
        tickLength = spToPx(4);
        labelHeight = spToPx(12);

        // 数据点间隔=25dp/采样率*X轴缩放因子
        sampleSpacing = DensityUtil.dpToPx(context, 25f / sampleRate) * zoomX;
        // Computed with the default 125 and 200 here; setHead recomputes both values once a header
        // arrives.
        amplitudeScale = scaleY / adu * 10 * dpToPx(1);

        {
            // 网格线画笔
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setColor(gridColor);
            gridPaint.setStrokeWidth(1);
            // 网格粗线画笔
            majorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            majorGridPaint.setColor(gridColor);
            majorGridPaint.setStrokeWidth(gridBoldWidth);
            // 标尺画笔
            rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rulerPaint.setColor(rulerColor);
            rulerPaint.setStrokeWidth(2);

            // 主图画笔
            graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            graphPaint.setColor(normalColor);
            graphPaint.setStrokeWidth(spToPx(1));
            // 起搏标记画笔
            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerPaint.setColor(highlightColor);
            markerPaint.setStrokeWidth(spToPx(1));

            // 标签画笔
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(rulerColor);
            labelPaint.setStrokeWidth(2);
            labelPaint.setTextSize(labelHeight - spToPx(2));
            labelPaint.setTextAlign(Paint.Align.CENTER);

            // 缩略图画笔
            thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thumbPaint.setColor(normalColor);
            thumbPaint.setStrokeWidth(1);
            thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thumbBorderPaint.setStyle(Paint.Style.STROKE);
            thumbBorderPaint.setColor(gridColor);
            thumbBorderPaint.setStrokeWidth(spToPx(1));
        }
    }

    /** 配置 */
    public void setHead(EcgHead head) {
        // A null or invalid header is ignored and the previous parameters stay in force.
        if (head == null || !head.isValid()) {
            return;
        }

        this.head = head;
        // Samples per packet; with a 1000ms channel time this is also samples per second.
        sampleRate = head.getChannelLength();
        adu = head.getAdu();
        samplePeriod = head.getChannelTime() / sampleRate;
        int targetFrameMs = 8; // aim for ~8ms per frame
        // Example: a channel time of 1000 over 125 samples gives samplePeriod 8 and one step per
        // frame. 250 samples give 4 and two steps; 50 samples give 20, still one step.
        stepsPerFrame = Math.max(1, Math.round(targetFrameMs / (float) samplePeriod));

        // 数据点间隔=25dp/采样率*X轴缩放因子
        sampleSpacing = DensityUtil.dpToPx(context, 25f / sampleRate) * zoomX;
        // Recomputed because adu may differ from the default 200 used in init.
        amplitudeScale = scaleY / adu * 10 * dpToPx(1);

        // graphRect exists only after the first onMeasure; before that, onMeasure itself sizes the
        // windows with the new rate.
        if (graphRect != null) {
            updateGraphWindow(graphRect.left, graphRect.top, graphRect.right, graphRect.bottom);
            // Uses the same bottom strip of thumbHeight that onMeasure assigns to the thumbnail.
            layoutThumb(0, viewHeight - thumbHeight, viewWidth, viewHeight);
        }
    }

    /**
     * Converts the graph width to a sample count. Example: 360dp wide at 125 samples and zoom 1
     * gives 360 * 125 / 25 = 1800, plus 1 so both edges get a point, i.e. 1801 samples (about 14.4
     * packets).
     */
    public final void updateGraphWindow(float left, float top, float right, float bottom) {
        int total = samples.size();
        int available = total - pendingSamples;
        windowSize = (int) ((right - left) / dpToPx(1) * sampleRate / 25 / zoomX) + 1;
        // Pending samples are excluded, so the animation can still reveal them one at a time.
        visibleCount = Math.min(windowSize, available);
        graphPoints = new float[windowSize * 4];
    }

    /**
     * Synchronized with the append methods and stepAnimation, so a frame step never sees
     * half-cleared lists.
     */
    public synchronized void reset() {
        head = null;
        pendingSamples = 0;
        startIndex = 0;
        visibleCount = 1;
        thumbStartIndex = 0;
        thumbVisibleCount = 1;
        // Every append also adds a label, so an empty label list means only the placeholders are
        // present and nothing needs clearing or redrawing.
        if (timeLabels.size() > 0) {
            timeLabels.clear();
            eventIndices.clear();
            pacingFlags.clear();
            samples.clear();

            samples.add(0);
            pacingFlags.add(false);
            pacingFlags.add(false);
            pacingFlags.add(false);
            pacingFlags.add(false);
            pacingFlags.add(false);
            invalidate();
        }
    }

    /**
     * reset clears head, so the first packet's header reconfigures rate and adu for the new data
     * set.
     */
    public void setData(List<EcgPack> packs) {
        reset();
        addPacks(packs);
    }

    public synchronized void addPack(EcgPack pack) {
        // Only channel 0 is drawn, so a packet without channel-0 values adds nothing, not even a
        // time label.
        if (pack.getEcgsList() == null || pack.getEcgsList().length <= 0
            || pack.getEcgsList()[0] == null || pack.getEcgsList()[0].length <= 0) {
            return;
        }
        if(head == null){
            setHead(pack.getHead());
        }
        // Example: an event in the fifth packet (four labels so far) marks packets 0 through 33,
        // i.e. 30 on each side, clamped at 0 on the left.
        if (pack.getEvent() != 0) {
            int startIndex = timeLabels.size() - 30;
            if (startIndex < 0) {
                startIndex = 0;
            }
            for (int i = startIndex; i < (timeLabels.size() + 30); i++) {
                if (!eventIndices.contains(i)) {
                    eventIndices.add(i);
                }
            }

        }
        // Added before the samples, so label i belongs to the packet whose samples start at i *
        // sampleRate.
        timeLabels.add(DateUtils.formatDate(pack.getTime(), "HH:mm:ss"));
        // The sample count comes from the header's channel length, not the array length, so every
        // packet adds exactly sampleRate samples.
        for (int i = 0; i < head.getChannelLength(); i++) {
            if (pacingCooldown == 1) {
                samples.add(samples.get(samples.size() - 1) + 100);
            } else if (pacingCooldown > 0) {
                samples.add(samples.get(samples.size() - 1));
            } else {
                samples.add((int) pack.getEcgsList()[0][i]);
            }
            if (pacingCooldown > 0) {
                pacingCooldown--;
            }
            // Flags are appended only for packets that carry a pacing array; a true flag restarts
            // the four-sample cooldown.
            if (pack.getPacing() != null) {
                pacingFlags.add(pack.getPacing()[i]);
                if(pack.getPacing()[i]) {
                    pacingCooldown = 4;
                }
            }
        }
        // 追加数据时增加待推进样本计数
        if (animating) {
            pendingSamples += pack.getEcgsList()[0].length;
            setAnimating(true);
        } else {
            // Otherwise everything is shown at once and startIndex stays put, so a view scrolled
            // back does not jump. The thumbnail start is rescaled to the new total, e.g.
            // startIndex 9000 with 20000 samples, 1801 visible and 10801 in the thumbnail gives
            // 9000 * 9199 / 18199 ≈ 4549.
            pendingSamples = 0;
            visibleCount = Math.min(samples.size(), windowSize);
            thumbVisibleCount = Math.min(samples.size(), thumbWindowSize);
            if (thumbVisibleCount == thumbWindowSize) {
                thumbStartIndex = (int) (1F * startIndex * (samples.size() - thumbVisibleCount) / (samples.size() - visibleCount));
            }
            invalidate();
        }
    }

    /**
     * Same per-packet steps as addPack, but the header comes from the first list entry even if
     * that packet is skipped for lacking data.
     */
    public synchronized void addPacks(List<EcgPack> packs) {
        if (packs == null || packs.size() <= 0) {
            return;
        }

        // 用首包头部配置参数
        if(head == null){
            setHead(packs.get(0).getHead());
        }

        for (int k = 0; k < packs.size(); k++) {
            EcgPack pack = packs.get(k);
            if (pack.getEcgsList() == null || pack.getEcgsList().length <= 0
                    || pack.getEcgsList()[0] == null || pack.getEcgsList()[0].length <= 0) {
                continue;
            }
            if (pack.getEvent() != 0) {
                int startIndex = timeLabels.size() - 30;
                if (startIndex < 0) {
                    startIndex = 0;
                }
                for (int i = startIndex; i < (timeLabels.size() + 30); i++) {
                    if (!eventIndices.contains(i)) {
                        eventIndices.add(i);
                    }
                }
            }

            // 追加样本数据
            timeLabels.add(DateUtils.formatDate(pack.getTime(), "HH:mm:ss"));
            for (int i = 0; i < head.getChannelLength(); i++) {
                if (pacingCooldown == 1) {
                    samples.add(samples.get(samples.size() - 1) + 100);
                } else if (pacingCooldown > 0) {
                    samples.add(samples.get(samples.size() - 1));
                } else {
                    samples.add((int) pack.getEcgsList()[0][i]);
                }
                if (pacingCooldown > 0) {
                    pacingCooldown--;
                }
                if (pack.getPacing() != null) {
                    pacingFlags.add(pack.getPacing()[i]);
                    if (pack.getPacing()[i]) {
                        pacingCooldown = 4;
                    }
                }
            }
            // 累计动画待推进样本数
            pendingSamples += pack.getEcgsList()[0].length;
        }

        // 根据动画标志决定是否切换动画驱动或刷新
        if (animating) {
            setAnimating(true);
        } else {
            pendingSamples = 0;
            visibleCount = Math.min(samples.size(), windowSize);
            thumbVisibleCount = Math.min(samples.size(), thumbWindowSize);
            if (thumbVisibleCount == thumbWindowSize) {
                thumbStartIndex = (int) (1F * startIndex * (samples.size() - thumbVisibleCount) / (samples.size() - visibleCount));
            }
            invalidate();
        }
    }

    /**
     * A thread is started only if the view is attached and no draw thread is alive; passing false
     * lets the running loop exit at its next check. Attaching alone starts nothing, so a later
     * append or call is needed.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (this.animating && attached && (drawThread == null || !drawThread.isAlive())) {
            drawThread = new Thread(this::runDrawLoop);
            try {
                drawThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on drawThread: each pass reveals stepsPerFrame samples, asks for a redraw and sleeps.
     */
    private void runDrawLoop() {
        while (animating && attached) {
            for (int i = 0; i < stepsPerFrame; i++) {
                stepAnimation();
            }
            // From drawThread this is normally false, so postInvalidate hands the redraw to the UI
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invalidate();
            } else {
                postInvalidate();
            }
            try {
                // A larger backlog sleeps less so it drains faster. At 125 samples: over 250
                // pending sleeps 6ms, over 187 sleeps 7ms, over 62 sleeps 8ms, otherwise 9ms.
                if (pendingSamples > sampleRate * 2) {
                    Thread.sleep(6);
                } else if (pendingSamples > sampleRate * 1.5) {
                    Thread.sleep(7);
                } else if (pendingSamples > sampleRate / 2) {
                    Thread.sleep(8);
                } else {
                    Thread.sleep(9);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** 每次动画“前进”一个采样点 */
    public final synchronized void stepAnimation() {
        // With no backlog a step does nothing, so extra calls from the loop are harmless.
        if (pendingSamples > 0) {
            int total = samples.size();
            int available = total - pendingSamples;
            // 主图推进
            if (visibleCount >= windowSize) {
                visibleCount = windowSize;
                // Once full, the window scrolls only while its right edge is within 48 samples of
                // the newest revealed sample. Example: 2000 revealed, window 1801: start 200 gives
                // 2049 ≥ 2000 and advances, while start 100 gives 1949 and stays, keeping a view
                // the user scrolled back.
                if (startIndex + windowSize + 48 >= available) {
                    startIndex = startIndex + 1;
                }
            } else {
                // While still filling, the left edge is pinned at 0 and the visible part grows by
                // one sample per step.
                startIndex = 0;
                visibleCount = visibleCount + 1;
            }

            if (thumbVisibleCount >= thumbWindowSize) {
                thumbVisibleCount = thumbWindowSize;
                // The thumbnail start follows the main start proportionally over the revealed
                // range.
                thumbStartIndex = (int) (1F * startIndex * (available - thumbVisibleCount) / (available - visibleCount));
            } else {
                thumbStartIndex = 0;
                thumbVisibleCount = thumbVisibleCount + 1;
            }

            // Reveals one sample, which raises the available count for the next step.
            pendingSamples--;
        }
    }

    /** 获取主图起始样本下标 */
    public int getIndex() {
        return startIndex;
    }

    /**
     * seekTo clamps the index into the revealed range before the redraw.
     */
    public void scrollToIndex(int index){
        seekTo(index);
        invalidate();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        // Uses the same height as onMeasure: the view minus the thumbnail strip (when shown) and
        // the label strip, so centerY and the grid move with the new offset.
        layoutGraph(0, 0, viewWidth, viewHeight - (showThumb ? thumbHeight : 0) - labelHeight);
        if (showRuler) {
            buildRuler(originX, centerY);
        }
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needed before setAnimating can start the draw loop.
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
    /** 设置缩放X轴 */
    @Override
    public void setScaleX(float scaleX) {
        // X轴缩放影响：采样点距离间隔；缩略图也需以同比例重绘
        this.zoomX = scaleX;
        // Example: zoom 2 at 125 samples gives 0.4dp per sample, roughly halving the window to 901
        // samples.
        sampleSpacing = DensityUtil.dpToPx(context, 25f / sampleRate) * zoomX;

        if (showRuler) {
            buildRuler(originX, centerY);
        }
        // Captured before updateGraphWindow changes visibleCount, so seekTo keeps the right edge
        // fixed. Example: start 1000 with 1801 visible gives right edge 2801; at zoom 2 with 901
        // visible, the new start is 1900.
        int rightIdx = startIndex + visibleCount;

        // Reads graphRect, so this setter only works after the first measure.
        updateGraphWindow(graphRect.left, graphRect.top, graphRect.right, graphRect.bottom);
        layoutThumb(0, viewHeight - thumbHeight, viewWidth, viewHeight);
        seekTo(rightIdx - visibleCount);
        invalidate();
    }

    public float getScaleY2() {
        return scaleY;
    }

    /** 设置缩放Y轴：取负值 */
    @Override
    public void setScaleY(float scaleY) {
        // Y轴缩放影响：幅度缩放系数
        this.scaleY = -scaleY;
        // Example: setScaleY(2) stores -2, giving -0.1dp per unit at adu 200; the ruler is rebuilt
        // because its height uses the magnitude of scaleY.
        amplitudeScale = this.scaleY / adu * 10 * dpToPx(1);
        if (showRuler) {
            buildRuler(originX, centerY);
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // With wrap_content the height is fixed at 25dp instead of taking the parent's limit.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            this.viewHeight = (int) dpToPx(25);
        } else {
            this.viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        // 必须调用setMeasuredDimension()以存储该视图内容的测量尺寸，如果不如此操作，则会引发异常
        setMeasuredDimension(this.viewWidth, this.viewHeight);

        // 内部布局
        layoutGraph(0, 0, viewWidth, viewHeight - (showThumb ? thumbHeight : 0) - labelHeight);
        // Must follow layoutGraph because it reads graphRect.
        updateGraphWindow(graphRect.left, graphRect.top, graphRect.right, graphRect.bottom);
        // The label area starts tickLength above the graph bottom, so tick marks can rise into the
        // graph while the text sits in the strip below.
        layoutLabels(graphRect.left, graphRect.bottom - tickLength, graphRect.right, graphRect.bottom + labelHeight);
        // Laid out even when the thumbnail is hidden, because moveBy, seekTo and stepAnimation use
        // the thumbnail window sizes.
        layoutThumb(0, viewHeight - thumbHeight, viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 在 主图区域 裁剪绘制：网格/标尺/曲线
        canvas.save();
        // Trace, grid and ruler are clipped to the graph area, so segments past the right edge are
        // cut off.
        canvas.clipRect(graphRect);

        if (showGrid) {
            canvas.drawLines(minorGridLines, gridPaint);
        }
        // Bold lines are drawn even when showGrid is false.
        canvas.drawLines(majorGridLines, majorGridPaint);
        {// 绘制标尺的时间轴
            float x0 = graphRect.left;
            float y0 = graphRect.bottom;// 标尺所在高度
            canvas.drawLine(x0, y0, graphRect.right, y0, labelPaint);
        }
        // graphPoints is null until the first measure.
        if (graphPoints != null && visibleCount > 0) {
            // Returns visibleCount - 1 segments; drawLines offsets and counts below are in floats,
            // four per segment.
            int graphCount = fillGraphPoints(startIndex, visibleCount);
            // 分段绘制
            List<Integer> offsets = getEventOffsets(startIndex, visibleCount);
            int startPosition = 0;
            if (offsets != null && offsets.size() > 0) {
                for (int i = 0; i < offsets.size(); i++) {
                    int offset = offsets.get(i);
                    int size;
                    // A negative offset is a packet that began left of the window, so only its
                    // remainder is highlighted: at 125 samples, offset -50 gives 75 segments from
                    // position 0.
                    if (offset < startPosition) {
                        size = offset + sampleRate;
                    } else {
                        // The normal-coloured stretch before a highlighted packet is drawn first.
                        if (offset > startPosition) {
                            size = offset - startPosition;
                            graphPaint.setColor(normalColor);
                            {
                                float[] subGraphPoints = graphPoints;
                                canvas.drawLines(subGraphPoints, startPosition * 4, size * 4, graphPaint);
                            }
                            startPosition += size;
                        }
                        size = sampleRate;
                    }

                    // Keeps a packet at the right edge from reaching past the filled segments.
                    if (startPosition + size > graphCount) {
                        size = graphCount - startPosition;
                    }

                    graphPaint.setColor(highlightColor);
                    {
                        float[] subGraphPoints = graphPoints;
                        canvas.drawLines(subGraphPoints, startPosition * 4, size * 4, graphPaint);
                    }
                    startPosition += size;
                }
            }
            // Whatever follows the last highlighted packet is drawn in the normal colour.
            if (startPosition < graphCount) {
                graphPaint.setColor(normalColor);
                {
                    float[] subGraphPoints = graphPoints;
                    canvas.drawLines(subGraphPoints, startPosition * 4, (graphCount - startPosition) * 4, graphPaint);
                }
            }

            if (collectGraphMarkers() > 0) {
                markerPaint.setStrokeWidth(2f);
                for (int i = 0; i < graphMarkers.size(); i++) {
                    PointF pointF = graphMarkers.get(i);
                    // scaleY is negative, so the two ends swap, but the tick still spans
                    // markerSize times the magnitude of scaleY, centred on the baseline.
                    canvas.drawLine(pointF.x, pointF.y - markerSize / 2 * scaleY, pointF.x,
                            pointF.y + markerSize / 2 * scaleY, markerPaint);
                }
            }
        }
        if (showRuler) {
            canvas.drawLines(rulerLines, rulerPaint);
        }
        canvas.restore();

        {// 刻度：尺寸、时间刻度
            if (computeLabelPoints() > 0) {
                canvas.save();
                canvas.clipRect(labelRect);
                // 时间标签
                int getStartIndex = startIndex / sampleRate; // 起始秒序号
                Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
                for (int i = 0; i < labelPoints.length; i++) {
                    int labelTimeIdx = getStartIndex + i;
                    // Stops at the newest packet, which has no label beyond it.
                    if (labelTimeIdx >= timeLabels.size()) {
                        break;
                    }
                    PointF point = labelPoints[i];
                    // 刻度线：从主图底部向上
                    canvas.drawLine(point.x, point.y - tickLength, point.x, point.y, labelPaint);
                    // 文本：居中
                    String lableText = timeLabels.get(labelTimeIdx);
                    // When packets are drawn narrower than half scale, the hours and colon are
                    // dropped, leaving mm:ss.
                    if (zoomX < 0.5) {
                        lableText = lableText.substring(3);
                    }
                    // Font ascent is negative, so subtracting it puts the top of the text at the
                    // graph bottom.
                    canvas.drawText(lableText, point.x, point.y - fmi.ascent, labelPaint);
                }
                canvas.restore();
            }
        }

        // 按需绘制缩略图
        if (showThumb) {
            canvas.save();
            canvas.clipRect(thumbRect);

            // The same segmentation as the main graph, applied to the thumbnail's own window.
            if (thumbPoints != null && thumbVisibleCount > 0) {
                int thumbCount = fillThumbPoints(thumbStartIndex, thumbVisibleCount);
                // 分段绘制
                List<Integer> offsets = getEventOffsets(thumbStartIndex, thumbVisibleCount);
                int startPosition = 0;
                if (offsets != null && offsets.size() > 0) {
                    for (int i = 0; i < offsets.size(); i++) {
                        int offset = offsets.get(i);
                        int size;
                        if (offset < startPosition) {
                            size = offset + sampleRate;
                        } else {
                            if (offset > startPosition) {
                                size = offset - startPosition;
                                thumbPaint.setColor(normalColor);
                                {
                                    float[] subThumbPoints = thumbPoints;
                                    canvas.drawLines(subThumbPoints, startPosition * 4, size * 4, thumbPaint);
                                }
                                startPosition += size;
                            }
                            size = sampleRate;
                        }

                        if (startPosition + size > thumbCount) {
                            size = thumbCount - startPosition;
                        }

                        thumbPaint.setColor(highlightColor);
                        {
                            float[] subThumbPoints = thumbPoints;
                            canvas.drawLines(subThumbPoints, startPosition * 4, size * 4, thumbPaint);
                        }
                        startPosition += size;
                    }
                }
                if (startPosition < thumbCount) {
                    thumbPaint.setColor(normalColor);
                    {
                        float[] subThumbPoints = thumbPoints;
                        canvas.drawLines(subThumbPoints, startPosition * 4, (thumbCount - startPosition) * 4, thumbPaint);
                    }
                }

                if (collectThumbMarkers() > 0) {
                    markerPaint.setStrokeWidth(1f);
                    for (int i = 0; i < thumbMarkers.size(); i++) {
                        PointF pointF = thumbMarkers.get(i);
                        canvas.drawLine(pointF.x, pointF.y - markerSize / 2 * scaleY * thumbRatio, pointF.x,
                                pointF.y + markerSize / 2 * scaleY * thumbRatio, markerPaint);
                    }
                }

                // 绘制缩略图滚动条
                updateThumbSlider(startIndex - thumbStartIndex);
                if (thumbSlider != null) {
                    // The extra clip limits drawColor to the slider, giving it a translucent mask;
                    // restore below removes both clips.
                    canvas.clipRect(thumbSlider);
                    canvas.drawColor(thumbMaskColor);
                    canvas.drawRect(thumbSlider, thumbBorderPaint);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The raw getAction() value is compared, so secondary-pointer actions, which carry a
        // pointer index, match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 禁止父系联调滚动事件拦截
                this.getParent().requestDisallowInterceptTouchEvent(true); //用于控制ScrollView在有子元素被触摸的情况下，不响应父级滚动
                // The slider lies inside thumbRect, so it is tested first.
                if (showThumb && thumbSlider.contains(x, y)) {
                    touchMode = TouchMode.ScrollBar;
                } else if (showThumb && thumbRect.contains(x, y)) {
                    touchMode = TouchMode.None;//点击Thumb, Thumb上的border不处理
                } else if (graphRect.contains(x, y)) {
                    touchMode = TouchMode.Graph;
                } else {
                    touchMode = TouchMode.None;
                }
                // scrollPane values advance as the report and release thresholds are crossed;
                // touchPoint keeps the down position for the tap test on ACTION_UP.
                scrollPaneX = x;
                scrollPaneY = y;

                touchPointX = x;
                touchPointY = y;

                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                if (touchMode == TouchMode.Graph) {
                    // Dragging left gives a positive count, moving to later samples so the trace
                    // follows the finger. Example: 0.5px spacing and dx of -3px gives 6 samples.
                    int offsetIndex = Math.round(dx / -sampleSpacing);
                    if (offsetIndex != 0) {
                        moveBy(offsetIndex);
                        invalidate();
                        lastX = x;
                        lastY = y;
                    }
                } else if (touchMode == TouchMode.ScrollBar) {
                    // On the slider, distance is measured in thumbnail spacing and the sign is not
                    // flipped, so the slider follows the finger.
                    int offsetIndex = Math.round(dx / sampleSpacing / thumbRatio);
                    if (offsetIndex != 0) {
                        moveBy(offsetIndex);
                        invalidate();
                        lastX = x;
                        lastY = y;
                    }
                }
                if (Math.abs((int) (event.getX() - scrollPaneX)) > spToPx(1)) {
                    if (scrollListener != null) {
                        scrollListener.onScroll(startIndex, visibleCount, samples.size());
                    }
                    scrollPaneX = event.getX();
                }
                int moveHeight = (int) Math.abs(event.getY() - scrollPaneY);
                // A vertical drift over 50sp lets the parent intercept again, so an enclosing
                // scroll container can take over.
                if (moveHeight > spToPx(50)) {
                    // 纵向移动较大时允许父容器拦截
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    scrollPaneY = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                // 允许父系滚动事件可执行拦截
                this.getParent().requestDisallowInterceptTouchEvent(false);
                touchMode = TouchMode.None;
                //点击
                if ((event.getEventTime() - event.getDownTime()) < 100
                        && new RectF(touchPointX - 10, touchPointY - 10, touchPointX + 10, touchPointY + 10).contains(x, y)) {
                    return performClick();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(startIndex, visibleCount, samples.size());
                }
                break;
        }

        // Every event is consumed, so later events of the gesture keep arriving here.
        return true;
    }

    public float scrollPaneX;   // 临时变量：上次滚动的X坐标（更新在onTouchEvent）
    public float scrollPaneY;   // 临时变量：上次滚动的Y坐标（更新在onTouchEvent）
    public float touchPointX;   // 临时变量：touch点的X坐标（更新在onTouchEvent）
    public float touchPointY;   // 临时变量：touch点的Y坐标（更新在onTouchEvent）

    // 配置主图区域、网格与标尺
    public final void layoutGraph(float left, float top, float right, float bottom) {
        float usableH = bottom - top;
        this.graphRect = new RectF(left, top, right, bottom);
        this.originX = left;
        // The baseline is the vertical centre shifted by offsetY, not the top edge.
        this.centerY = top + usableH / 2 + offsetY;
        // The grid takes only width and height, so it assumes the graph starts at the view's top.
        buildGrid(originX, centerY, right - left, usableH);
        buildRuler(originX, centerY);
    }

    public final void layoutLabels(float left, float top, float right, float bottom) {
        this.labelRect = new RectF(left, top, right, bottom);
    }

    // 配置缩略图位置及尺寸
    public final void layoutThumb(float left, float top, float right, float bottom) {
        int total = samples.size();
        int available = total - pendingSamples;
        this.thumbRect = new RectF(left, top, right, bottom);
        this.thumbLeft = left;
        this.thumbCenterY = top + (bottom - top) / 2;
        // The same conversion as updateGraphWindow divided by the one-sixth ratio, e.g. 360dp wide
        // gives 10801 samples.
        this.thumbWindowSize = ((int) (((right - left) / dpToPx(1)) * sampleRate / 25 / zoomX / thumbRatio)) + 1;
        // Capped by revealed samples, so a short recording fills only the left part of the strip.
        this.thumbVisibleCount = Math.min(available, thumbWindowSize);
        this.thumbPoints = new float[thumbWindowSize * 4];
        updateThumbSlider(startIndex - thumbStartIndex);
    }

    // 构建：网格画布
    public final void buildGrid(float left, float centerY, float width, float height) {
        // Lines sit 1dp apart with every fifth bold. They are not scaled by zoomX, so at zoom 1 a
        // minor column is one 25th of a packet and ten minor rows span one adu of amplitude.
        List<Float> normalLines = new ArrayList<>();
        List<Float> boldLines = new ArrayList<>();
        {
            // 构建垂直列
            int colIndex = 0;
            // Column 0 at the left edge is bold. The loop compares x against width, which equals
            // the right edge only because callers pass left 0.
            for (float x = left; x <= width; x = dpToPx(colIndex) + left) {
                if (colIndex % 5 == 0) { // 每5格一条粗线
                    boldLines.add(x);
                    boldLines.add(0f);
                    boldLines.add(x);
                    boldLines.add(height);
                } else {
                    normalLines.add(x);
                    normalLines.add(0f);
                    normalLines.add(x);
                    normalLines.add(height);
                }
                colIndex++;
            }
            // 构建水平行：中线以上
            int rowIndex = 1;
            float offset = dpToPx(rowIndex);
            // Rows above the baseline run upward until y falls below 0, counting from 1, so the
            // fifth row above the baseline is the first bold one.
            for (float y = centerY - offset; y >= 0; y = centerY - offset) {
                if (rowIndex % 5 == 0) { // 每5格一条粗线
                    boldLines.add(0f);
                    boldLines.add(y);
                    boldLines.add(width);
                    boldLines.add(y);
                } else {
                    normalLines.add(0f);
                    normalLines.add(y);
                    normalLines.add(width);
                    normalLines.add(y);
                }

                rowIndex++;
                offset = dpToPx(rowIndex);
            }
            // 构建水平行：中线及以下
            rowIndex = 0;
            // Rows from the baseline downward start at 0, so the baseline itself is bold and bold
            // lines fall every 5dp on both sides of it.
            for (float y = centerY; y <= height; y = dpToPx(rowIndex) + centerY) {
                if (rowIndex % 5 == 0) { // 每5格一条粗线
                    boldLines.add(0f);
                    boldLines.add(y);
                    boldLines.add(width);
                    boldLines.add(y);
                } else {
                    normalLines.add(0f);
                    normalLines.add(y);
                    normalLines.add(width);
                    normalLines.add(y);
                }

                rowIndex++;
            }
        }

        // Copied into plain arrays because drawLines needs float[].
        minorGridLines = new float[normalLines.size()];
        for (int i = 0; i < normalLines.size(); i++) {
            minorGridLines[i] = normalLines.get(i);
        }
        majorGridLines = new float[boldLines.size()];
        for (int i = 0; i < boldLines.size(); i++) {
            majorGridLines[i] = boldLines.get(i);
        }
    }

    /** 构建标尺 */
    public final void buildRuler(float originX, float centerY) {
        // Draws a calibration pulse: a 1dp flat lead-in, a 10dp rise multiplied by the magnitude
        // of scaleY (one adu at the current amplitude scale), a 2dp top, a drop and a 1dp flat
        // tail, with widths scaled by zoomX.
        float rulerY = centerY;
        float rulerX = originX + dpToPx(1);
        // Six points make five segments at four floats each.
        rulerLines = new float[20];
        float lineH = scaleY;
        lineH = lineH < 0 ? -lineH : lineH;
        // 5条线段组成的折线
        putSegmentPoint(rulerLines, 0, rulerX, rulerY);
        putSegmentPoint(rulerLines, 1, rulerX + dpToPx(1) * zoomX, rulerY);
        putSegmentPoint(rulerLines, 2, rulerX + dpToPx(1) * zoomX, rulerY - dpToPx(10) * lineH);
        putSegmentPoint(rulerLines, 3, rulerX + dpToPx(3) * zoomX, rulerY - dpToPx(10) * lineH);
        putSegmentPoint(rulerLines, 4, rulerX + dpToPx(3) * zoomX, rulerY);
        putSegmentPoint(rulerLines, 5, rulerX + dpToPx(4) * zoomX, rulerY);
    }

    /**
     * Turns successive points into separate segments for drawLines: points 0 and 1 form the first
     * segment, and each later point k fills segment k-1, starting from the previous end. Example:
     * index 2 copies floats 2-3 into 4-5 and writes the new point into 6-7.
     */
    public final void putSegmentPoint(float[] segmentPoints, int index, float x, float y) {
        // 向线组中增加点
        if (index == 0) {
            segmentPoints[0] = x;
            segmentPoints[1] = y;
        } else if (index == 1) {
            segmentPoints[2] = x;
            segmentPoints[3] = y;
        } else if (index > 1) {
            // 线组填充
            if (segmentPoints.length > (index - 1) * 4) {
                segmentPoints[(index - 1) * 4] = segmentPoints[(index - 1) * 4 - 2];
                segmentPoints[(index - 1) * 4 + 1] = segmentPoints[(index - 1) * 4 - 1];
                segmentPoints[(index - 1) * 4 + 2] = x;
                segmentPoints[(index - 1) * 4 + 3] = y;
            } else {
                //空间不足,数组左移后补充
                for (int i = 0; i < segmentPoints.length; ) {
                    segmentPoints[i] = segmentPoints[i + 2];
                    i++;
                    segmentPoints[i] = segmentPoints[i + 2];
                    i++;
                }
                segmentPoints[segmentPoints.length - 2] = x;
                segmentPoints[segmentPoints.length - 1] = y;
            }
        }
    }

    // 构建曲线
    public final int fillGraphPoints(int startIndex, int count) {
        // Segment j takes floats 4j..4j+3, from sample j to j+1, so count must not exceed the
        // window size the array was built for. Y is value times amplitudeScale plus centerY; at
        // the defaults, a value of 200 lands 10dp above the baseline.
        int size = count;
        if (count > 0) {
            float adjoinY = samples.get(startIndex) * amplitudeScale + centerY;
            float adjoinX = originX;
            graphPoints[0] = adjoinX;
            graphPoints[1] = adjoinY;
            // Seeds the last slot with an end point one spacing past the last sample; the loop
            // also writes near it, and it lies beyond the count-1 segments that are returned.
            graphPoints[size * 4 - 2] = originX + size * sampleSpacing;
            graphPoints[size * 4 - 1] = samples.get(startIndex + size - 1) * amplitudeScale + centerY;
            int index = 1;
            for (int i = 1; i < count; i++) {
                adjoinY = samples.get(startIndex + i) * amplitudeScale + centerY;
                adjoinX = originX + i * sampleSpacing;
                // Point i is written twice: as the end of segment i-1 at floats 4i-2..4i-1 and as
                // the start of segment i at 4i..4i+1. For count 3 that fills floats 0-1, 2-5, 6-9
                // and returns 2.
                graphPoints[index * 2] = adjoinX;
                graphPoints[index * 2 + 1] = adjoinY;
                graphPoints[index * 2 + 2] = graphPoints[index * 2];
                graphPoints[index * 2 + 3] = graphPoints[index * 2 + 1];
                index += 2;
            }
        }
        return size - 1;
    }

    public final int collectGraphMarkers() {
        if (visibleCount > 0) {
            graphMarkers.clear();
            // Skipped unless there are flags beyond the first entry; flags are read at the same
            // indices as the visible samples.
            if (pacingFlags != null && pacingFlags.size() > 1) {
                for (int i = startIndex; i < startIndex + visibleCount; i++) {
                    if (pacingFlags.get(i)) {
                        float adjoinX = originX + (i - startIndex) * sampleSpacing;
                        graphMarkers.add(new PointF(adjoinX, centerY));
                    }
                }
            }
            return graphMarkers.size();
        }
        return 0;
    }

    /**
     * Maps each highlighted packet to its first sample (index times sampleRate) and returns the
     * positions relative to startIndex.
     */
    public final List<Integer> getEventOffsets(int startIndex, int count) {
        List<Integer> offsets = new ArrayList<>();

        for (int i = 0; i < eventIndices.size(); i++) {
            int eventIndex = eventIndices.get(i);
            int offset = eventIndex * sampleRate;

            // Keeps packets that end after the window's left edge. Example: at 125 samples and
            // start 300, packet 2 (offset 250) gives -50, while packet 1 (offset 125) ends at 249
            // and is skipped.
            if (startIndex < offset + sampleRate || startIndex <= offset) {
                // The ascending order lets the loop stop at the first packet that starts at or
                // past the last drawn segment.
                if (offset < startIndex + count - 1) {
                    offsets.add(offset - startIndex);
                } else {
                    break;
                }
            }
        }

        return offsets;
    }

    public final int computeLabelPoints() {
        if (visibleCount > 0) {
            // Two extra slots cover packets that are only partly visible at either edge, e.g. 1801
            // visible at 125 samples gives 16.
            int seconds = visibleCount / sampleRate + 2;
            labelPoints = new PointF[seconds];
            int startTickOffset = startIndex % sampleRate;
            int startSampleIndex = startIndex - startTickOffset + sampleRate;
            for (int i = 0; i < labelPoints.length; i++) {
                float adjoinY = graphRect.bottom; // 刻度和文本的Y位置基于主图底部
                // Each point is centred on a packet: the next packet boundary minus half a packet
                // width. Example: start 300 at 125 gives boundary 375, so the first label sits
                // 12.5 samples in, at the middle of packet 2 (samples 250..374).
                float adjoinX = originX + ((startSampleIndex - startIndex) * sampleSpacing) - (sampleRate * sampleSpacing / 2);

                labelPoints[i] = new PointF(adjoinX, adjoinY);

                startSampleIndex += sampleRate;
            }
            return labelPoints.length;
        }
        return 0;
    }

    /** 构建 缩略图 曲线 */
    // 构造缩略图曲线点集
    public final int fillThumbPoints(int startIndex, int count) {
        // Fills the same segment layout as fillGraphPoints, with both axes shrunk by thumbRatio, x
        // starting at 0 and y centred on thumbCenterY.
        int size = count;
        if (count > 0) {
            float adjoinY;
            adjoinY = samples.get(startIndex) * amplitudeScale * thumbRatio + thumbCenterY;
            float adjoinX = 0;
            thumbPoints[0] = adjoinX;
            thumbPoints[1] = adjoinY;
            thumbPoints[size * 4 - 2] = size * sampleSpacing *  thumbRatio;
            thumbPoints[size * 4 - 1] = samples.get(startIndex + size - 1) * amplitudeScale *  thumbRatio + thumbCenterY;
            int index = 1;
            for (int i = 1; i < count; i++) {
                adjoinY = samples.get(startIndex + i) * amplitudeScale * thumbRatio + thumbCenterY;
                adjoinX = i * sampleSpacing * thumbRatio;
                thumbPoints[index * 2] = adjoinX;
                thumbPoints[index * 2 + 1] = adjoinY;
                thumbPoints[index * 2 + 2] = thumbPoints[index * 2];
                thumbPoints[index * 2 + 3] = thumbPoints[index * 2 + 1];
                index += 2;
            }
        }
        return size - 1;
    }

    public final int collectThumbMarkers() {
        if (thumbVisibleCount > 0) {
            thumbMarkers.clear();
            if (pacingFlags != null && pacingFlags.size() > 1) {
                for (int i = thumbStartIndex; i < thumbStartIndex + thumbVisibleCount; i++) {
                    if (pacingFlags.get(i)) {
                        // Positions use thumbnail spacing from thumbLeft, which callers set to 0,
                        // matching the x origin of fillThumbPoints.
                        float adjoinX = thumbLeft + (i - thumbStartIndex) * sampleSpacing * thumbRatio;
                        thumbMarkers.add(new PointF(adjoinX, thumbCenterY));
                    }
                }
            }
            return thumbMarkers.size();
        }
        return 0;
    }

    /** 构建：缩略图·滑块 */
    public final void updateThumbSlider(int draged) {
        // The slider's offset inside the thumbnail is the main start minus the thumbnail start at
        // thumbnail spacing. Example: 4500 samples at 0.2dp / 6 gives 150dp.
        float left = draged * sampleSpacing * thumbRatio;// 缩略图坐标随缩放比率变化
        left = left < 0 ? 0 : left;
        // The width covers the main window at thumbnail scale: about one sixth of the graph width,
        // e.g. 60dp for a 360dp graph.
        float scrollW = sampleSpacing * (windowSize - 1) * thumbRatio;// 缩略图坐标随缩放比率变化
        float right = left + scrollW;
        // Pushed back from the right so that the whole slider stays inside the strip.
        if (right > thumbRect.right) {
            left = thumbRect.right - scrollW;
            right = thumbRect.right;
        }

        thumbSlider = new RectF(left, thumbRect.top, right, thumbRect.bottom);
    }

    //
    // 按样本偏移量滚动主图与缩略图
    //
    public final void moveBy(int deltaIndex) {
        // Moves the main window by deltaIndex samples within the revealed range, first shifting
        // the thumbnail window so the slider area follows.
        int total = samples.size();
        int available = total - pendingSamples;

        // Resets the thumbnail start to its proportional position before applying the move.
        thumbStartIndex = (int) (1F * startIndex * (available - thumbVisibleCount) / (available - visibleCount));
        if (available > thumbWindowSize) {
            // Compares the slack the main window has inside the thumbnail with the slack the
            // thumbnail has over all samples. Example: 20000 revealed, thumbnail 10801, visible
            // 1801 gives 9000 / 9199 ≈ 0.978, so a delta of 10 gives a thumbnail step of 10, added
            // to the main move as well.
            float proportion = 1.0f * (thumbWindowSize - visibleCount) / (available - thumbWindowSize);
            int thumbDelta = Math.round(deltaIndex / proportion);
            if (thumbDelta != 0) {
                if (thumbStartIndex + thumbDelta < 0) {
                    thumbStartIndex = 0;
                } else if (thumbStartIndex + thumbVisibleCount + thumbDelta >= available) {
                    thumbStartIndex = available - thumbVisibleCount;
                } else {
                    thumbStartIndex = thumbStartIndex + thumbDelta;
                }
                deltaIndex += thumbDelta;
            }
        } else {
            // When all revealed samples fit in the thumbnail, it stays at the start.
            thumbStartIndex = 0;
        }
        // Clamps the main start to 0 through available minus visibleCount.
        if (startIndex + deltaIndex < 0) {
            startIndex = 0;
        } else if (startIndex + visibleCount + deltaIndex >= available) {
            startIndex = available - visibleCount;
        } else {
            startIndex = startIndex + deltaIndex;
        }
    }

    /** 定位到指定样本下标 */
    public final void seekTo(int idx) {
        int total = samples.size();
        int available = total - pendingSamples;
        startIndex = idx;
        if (startIndex < 0)  startIndex = 0;
        // Clamps so that the window ends at the newest revealed sample at most.
        if (startIndex + visibleCount > available) startIndex = available - visibleCount;
        // Same proportional mapping as stepAnimation and the append methods, e.g. start 9000 with
        // 20000 revealed, 1801 visible and 10801 in the thumbnail gives about 4549.
        thumbStartIndex = (int) (1F * startIndex * (available - thumbVisibleCount) / (available - visibleCount));
    }

    /**
     * 获取缓存的 dp 单位转换结果。
     *
     * @param dp 设备无关像素
     * @return 转换后的像素值
     */
    public final float dpToPx(int dp) {
        // Values below 8192 come from the table filled in init.
        return dp<dpTable.length?dpTable[dp]:DensityUtil.dpToPx(context, dp);
    }

    /**
     * 获取缓存的 sp 单位转换结果。
     *
     * @param sp 文本缩放单位
     * @return 转换后的像素值
     */
    public final float spToPx(int sp) {
        return sp<spTable.length?spTable[sp]:DensityUtil.sp2px(context, sp);
    }

}
