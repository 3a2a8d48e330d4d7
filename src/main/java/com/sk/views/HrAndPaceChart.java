/*
 * Draws a heart-rate line and pace dots on one shared time axis, with beats on the left scale and
 * pace, shown as minutes′seconds″, on the right. setData stores the time window and both lists,
 * onMeasure caches the size, and onDraw runs drawAxes and then drawSeries. drawSeries computes
 * each axis's pixels-per-unit tick, which the cursor lookups in isRateAtCursor and getPace then
 * read, so those lookups are only meaningful after a draw. Touch drags a vertical cursor, and
 * every draw reports the heart rate and pace under it through SelectionCallback. Every constructor
 * calls initialize, which builds the padding, the paints and the three axes that everything else
 * reads.
 */
package com.sk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sk.common.HeartRate;
import com.sk.common.Workout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class HrAndPaceChart extends View {
    public final Context context;
    /**
     * touchX holds the finger's x from the previous event, so a move can shift the cursor by the
     * difference.
     */
    public float touchX, touchY;
    public SelectionCallback callback;

    public class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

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
     * scale is the value one grid line stands for, scaleStep is the pixel gap between grid lines,
     * and tick is the number of pixels per unit of value; for xAxis the values are seconds, while
     * startTime and endTime are epoch milliseconds.
     */
    public class Axis {
        public float scale;
        public int scaleCount;
        public float scaleStep;
        public float tick;
        public float maxValue;
        public float minValue;
        public Paint paint;
        public long startTime;
        public long endTime;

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
                    ", endTime=" + endTime  +
                    '}';
        }
    }

    public Paint axisPaint, hrPaint, pacePaint, gridPaint, cursorPaint;

    public Padding padding;

    public Typeface typeface;

    public boolean dragging;

    public List<HeartRate> heartRates = new ArrayList<>();
    public List<Workout> workouts = new ArrayList<>();

    public int width;
    public int height;
    public final int pointLimit = 10;
    /**
     * cursorX is in view pixels, left padding included; until the first touch cursorVisible stays
     * false and drawSeries parks the cursor on the highest heart rate.
     */
    public float cursorX;
    public boolean cursorVisible = false;

    /**
     * Picks the first workout whose end time falls in the cursor's pixel column and turns its
     * speed into pace as 1000 / speed, truncated; for example, speed 4 gives 250, shown on the
     * right axis as 4′10″. Returns 0 when no workout matches.
     */
    private int getPace() {
        Optional<Workout> workout = workouts.stream().filter(this::isWorkoutAtCursor).findFirst();
        return workout.isPresent() ? (int) (1000 / workout.get().getSpeed()) : 0;
    }

    /**
     * Both bounds are strict, so a sample stamped exactly at startTime or endTime is dropped.
     */
    private boolean isInTimeRange(HeartRate value) {
        return value.getTime() > xAxis.startTime && value.getTime() < xAxis.endTime;
    }

    /**
     * The millisecond offset becomes seconds and then pixels via xAxis.tick, truncated to an int,
     * so only a sample whose column equals the cursor's exact column matches.
     */
    private boolean isRateAtCursor(HeartRate value) {
        int x = (int) ((value.getTime() - xAxis.startTime) / 1000f * xAxis.tick);
        int cursorX2 = (int) (cursorX - padding.left);
        return x == cursorX2;
    }

    private boolean isWorkoutAtCursor(Workout value) {
        int x = (int) ((value.getEndTime() - xAxis.startTime) / 1000f * xAxis.tick);
        int cursorX2 = (int) (cursorX - padding.left);
        return x == cursorX2;
    }

    /**
     * The added 0.5 makes callers' int casts round to the nearest pixel: with density 2.75, 30dp
     * gives 82.5 + 0.5, which is cast to 83.
     */
    public final float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (density * dp) + 0.5f;
    }

    public final void drawAxes(Canvas canvas) {
        float left = padding.left;
        float right = width - padding.right;
        float bottom = height - padding.bottom;
        int yScale = height - (padding.top + padding.bottom);
        int xScale = width - (padding.left + padding.right);

        // With the defaults of 300 and scale count 5, each grid line adds 60 bpm; labels are i *
        // scale, counted up from zero.
        this.yAxis.scale = (this.yAxis.maxValue - this.yAxis.minValue) / this.yAxis.scaleCount;
        // This is integer division, so the step is truncated; a 503 px plot with 5 lines gives 100
        // px per line. A scale count of 0 makes it throw.
        this.yAxis.scaleStep = yScale / this.yAxis.scaleCount;
        for (int i = 1; i <= this.yAxis.scaleCount; i++) {
            canvas.drawLine(left, bottom - yAxis.scaleStep * i, right, bottom - this.yAxis.scaleStep * i, this.yAxis.paint);
            String yAxisLabel = String.valueOf((int)(i * this.yAxis.scale));
            Rect bounds = new Rect();
            yAxis.paint.getTextBounds(yAxisLabel, 0, yAxisLabel.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            canvas.drawText(yAxisLabel, left - textWidth - 10, bottom - yAxis.scaleStep * i + textHeight / 2f, yAxis.paint);
        }

        yAxisRight.scale = (this.yAxisRight.maxValue - this.yAxisRight.minValue) / this.yAxisRight.scaleCount;
        yAxisRight.scaleStep = yScale / this.yAxisRight.scaleCount;
        for (int i = 1; i <= this.yAxisRight.scaleCount; i++) {
            String yAxisLabel = String.format("%d′%d″", (int)(i * yAxisRight.scale) / 60, (int)(i * yAxisRight.scale) % 60);
            Rect bounds = new Rect();
            this.yAxisRight.paint.getTextBounds(yAxisLabel, 0, yAxisLabel.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            canvas.drawText(yAxisLabel, right + 10, bottom - i * this.yAxisRight.scaleStep + textHeight / 2f, this.yAxisRight.paint);
        }

        // With scaleCount 3 this gives half the plot width, the position of the middle tick, and
        // scale is half the time span in seconds, so the labels read start, middle and end.
        this.xAxis.scaleStep = xScale / (this.xAxis.scaleCount - 1);
        this.xAxis.scale = (this.xAxis.maxValue - this.xAxis.minValue) / 2;
        canvas.drawLine(left, bottom, right, bottom, this.axisPaint);
        //first label
        long startTime = this.xAxis.startTime == 0 ? System.currentTimeMillis() : this.xAxis.startTime;
        String xAxisLabel = formatTime(startTime, "HH:mm:ss");
        Rect bounds = new Rect();
        xAxis.paint.getTextBounds(xAxisLabel, 0, xAxisLabel.length(), bounds);
        int textHeight = bounds.height();
        canvas.drawText(xAxisLabel, left, bottom + textHeight + 20, this.xAxis.paint);
        //second label
        xAxisLabel = formatTime(startTime + (long) this.xAxis.scale * 1000, "HH:mm:ss");
        xAxis.paint.getTextBounds(xAxisLabel, 0, xAxisLabel.length(), bounds);
        textHeight = bounds.height();
        int textWidth = bounds.width();
        // Subtracting half the text width centres the middle label on its tick mark.
        canvas.drawText(xAxisLabel, left + this.xAxis.scaleStep - textWidth / 2, bottom + textHeight + 20, this.xAxis.paint);
        canvas.drawLine(left + this.xAxis.scaleStep, bottom, left + this.xAxis.scaleStep, bottom + 10, this.axisPaint);
        //third
        xAxisLabel = formatTime(startTime + (long)(this.xAxis.maxValue - this.xAxis.minValue) * 1000, "HH:mm:ss");
        xAxis.paint.getTextBounds(xAxisLabel, 0, xAxisLabel.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        canvas.drawText(xAxisLabel, right - textWidth, bottom + textHeight + 20, this.xAxis.paint);
        // The end ticks are moved in by half the stroke width so they are not clipped at the plot
        // edges.
        canvas.drawLine(left + this.axisPaint.getStrokeWidth() / 2, bottom, left + this.axisPaint.getStrokeWidth() / 2, bottom + 10, this.axisPaint);
        canvas.drawLine(right - this.axisPaint.getStrokeWidth() / 2, bottom, right - this.axisPaint.getStrokeWidth() / 2, bottom + 10, this.axisPaint);
    }

    public final void drawSeries(Canvas canvas) {
        int yScale = height - (padding.top + padding.bottom);
        int xScale = width - (padding.left + padding.right);
        float bottom = height - padding.bottom;
        // Pixels per beat: a 500 px plot over 0–300 bpm gives about 1.67 px per bpm.
        this.yAxis.tick = yScale / (this.yAxis.maxValue - this.yAxis.minValue);
        this.xAxis.tick = xScale / (this.xAxis.maxValue - this.xAxis.minValue);

        Path hrPath = new Path();
        if(heartRates.size() > 0)
            heartRates = heartRates.stream().filter(this::isInTimeRange).collect(Collectors.toList());
        // start marks the first valid sample, so leading invalid samples are skipped; the maximum
        // is taken over every sample from start on.
        int start = -1, maxHRIndex = 0, maxHR = 0;
        for (int i = 0; i < heartRates.size(); i++) {
            if (start == -1 && !heartRates.get(i).isValid())
                continue;
            if(start == -1)
                start = i;
            int v = heartRates.get(i).getHeartRate();

            if(v > maxHR) {
                maxHR = v;
                maxHRIndex = i;
            }
            float yi = bottom - v * this.yAxis.tick;
            float xi = padding.left + (heartRates.get(i).getTime() - xAxis.startTime) / 1000f * this.xAxis.tick;
            // s is the previous index, clamped to 0 for the first sample.
            int s = Math.max(i-1, 0);
            // A sample that follows an invalid one begins a new subpath, so a gap is left in the
            // line rather than bridged.
            if (i == start || !heartRates.get(s).isValid())
                hrPath.moveTo(xi, yi);
            else {
                if(heartRates.get(i).isValid())
                    hrPath.lineTo(xi, yi);
            }
        }
        canvas.drawPath(hrPath, hrPaint);

        this.yAxisRight.tick = yScale / (this.yAxisRight.maxValue - this.yAxisRight.minValue);
        for (int i = 0; i < workouts.size(); i++) {
            long time = workouts.get(i).getEndTime();
            // Pace in seconds; values above 3600, the cap on the right axis, are not plotted.
            float speed = 1000 / workouts.get(i).getSpeed();
            if (speed > 3600)
                continue;
            // The pace is truncated to whole seconds before it is scaled, so each dot sits on a
            // whole-second row.
            float yi = bottom - (int) speed * this.yAxisRight.tick;
            float xi = padding.left + (time - xAxis.startTime) / 1000f * this.xAxis.tick;
            canvas.drawPoint(xi, yi, pacePaint);
        }

        if (cursorVisible) {
            // Clamping keeps a cursor dragged past either edge on the plot border, and the clamped
            // value is stored for the next drag.
            if (cursorX < padding.left)
                cursorX = padding.left;
            if (cursorX > width - padding.right)
                cursorX = width - padding.right;
            canvas.drawLine(cursorX, padding.top, cursorX, height - padding.bottom, cursorPaint);
            // rate stays null when there are no samples, so the callback gets a null heart rate
            // either then or when no sample sits in the cursor's column.
            Optional<HeartRate> rate = null;
            if (heartRates.size() > 0)
                rate = heartRates.stream().filter(this::isRateAtCursor).findFirst();
            HeartRate current = rate == null ? null : rate.isPresent() ? rate.get() : null;
            if(callback != null)
                callback.onPointSelected(current, getPace());
        } else if (heartRates.size() > 0) {
            cursorX = padding.left + (heartRates.get(maxHRIndex).getTime() - xAxis.startTime) / 1000f * this.xAxis.tick;
            canvas.drawLine(cursorX, padding.top, cursorX, height - padding.bottom, cursorPaint);
            if(callback != null)
                callback.onPointSelected(heartRates.get(maxHRIndex), getPace());
        }
    }

    /**
     * All three axes share gridPaint, so its 26px text and 6/4 dash pattern apply to both the grid
     * lines and the labels.
     */
    public final void initialize() {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        padding = new Padding();
        padding.left = (int) dpToPx(context, 30);
        padding.top = (int) dpToPx(context, 20);
        padding.right = (int) dpToPx(context, 40);
        padding.bottom = (int) dpToPx(context, 25);
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(2f);
        axisPaint.setStyle(Paint.Style.STROKE);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.parseColor("#32C5FF"));
        cursorPaint.setStrokeWidth(4f);
        cursorPaint.setStyle(Paint.Style.STROKE);

        hrPaint = new Paint();
        hrPaint.setAntiAlias(true);
        hrPaint.setColor(Color.parseColor("#44D77F"));
        hrPaint.setStrokeWidth(4f);
        hrPaint.setStyle(Paint.Style.STROKE);

        pacePaint = new Paint();
        pacePaint.setAntiAlias(true);
        pacePaint.setColor(Color.parseColor("#6236FF"));
        pacePaint.setStrokeWidth(6f);
        pacePaint.setStyle(Paint.Style.STROKE);
        pacePaint.setTypeface(typeface);

        xAxis = new Axis();
        yAxis = new Axis();
        yAxisRight = new Axis();

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2f);
        gridPaint.setTextSize(26f);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
        gridPaint.setTypeface(typeface);

        this.xAxis.paint = gridPaint;
        // This is a default span of 1200 seconds, used until setData replaces it with the real
        // window.
        this.xAxis.maxValue = 1200;
        this.xAxis.scaleCount = 3;

        this.yAxis.paint = gridPaint;
        this.yAxis.maxValue = 300;
        this.yAxis.scaleCount = 5;

        this.yAxisRight.paint = gridPaint;
        // 3600 seconds is the slowest pace shown, which reads as 60′0″.
        this.yAxisRight.maxValue = 3600;
        this.yAxisRight.scaleCount = 5;
    }

    /**
     * A new formatter is created on each call and uses the default locale and time zone.
     */
    public static String formatTime(long timeInMillis, String format) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    public HrAndPaceChart(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public HrAndPaceChart(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initialize();

    }

    public HrAndPaceChart(Context context, AttributeSet attr, int defTheme) {
        super(context, attr, defTheme);
        this.context = context;
        initialize();
    }

    /**
     * A replacement axis must have its paint and scaleCount set, because drawAxes divides by
     * scaleCount and draws with that paint.
     */
    public void setXAxis(Axis axis) {
        this.xAxis = axis;
    }

    public void setYAxis(Axis axis) {
        this.yAxis = axis;
    }

    public void setYAxisRight(Axis axis) {
        this.yAxisRight = axis;
    }

    public interface SelectionCallback {
        void onPointSelected(HeartRate heartRate, int pace);
    }

    public Axis xAxis, yAxis, yAxisRight;

    /**
     * The cached size stays 0 until the first measure pass, and both draw methods read it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawSeries(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Takes the gesture away from the parent; a drag starts only if the finger lands
                // within 50 px of the cursor.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchX = event.getX();
                touchY = getY();
                cursorVisible = true;
                if (Math.abs(touchX - cursorX) <= 50)
                    dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The cursor moves by the finger's shift since the last event; touchX is updated
                // only while dragging.
                float newX = cursorX + (event.getX() - touchX);
                if(dragging) {
                    cursorX = newX;
                    invalidate();
                    touchX = event.getX();
                } else {
                    // When the touch did not grab the cursor, the parent may intercept again, for
                    // example to scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The time window is also the x range: a 30-minute window gives a maxValue of 1800 seconds.
     */
    public void setData(long startTime, long endTime, List<HeartRate> heartRates, List<Workout> workoutSpeeds) {
        xAxis.startTime = startTime;
        xAxis.endTime = endTime;
        xAxis.maxValue = (endTime - startTime) / 1000f;
        this.heartRates = heartRates;
        this.workouts = workoutSpeeds;
        if (workouts.size() > 0) {
            // Zero and negative speeds are removed first, so the pace divisions below and in
            // drawSeries never divide by zero.
            this.workouts = this.workouts.stream().filter(HrAndPaceChart::hasPositiveSpeed).collect(Collectors.toList());
            if (this.workouts.size() > 0) {
                // The lowest speed gives the slowest pace, which sets the top of the right axis.
                int minPace = (int) (1000 / this.workouts.stream().mapToDouble(HrAndPaceChart::speedOf).min().getAsDouble());
                // The pace is rounded down to a whole minute, five minutes are added, and the
                // result is capped at 3600; a minimum speed of 2.5 gives 400, then 360 + 300 =
                // 660, shown as 11′0″.
                yAxisRight.maxValue = Math.min(minPace / 60 * 60 + 300, 3600);
            }
        }
        invalidate();
    }

    public static boolean hasPositiveSpeed(Workout workout) {
        return workout.getSpeed() > 0;
    }

    public static double speedOf(Workout workout) {
        return workout.getSpeed();
    }

    /**
     * Only the chart's own padding object changes, in pixels; View's padding is left alone, and
     * the new values apply from the next draw.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the start moves; endTime and maxValue stay as they are, so the span is unchanged.
     */
    public void setStartTime(long startTime) {
        xAxis.startTime = startTime;
    }

}
