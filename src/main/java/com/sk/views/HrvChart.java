/*
 * Draws two index-paired series of ChartEntry values as mirrored bars around a horizontal baseline
 * at the vertical middle of the content area: the first list rises above it against yAxis, and the
 * second hangs below it against yAxisRight. Each slot also gets an HH:mm label built from xAxis's
 * start time plus the entry's minutes. setData or addEntry load the lists, recompute both axis
 * maxima and the left padding, then invalidate. onDraw runs drawYAxes and then drawBars, which
 * read the width and height cached by onMeasure. A tap stores touchX and touchY; the next draw
 * recolours the bar pair under it and reports that pair to the SelectListener.
 */
package com.sk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.ChartEntry;

/**
 * Only setData, addEntry, clearData and the touch handler trigger a redraw; every other setter
 * just stores a value and waits for the next draw.
 */
public class HrvChart extends View {
    public Typeface typeface;

    public final Context context;
    public Paint axisPaint, barPaint, highlightBarPaint, labelPaint, noDataPaint;
    public Padding padding;
    public final int defaultMargin = 15;
    /**
     * Initial fill colours of the upper and lower bars; while highlighting is enabled, drawBars
     * overwrites both paint colours with fixed values for each bar.
     */
    public final int startColor = Color.parseColor("#0091FF");
    public final int endColor = Color.parseColor("#6236FF");
    /**
     * entries and rightEntries are paired by index: drawBars and the maximum loops read
     * rightEntries.get(i) for each i of entries, so both lists must keep the same length.
     */
    public List<ChartEntry> entries = new ArrayList<>();
    public List<ChartEntry> rightEntries = new ArrayList<>();
    public Axis xAxis, yAxis, yAxisRight;
    public int width, height;
    /**
     * A touchX of 0 means no selection, because drawBars only highlights when touchX > 0;
     * clearData resets both coordinates to 0.
     */
    public float touchX = 0;
    public float touchY = 0;
    /**
     * Window size used only by addEntry; setData accepts lists of any length.
     */
    public int barMaxCount = 20;
    /**
     * When false, both paint colours keep whatever was last set and the callback never fires.
     */
    public boolean highlightEnabled = true;
    public SelectListener callback;
    public String noDataText = "暂无数据";

    public HrvChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HrvChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public HrvChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * Runs from every constructor. Padding defaults are given in dp through dipToPx, while stroke
     * widths and text sizes are raw pixels. All three axes share labelPaint, so changing its text
     * size moves every label.
     */
    public final void initPaints() {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        padding = new Padding();
        padding.setLeft((int) dipToPx(context, 30));
        padding.setTop((int) dipToPx(context, 20));
        padding.setRight((int) dipToPx(context, 10));
        padding.setBottom((int) dipToPx(context, 25));

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#333333"));
        axisPaint.setStrokeWidth(2);
        axisPaint.setTextSize(28);
        axisPaint.setStyle(Paint.Style.STROKE);

        noDataPaint = new Paint();
        noDataPaint.setAntiAlias(true);
        noDataPaint.setColor(Color.parseColor("#666666"));
        noDataPaint.setTextSize(36);
        noDataPaint.setStyle(Paint.Style.FILL);

        barPaint = new Paint();
        barPaint.setColor(startColor);
        barPaint.setStyle(Paint.Style.FILL);

        highlightBarPaint = new Paint();
        highlightBarPaint.setColor(endColor);
        highlightBarPaint.setStyle(Paint.Style.FILL);

        xAxis = new Axis();
        yAxis = new Axis();
        yAxisRight = new Axis();

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setStrokeWidth(2);
        labelPaint.setTextSize(28);
        xAxis.setPaint(labelPaint);
        // The 0..100 range only feeds the x tick in drawBars; bar positions come from the entry
        // count instead.
        xAxis.setMaxValue(100);
        xAxis.setScaleCount(1);

        yAxis.setPaint(labelPaint);
        // Both y axes start with a maximum of 5 split into 5 divisions, so the smallest scale is 1
        // unit per division.
        yAxis.setMaxValue(5);
        yAxis.setScaleCount(5);

        yAxisRight.setPaint(labelPaint);
        yAxisRight.setMaxValue(5);
        yAxisRight.setScaleCount(5);
    }

