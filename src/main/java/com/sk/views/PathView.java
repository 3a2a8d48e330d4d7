/*
 * Draws a trace of integer samples over an optional square grid, fed either live through a queue
 * or as a fixed list. Callers push samples with addSamples into a concurrent queue, and a Timer
 * created on attach calls processQueue every 20 ms; processQueue moves a batch into the samples
 * list and requests a redraw. processQueue, drawWave and clear are synchronized on the view, so a
 * batch move, a redraw and a clear never run at the same time. drawGrid recomputes the cell size,
 * horizontal step and visibleCount from the view size on every draw, and processQueue and touch
 * scrolling both read that visibleCount. With touch enabled, horizontal drags move scrollOffset,
 * and drawWave then draws only the window that starts there.
 */
package com.sk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PathView extends View {

    public final int maxBufferSize = 20;
    public Paint paint;
    public Path path;
    /**
     * Set only in addSamples, so it keeps the queue size from the last add while processQueue
     * drains the queue.
     */
    public int pendingCount = 0;
    public List<Integer> samples = new ArrayList<>();
    /**
     * A concurrent queue lets addSamples run on any thread while the timer thread polls.
     */
    public ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();
    public int sampleCount = 0;
    public int viewWidth, viewHeight;
    public boolean touchEnabled = false;

    public int lineColor = Color.parseColor("#666666");
    public int tickColor = Color.parseColor("#DD7D7D7D");
    public int gridColor = Color.parseColor("#DD7D7D7D");
    public int textColor = Color.BLACK;

    public float baseSize = 50;         // ten cells
    public float cellSize = 10;         // smallest square size
    public float cellDivisor = 40f;     // cells per view height
    public boolean showGrid = false;    // show grid

    /**
     * Worked example: height 400 gives cellSize 10 and baseSize 100, so yScale is 0.5 and a sample
     * of 100 moves the trace 50 px, or five cells.
     */
    public float yScale = 1f;
    public float drawX = 0f, xStep = 1f, gain = 1f;
    public long startTime = 0;

    public int samplingRate = 250;     // 250 Hz / data rate
    public int stepsPerCell = 10;      // 5 for 125 Hz, 10 for 250 Hz per cell
    public float speed = 25f;          // Paper speed (def 25)
    public int visibleCount = 1;       // sample visible in pad
    public int scrollOffset = 0;       // start position read
    public boolean live = true;        // live ECG or list
    public int writeIndex = 0;         // samples[index] / start position write
    public boolean scrolling = true;   // scroll or draw

    public Timer timer;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();

        this.live = true;
        // Integer truncation: 250 Hz at 25 gives 10 samples per cell, while 250 at 30 gives 8.
        stepsPerCell = (int) (samplingRate / speed);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer = new Timer();
        // A TimerTask can be scheduled only once, so each attach builds a fresh task in place of
        // the field's initial one.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                processQueue();
            }
        };
        // First run after 500 ms, then every 20 ms on the Timer's own thread, not the main thread.
        timer.schedule(refreshTask, 500, 20);
    }

    /**
     * startTime 0 switches to list mode and keeps drawGrid from drawing time labels.
     */
    public void setData(List<Integer> data) {
        setSamples(data, 0);
    }

    public void addSamples(List<Integer> data) {
        queue.addAll(data);
        pendingCount = queue.size();
    }

    public void addPoints(List<Integer> data) {
        addSamples(data);
    }

    public synchronized void clear() {
        samples.clear();
        writeIndex = 0;
        sampleCount = 0;
        scrollOffset = 0;
        queue.clear();
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setEcgSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
        stepsPerCell = (int) (samplingRate / speed);
    }

    public void setEcgSpeed(float speed) {
        this.speed = speed;
        stepsPerCell = (int) (samplingRate / speed);
    }

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public void setScroll(boolean scroll) {
        this.scrolling = scroll;
    }

    public void setTouchEvent(boolean enabled) {
        touchEnabled = enabled;
    }

    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            processQueue();
        }
    };

    public final synchronized void processQueue() {
        try {
            if (pendingCount > 0) {
                // The batch size grows with the pending count: 500 pending gives 9 samples per
                // tick, and anything below 100 gives 0 or less, so nothing is polled.
                int qSize = pendingCount / 50 - 1;
                List<Integer> data = new ArrayList<>();
                for (int i = 0; i < qSize; i++) {
                    Integer value = queue.poll();
                    // poll returns null once the queue is empty, so a batch can be shorter than
                    // qSize.
                    if (value != null)
                        data.add(value);
                }

                int x = data.size();
                if (x > 0) {
                    if (scrolling) {
                        // Until the list reaches visibleCount (or while visibleCount is not
                        // positive), samples are only appended. After that, the x oldest samples
                        // are dropped before appending, so 1000 stored with a batch of 9 stays at
                        // 1000.
                        if (!(samples.size() >= visibleCount) || visibleCount <= 0) {
                            samples.addAll(data);
                        } else {
                            if (samples.size() > x)
                                samples.subList(0, x).clear();
                            samples.addAll(data);
                        }
                    } else {
                        // Drawing paper
                        for (int i = 0; i < data.size(); i++) {
                            // Paper mode fills the list up to visibleCount, then overwrites in
                            // place at writeIndex, so new data sweeps over the old trace.
                            if (samples.size() < visibleCount)
                                samples.add(data.get(i));
                            else
                                samples.set(writeIndex, data.get(i));
                            // writeIndex wraps to 0 when it reaches visibleCount.
                            if (++writeIndex >= visibleCount)
                                writeIndex = 0;
                        }
                    }

                    // drawWave uses this count, not the list size, to decide how many points to
                    // draw.
                    sampleCount = samples.size();
                    // invalidate must be called on the main thread; the timer thread takes the
                    // postInvalidate branch.
                    if (Looper.myLooper() == Looper.getMainLooper())
                        invalidate();
                    else
                        postInvalidate();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSamples(List<Integer> data, long startTime) {
        live = false;
        // The caller's list object itself becomes the backing list, and sampleCount 0 for null
        // makes drawWave skip drawing.
        this.samples = data;
        sampleCount = data != null ? data.size() : 0;
        this.startTime = startTime;
        invalidate();
    }

    public final String formatTime(String format, Long timestamp) {
        if (format != null && timestamp != null)
            return new SimpleDateFormat(format).format(new Date(timestamp));
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        live = false;
        // A cancelled Timer cannot be scheduled again, so a new one is started on attach.
        timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawWave(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes exclude padding, and clear drops all stored samples whenever the size changes.
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        clear();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final int dp(float dp) {
        // Scales by horizontal dpi against a 160 dpi baseline: at xdpi 320, dp(12) is 24.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160f));
    }

    public float touchDownX = 0f, lastX = 0f, lastY = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float xPos = event.getX();
                    float yPos = event.getY();
                    float dx = xPos - lastX;
                    float dy = yPos - lastY;

                    // A vertical move of 50 px or more since the last handled point hands
                    // interception back to the parent.
                    if (Math.abs(dy) >= 50f)
                        getParent().requestDisallowInterceptTouchEvent(false);

                    // Moves under 20 px leave lastX alone, so small moves add up until they pass
                    // the threshold. Dragging right by 30 px with xStep 1 lowers scrollOffset by
                    // 30 and shows earlier samples.
                    if (Math.abs(dx) >= 20f) {
                        int count = (int) (dx / xStep);
                        scrollOffset -= count;
                        // The lower clamp comes last, so with fewer samples than visibleCount the
                        // offset ends at 0.
                        if (scrollOffset >= samples.size() - visibleCount)
                            scrollOffset = samples.size() - visibleCount;
                        if (scrollOffset < 0)
                            scrollOffset = 0;

                        lastX = xPos;
                        lastY = yPos;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture so the parent does not steal horizontal drags.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = touchDownX = event.getX();
                    lastY = event.getY();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void drawGrid(Canvas canvas) {
        // grid
        cellSize = (float) viewHeight / cellDivisor;
        // From the height above: cellSize 10 gives a 10-cell block of 100 px and, with
        // stepsPerCell 10, xStep 1 px. A width of 1005 then yields visibleCount 1005, rounded down
        // to 1000.
        baseSize = cellSize * 10f;
        xStep = cellSize / stepsPerCell;
        yScale = baseSize / (100f * 2);
        visibleCount = (int) (viewWidth / xStep);
        visibleCount = (visibleCount / 10) * 10;
        if (showGrid) {
            int w = (int) (viewWidth / cellSize);
            int h = (int) (viewHeight / cellSize);
            paint.setColor(gridColor);
            for (int i = 0; i < w + 1; i++) {
                // Every fifth line is drawn thicker to mark the larger blocks.
                if (i % 5 == 0)
                    paint.setStrokeWidth(1f);
                else
                    paint.setStrokeWidth(.5f);
                canvas.drawLine(i * cellSize, 0, i * cellSize, viewHeight, this.paint);
            }

            for (int i = 0; i < h + 1; i++) {
                if (i % 5 == 0)
                    paint.setStrokeWidth(1f);
                else
                    paint.setStrokeWidth(.5f);
                canvas.drawLine(0, i * cellSize, viewWidth, i * cellSize, this.paint);
            }

            // draw label
            if (startTime > 0) {
                // One label per whole second on screen. At 250 Hz with 10 samples per cell, 25
                // cells span one second, which is why labels sit every 25 cells. Each label is
                // centred on its line and shows the offset's whole seconds plus i + 1.
                int labelCount = visibleCount / samplingRate;
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(1f);
                paint.setStyle(Paint.Style.FILL);

                paint.setTextSize(dp(12));
                for (int i = 0; i < labelCount; i++) {
                    String timeLabel =  formatTime("HH:mm:ss", startTime + (1000 * ((scrollOffset / samplingRate) + i + 1)));
                    float w1 = paint.measureText(timeLabel);

                    canvas.drawText(timeLabel, 25 * ((1 + i) * cellSize) - w1 / 2, viewHeight - paint.descent(), paint);
                }
            }

        }
    }

    public final synchronized void drawWave(Canvas canvas) {
        try {
            if (sampleCount > 0) {
                path.reset();
                // The baseline is the vertical middle; since canvas y grows downward, positive
                // samples rise above it.
                float y = viewHeight / 2f;
                drawX = 0f;

                if (touchEnabled) {
                    // With touch enabled only the window from scrollOffset is drawn; otherwise the
                    // whole list from index 0 is drawn.
                    List<Integer> data = samples.subList(scrollOffset, Math.min(scrollOffset + visibleCount, samples.size()));
                    path.moveTo(0, y - data.get(0) * yScale * gain);
                    for (int i = 0; i < data.size(); i++) {
                        path.lineTo(drawX, y - data.get(i) * yScale * gain);
                        drawX += xStep;
                    }
                } else {
                    path.moveTo(0, y - samples.get(0) * yScale * gain);
                    for (int i = 0; i < sampleCount; i++) {
                        path.lineTo(drawX, y - samples.get(i) * yScale * gain);
                        drawX += xStep;
                    }
                }

                // Style is reset to STROKE because the label code leaves the shared paint in FILL.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(lineColor);
                paint.setStrokeWidth(2f);
                canvas.drawPath(path, paint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
