/*
 * Draws a chart of heart-rate samples as a colored line and of QTc readings as two rows of colored
 * bands, with an optional draggable vertical cursor. onMeasure stores the view size. onDraw then
 * runs drawAxes, which derives label spacing from the two Axis objects, followed by drawData,
 * which derives pixels-per-unit ticks, trims the data lists to the time window and maps each
 * item's time and value to pixels. The Padding object and both axes are shared state that every
 * step reads. setStartTime must be called before any data can appear, because with start and end
 * both 0 every item fails the strict range test. onTouchEvent moves cursorX and invalidates to
 * redraw.
 */
package com.sk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sk.common.HeartRate;
import com.sk.common.Qtc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Plot area, axes, data and cursor are public fields, so callers may change them between draws;
 * each draw recomputes the derived scale values from them.
 */
public class HrAndQtcChart extends View {

    public static final Paint blueFillPaint = createPaint(
            Color.parseColor("#0091FF"), 4,
            Paint.Style.FILL);
    public static final Paint greenStrokePaint = createPaint(
            Color.parseColor("#44D77F"), 4,
            Paint.Style.STROKE);
    public static final Paint greenFillPaint = createPaint(
            Color.parseColor("#6DD400"), 1,
            Paint.Style.FILL);
    public static final Paint grayStrokePaint = createPaint(
            Color.parseColor("gray"), 2,
            Paint.Style.STROKE);
    public static final Paint grayDashPaint = createPaint(
            Color.parseColor("gray"), 2,
            Paint.Style.STROKE);
    public final Context context;
    public final int maxItems = 10;
    /**
     * drawData replaces this list with a copy that holds only the samples strictly inside the x
     * window, so samples outside it are gone for later draws too.
     */
    public List<HeartRate> bpms = new ArrayList<>();
    /**
     * Upper QTc row; filtered like bpms, but invalid readings are also removed.
     */
    public List<Qtc> qtcsUpper = new ArrayList<>();
    /**
     * Lower QTc row, filtered the same way as the upper row.
     */
    public List<Qtc> qtcsLower = new ArrayList<>();
    public Paint markerPaint;
    public Paint bpmPaint;
    public Paint qtcPaint;
    public Paint gridPaint;
    public Paint textPaint;
    public Padding padding;
    public Axis yAxis;
    public Axis xAxis;
    /**
     * Used as 220 minus age to get the maximum heart rate for the color zones, so 30 gives 190.
     */
    public int age = 30;

    public boolean touchEnabled = false;
    public float lastY = 0;
    public float lastX = 0;
    /**
     * Cursor position in view pixels; 0 means not yet placed, and the first draw with touch
     * enabled moves it to the highest sample.
     */
    public float cursorX = 0;
    /**
     * Set when a press lands within 50 px of the cursor, and cleared on up or cancel.
     */
    public boolean dragging;
    /**
     * Measured size from onMeasure; every drawing step derives the plot area from these values
     * minus the padding.
     */
    public int width;
    public int height;

    public HrAndQtcChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HrAndQtcChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HrAndQtcChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setCallback(ChartCallback callback) {
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Writes into the chart's own Padding, which all drawing and cursor tests read, rather
        // than the view's standard padding. No redraw is requested here.
        Padding.setLeft(this.padding, left);
        Padding.setTop(this.padding, top);
        Padding.setRight(this.padding, right);
        Padding.setBottom(this.padding, bottom);
    }

