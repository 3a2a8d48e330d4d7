/*
 * Draws a live ECG trace on a paper-style grid. Any thread can queue packs through enqueuePack or
 * addEcgData. A PackProcessor thread, started in onAttachedToWindow, polls that queue, writes the
 * first lead's samples and pacing flags into three parallel buffers in chunks of samplesPerMm, and
 * requests a redraw after each chunk. onDraw calls drawGrid first, which recomputes gridUnit,
 * xScale, amplitudeScale and maxIndex from the view size, and then drawEcg, which reads the
 * buffers. The buffers are shared by the worker and the UI thread and are guarded by the view's
 * own monitor; reset clears them under the same lock.
 */
package com.sk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.sk.rxble.model.EcgPack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RealTimeEcgView extends View {

    public Paint paint;
    public Path ecgPath;
    public Path gainPath;

    public int viewHeight, viewWidth;
    public int ecgColor = Color.parseColor("#FF6DD400");
    public int bigGridLineColor = Color.parseColor("#B4B4B5");
    public int smallGridLineColor = Color.parseColor("#77AAAAAA");
    public int gainLineColor = Color.GRAY;
    /**
     * These start values hold only until the first frame, because drawGrid recomputes all three
     * from the view height on every draw.
     */
    public float gridOffset = 20, gridUnit = 4, gridCount = 50;
    public boolean showGrid = true, showSmallGrid = true;
    /**
     * amplitudeScale and xScale are rewritten by drawGrid each frame, while gain and zeroLevel
     * keep whatever the caller sets.
     */
    public float amplitudeScale = 1, zeroLevel = 0, xScale = 1, gain = 1;
    public long startTime = 0;
    public int samplingRate = 250; // 250 samples per second
    /**
     * Chunk size in samples that the processor moves per step and per redraw: 250 / 25 gives 10
     * samples, which is one small box on the grid.
     */
    public int samplesPerMm = 10;
    public float ecgSpeed = 25; // 25mm per second
    /**
     * maxIndex is the number of samples one sweep across the width can hold, recomputed in
     * drawGrid. It is 1 until the first draw, so samples that arrive earlier keep overwriting the
     * first positions. timeOffset only shifts the time labels.
     */
    public int maxIndex = 1, timeOffset = 0;
    /**
     * Both flags are volatile because the processor thread reads them. While updating is true, the
     * processor does not poll the queue.
     */
    public volatile boolean running = true;
    public volatile boolean updating = false;
    /**
     * Next buffer slot to overwrite in sweep mode, wrapping to 0 at maxIndex. drawEcg leaves a gap
     * in the trace just after it.
     */
    public int writeIndex = 0;
    public boolean scroll = false;
    public boolean showQrsPoints = true;
    public boolean showGainLine = true;
    /**
     * These three lists are parallel: entry i of each describes sample position i, so every change
     * adds or removes the same count in all three.
     */
    public List<Integer> valueBuffer = new ArrayList<>();
    public List<Boolean> pacingBuffer = new ArrayList<>();
    public List<Boolean> qrsBuffer = new ArrayList<>();
    public ConcurrentLinkedQueue<EcgPack> packQueue = new ConcurrentLinkedQueue<>();
    /**
     * The worker loop keeps running only while this field points at its own thread, so starting a
     * new worker makes any older one exit.
     */
    private volatile Thread processorThread;
    public void enqueuePack(EcgPack pack) {
        this.packQueue.add(pack);
    }

    public void addEcgData(EcgPack pack) {
        enqueuePack(pack);
    }

    public RealTimeEcgView(Context context) {
        this(context, null);
    }

    public RealTimeEcgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeEcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        ecgPath = new Path();
        gainPath = new Path();
        running = true;
        // 250 samples per second at 25 mm per second gives 10 samples per mm, using integer
        // truncation.
        samplesPerMm = (int) (samplingRate / ecgSpeed);
        // The processor thread runs while the view is attached; see onAttachedToWindow.
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh worker is created on every attach. onDetachedFromWindow clears running, and
        // replacing processorThread here makes any earlier worker's loop condition fail.
        running = true;
        processorThread = new Thread(new PackProcessor());
        processorThread.start();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Padding is subtracted, so every later scale computation works on the content area only.
        this.viewWidth = width - getPaddingLeft() - getPaddingRight();
        this.viewHeight = height - getPaddingTop() - getPaddingBottom();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }


    public final int dpToPx(float dp) {
        // Scales by the physical horizontal dpi rather than the density bucket: with an xdpi of
        // 320, 12 dp becomes round(12 * 320 / 160) = 24 px.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawEcg(canvas);
    }

    public final void drawEcg(Canvas canvas) {
        // The buffers are filled by the PackProcessor thread and are read here under the view's
        // lock. Any exception only ends this frame's drawing and is printed.
        try {
            synchronized (this) {
            // Until the first chunk arrives nothing is drawn, and only the grid shows.
            if(this.valueBuffer.size() > 0) {
                int pacingRadius = 2;
                this.ecgPath.reset();
                List<PointF> pacings = new ArrayList<PointF>();
                List<PointF> qrs = new ArrayList<PointF>();
                // The baseline is the vertical centre, and positive sample values are drawn upward
                // from it.
                float gridLine = this.viewHeight / 2.0f;
                for (int i = 0; i < this.valueBuffer.size() - 1; i++) {
                    float y = gridLine - this.valueBuffer.get(i) * this.amplitudeScale * this.gain;
                    float x = i * this.xScale + this.gridOffset;
                    if (i == 0) {
                        this.ecgPath.moveTo(x, gridLine - this.valueBuffer.get(i) * this.amplitudeScale * this.gain);
                    }
                    // Samples writeIndex through writeIndex + 9 start new subpaths instead of
                    // joining the previous point. This leaves a blank strip ahead of the sweep
                    // cursor, for example samples 300 to 309 when writeIndex is 300. In scroll
                    // mode writeIndex does not advance, so the strip stays in place.
                    if (i < this.writeIndex || i >= this.writeIndex + 10 || i > maxIndex) {
                        this.ecgPath.lineTo(x, y);
                    } else {
                        ecgPath.moveTo(x, y);
                    }
                    if (this.pacingBuffer.get(i)) {
                        // Pacing markers ignore the sample value. Each is a vertical red stroke
                        // centred on the baseline, reaching 5 grid units up and 5 down (see the
                        // loop below).
                        pacings.add(new PointF(x, this.viewHeight / 2.0f));
                    }
                    if (this.showQrsPoints) {
                        if (this.qrsBuffer.get(i)) {
                            // QRS marks are drawn at a fixed height, 3 grid units below the top
                            // edge, rather than on the waveform.
                            qrs.add(new PointF(x, this.gridUnit * 3));
                        }
                    }
                }

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(this.ecgColor);
                canvas.drawPath(this.ecgPath, paint);
                paint.setStrokeWidth(pacingRadius);
                paint.setColor(Color.RED);
                for (PointF point : pacings) {
                    canvas.drawLine(point.x, point.y - this.gridUnit * 5, point.x, point.y + this.gridUnit * 5, paint);
                }
                if (this.showQrsPoints) {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(6);
                    for (PointF point : qrs) {
                        canvas.drawPoint(point.x, point.y, paint);
                    }
                }
            }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class PackProcessor implements Runnable {
        @Override
        public void run() {
            // The loop ends when the view is detached or when a newer worker replaces this one.
            while (running && processorThread == Thread.currentThread()) {
                try {
                    if(!updating) {
                        int backlog = packQueue.size();
                        long delay = 40;
                        // One chunk of 10 samples at 250 Hz covers 40 ms, so a 40 ms pause plays
                        // data at real time. A backlog of 2 packs shortens the pause to 30 ms and
                        // more than 2 shortens it to 20 ms, so a queue that builds up gets
                        // drained.
                        if(backlog > 2) delay = 20; else if(backlog > 1) delay = 30;
                        int i = 0;
                        if (backlog > 0) {
                            EcgPack pack = packQueue.poll();
                            if(pack != null) {
                                List<Integer> values = new ArrayList<>();
                                // Only the first lead is shown, and each sample is truncated to an
                                // int.
                                for (i = 0; i < pack.getEcgsList()[0].length; i++) {
                                    values.add((int) pack.getEcgsList()[0][i]);
                                }
                                List<Boolean> pacings = new ArrayList<>();
                                boolean pacing;
                                for (i = 0; i < pack.getPacing().length; i++) {
                                    pacing = pack.getPacing()[i];
                                    // A pacing flag at index i turns samples i-2 through i+2 into
                                    // a sharp spike. The neighbours are flattened to the value at
                                    // i-3 and sample i is set 100 above it. The bounds check keeps
                                    // i-3 and i+2 inside the pack, so flags within 3 samples of
                                    // the start or 2 of the end keep their raw samples.
                                    if (pacing && i > 2 && i + 2 < pack.getPacing().length) {
                                        values.set(i - 1, values.get(i - 3));
                                        values.set(i - 2, values.get(i - 3));
                                        values.set(i, values.get(i - 3) + 100);
                                        values.set(i + 1, values.get(i - 3));
                                        values.set(i + 2, values.get(i - 3));
                                    }
                                    pacings.add(pacing);
                                }
                                if (!values.isEmpty()) {
                                    List<Integer> vals;
                                    List<Boolean> paces;
                                    // Integer division drops any trailing samples that don't fill
                                    // a whole chunk: 25 samples with 10 per chunk give 2 chunks,
                                    // and the last 5 are lost.
                                    for (i = 0; i < values.size() / samplesPerMm; i++) {
                                        vals = values.subList(i * samplesPerMm, (i + 1) * samplesPerMm);
                                        paces = pacings.subList(i * samplesPerMm, (i + 1) * samplesPerMm);
                                        // The lock is taken per chunk, not per pack, so drawEcg
                                        // can run between chunks and the sweep advances visibly
                                        // one chunk at a time.
                                        synchronized (RealTimeEcgView.this) {
                                        if (scroll) {
                                            // Scroll mode appends until the buffer reaches
                                            // maxIndex. After that, each chunk removes the oldest
                                            // samplesPerMm entries from the front and appends the
                                            // new ones, so the trace shifts left by one chunk.
                                            if (valueBuffer.size() >= maxIndex) {
                                                valueBuffer.subList(0, samplesPerMm).clear();
                                                pacingBuffer.subList(0, samplesPerMm).clear();
                                                qrsBuffer.subList(0, samplesPerMm).clear();
                                                valueBuffer.addAll(vals);
                                                pacingBuffer.addAll(paces);
                                                qrsBuffer.addAll(Collections.nCopies(vals.size(), false));

                                            } else {
                                                valueBuffer.addAll(vals);
                                                pacingBuffer.addAll(paces);
                                                qrsBuffer.addAll(Collections.nCopies(vals.size(), false));
                                            }
                                        } else {
                                            // Sweep mode grows the buffers until they hold more
                                            // than maxIndex entries. From then on it overwrites at
                                            // writeIndex, so the newest data replaces the oldest
                                            // at a cursor that wraps back to the left edge.
                                            for (int k = 0; k < vals.size(); k++) {
                                                if (valueBuffer.size() <= maxIndex) {
                                                    valueBuffer.add(vals.get(k));
                                                    pacingBuffer.add(paces.get(k));
                                                    qrsBuffer.add(false);

                                                } else {
                                                    valueBuffer.set(writeIndex, vals.get(k));
                                                    pacingBuffer.set(writeIndex, paces.get(k));
                                                    qrsBuffer.set(writeIndex,false);
                                                }
                                                writeIndex++;
                                                if (writeIndex == maxIndex) {
                                                    writeIndex = 0;
                                                }
                                            }
                                        }
                                        }
                                        if(running) {
                                            // invalidate may only be called on the UI thread. This
                                            // worker is never the main looper's thread, so it
                                            // takes the postInvalidate branch.
                                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                                invalidate();
                                            } else {
                                                postInvalidate();
                                            }
                                            Thread.sleep(delay);
                                        }
                                    }
                                    // QRS positions are applied once the whole pack has been
                                    // written, relative to the current writeIndex. For example,
                                    // writeIndex 500 and q 20 give idx 500 - 12 = 488.
                                    synchronized (RealTimeEcgView.this) {
                                    if (showQrsPoints) {
                                        int sample =  writeIndex;
                                        for (int q : pack.getQrs()) {
                                            int idx = sample - (q - 8);
                                            if (idx >= 0 && idx < qrsBuffer.size()) {
                                                qrsBuffer.set(idx, true);
                                            } else {
                                                // An index before the start is wrapped to the end of
                                                // the sweep: idx -5 with maxIndex 1000 becomes 995.
                                                // It is set only if the buffer already holds more
                                                // entries than that index.
                                                if (valueBuffer.size() > maxIndex - Math.abs(idx)) {
                                                    idx = maxIndex - Math.abs(idx);
                                                    if (idx >= 0) {
                                                        qrsBuffer.set(idx, true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    }

                                }
                            }
                        } else {
                            // With an empty queue the worker polls again every 20 ms.
                            Thread.sleep(20);
                        }
                    }
                } catch (InterruptedException ex) {
                    // An interrupt only prints a trace. The loop then re-checks running and its
                    // own thread before doing anything else.
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void drawGrid(Canvas canvas) {
        // These scale values are computed before the showGrid check, so they stay current even
        // with the grid hidden. drawEcg depends on them, which is why onDraw calls this method
        // first. A 500 px tall view with gridCount 50 gives 10 px per small box.
        this.gridUnit = this.viewHeight / this.gridCount;
        this.gridOffset = this.gridUnit * 10;
        // Pixels per sample: one small box spans samplingRate / ecgSpeed samples, so at 250 Hz and
        // 25 mm/s, 10 samples fill a box of gridUnit pixels.
        this.xScale = this.gridUnit / (this.samplingRate / this.ecgSpeed);
        // A sample value of 200 at gain 1 rises 10 boxes, the same height as the gain pulse. With
        // gridUnit 10 the offset is 100 and the scale is 0.5 px per unit.
        this.amplitudeScale = this.gridOffset / 200f;
        // Counts the samples that fit to the right of the offset and rounds down to a multiple of
        // 10: width 1080, offset 100 and xScale 1 give 980.
        this.maxIndex = ((int) ((this.viewWidth - this.gridOffset) / this.xScale)) / 10 * 10;
        if (this.showGrid) {
            int gridColumnCount = (int) (this.viewWidth / this.gridUnit); // Grid vertical lines
            int gridRowCount = (int) (this.viewHeight / gridUnit); // Grid horizontal lines
            // Despite its name, this loop draws the vertical lines. Every fifth one uses the
            // big-grid colour and stroke, and the others are drawn only when small grid lines are
            // enabled.
            for (int row = 0; row < gridColumnCount + 1; row++) {
                if (row % 5 == 0) {
                    paint.setColor(this.bigGridLineColor);
                    paint.setStrokeWidth(1);
                    canvas.drawLine(row * this.gridUnit, 0, row * this.gridUnit, this.viewHeight, paint);
                } else {
                    if (this.showSmallGrid) {
                        paint.setColor(this.smallGridLineColor);
                        paint.setStrokeWidth(0.5f);
                        canvas.drawLine(row * this.gridUnit, 0, row * this.gridUnit, this.viewHeight, paint);
                    }
                }
            }
            // Horizontal lines follow the same rule of a heavier line on every fifth.
            for (int column = 0; column < gridRowCount + 1; column++) {
                if (column % 5 == 0) {
                    paint.setColor(this.bigGridLineColor);
                    paint.setStrokeWidth(1);
                    canvas.drawLine(0, column * this.gridUnit, this.viewWidth, column * this.gridUnit, paint);

                } else {
                    if (this.showSmallGrid) {
                        paint.setColor(this.smallGridLineColor);
                        paint.setStrokeWidth(0.5f);
                        canvas.drawLine(0, column * this.gridUnit, this.viewWidth, column * this.gridUnit, paint);
                    }

                }
            }
            if (this.showGainLine) {
                paint.setColor(this.gainLineColor);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.STROKE);
                this.gainPath.reset();
                // Calibration pulse: 2 units flat, a rise of 10 units scaled by gain, 2 units
                // across, a drop back, then 2 units flat, matching the amplitude used for the
                // trace.
                this.gainPath.moveTo((this.gridUnit * 2), this.viewHeight / 2f);
                this.gainPath.lineTo((this.gridUnit * 4), this.viewHeight / 2f);
                this.gainPath.lineTo((this.gridUnit * 4), this.viewHeight / 2f - (this.gridUnit * 10) * gain);
                this.gainPath.lineTo((this.gridUnit * 6), this.viewHeight / 2f - (this.gridUnit * 10) * gain);
                this.gainPath.lineTo((this.gridUnit * 6), this.viewHeight / 2f);
                this.gainPath.lineTo((this.gridUnit * 8), this.viewHeight / 2f);
                canvas.drawPath(this.gainPath, paint);
            }
            if (this.startTime > 0) {
                // One label per whole second that fits in the sweep. Each is placed at the x of
                // sample (i + 1) * samplingRate on the trace.
                int labelCount = this.maxIndex / this.samplingRate;
                paint.setColor(Color.BLACK); // text color
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(dpToPx(12));
                for (int i = 0; i < labelCount; i++) {
                    // The label for slot i reads startTime plus (timeOffset / samplingRate + i +
                    // 1) whole seconds. The division is integer, so a partial second of offset is
                    // dropped.
                    String time = formatTime("HH:mm:ss", this.startTime + ((this.timeOffset / this.samplingRate + i + 1) * 1000));
                    float textWidth = paint.measureText(time);
                    // Each label is centred horizontally on its sample position and placed at 48
                    // of the 50 default grid units, near the bottom edge.
                    canvas.drawText(time, this.gridOffset + (i + 1) * this.samplingRate * this.xScale - textWidth / 2, this.gridUnit * 48, paint);
                }
            }
        }
    }

    /**
     * A null pattern or timestamp gives null. A new formatter is built per call, using the default
     * locale and time zone.
     */
    public final String formatTime(String pattern, Long timestamp) {
        if (pattern != null && timestamp != null) {
            SimpleDateFormat simple = new SimpleDateFormat(pattern);
            return simple.format(new Date(timestamp));
        } else {
            return null;
        }
    }

    public void setEcgSamplingRate(int samplingRate) {
        // The chunk size changes at once, for example 500 Hz at 25 mm/s gives 20 samples. xScale
        // only catches up at the next draw, and buffered samples are kept.
        this.samplingRate = samplingRate;
        this.samplesPerMm = (int)(this.samplingRate / this.ecgSpeed);
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setShowGain(boolean showGain) {
        this.showGainLine = showGain;
    }

    public void setShowQRSPoint(boolean showQrsPoint) {
        this.showQrsPoints = showQrsPoint;
    }

    public void setEcgColor(int ecgColor) {
        this.ecgColor = ecgColor;
    }

    public void setBigGridLineColor(int bigGridLineColor) {
        this.bigGridLineColor = bigGridLineColor;
    }

    public void setSmallGridLineColor(int smallGridLineColor) {
        this.smallGridLineColor = smallGridLineColor;

    }

    public void setGainLineColor(int gainLineColor) {
        this.gainLineColor = gainLineColor;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setShowSmallGrid(boolean showSmallGrid) {
        this.showSmallGrid = showSmallGrid;
    }

    public void setEcgSpeed(float ecgSpeed) {
        this.ecgSpeed = ecgSpeed;
        // Clears everything already buffered or queued, since those samples were placed at the old
        // horizontal scale.
        this.reset();
    }

    /**
     * Being synchronized, the clearing cannot interleave with a chunk write or a draw. Setting
     * updating makes the worker skip polling while it runs, and any queued packs are discarded.
     */
    public synchronized void reset() {
        this.updating = true;
        this.writeIndex = 0;
        this.packQueue.clear();
        this.valueBuffer.clear();
        this.pacingBuffer.clear();
        this.qrsBuffer.clear();
        this.updating = false;
    }

    public void setGridCount(float gridCount) {
        // Number of small boxes that fit the view height, which sets gridUnit on the next draw.
        this.gridCount = gridCount;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public void onDetachedFromWindow() {
        // The worker sees this flag after its current sleep and exits. A later attach sets the
        // flag again and starts a new worker.
        running = false;
        super.onDetachedFromWindow();
        System.out.println("-------------------------------> EcgView -> onDetachedFromWindow");
    }
}