    public void setBarMaxCount(int barMaxCount) {
        this.barMaxCount = barMaxCount;
    }

    public void setCallback(SelectListener callback) {
        this.callback = callback;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * Replaces both series in one step. The call is ignored, and the previous data is kept, when
     * either list is null, the first is empty or the sizes differ. Touch state is not reset, so an
     * earlier selection stays highlighted if a bar still lies under it.
     */
    public void setData(long startTime, List<ChartEntry> entries1, List<ChartEntry> entries2) {

        if (entries1 == null || entries2 == null) {
            return;
        }
        if (entries1.size() == 0) {
            return;
        }
        if (entries1.size() != entries2.size()) {
            return;
        }

        System.out.println("---------------> entries1 size:" + entries1.size() + ",entries2 size:" + entries2.size());
        xAxis.setStartTime(startTime);
        entries.clear();
        rightEntries.clear();
        entries.addAll(entries1);
        rightEntries.addAll(entries2);

        // Each maximum restarts at 5 and only grows. A value above the current maximum sets it to
        // the next multiple of 10 above that value: 37.5 gives 3 * 10 + 10 = 40, and 40 gives 50.
        // The scale therefore always covers the largest value.
        yAxis.setMaxValue(5);
        yAxisRight.setMaxValue(5);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getValue() > yAxis.getMaxValue()) {
                yAxis.setMaxValue(((int) (entries.get(i).getValue() / 10)) * 10 + 10);
            }
            if (rightEntries.get(i).getValue() > yAxisRight.getMaxValue()) {
                yAxisRight.setMaxValue(((int) (rightEntries.get(i).getValue() / 10)) * 10 + 10);
            }
        }

        float max = Math.max(yAxis.getMaxValue(), yAxisRight.getMaxValue());
        if (max < 1) {
            max = 5;
        }
        // Both axes draw their labels in the same left margin, so the margin is sized to the text
        // width of the larger maximum plus 10 dp.
        padding.setLeft((int) (yAxis.getPaint().measureText(String.valueOf((int) max)) + dipToPx(context, 10)));

