/*
 * Draws an ECG strip on a millimetre grid: a trace scrolled through a window of samples,
 * 125-sample blocks near tagged segments redrawn in markColor, ticks at flagged beats, a time
 * label under each block and, optionally, a scroll bar showing the trace at scrollScale with a
 * thumb over the visible window. appendData feeds segments into shared lists of samples, beat
 * flags and labels. When streaming, new samples stay pending and a background thread reveals them
 * one per tick of about 8 ms, moving the window and asking for a redraw; otherwise they all become
 * visible at once. onMeasure must run before drawing or rescaling, since it builds the grid,
 * calibration pulse and rectangles and sizes the point buffers from the view width. Touch drags on
 * the graph or thumb move the window through scrollBy and report the new position to a
 * ScrollListener.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.model.record.EcgSegment;
import app.util.DateUtils;
import app.util.DensityUtil;

import com.fentatec.ekg.R;

import java.util.ArrayList;
import java.util.List;

public class ECGChart extends View {

    /**
     * Line segments for Canvas.drawLines, four floats (x0, y0, x1, y1) per segment, one segment
     * between each pair of adjacent visible samples; allocateTrace sizes it and fillTrace refills
     * it on every draw.
     */
    public float[] tracePoints;
    /**
     * The scroll bar's version of tracePoints, sized by layoutScrollBar and filled by
     * fillScrollTrace.
     */
    public float[] scrollTracePoints;
    /**
     * Grid lines in drawLines form, rebuilt by buildGrid: major lines every 5 mm, minor lines at
     * the other millimetres.
     */
    public float[] minorGridLines;
    public float[] majorGridLines;
    /**
     * Five connected segments (20 floats) drawn near the left edge of the graph, built by
     * buildCalibrationPulse.
     */
    public float[] calibrationPulse;

    public float graphLeft;
    /**
     * Baseline for sample value zero: the middle of the graph area moved down by offsetY.
     */
    public float graphCenterY;

    public boolean showCalibration;
    /**
     * Areas set during onMeasure: the graph, the label strip under it, the scroll bar at the
     * bottom, and the thumb inside the scroll bar.
     */
    public RectF graphRect;
    public RectF labelRect;
    public RectF scrollRect;
    public RectF thumbRect;
    /**
     * One anchor per visible time label, x at the centre of its 125-sample block and y at the
     * graph bottom; rebuilt on each draw by computeLabelPoints.
     */
    public PointF[] labelPoints;

    public float scrollLeft;
    public float scrollCenterY;
    public boolean showScrollBar;

    public int gridColor = 0xFFDDDDDD;
    public int accentColor = 0xFF3B3B3B;
    public int traceColor = 0xFF6DD400;
    public int thumbColor = 0x1FCCCCCC;
    public int markColor = 0xFFFF3030;

    public volatile boolean streaming; // 실시간 그리기
    public volatile boolean attached;
    /**
     * Samples already at the end of samples but not yet revealed; only the first samples.size() -
     * pendingSamples entries count as available for index and the visible counts.
     */
    public int pendingSamples; // 대기

    /**
     * Horizontal distance between samples: 0.2 mm times zoomX, so five samples per millimetre at
     * zoom 1.
     */
    public float pixelsPerSample;
    public int viewWidth;
    public int viewHeight;

    // the number of visible samples on screen
    public int visibleCount;
    // the index of the first visible sample
    public int index;
    // the maximum number of visible samples available within sight
    public int maxVisibleCount;

    /**
     * Scroll bar counterparts of visibleCount, index and maxVisibleCount; because the scroll bar
     * draws at scrollScale, it holds about ten times as many samples at the default 0.1.
     */
    public int scrollVisibleCount;
    public int scrollIndex;
    public int maxScrollVisibleCount;
    public float scrollScale = 0.1f;

    public float markerSize;
    public List<PointF> markerPoints = new ArrayList<>();
    public List<PointF> scrollMarkerPoints = new ArrayList<>();

    /**
     * Lookup tables filled in init: pixelCache[i] is i millimetres in pixels and sizeCache[i] is i
     * dp in pixels, for i below 8192; pixelsOf and dimenOf fall back to DensityUtil beyond that.
     */
    public float[] pixelCache = new float[8192];
    public float[] sizeCache = new float[pixelCache.length];

    // customizable property
    public float zoomX = 1f;
    /**
     * Stored negated because screen y grows downwards: the default -1 makes positive sample values
     * rise above the baseline, and setScaleY negates its argument again.
     */
    public float scaleY = -1;
    public float amplitudeScale;
    public float tickLength;
    public float labelTextSize;

    public float scrollBarHeight;
    public Paint minorGridPaint;
    public Paint majorGridPaint;
    public Paint calibrationPaint;
    public Paint tracePaint;
    public Paint scrollTracePaint;
    public Paint labelPaint;
    public Paint markPaint;
    public Paint thumbBorderPaint;
    /**
     * Downward shift of the baseline from the middle of the graph, 2.5 mm unless set through the
     * offsetY attribute or setOffsetY.
     */
    public float offsetY;

    /**
     * One HH:mm:ss label per appended segment; the drawing code treats label n as covering samples
     * n*125 to n*125+124.
     */
    public List<String> timeLabels = new ArrayList<>();
    /**
     * Label numbers whose 125-sample blocks are drawn in markColor, added in ascending order by
     * appendData.
     */
    public List<Integer> labelIndices = new ArrayList<>();
    /**
     * One flag per sample, parallel to samples; a true flag gives that sample a beat tick.
     */
    public List<Boolean> beatFlags = new ArrayList<>();
    public List<Short> samples = new ArrayList<>();
    /**
     * Thread started by setStreaming that reveals pending samples; it leaves its loop once
     * streaming or attached turns false.
     */
    public Thread playbackThread;

    public Context context;
    public ScrollListener scrollListener;
    /**
     * Where the last ACTION_DOWN landed, used to detect a tap, and where the previous event was,
     * used to measure each drag step; lastTouch starts at -1.
     */
    public float touchDownX, touchDownY;
    public float lastTouchX, lastTouchY;
    /**
     * What the current gesture moves, chosen on ACTION_DOWN and cleared on ACTION_UP.
     */
    public DragMode dragMode = DragMode.None;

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
     * Returns the window to its start with a one-sample view. The lists are cleared only when
     * there are labels; after clearing, one zero sample and a false flag are put back so fillTrace
     * and collectMarkers still have a sample 0 to read while visibleCount is 1.
     */
    public void reset() {
        this.pendingSamples = 0;
        this.index = 0;
        this.visibleCount = 1;
        this.scrollIndex = 0;
        this.scrollVisibleCount = 1;
        if (timeLabels.size() > 0) {
            // for redraw
            timeLabels.clear();
            labelIndices.clear();
            samples.clear();
            beatFlags.clear();
            samples.add((short) 0);
            beatFlags.add(false);
            invalidate();
        }
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Converts dp to pixels, served from sizeCache for values below its length; for example
     * dimenOf(48) is the default scroll bar height.
     */
    public final float dimenOf(int value) {
        if (value < sizeCache.length) {
            return sizeCache[value];
        } else {
            return DensityUtil.dpToPx(this.context, value);
        }
    }

    /**
     * Shared by every constructor. The unit caches are filled first because dimenOf and pixelsOf,
     * used later here, read them; then the XML attributes are read, the lists get one placeholder
     * sample and the paints are created. Defaults: calibration shown, scroll bar hidden and 48 dp
     * tall, not streaming, baseline 2.5 mm below centre.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {// Load attributes
        this.context = context;
        // initialize pixels list
        for (int i = 0; i < pixelCache.length; i++) {
            pixelCache[i] = DensityUtil.mmToPx(context, i);
            sizeCache[i] = DensityUtil.dpToPx(context, i);
        }
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ECGChart, defStyleAttr, defStyleRes);
        this.showCalibration = a.getBoolean(R.styleable.ECGChart_showCalibration, true);
        this.showScrollBar = a.getBoolean(R.styleable.ECGChart_showScrollBar, false);
        this.scrollBarHeight = a.getDimension(R.styleable.ECGChart_scrollBarHeight, dimenOf(48));
        this.streaming = a.getBoolean(R.styleable.ECGChart_streaming, false);
        this.offsetY = a.getDimension(R.styleable.ECGChart_offsetY, DensityUtil.mmToPx(context, 2.5f));
        a.recycle();
        // initialize empty list
        samples.add((short) 0);
        beatFlags.add(false);
        pendingSamples = 0;
        index = 0;
        visibleCount = 1;
        scrollIndex = 0;
        scrollVisibleCount = 1;
        lastTouchX = lastTouchY = -1f;
        dragMode = DragMode.None;
        markerSize = pixelsOf(5);
        tickLength = dimenOf(4);
        labelTextSize = dimenOf(10);
        pixelsPerSample = DensityUtil.mmToPx(context, 0.2f) * zoomX;
        // With the default scaleY of -1 this is -0.05 mm per unit, so a sample value of 200 sits
        // 10 mm above the baseline.
        amplitudeScale = scaleY / 200f * 10f * pixelsOf(1);
        // create paints
        minorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorGridPaint.setColor(gridColor);
        minorGridPaint.setStrokeWidth(1f);
        majorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorGridPaint.setColor(gridColor);
        majorGridPaint.setStrokeWidth(2f);
        calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibrationPaint.setColor(accentColor);
        calibrationPaint.setStrokeWidth(2f);
        tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tracePaint.setColor(traceColor);
        tracePaint.setStrokeWidth(dimenOf(1));
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(markColor);
        markPaint.setStrokeWidth(dimenOf(1));
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(accentColor);
        labelPaint.setStrokeWidth(2f);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        scrollTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollTracePaint.setColor(traceColor);
        scrollTracePaint.setStrokeWidth(1f);
        thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setColor(gridColor);
        thumbBorderPaint.setStrokeWidth(dimenOf(1));
    }

    /**
     * Sizes the trace buffer for the widest window that fits: width in millimetres times five
     * samples per millimetre, divided by zoomX, plus one for the sample at the right edge. A 50 mm
     * graph holds 251 samples at zoom 1 and 126 at zoom 2. visibleCount is capped by the available
     * samples, so it stays small while streaming fills the screen.
     */
    public final void allocateTrace(float left, float top, float right, float bottom) {
        int available = samples.size() - pendingSamples;
        // the maximum number of samples to read and display
        maxVisibleCount = (int) ((right - left) / pixelsOf(1) * 125f / 25f / zoomX) + 1;
        visibleCount = Math.min(maxVisibleCount, available);
        // allocate memory
        // 4 floats per line
        tracePoints = new float[maxVisibleCount * 4];
    }

    /**
     * Records the graph rectangle and baseline, then rebuilds the grid and calibration pulse,
     * which both depend on them; allocateTrace and layoutLabels read graphRect, so this runs
     * before them.
     */
    public final void layoutGraph(float left, float top, float right, float bottom) {
        float height = bottom - top;
        graphRect = new RectF(left, top, right, bottom);
        graphLeft = left;
        graphCenterY = top + height / 2f + offsetY;
        // create grid lines
        buildGrid(graphLeft, graphCenterY,
                right - left,
                height);
        // create calibration pulse
        buildCalibrationPulse(graphLeft, graphCenterY);
    }

    /**
     * Sizing matches allocateTrace but is divided again by scrollScale, so 50 mm at zoom 1 and
     * scale 0.1 holds 2501 samples. The thumb is rebuilt last because updateThumb needs scrollRect
     * and maxVisibleCount.
     */
    public final void layoutScrollBar(float left, float top, float right, float bottom) {
        int available = samples.size() - pendingSamples;
        scrollRect = new RectF(left, top, right, bottom);
        scrollLeft = left;
        scrollCenterY = (bottom - top) / 2f + top;
        maxScrollVisibleCount = (int) ((right - left) / pixelsOf(1) * 125f / 25f / zoomX / scrollScale) + 1;
        scrollVisibleCount = Math.min(maxScrollVisibleCount, available);
        // allocate memory
        scrollTracePoints = new float[maxScrollVisibleCount * 4];
        updateThumb(index - scrollIndex);
    }

    public final void layoutLabels(float left, float top, float right, float bottom) {
        labelRect = new RectF(left, top, right, bottom);
    }

    /**
     * All four bounds are inclusive.
     */
    public final boolean isPointInBounds(float x, float y, float left, float top, float right, float bottom) {
        return left <= x && x <= right && top <= y && y <= bottom;
    }

    public final boolean isPointInRect(float x, float y, RectF rect) {
        return rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom;
    }

    /**
     * Converts a whole number of millimetres to pixels, served from pixelCache for values below
     * its length.
     */
    public final float pixelsOf(int mv) {
        if (mv < pixelCache.length) {
            return pixelCache[mv];
        } else {
            return DensityUtil.mmToPx(this.context, mv);
        }
    }

    /**
     * Moves the window by delta samples and keeps the scroll bar window in step. scrollIndex is
     * first set to the same fraction of its travel as index is of its own, so both reach the end
     * together. When there are more samples than the scroll bar holds, the scroll bar also moves,
     * and its move is added to delta before index is clamped to 0 .. available - visibleCount.
     */
    public final void scrollBy(int delta) {
        int available = samples.size() - pendingSamples;
        int scrollIndexOffset;
        scrollIndex = (int) (1f * index * (available - scrollVisibleCount) / (available - visibleCount));
        if (available > maxScrollVisibleCount) {
            // move the thumb proportionally to the visible range
            scrollIndexOffset = Math.round(1f * delta / (1f * (maxScrollVisibleCount - visibleCount) / (available - maxScrollVisibleCount)));
            if (scrollIndexOffset != 0) {
                if (scrollIndex + scrollIndexOffset < 0) {
                    scrollIndex = 0;
                } else if (scrollIndex + scrollVisibleCount + scrollIndexOffset >= available) {
                    scrollIndex = available - scrollVisibleCount;
                } else {
                    scrollIndex += scrollIndexOffset;
                }
                delta += scrollIndexOffset;
            }
        } else {
            // Every available sample fits in the scroll bar, so it stays at the start.
            scrollIndex = 0;
        }
        if (index + delta < 0) {
            index = 0;
        } else if (index + visibleCount + delta >= available) {
            index = available - visibleCount;
        } else {
            index += delta;
        }
    }

    /**
     * Returns, relative to startIndex, the first sample of each marked 125-sample block that
     * overlaps a window of count samples. A block that began earlier gives a negative offset:
     * label 2 with startIndex 300 gives 250 - 300 = -50, so window samples 0 to 74 are marked. The
     * loop stops at the first block starting at or after the window's last sample, which relies on
     * labelIndices being ascending.
     */
    public final List<Integer> getLabelOffsets(int startIndex, int count) {
        // 125 samples per label
        List<Integer> offsets = new ArrayList<>();
        int offset;
        for (int i = 0; i < labelIndices.size(); i++) {
            offset = labelIndices.get(i) * 125;
            if (startIndex >= offset + 125 && startIndex > offset) {
                continue;
            }
            if (offset >= startIndex + count - 1) {
                break;
            }
            offsets.add(offset - startIndex);
        }
        return offsets;
    }

    /**
     * Places the window at seekIndex, clamped to the available samples, and recomputes scrollIndex
     * with the same proportion as scrollBy; it does not request a redraw.
     */
    public final void seekTo(int seekIndex) {
        int available = samples.size() - pendingSamples;
        index = seekIndex;
        if (index < 0) {
            index = 0;
        }
        if (index + visibleCount > available) {
            index = available - visibleCount;
        }
        scrollIndex = (int) (1f * index * (available - scrollVisibleCount) / (available - visibleCount));
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        if (streaming) setStreaming(true);
    }

    /**
     * Clearing attached makes the playback thread leave its loop at its next check.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw grid lines
        canvas.save();
        canvas.clipRect(graphRect);
        canvas.drawLines(minorGridLines, minorGridPaint);
        canvas.drawLines(majorGridLines, majorGridPaint);
        // draw horizontal axis
        canvas.drawLine(graphRect.left, graphRect.bottom, graphRect.right, graphRect.bottom, labelPaint);
        if (tracePoints != null && visibleCount > 0) {
            // The return value is the number of segments, one fewer than the visible samples.
            int lineCount = fillTrace(index, visibleCount);
            // draw trace lines
            // labels
            List<Integer> labelOffsets = getLabelOffsets(index, visibleCount);
            int offset;
            if (labelOffsets != null && labelOffsets.size() > 0) {
                offset = 0;
                int length = 0;
                // offset is the first segment not yet drawn: any gap before a marked block is
                // drawn in traceColor, then up to 125 segments in markColor, cut at lineCount.
                // Offsets -50 and 75 draw segments 0 to 74 marked, then 75 to 199 marked.
                for (int i = 0; i < labelOffsets.size(); i++) {
                    int o = labelOffsets.get(i);
                    if (o < offset) {
                        // marked part that started before the current offset
                        length = o + 125;
                    } else if (o > offset) {
                        // normal waveform
                        length = o - offset;
                        tracePaint.setColor(traceColor);
                        canvas.drawLines(tracePoints, offset * 4, length * 4, tracePaint);
                        offset += length;
                        length = 125;
                    } else {
                        length = 125;
                    }
                    length = offset + length > lineCount ? lineCount - offset : length;
                    tracePaint.setColor(markColor);
                    canvas.drawLines(tracePoints, offset * 4, length * 4, tracePaint);
                    offset += length;
                }
            } else {
                offset = 0;
            }
            // the remaining trace
            if (offset < lineCount) {
                tracePaint.setColor(traceColor);
                canvas.drawLines(tracePoints, offset * 4, (lineCount - offset) * 4, tracePaint);
            }
            // draw markers
            int markerCount = collectMarkers();
            if (markerCount > 0) {
                markPaint.setStrokeWidth(2f);
                for (int i = 0; i < markerPoints.size(); i++) {
                    PointF point = markerPoints.get(i);
                    canvas.drawLine(
                            point.x,
                            point.y - markerSize / 2f * scaleY,
                            point.x,
                            point.y + markerSize / 2f * scaleY,
                            markPaint);
                }
            }
        }
        // draw calibration pulse
        if (showCalibration) {
            canvas.drawLines(calibrationPulse, calibrationPaint);
        }
        canvas.restore();
        // draw labels
        int validLabels = computeLabelPoints();
        if (validLabels > 0) {
            canvas.save();
            canvas.clipRect(this.labelRect);
            // Label n starts at sample n*125, so the first label in view is the one containing
            // index, and labelPoints[i] belongs to label firstLabelIndex + i.
            int firstLabelIndex = this.index / 125;
            PointF pt;
            for (int i = 0; i < labelPoints.length; i++) {
                int labelIndex = firstLabelIndex + i;
                if (labelIndex >= timeLabels.size()) {
                    break;
                }
                pt = labelPoints[i];
                canvas.drawLine(pt.x, pt.y - tickLength, pt.x, pt.y, labelPaint);
                Paint.FontMetrics metrics = labelPaint.getFontMetrics();
                String msg = timeLabels.get(labelIndex);
                // Below zoom 0.5 the first three characters of the HH:mm:ss label, the hours and
                // their colon, are cut, leaving mm:ss.
                if (zoomX < .5) {
                    msg = msg.substring(3);
                }
                // Subtracting the negative ascent puts the top of the text on the axis line, below
                // the tick.
                canvas.drawText(msg, labelPoints[i].x, labelPoints[i].y - metrics.ascent, labelPaint);
            }
            canvas.restore();
        }
        // draw scroll bar content
        if (this.showScrollBar) {
            canvas.save();
            canvas.clipRect(this.scrollRect);
            // draw trace lines
            if (scrollTracePoints != null && scrollVisibleCount > 0) {
                int lineCount = fillScrollTrace(scrollIndex, scrollVisibleCount);
                // draw trace lines
                // labels
                List<Integer> labelOffsets = getLabelOffsets(scrollIndex, scrollVisibleCount);
                int offset;
                if (labelOffsets != null && labelOffsets.size() > 0) {
                    offset = 0;
                    int length = 0;
                    for (int i = 0; i < labelOffsets.size(); i++) {
                        int o = labelOffsets.get(i);
                        if (o < offset) {
                            // marked part that started before the current offset
                            length = o + 125;
                        } else if (o > offset) {
                            // normal waveform
                            length = o - offset;
                            scrollTracePaint.setColor(traceColor);
                            canvas.drawLines(scrollTracePoints, offset * 4, length * 4, scrollTracePaint);
                            offset += length;
                            length = 125;
                        } else {
                            length = 125;
                        }
                        length = offset + length > lineCount ? lineCount - offset : length;
                        scrollTracePaint.setColor(markColor);
                        canvas.drawLines(scrollTracePoints, offset * 4, length * 4, scrollTracePaint);
                        offset += length;
                    }
                } else {
                    offset = 0;
                }
                // the remaining trace
                if (offset < lineCount) {
                    scrollTracePaint.setColor(traceColor);
                    canvas.drawLines(scrollTracePoints, offset * 4, (lineCount - offset) * 4, scrollTracePaint);
                }
                // draw markers
                int markerCount = collectScrollMarkers();
                if (markerCount > 0) {
                    markPaint.setStrokeWidth(1f);
                    for (int i = 0; i < scrollMarkerPoints.size(); i++) {
                        PointF point = scrollMarkerPoints.get(i);
                        canvas.drawLine(
                                point.x,
                                point.y - markerSize / 2f * scaleY * scrollScale,
                                point.x,
                                point.y + markerSize / 2f * scaleY * scrollScale,
                                markPaint);
                    }
                }
                // draw thumb
                updateThumb(index - scrollIndex);
                if (thumbRect != null) {
                    canvas.clipRect(thumbRect);
                    canvas.drawColor(thumbColor);
                    canvas.drawRect(thumbRect, thumbBorderPaint);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            this.viewHeight = (int) pixelsOf(25);
        } else {
            this.viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(this.viewWidth, this.viewHeight);
        layoutGraph(0, 0, this.viewWidth, viewHeight - (showScrollBar ? scrollBarHeight : 0) - labelTextSize);
        allocateTrace(graphRect.left, graphRect.top, graphRect.right, graphRect.bottom);
        layoutLabels(graphRect.left, graphRect.bottom - tickLength, graphRect.right, graphRect.bottom + labelTextSize);
        layoutScrollBar(0, viewHeight - scrollBarHeight, viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (showScrollBar && isPointInRect(curX, curY, this.thumbRect)) {
                    dragMode = DragMode.ScrollBar;
                } else if (showScrollBar && isPointInRect(curX, curY, this.scrollRect)) {
                    dragMode = DragMode.None;
                } else if (isPointInRect(curX, curY, this.graphRect)) {
                    dragMode = DragMode.Graph;
                } else {
                    dragMode = DragMode.None;
                }
                touchDownX = lastTouchX = curX;
                touchDownY = lastTouchY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = curX - lastTouchX;
                if (dragMode == DragMode.Graph) {
                    // horizontal movement
                    int offset = Math.round(dx / (-pixelsPerSample));
                    if (offset != 0) {
                        scrollBy(offset);
                        invalidate();
                        if (scrollListener != null) scrollListener.onScroll(index, visibleCount, samples.size());
                    }
                } else if (dragMode == DragMode.ScrollBar) {
                    // scroll bar movement
                    int offset = Math.round(dx / pixelsPerSample / scrollScale);
                    if (offset != 0) {
                        scrollBy(offset);
                        invalidate();
                        if (scrollListener != null) scrollListener.onScroll(index, visibleCount, samples.size());
                    }
                }
                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_UP:
                dragMode = DragMode.None;
                // A tap is an up within 100 ms of the down and within 10 px of it on both axes; it
                // goes through performClick so click listeners fire.
                if (event.getEventTime() - event.getDownTime() < 100L &&
                        isPointInBounds(curX, curY,
                                touchDownX - 10f, touchDownY - 10f,
                                touchDownX + 10f, touchDownY + 10f)) {
                    // click
                    return performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Appends each non-empty segment's samples, beat flags and one time label, holding the same
     * lock as the playback thread. A segment whose event tag type is 0 marks label numbers from 30
     * before to 29 after the label it is about to add: with 40 labels so far, labels 10 to 69 are
     * marked, skipping numbers already present.
     */
    public synchronized void appendData(List<EcgSegment> segments) {
        if (segments != null && segments.size() > 0) {
            for (int i = 0; i < segments.size(); i++) {
                EcgSegment segment = segments.get(i);
                if (segment.getValues() != null && segment.getValues().size() > 0) {
                    if (segment.getEventTag() != null && segment.getEventTag().getType() == 0) {
                        // mark the labels around the current one
                        int startIndex = timeLabels.size() - 30;
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        for (int j = startIndex; j < timeLabels.size() + 30; j++) {
                            if (!labelIndices.contains(j)) {
                                labelIndices.add(j);
                            }
                        }
                    }
                    timeLabels.add(DateUtils.formatDate(segment.getStartTime(), "HH:mm:ss"));
                    samples.addAll(segment.getValues());
                    // beatFlags must stay as long as samples, since collectMarkers reads both with
                    // the same sample index.
                    beatFlags.addAll(segment.getRPeakFlags());
                    pendingSamples += segment.getValues().size();
                }
            }
            // Streaming leaves the new samples pending for the playback thread; otherwise all are
            // revealed at once and both windows grow to what fits.
            if (streaming) {
                setStreaming(true);
            } else {
                pendingSamples = 0;
                visibleCount = Math.min(samples.size(), maxVisibleCount);
                scrollVisibleCount = Math.min(samples.size(), maxScrollVisibleCount);
                if (scrollVisibleCount == maxScrollVisibleCount) {
                    scrollIndex = (int) (1f * index * (samples.size() - scrollVisibleCount) / (samples.size() - visibleCount));
                }
                invalidate();
            }
        }
    }

    /**
     * Turning streaming on starts a playback thread only if the view is attached and no thread is
     * alive; turning it off needs no join, because the loop checks the flag on each tick.
     */
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
        if (streaming && attached && (playbackThread == null || !playbackThread.isAlive())) {
            // start thread
            playbackThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long ts;
                    // Each tick reveals one pending sample under the view's lock. A full window
                    // advances one sample only when its end is within 25 samples of the available
                    // end; a window still filling grows from index 0. postInvalidate is used
                    // because this runs off the UI thread.
                    while (ECGChart.this.streaming && attached) {
                        ts = System.currentTimeMillis();
                        synchronized (ECGChart.this) {
                        if (pendingSamples > 0) {
                            int available = samples.size() - pendingSamples;
                            if (visibleCount >= maxVisibleCount) {
                                visibleCount = maxVisibleCount;
                                if (index + visibleCount + 25 >= available) {
                                    index++;
                                }
                                // if the index moves to the right, scroller's index should move accordingly
                            } else {
                                index = 0;
                                visibleCount++;
                            }
                            if (scrollVisibleCount >= maxScrollVisibleCount) {
                                scrollVisibleCount = maxScrollVisibleCount;
                                scrollIndex = (int) (1f * index * (available - scrollVisibleCount) / (available - visibleCount));
                            } else {
                                scrollIndex = 0;
                                scrollVisibleCount++;
                            }
                            pendingSamples--;
                            ECGChart.this.postInvalidate();
                        }
                        }
                        // about 8 ms per sample
                        ts = System.currentTimeMillis() - ts;
                        if (ts < 8) {
                            // With more than 125 samples waiting the sleep is one millisecond
                            // shorter so playback catches up: 2 ms of work and 300 pending give a
                            // 5 ms sleep instead of 6.
                            if (pendingSamples > 125) {
                                ts += 1;
                            }
                            try {
                                Thread.sleep(8 - ts);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            try {
                playbackThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes point number offset of a connected polyline stored as drawLines segments. Points 0
     * and 1 form the first segment; each later point n fills segment n-1, copying the end of the
     * previous segment as its start so the segments join. Point 2 fills floats 4 to 7 with point 1
     * and the new point.
     */
    public final void setSegmentPoint(float[] points, int offset, float x, float y) {
        if (offset == 0) {
            points[0] = x;
            points[1] = y;
        } else if (offset == 1) {
            points[2] = x;
            points[3] = y;
        } else if (offset > 1) {
            offset = (offset - 1) * 4;
            if (offset < points.length) {
                points[offset] = points[offset - 2];
                points[offset + 1] = points[offset - 1];
                points[offset + 2] = x;
                points[offset + 3] = y;
            } else {
                // shift
                for (int i = 0; i < points.length; i += 2) {
                    points[i] = points[i + 2];
                    points[i + 1] = points[i + 3];
                }
                points[points.length - 2] = x;
                points[points.length - 1] = y;
            }
        }
    }

    /**
     * Replaces all data, going through reset so the window starts again at sample 0.
     */
    public void setData(List<EcgSegment> segments) {
        reset();
        appendData(segments);
    }

    /**
     * Moves the baseline and rebuilds the grid and calibration pulse through layoutGraph, using
     * the size from the last onMeasure.
     */
    public void setOffsetY(float offset) {
        offsetY = offset;
        layoutGraph(0, 0, viewWidth, viewHeight - (showScrollBar ? scrollBarHeight : 0) - labelTextSize);
        if (showCalibration) buildCalibrationPulse(graphLeft, graphCenterY);
        invalidate();
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setScaleX(float scaleX) {
        this.zoomX = scaleX;
        this.pixelsPerSample = DensityUtil.mmToPx(context, 0.2f) * this.zoomX;
        if (showCalibration) buildCalibrationPulse(graphLeft, graphCenterY);
        // maximum visible samples wil change
        int lastIndex = index + visibleCount;
        allocateTrace(graphRect.left, graphRect.top, graphRect.right, graphRect.bottom);
        layoutScrollBar(0, viewHeight - scrollBarHeight, viewWidth, viewHeight);
        seekTo(lastIndex - visibleCount);
        invalidate();
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = -scaleY;
        // 200 sample units = 10 mm
        amplitudeScale = this.scaleY / 200f * 10f * pixelsOf(1);
        if (showCalibration) buildCalibrationPulse(graphLeft, graphCenterY);
        invalidate();
    }

    /**
     * Fills length - 1 joined segments for samples offset to offset + length - 1; segment k runs
     * from sample k to sample k + 1 at x = graphLeft + k * pixelsPerSample. Three samples give
     * segments (p0, p1) and (p1, p2) and a return of 2. length must not exceed maxVisibleCount and
     * offset + length must stay within samples.
     */
    public final int fillTrace(int offset, int length) {
        // fill round aligned vertices, 4 points every round
        if (length > 0) {
            tracePoints[0] = graphLeft;
            tracePoints[1] = graphCenterY + samples.get(offset) * amplitudeScale;
            tracePoints[length * 4 - 2] = graphLeft + length * pixelsPerSample;
            tracePoints[length * 4 - 1] = graphCenterY + samples.get(offset + length - 1) * amplitudeScale;
            for (int i = 1, pt = 2; i < length; i++, pt += 4) {
                tracePoints[pt] = graphLeft + i * pixelsPerSample;
                tracePoints[pt + 1] = graphCenterY + samples.get(offset + i) * amplitudeScale;
                tracePoints[pt + 2] = tracePoints[pt];
                tracePoints[pt + 3] = tracePoints[pt + 1];
            }
        }
        return length - 1;
    }

    /**
     * Grid lines are one millimetre apart, every fifth one major. Vertical lines count from left;
     * rows count from the baseline both ways, so the baseline is a major line and major rows fall
     * 5 mm above and below it. Lines run from 0 to width or height, matching the graph when it
     * starts at 0 as onMeasure lays it out.
     */
    public final void buildGrid(float left, float centerY, float width, float height) {
        List<Float> minor = new ArrayList<>();
        List<Float> major = new ArrayList<>();
        float cpv;
        int column = 0;
        for (cpv = left; cpv <= width; cpv = pixelsOf(column) + left) {
            if (column % 5 == 0) {
                major.add(cpv);
                major.add(0f);
                major.add(cpv);
                major.add(height);
            } else {
                minor.add(cpv);
                minor.add(0f);
                minor.add(cpv);
                minor.add(height);
            }
            column++;
        }
        // rows above the center line
        int rowUp = 1;
        for (float rpv = pixelsOf(1); centerY - rpv >= 0; rpv = pixelsOf(rowUp)) {
            if (rowUp % 5 == 0) {
                major.add(0f);
                major.add(centerY - rpv);
                major.add(width);
                major.add(centerY - rpv);
            } else {
                minor.add(0f);
                minor.add(centerY - rpv);
                minor.add(width);
                minor.add(centerY - rpv);
            }
            rowUp++;
        }
        // rows from the center line downwards
        int rowDown = 0;
        for (cpv = centerY; cpv <= height; cpv = pixelsOf(rowDown) + centerY) {
            if (rowDown % 5 == 0) {
                major.add(0f);
                major.add(cpv);
                major.add(width);
                major.add(cpv);
            } else {
                minor.add(0f);
                minor.add(cpv);
                minor.add(width);
                minor.add(cpv);
            }
            rowDown++;
        }
        minorGridLines = new float[minor.size()];
        for (int i = 0; i < minor.size(); i++) {
            minorGridLines[i] = minor.get(i);
        }
        majorGridLines = new float[major.size()];
        for (int i = 0; i < major.size(); i++) {
            majorGridLines[i] = major.get(i);
        }
    }

    /**
     * Rebuilds markerPoints with one baseline point for each flagged sample in the window and
     * returns their count.
     */
    public final int collectMarkers() {
        if (visibleCount > 0) {
            markerPoints.clear();
            for (int i = index; i < index + visibleCount; i++) {
                if (beatFlags.get(i)) {
                    markerPoints.add(new PointF(
                            graphLeft + (i - index) * pixelsPerSample,
                            graphCenterY));
                }
            }
            return markerPoints.size();
        } else {
            return 0;
        }
    }

    public final int collectScrollMarkers() {
        if (scrollVisibleCount > 0) {
            scrollMarkerPoints.clear();
            for (int i = scrollIndex; i < scrollIndex + scrollVisibleCount; i++) {
                if (beatFlags.get(i)) {
                    scrollMarkerPoints.add(new PointF(
                            scrollLeft + (i - scrollIndex) * pixelsPerSample * scrollScale,
                            scrollCenterY));
                }
            }
            return scrollMarkerPoints.size();
        } else {
            return 0;
        }
    }

    /**
     * Places one anchor per 125-sample block, starting with the block containing index, two more
     * than the full blocks in the window so partial blocks at both ends are covered. Each x is a
     * block centre: with index 300 the first block spans 250 to 374 and its anchor sits 12.5
     * samples right of graphLeft.
     */
    public final int computeLabelPoints() {
        if (visibleCount > 0) {
            int labelCount = (int) (1f * visibleCount / 125) + 2;
            labelPoints = new PointF[labelCount];
            int lastIndex = this.index - this.index % 125 + 125;
            for (int i = 0; i < labelCount; i++) {
                labelPoints[i] = new PointF(
                        graphLeft + (lastIndex - this.index) * pixelsPerSample - pixelsPerSample * 125f / 2f,
                        graphRect.bottom);
                lastIndex += 125;
            }
            return labelCount;
        } else {
            return 0;
        }
    }

    /**
     * Builds a 1 mm lead-in, a step up, a 2 mm top, a step down and a 1 mm tail, starting 1 mm
     * right of graphLeft with widths scaled by zoomX. The step is 10 mm times the vertical gain,
     * the height of 200 sample units at the current amplitudeScale.
     */
    public final void buildCalibrationPulse(float graphLeft, float centerY) {
        float ptCalX = graphLeft + pixelsOf(1);
        calibrationPulse = new float[4 * 5];
        setSegmentPoint(calibrationPulse, 0, ptCalX, centerY);
        setSegmentPoint(calibrationPulse, 1, ptCalX + pixelsOf(1) * zoomX, centerY);
        setSegmentPoint(calibrationPulse, 2, ptCalX + pixelsOf(1) * zoomX, centerY - pixelsOf(10) * -scaleY);
        setSegmentPoint(calibrationPulse, 3, ptCalX + pixelsOf(3) * zoomX, centerY - pixelsOf(10) * -scaleY);
        setSegmentPoint(calibrationPulse, 4, ptCalX + pixelsOf(3) * zoomX, centerY);
        setSegmentPoint(calibrationPulse, 5, ptCalX + pixelsOf(4) * zoomX, centerY);
    }

    /**
     * Places the thumb offset samples into the scroll bar, never left of 0, as wide as
     * maxVisibleCount - 1 samples at scroll scale; if it would pass the right edge it is moved
     * back to end there. w is turned from a width into the right edge before the rectangle is
     * built.
     */
    public final void updateThumb(int offset) {
        float x = offset * pixelsPerSample * scrollScale;
        x = x < 0f ? 0f : x;
        float w = (maxVisibleCount - 1) * pixelsPerSample * scrollScale;
        if (x + w > scrollRect.right) {
            x = scrollRect.right - w;
            w = scrollRect.right;
        } else {
            w = x + w;
        }
        thumbRect = new RectF(x, scrollRect.top, w, scrollRect.bottom);
    }

    /**
     * Same layout as fillTrace, but x starts at 0 and both axes are multiplied by scrollScale.
     */
    public final int fillScrollTrace(int offset, int length) {
        // fill round aligned vertices, 4 points every round
        if (length > 0) {
            scrollTracePoints[0] = 0f;
            scrollTracePoints[1] = scrollCenterY + samples.get(offset) * amplitudeScale * scrollScale;
            scrollTracePoints[length * 4 - 2] = length * pixelsPerSample * scrollScale;
            scrollTracePoints[length * 4 - 1] = scrollCenterY + samples.get(offset + length - 1) * amplitudeScale * scrollScale;
            for (int i = 1, pt = 2; i < length; i++, pt += 4) {
                scrollTracePoints[pt] = i * pixelsPerSample * scrollScale;
                scrollTracePoints[pt + 1] = scrollCenterY + samples.get(offset + i) * amplitudeScale * scrollScale;
                scrollTracePoints[pt + 2] = scrollTracePoints[pt];
                scrollTracePoints[pt + 3] = scrollTracePoints[pt + 1];
            }
        }
        return length - 1;
    }

    /**
     * Graph drags move the window directly, ScrollBar drags move it through the thumb, and None
     * ignores moves.
     */
    public enum DragMode {
        None, Graph, ScrollBar
    }

    /**
     * Called after each drag step that moved the window, with index, visibleCount and
     * samples.size(), which includes pending samples.
     */
    public interface ScrollListener {

        void onScroll(int index, int length, int total);
    }

}