    /**
     * Returns a new anti-aliased paint with the given color, stroke width and style.
     */
    public static Paint createPaint(int color, float strokeWidth, Paint.Style style) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        return paint;
    }

    private Qtc getQtc() {
        return qtcsUpper.stream().filter(qtc -> isNearCursor(qtc)).findFirst().orElse(null);
    }

    private Qtc getQtc2() {
        return qtcsLower.stream().filter(qtc -> isEdgeQtc(qtc)).findFirst().orElse(null);
    }

    /**
     * Bounds are strict, so a sample exactly at the start or end time is dropped. Validity is not
     * tested here, so invalid samples survive the filter and later break the line.
     */
    private boolean isHeartRateInRange(HeartRate heartRate) {
        return heartRate.getTime() > Axis.getStartTime(xAxis) && heartRate.getTime() < Axis.getEndTime(xAxis);
    }

    private boolean isQtcInRange(Qtc qtc) {
        return qtc.getTime() > Axis.getStartTime(xAxis) && qtc.getTime() < Axis.getEndTime(xAxis) && qtc.isValid();
    }

    private boolean isQtcValidInRange(Qtc qtc) {
        return qtc.getTime() > Axis.getStartTime(xAxis) && qtc.getTime() < Axis.getEndTime(xAxis) && qtc.isValid();
    }

    /**
     * Compares truncated pixel offsets from the left padding. With a tick of 0.8 px/s, a sample
     * 300 s after the start gives 240, so it matches only when cursorX minus the left padding
     * truncates to 240.
     */
    private boolean isAtCursor(HeartRate bpm) {
        return ((int) ((bpm.getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis)))
                == ((int) (cursorX - Padding.getLeft(padding)));
    }

    private boolean isNearCursor(Qtc qtc) {
        return ((int) ((qtc.getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis))) >=
                ((int) (cursorX - Padding.getLeft(padding))) - Axis.getTick(xAxis) * 5
                || ((int) ((qtc.getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis))) <=
                ((int) (cursorX - Padding.getLeft(padding))) + Axis.getTick(xAxis) * 5;
    }

    private boolean isEdgeQtc(Qtc qtc) {
        return ((int) ((qtc.getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis))) ==
                ((int) (cursorX - Padding.getLeft(padding))) - Axis.getTick(xAxis) * 5
                || ((int) ((qtc.getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis))) <=
                ((int) (cursorX - Padding.getLeft(padding))) + Axis.getTick(xAxis) * 5;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so the default locale and time zone apply.
     */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Adds 0.5 so that an int cast rounds; at density 2.0, dp(30) is 60.5, which casts to 60.
     */
    public final float dp(Context context, float value) {
        return (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the y gridlines with value labels, then the x baseline with start, middle and end time
     * labels. It relies on width and height from onMeasure.
     */
    public final void drawAxes(Canvas canvas) {
        int startX = Padding.getLeft(padding);
        int startY = Padding.getTop(padding);
        int endX = width - Padding.getRight(padding);
        int endY = height - Padding.getBottom(padding);
        int internalHeight = height - (Padding.getTop(padding) + Padding.getBottom(padding));
        int internalWidth = width - (Padding.getRight(padding) + Padding.getLeft(padding));
        // y labels step by the value span over the label count: with 0 to 150 and 5 labels the
        // scale is 30, and the labels read 30, 60, 90, 120 and 150.
        Axis.setScale(yAxis, (Axis.getMaxValue(yAxis) - Axis.getMinValue(yAxis)) / Axis.getScaleCount(yAxis));
        // Integer division truncates the pixel gap, so a 603 px plot height gives 120 px per
        // label. A y scaleCount of 0 throws ArithmeticException.
        Axis.setScaleStep(yAxis, internalHeight / Axis.getScaleCount(yAxis));

        // Starts at 1, so no gridline or label is drawn at the minimum; the baseline drawn below
        // serves as the base.
        for (int i = 1; i <= Axis.getScaleCount(yAxis); i++) {
            Rect bounds = new Rect();
            Axis.getPaint(yAxis).getTextBounds("999", 0, 3, bounds);
            int bpmWidth = bounds.width();
            int bpmHeight = bounds.height();
            // Each gridline starts left of the plot by the width of the text "999", so it runs
            // under its label.
            canvas.drawLine(startX - bpmWidth, endY - i * Axis.getScaleStep(yAxis), endX, endY - i * Axis.getScaleStep(yAxis), Axis.getPaint(yAxis));
            String text = String.valueOf((int) (i * Axis.getScale(yAxis)));
            Axis.getPaint(yAxis).getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // The label sits 10 px left of the plot edge and 10 px above its gridline.
            canvas.drawText(text, startX - textWidth - 10, endY - i * Axis.getScaleStep(yAxis) - 10, Axis.getPaint(yAxis));
        }

        // Pixel gap between x labels: with scaleCount 3 there are two gaps, so a 960 px plot width
        // gives 480. An x scaleCount of 1 divides by zero and throws.
        Axis.setScaleStep(xAxis, internalWidth / (Axis.getScaleCount(xAxis) - 1));
        // Seconds from the start to the middle label, always half the x span: 0 to 1200 gives 600.
        Axis.setScale(xAxis, (Axis.getMaxValue(xAxis) - Axis.getMinValue(xAxis)) / 2f);

        Rect bounds = new Rect();
        Axis.getPaint(yAxis).getTextBounds("999", 0, 3, bounds);
        int yHeight = bounds.width();
        int yWidth = bounds.height();

        // Baseline of the plot, extended left the same way as the gridlines.
        canvas.drawLine(startX - yHeight, endY, endX, endY, gridPaint);

        // Before setStartTime is called the labels come from the current clock, though data still
        // needs a real start time to pass the range filters.
        long start = Axis.getStartTime(xAxis) == 0 ? System.currentTimeMillis() : Axis.getStartTime(xAxis);
        String startText = formatTime(start, "HH:mm:ss");
        Axis.getPaint(xAxis).getTextBounds(startText, 0, startText.length(), bounds);
        int bpmWidth = bounds.width();
        int bpmHeight = bounds.height();
        // The start label is left-aligned on the plot edge, placed 20 px plus its own height below
        // the baseline.
        canvas.drawText(startText, startX, endY + bpmHeight + 20, Axis.getPaint(xAxis));


        // Middle label time is the start plus the scale in whole seconds; it is centered on the
        // first label gap, which also gets a 10 px tick mark.
        String scaled = formatTime((long) Axis.getScale(xAxis) * 1000L + start, "HH:mm:ss");
        Axis.getPaint(xAxis).getTextBounds(scaled, 0, scaled.length(), bounds);
        bpmWidth = bounds.width();
        bpmHeight = bounds.height();
        canvas.drawText(scaled, startX + Axis.getScaleStep(xAxis) - bpmWidth / 2f, endY + bpmHeight + 20, Axis.getPaint(xAxis));
        canvas.drawLine(startX + Axis.getScaleStep(xAxis), endY, startX + Axis.getScaleStep(xAxis), endY + 10, gridPaint);

        // End label is the start plus the whole span, 1,200,000 ms for the default axis,
        // right-aligned at the plot's right edge.
        String endText = formatTime(start + (long) (Axis.getMaxValue(xAxis) - Axis.getMinValue(xAxis)) * 1000L, "HH:mm:ss");
        Axis.getPaint(xAxis).getTextBounds(endText, 0, endText.length(), bounds);
        bpmWidth = bounds.width();
        bpmHeight = bounds.height();
        canvas.drawText(endText, endX - bpmWidth, endY + bpmHeight + 20, Axis.getPaint(xAxis));

        // Edge tick marks are inset by half the stroke width so the whole stroke stays inside the
        // plot.
        canvas.drawLine(startX + gridPaint.getStrokeWidth() / 2, endY, startX + gridPaint.getStrokeWidth() / 2, endY + 10, gridPaint);
        canvas.drawLine(endX - gridPaint.getStrokeWidth() / 2, endY, endX - gridPaint.getStrokeWidth() / 2, endY + 10, gridPaint);
    }

    /**
     * Computes the pixel scales, filters the data to the window, then draws the heart-rate line,
     * both QTc rows and the cursor in that order, so the cursor lies on top.
     */
    public final void drawData(Canvas canvas) {
        int internalHeight = height - (Padding.getTop(padding) + Padding.getBottom(padding));
        int internalWidth = width - (Padding.getLeft(padding) + Padding.getRight(padding));

        int startY = height - Padding.getBottom(padding);

        // Pixels per value unit: a 600 px plot height over 0 to 150 gives 4 px per bpm. The cursor
        // hit tests use these ticks too, so they reflect the last draw.
        Axis.setTick(yAxis, internalHeight / (Axis.getMaxValue(yAxis) - Axis.getMinValue(yAxis)));
        // Pixels per second: 960 px over a 1200 s span gives 0.8 px/s.
        Axis.setTick(xAxis, internalWidth / (Axis.getMaxValue(xAxis) - Axis.getMinValue(xAxis)));

        PointF lastPoint = new PointF();

        if (bpms.size() > 0) {
            bpms = bpms.stream().filter(heartRate -> isHeartRateInRange(heartRate))
                    .collect(Collectors.toList());
        }

        // maxValue and index track the highest heart rate seen; that sample places the cursor
        // while the cursor is unset.
        int maxValue = 0;
        int index = 0;
        // Index of the first valid sample. Samples before it are skipped, and every sample after
        // it is processed.
        int calculatePos = -1;
        // Half the stroke width, added to each y, so with the default 4 px stroke a point is drawn
        // 2 px lower.
        float transform = bpmPaint.getStrokeWidth() / 2f;
        for (int i = 0; i < bpms.size(); i++) {
            if (calculatePos != -1 || bpms.get(i).isValid()) {
                if (calculatePos == -1) {
                    calculatePos = i;
                }

                int bpm = bpms.get(i).getHeartRate();
                if (bpm > maxValue) {
                    maxValue = bpm;
                    index = i;
                }

                // Each segment takes the color of the zone of its end sample.
                bpmPaint.setColor(heartRateColor(bpm, 220 - age));
                // Worked: with startY 675, a tick of 4 and bpm 75, y = 675 - 300 + 2 = 377.
                float y = startY - bpm * Axis.getTick(yAxis) + transform;
                // Worked: a sample 300 s after the start, at 0.8 px/s with a 60 px left padding,
                // lands at x = 300.
                float x = Padding.getLeft(padding) + ((bpms.get(i).getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));

                int pos = Math.max(i - 1, 0);

                // A segment is drawn only when both this sample and the previous one are valid. An
                // invalid previous sample, or the first processed sample, just moves the pen. For
                // valid, valid, invalid, valid, the line joins the first two samples and restarts
                // at the fourth, leaving a gap.
                if (i != calculatePos && bpms.get(pos).isValid()) {
                    if (!bpms.get(pos).isValid()) {
                        lastPoint.y = y;
                    }

                    if (bpms.get(i).isValid()) {
                        canvas.drawLine(lastPoint.x, lastPoint.y, x, y, bpmPaint);
                        lastPoint.x = x;
                        lastPoint.y = y;
                    }
                } else {
                    lastPoint.x = x;
                    lastPoint.y = y;
                }
            }
        }

        // Reassigns the field, so out-of-window and invalid readings are gone for later draws.
        if (qtcsUpper.size() > 0) {
            qtcsUpper = qtcsUpper.stream().filter(qtc -> isQtcInRange(qtc))
                    .collect(Collectors.toList());
        }

        if (qtcsLower.size() > 0) {
            qtcsLower = qtcsLower.stream().filter(qtc -> isQtcValidInRange(qtc))
                    .collect(Collectors.toList());
        }

        // Each QTc value is drawn as a 15 second band ending at its timestamp, in the top padding area
        int margin = (int) dp(context, 2);
        // The upper row spans from twice the margin down to just above the middle of the top
        // padding.
        for (int i = 0; i < qtcsUpper.size(); i++) {
            // A band is 15 s wide and ends at the reading's time; at 0.8 px/s that is 12 px.
            float left = Padding.getLeft(padding) + ((qtcsUpper.get(i).getTime() - 15000 - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));
            float right = Padding.getLeft(padding) + ((qtcsUpper.get(i).getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));
            RectF rectF = new RectF(left, margin * 2, right, Padding.getTop(padding) / 2f - margin);
            // Level 2, level 1 and any other level each get their own fill color; qtcPaint is
            // recolored for each band.
            if (qtcsUpper.get(i).getLevel() == 2) {
                qtcPaint.setColor(Color.parseColor("#FF6C15"));
            } else if (qtcsUpper.get(i).getLevel() == 1) {
                qtcPaint.setColor(Color.parseColor("#F7B500"));
            } else {
                qtcPaint.setColor(Color.parseColor("#6DD400"));
            }

            canvas.drawRect(rectF, qtcPaint);
        }

        for (int i = 0; i < qtcsLower.size(); i++) {
            float left = Padding.getLeft(padding) + ((qtcsLower.get(i).getTime() - 15000 - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));
            float right = Padding.getLeft(padding) + ((qtcsLower.get(i).getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));
            // The lower row mirrors the upper one below the middle of the top padding, with the
            // same 15 s width and level colors.
            RectF rectF = new RectF(left, Padding.getTop(padding) / 2f + margin, right, Padding.getTop(padding) - margin * 2);
            if (qtcsLower.get(i).getLevel() == 2) {
                qtcPaint.setColor(Color.parseColor("#FF6C15"));
            } else if (qtcsLower.get(i).getLevel() == 1) {
                qtcPaint.setColor(Color.parseColor("#F7B500"));
            } else {
                qtcPaint.setColor(Color.parseColor("#6DD400"));
            }

            canvas.drawRect(rectF, qtcPaint);
        }

        // Half-width of the cursor's triangular marker, 3 dp.
        float scale = dp(context, 3);
        if (touchEnabled) {
            // An unset cursor jumps to the peak heart-rate sample. With no samples nothing is
            // drawn and the cursor stays unset.
            if (cursorX == 0) {
                if (bpms.size() > 0) {
                    cursorX = Padding.getLeft(padding) + ((bpms.get(index).getTime() - Axis.getStartTime(xAxis)) / 1000f * Axis.getTick(xAxis));
                    Path path = new Path();
                    // Triangle whose base lies on the top edge and whose tip points down to twice
                    // the margin.
                    path.moveTo(cursorX - scale, 0);
                    path.lineTo(cursorX, margin * 2);
                    path.lineTo(cursorX + scale, 0);
                    path.close();
                    canvas.drawPath(path, markerPaint);
                    // Vertical line from the top margin to the bottom of the plot.
                    canvas.drawLine(cursorX, margin, cursorX, height - Padding.getBottom(padding), markerPaint);
                }
            } else {
                // Clamps the dragged cursor to the plot area and keeps the clamped value, so the
                // next drag moves from there.
                if (cursorX < Padding.getLeft(padding)) {
                    cursorX = Padding.getLeft(padding);
                }
                if (cursorX > width - Padding.getRight(padding)) {
                    cursorX = width - Padding.getRight(padding);
                }
                Path path = new Path();
                path.moveTo(cursorX - scale, 0);
                path.lineTo(cursorX, margin * 2);
                path.lineTo(cursorX + scale, 0);
                path.close();
                canvas.drawPath(path, markerPaint);
                canvas.drawLine(cursorX, margin, cursorX, height - Padding.getBottom(padding), markerPaint);
                if (bpms.size() > 0) {
                    Optional<HeartRate> optional = bpms.stream().filter(p -> isAtCursor(p))
                            .findFirst();
                    if (optional.isPresent()) {
                        HeartRate bpm = optional.get();
                    }
                }
            }
        }
    }

    /**
     * Picks one of six colors by the zone of maxHR that bpm falls in, testing the highest zone
     * first; thresholds are truncated to int. With maxHR 190 they are 95, 114, 133, 152 and 171,
     * so bpm 140 gets the 70 percent color and anything under 95 gets the last color.
     */
    public final int heartRateColor(int bpm, int maxHR) {
        int fiftyPercent = (int) (maxHR * 0.5f);
        int sixtyPercent = (int) (maxHR * 0.6f);
        int seventyPercent = (int) (maxHR * 0.7f);
        int eightyPercent = (int) (maxHR * 0.8f);
        int ninetyPercent = (int) (maxHR * 0.9f);
        if (bpm >= ninetyPercent) {
            return Color.parseColor("#99d10000");
        } else if (bpm >= eightyPercent) {
            return Color.parseColor("#99eb7f01");
        } else if (bpm >= seventyPercent) {
            return Color.parseColor("#99ffc420");
        } else if (bpm >= sixtyPercent) {
            return Color.parseColor("#9900ab67");
        } else if (bpm >= fiftyPercent) {
            return Color.parseColor("#990087ca");
        }
        return Color.parseColor("#99aaaaaa");
    }

    /**
     * Called by every constructor. Sets the padding in dp, builds the paints and creates the
     * default axes, which share textPaint for labels and gridlines.
     */
    public final void init() {
        padding = new Padding();
        // Top padding holds both QTc rows; left and bottom padding hold the y and x labels.
        Padding.setLeft(padding, (int) dp(context, 30));
        Padding.setTop(padding, (int) dp(context, 25));
        Padding.setRight(padding, (int) dp(context, 20));
        Padding.setBottom(padding, (int) dp(context, 25));

        markerPaint = blueFillPaint;
        bpmPaint = greenStrokePaint;
        qtcPaint = greenFillPaint;
        gridPaint = grayStrokePaint;
        textPaint = grayDashPaint;

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#0091FF"));
        markerPaint.setStrokeWidth(4);
        markerPaint.setStyle(Paint.Style.FILL);

        bpmPaint = new Paint();
        bpmPaint.setAntiAlias(true);
        bpmPaint.setColor(Color.parseColor("#44D77F"));
        bpmPaint.setStrokeWidth(4);
        bpmPaint.setStyle(Paint.Style.STROKE);

        qtcPaint = new Paint();
        qtcPaint.setAntiAlias(true);
        qtcPaint.setColor(Color.parseColor("#6DD400"));
        qtcPaint.setStrokeWidth(1);
        qtcPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.GRAY);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(26);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6, 4}, 0);
        textPaint.setPathEffect(dashPathEffect);

        xAxis = new Axis();
        yAxis = new Axis();

        // x runs 0 to 1200 s with 3 labels; minValue keeps its default of 0.
        Axis.setPaint(xAxis, textPaint);
        Axis.setMaxValue(xAxis, 1200f);
        Axis.setScaleCount(xAxis, 3);

        // y runs 0 to 150 bpm with 5 labeled gridlines.
        Axis.setPaint(yAxis, textPaint);
        Axis.setMaxValue(yAxis, 150f);
        Axis.setScaleCount(yAxis, 5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Axes come first, then data, so the line, bands and cursor are drawn over the gridlines.
        super.onDraw(canvas);
        drawAxes(canvas);
        drawData(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the measured size for the draw code; both values are 0 until the first measure.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the view keeps receiving the rest of each gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Holds the parent off until the gesture is known to be a drag, so a scrolling
                // container does not take it.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = getY();
                if (Math.abs(lastX - cursorX) <= 50) {
                    dragging = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                float valueX = cursorX;
                // The cursor moves by the finger's shift since the last handled event; lastX is
                // updated only while dragging.
                valueX += event.getX() - lastX;
                if (dragging) {
                    cursorX = valueX;
                    invalidate();
                    lastX = event.getX();
                } else {
                    // A move that did not start on the cursor hands the gesture back to the
                    // parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Ends any drag and lets the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Sets the visible window; drawn data is kept only if it lies strictly between this time and
     * the end time.
     */
    public void setStartTime(long startTime) {
        Axis.setStartTime(xAxis, startTime);
        // The window ends one full x span after the start, where the end label is drawn.
        xAxis.endTime = startTime + (long) ((Axis.getMaxValue(xAxis) - Axis.getMinValue(xAxis)) * 1000L);
    }

    public void setTouchEvent(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * A replacement axis needs a paint, an x scaleCount of at least 2 and a max above its min.
     * setStartTime writes to whichever axis is current, so call it after swapping.
     */
    public void setXAxis(Axis axis) {
        this.xAxis = axis;
    }

    public void setYAxis(Axis axis) {
        this.yAxis = axis;
    }

    public interface ChartCallback {
    }

    /**
     * Holds one axis's configuration (value span, label count, paint, time window) and the
     * per-draw results scale, scaleStep and tick. Accessors are static and take the axis as an
     * argument.
     */
    public static class Axis {

        public float scale;
        public int scaleCount;
        public float scaleStep;
        public float tick;
        public float maxValue;
        public float minValue;
        public Paint paint;
        public long startTime;
        /**
         * Has no setter; setStartTime writes this field directly.
         */
        public long endTime;

        public Axis() {
        }

        public static float getMinValue(Axis axis) {
            return axis.minValue;
        }

        public static float getScale(Axis axis) {
            return axis.scale;
        }

        public static float setScale(Axis axis, float scale) {
            return axis.scale = scale;
        }

        public static float getScaleStep(Axis axis) {
            return axis.scaleStep;
        }

        public static float setScaleStep(Axis axis, float scaleStep) {
            return axis.scaleStep = scaleStep;
        }

        public static Paint getPaint(Axis axis) {
            return axis.paint;
        }

        public static Paint setPaint(Axis axis, Paint paint) {
            return axis.paint = paint;
        }

        public static float getMaxValue(Axis axis) {
            return axis.maxValue;
        }

        public static float setMaxValue(Axis axis, float maxValue) {
            return axis.maxValue = maxValue;
        }

        public static int getScaleCount(Axis axis) {
            return axis.scaleCount;
        }

        public static int setScaleCount(Axis axis, int scaleCount) {
            return axis.scaleCount = scaleCount;
        }

        public static long getStartTime(Axis axis) {
            return axis.startTime;
        }

        public static long setStartTime(Axis axis, long startTime) {
            return axis.startTime = startTime;
        }

        public static long getEndTime(Axis axis) {
            return axis.endTime;
        }

        public static float getTick(Axis axis) {
            return axis.tick;
        }

        public static float setTick(Axis axis, float tick) {
            return axis.tick = tick;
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
     * Pixel insets that define the plot area inside the view; the top inset also holds the QTc
     * rows.
     */
    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public static int getLeft(Padding padding) {
            return padding.left;
        }

        public static int setLeft(Padding padding, int left) {
            return padding.left = left;
        }

        public static int getTop(Padding padding) {
            return padding.top;
        }

        public static int setTop(Padding padding, int top) {
            return padding.top = top;
        }

        public static int getRight(Padding padding) {
            return padding.right;
        }

        public static int setRight(Padding padding, int right) {
            return padding.right = right;
        }

        public static int getBottom(Padding padding) {
            return padding.bottom;
        }

        public static int setBottom(Padding padding, int bottom) {
            return padding.bottom = bottom;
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
}