        invalidate();
    }

    /**
     * Appends one pair and keeps at most barMaxCount pairs; a null in either entry drops the call.
     * With a barMaxCount of 0 or less the loop empties both lists, so one pair remains. Unlike
     * setData, the label is measured with getTextBounds plus 8 dp, so the left margin can differ
     * slightly depending on which method ran last.
     */
    public void addEntry(ChartEntry entry1, ChartEntry entry2) {

        if (entry1 == null || entry2 == null) {
            return;
        }

        // Drops the oldest pair so the window slides, and removes from both lists so indices stay
        // paired. The trim runs until the size is below barMaxCount.
        while (entries.size() >= barMaxCount && entries.size() > 0) {
            entries.remove(0);
            rightEntries.remove(0);
        }
        entries.add(entry1);
        rightEntries.add(entry2);

        // Same rounding as setData, recomputed over the whole window, so a maximum can shrink once
        // its largest value slides out.
        yAxis.setMaxValue(5);
        yAxisRight.setMaxValue(5);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getValue() > yAxis.getMaxValue()) {
                yAxis.setMaxValue(((int) (entries.get(i).getValue() / 10)) * 10 + 10);
            }
            if (rightEntries.get(i).getValue() > yAxisRight.getMaxValue()) {
                yAxisRight.setMaxValue(((int) (rightEntries.get(i).getValue() / 10)) * 10 + 10);
            }
        }

        float max = Math.max(yAxis.getMaxValue(), yAxisRight.getMaxValue());
        if (max < 1) {
            max = 5;
        }
        Rect bounds = new Rect();
        yAxis.getPaint().getTextBounds(String.valueOf((int) max), 0, String.valueOf((int) max).length(), bounds);
        padding.setLeft((int) (bounds.width() + dipToPx(context, 8)));
        invalidate();
    }

    /**
     * After this, drawYAxes draws nothing and drawBars shows noDataText, with no bar selected.
     */
    public void clearData() {
        xAxis.setStartTime(0);
        touchX = 0;
        touchY = 0;
        entries.clear();
        rightEntries.clear();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for both draw methods; they are 0 until the first measure pass.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawYAxes(canvas);
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }


    /**
     * The added 0.5 makes the callers' (int) casts round to nearest: 10 dp at density 2.75 gives
     * 28.0 and casts to 28, where 27.5 alone would truncate to 27.
     */
    public final float dipToPx(Context _context, float _dip) {
        float px = _dip * _context.getResources().getDisplayMetrics().density + 0.5f;
        return px;
    }

    /**
     * Draws nothing without data. Otherwise scale is value per division and scaleStep is pixels
     * per division over half the content height. For example, a maximum of 40, 5 divisions and 400
     * px of content give scale 8 and scaleStep 40, with labels 0, 8 … 40 every 40 px.
     */
    public final void drawYAxes(Canvas canvas) {

        if (entries.size() == 0) {
            return;
        }

        int paddingLeft = padding.getLeft();
        int paddingTop = padding.getTop();
        int paddingRight = padding.getRight();
        int paddingBottom = padding.getBottom();

        int viewWidth = width;
        int viewHeight = height;
        int totalHeight = viewHeight - (paddingTop + padding.getBottom());

        float updatePointY = viewHeight - paddingBottom;
        float minusHeight = (totalHeight / 2f);

        // 根据view的高度设置刻度尺而段数一半
        // 计算出刻度尺的间隔数
        yAxis.setScale((yAxis.getMaxValue() - yAxis.getMinValue()) / yAxis.getScaleCount());
        // 计算出刻度尺的步进像素
        yAxis.setScaleStep((minusHeight) / yAxis.getScaleCount());

        yAxisRight.setScale((yAxisRight.getMaxValue() - yAxisRight.getMinValue()) / yAxisRight.getScaleCount());
        yAxisRight.setScaleStep((minusHeight) / yAxisRight.getScaleCount());

        System.out.println("--------------->yAxis.maxValue:" + yAxis.getMaxValue()
                + ",yAxis.scale:" + yAxis.getScale() + "yAxis.scaleStep:" + yAxis.getScaleStep());
        System.out.println("--------------->yAxis2.maxValue:" + yAxisRight.getMaxValue()
                + ",yAxis2.scale:" + yAxisRight.getScale() + "yAxis2.scaleStep:" + yAxisRight.getScaleStep());

        //绘制刻度尺y值
        for (int i = 0; i <= yAxis.getScaleCount(); i++) {
            float valueF = yAxis.getScale() * i;
            int value = (int) valueF;
            String ruleQuantityText = String.valueOf(value);//text刻度值

            Rect bounds = new Rect();
            yAxis.getPaint().getTextBounds(ruleQuantityText, 0, ruleQuantityText.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();

            // Subtracting minusHeight puts label 0 on the baseline and the maximum at the top
            // padding. Adding h/2 centres the text on its tick, and subtracting w right-aligns it
            // 15 px left of the content area.
            canvas.drawText(ruleQuantityText, paddingLeft - w - 15, updatePointY - (i * yAxis.getScaleStep()) + (h / 2f) - minusHeight, yAxis.getPaint());
        }

        // Baseline shared by both series, spanning the content width.
        canvas.drawLine(paddingLeft, updatePointY - minusHeight, viewWidth - paddingRight, updatePointY - minusHeight, axisPaint);

        // Counting i down from scaleCount, the value (scaleCount - i) * scale puts 0 on the
        // baseline (i = scaleCount) and the maximum at the bottom padding (i = 0), so these labels
        // grow downward. Its 0 lands at the same x and y as the upper axis's 0.
        for (int i = yAxisRight.getScaleCount(); i >= 0; i--) {
            float v = yAxisRight.getScaleCount() * yAxisRight.getScale();
            float j = i * yAxisRight.getScale();
            int value = (int) ((v) - j);
            String ruleQuantityText = String.valueOf(value);//text刻度值

            Rect bounds = new Rect();
            yAxisRight.getPaint().getTextBounds(ruleQuantityText, 0, ruleQuantityText.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();

            canvas.drawText(ruleQuantityText, paddingLeft - w - 15, updatePointY - i * yAxisRight.getScaleStep() + h / 2f, yAxisRight.getPaint());
        }
    }

    /**
     * tick is pixels per value unit over half the content height, so a value v is drawn v * tick
     * pixels from the baseline, in either direction.
     */
    public final void drawBars(Canvas canvas) {

        int viewHeight = height;
        int viewWidth = width;
        int contentWidth = viewWidth - padding.getLeft() - padding.getRight();
        int totalHeight = viewHeight - (padding.getTop() + padding.getBottom());

        float updatePointY = viewHeight - padding.getBottom();
        float halfHeight = (totalHeight / 2f);
        float minusY = updatePointY - halfHeight;

        yAxis.setTick(halfHeight / (yAxis.getMaxValue() - yAxis.getMinValue()));
        yAxisRight.setTick(halfHeight / (yAxisRight.getMaxValue() - yAxisRight.getMinValue()));

        xAxis.setTick(contentWidth / (xAxis.getMaxValue() - xAxis.getMinValue()));

        // at least 8 bar slots are reserved across the width
        float barCount = entries.size() >= 8f ? entries.size() : 8f;
        System.out.println("--------------> hrvList.size():" + entries.size());

        if (entries.size() > 0) {
            // With fewer than 8 entries, the bars fill only the left part of the width. correction
            // trims 7.5% from each side of a slot, so bars are 85% of the slot: 400 px and 5
            // entries give 50 px slots and 42.5 px bars.
            float barW = contentWidth / barCount;
            float correction = 0.15f * barW / 2.0f;

            int splitCount = 1;
            Rect timeSize = new Rect();
            // splitCount is how many slots one time label may span. When a slot is narrower than
            // the measured five-character text, it grows until 85% of splitCount slots fits the
            // text. With 30 px slots and 60 px text, 25.5 and 51 are too small and 76.5 fits, so
            // every third bar gets a label.
            labelPaint.getTextBounds("XXXXX", 0, 5, timeSize);

            if (barW < timeSize.width()) {
                while (timeSize.width() > barW * (1 * 0.85f) * splitCount) {
                    splitCount++;
                }
            }

            //图
            for (int i = 0; i < entries.size(); i++) {
                RectF barF = new RectF();
                float x = barW * i;
                barF.left = ((padding.getLeft()) + x) + correction;
                barF.top = (float) (updatePointY - (entries.get(i).getValue() - yAxis.getMinValue()) * yAxis.getTick()
                        - halfHeight);
                barF.right = ((padding.getLeft()) + x) + barW - correction;
                barF.bottom = minusY;

                if (highlightEnabled) {
                    // A tap selects only when it lies above the bottom padding and strictly inside
                    // the bar's horizontal span, so taps in the label strip or in the gaps between
                    // bars select nothing.
                    if (touchX > 0 && touchY < updatePointY && barF.left < touchX && touchX < barF.right) {
                        barPaint.setColor(Color.parseColor("#082648"));
                    } else {
                        barPaint.setColor(Color.parseColor("#3B97FF"));
                    }
                }

                canvas.drawRect(barF, barPaint);

                RectF barS = new RectF();
                barS.left = ((padding.getLeft()) + x) + correction;
                barS.top = minusY;
                barS.right = ((padding.getLeft()) + x) + barW - correction;
                // The lower bar has the same left and right as the upper bar, so both bars of a
                // pair highlight together; it extends downward by its value times the right axis
                // tick.
                barS.bottom = minusY + (float) (rightEntries.get(i).getValue() - yAxisRight.getMinValue()) * yAxisRight.getTick();

                if (highlightEnabled) {
                    if (touchX > 0 && touchY < updatePointY && barS.left < touchX && touchX < barS.right) {
                        highlightBarPaint.setColor(Color.parseColor("#082648"));
                        if (callback != null) {
                            // This runs inside onDraw, so the callback fires again on every redraw
                            // while the touch stays on this bar. It receives the chart's start
                            // time, not this bar's time.
                            callback.onBarSelected(xAxis.getStartTime(), entries.get(i), rightEntries.get(i));
                        }
                    } else {
                        highlightBarPaint.setColor(Color.parseColor("#6236FF"));
                    }
                }

                canvas.drawRect(barS, highlightBarPaint);

                if ((i % splitCount) == 0) {
                    // Start time plus the entry's minutes in milliseconds: 90 minutes adds
                    // 5,400,000 ms. The cast to long before multiplying keeps large minute counts
                    // from overflowing an int.
                    String date = formatTime(xAxis.getStartTime() + ((long) entries.get(i).getMinutes()) * 60 * 1000, "HH:mm");
                    Rect bounds = new Rect();
                    labelPaint.getTextBounds(date, 0, date.length(), bounds);
                    int w = bounds.width();
                    int h = bounds.height();

                    // Centred under its slot, below the bottom padding by the text height plus 8
                    // dp.
                    canvas.drawText(date, padding.getLeft() + x + barW / 2f - (w / 2f), updatePointY + h + dipToPx(context, 8), labelPaint);
                }
            }
        } else {

            Rect bounds = new Rect();
            noDataPaint.getTextBounds(noDataText, 0, noDataText.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();
            // drawText takes y as the baseline, so this places the text just above the vertical
            // centre of the view.
            canvas.drawText(noDataText, (width / 2f - (w / 2f)), height / 2f - (h / 2f), noDataPaint);
        }
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone.
     */
    public static String formatTime(long time, String format) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
        Date date = new Date(time);
        return dateFormatter.format(date);
    }

    public void setStartTime(long startTime) {
        xAxis.setStartTime(startTime);
    }

    /**
     * Axis is an inner class, so replacements are created as chart.new Axis(). A replacement y
     * axis needs a paint and a non-zero scale count before the next draw, because drawYAxes
     * measures its labels with the paint and divides by the count.
     */
    public void setXAxis(Axis xAxis) {
        this.xAxis = xAxis;
    }

    public void setYAxis(Axis yAxis) {
        this.yAxis = yAxis;
    }

    public void setYAxisRight(Axis yAxisRight) {
        this.yAxisRight = yAxisRight;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padding.setLeft(left);
        padding.setTop(top);
        padding.setRight(right);
        padding.setBottom(bottom);
    }

    /**
     * Plain holder for the chart's margins, in pixels.
     */
    public class Padding {
        private int left, top, right, bottom;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        @Override
        public String toString() {
            return "Padding{" +
                    "left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    '}';
        }
    }

    /**
     * minValue has no setter and stays at 0, so every range starts at zero. For the two y axes,
     * drawYAxes recomputes scale and scaleStep, and drawBars recomputes tick for all three axes on
     * each draw.
     */
    public class Axis {
        private float scale;
        private int scaleCount;
        private float scaleStep;
        private float tick;
        private float maxValue;
        private float minValue;
        private Paint paint;
        private long startTime;
        private long endTime;

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getScaleStep() {
            return scaleStep;
        }

        public void setScaleStep(float scaleStep) {
            this.scaleStep = scaleStep;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }

        public int getScaleCount() {
            return scaleCount;
        }

        public void setScaleCount(int scaleCount) {
            this.scaleCount = scaleCount;
        }

        public float getTick() {
            return tick;
        }

        public void setTick(float tick) {
            this.tick = tick;
        }

        public float getMinValue() {
            return minValue;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            return "Axis{" +
                    "scale=" + scale +
                    ", scaleCount=" + scaleCount +
                    ", scaleStep=" + scaleStep +
                    ", tick=" + tick +
                    ", maxValue=" + maxValue +
                    ", minValue=" + minValue +
                    ", paint=" + paint +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * dayTime receives the chart's start time; entry1 is the upper bar's entry and entry2 the
     * lower bar's.
     */
    public interface SelectListener {
        void onBarSelected(long dayTime, ChartEntry entry1, ChartEntry entry2);
    }
}
