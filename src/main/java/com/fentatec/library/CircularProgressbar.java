/*
 * Draws a filled disc, a full background ring around it and, once progress is above zero, a
 * clockwise progress arc from the top with a centred percentage label. Sizes and colours are read
 * once from XML attributes and then turned into paints. readAttributes must run before initPaints,
 * because each paint takes its colour or size from the fields readAttributes fills. setProgress
 * stores the value and requests a redraw, and onDraw derives the sweep and the label from it on
 * every pass.
 */
package com.fentatec.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条自定义 View
 */
public class CircularProgressbar extends View {
    /** 圆形背景颜色 */
    public int circleColor;
    /** 圆形背景画笔 */
    public Paint fillPaint;
    /** 圆形背景半径 */
    public float circleRadius;
    /** 圆形背景外圈宽度 */
    public float strokeWidth;
    /** 圆环半径 */
    public float arcRadius;
    /** 圆环背景画笔*/
    public Paint ringBgPaint;
    /** 圆环背景颜色 */
    public int ringBgColor;
    /** 圆环颜色 */
    public int ringColor;
    /** 圆环画笔 */
    public Paint ringPaint;
    /** 进度文字画笔 */
    public Paint textPaint;
    /** 进度 */
    public int progress;


    public CircularProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =  context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressbar, 0, 0);
        // Radius of the circle.
        circleRadius = typedArray.getDimension(R.styleable.CircularProgressbar_circleRadius, 80);
        // The width of the drawn arc.
        strokeWidth = typedArray.getDimension(R.styleable.CircularProgressbar_strokeWidth, 80);
        // Color of the circle.
        circleColor = typedArray.getColor(R.styleable.CircularProgressbar_circleColor, Color.WHITE);
        ringColor = typedArray.getColor(R.styleable.CircularProgressbar_ringColor, Color.WHITE);
        ringBgColor = typedArray.getColor(R.styleable.CircularProgressbar_ringBgColor, Color.WHITE);
        typedArray.recycle();

        // The ring's centre line sits half a stroke outside the disc, so the stroke's inner edge
        // meets the disc edge. With the defaults of 80 and 80, the arc radius is 120 and the
        // stroke covers radii 80 to 160.
        arcRadius = circleRadius +  strokeWidth / 2;

    }

    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(circleColor);
        fillPaint.setStyle(Paint.Style.FILL);

        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ringColor);
        // The label size is half the disc radius (40 with the default radius of 80). textHeight is
        // the full ascent-to-descent span, rounded up, and onDraw uses it to place the baseline.
        textPaint.setTextSize(circleRadius / 2);
        Paint.FontMetrics fms = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fms.descent - fms.ascent);

    }

    public int getProgress() {
        return this.progress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;

        // draw arc
        canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
        RectF rect = new RectF();
        rect.left = centerX - arcRadius;
        rect.top = centerY - arcRadius;
        rect.right = rect.left + (arcRadius * 2);
        rect.bottom = rect.top + (arcRadius * 2);
        canvas.drawArc(rect, 0, 360, false, ringBgPaint);
        // Zero or negative progress draws neither the progress arc nor the label.
        if (progress > 0) {
            // Progress is read as a percentage: 25 gives a sweep of 25 / 100 * 360 = 90 degrees,
            // starting at -90 (twelve o'clock) and running clockwise. The value is used as stored,
            // with no clamping.
            RectF oval = new RectF();     //RectF对象
            oval.left = centerX - arcRadius;   //左边
            oval.top = centerY - arcRadius;              //上边
            oval.right = oval.left + (arcRadius * 2);     //右边
            oval.bottom = oval.top + (arcRadius * 2);  //下边
            //绘制弧形
            canvas.drawArc(oval, -90f, (float) progress / 100 * 360, false, ringPaint);
            String str = progress + "%";
            // The label moves left by half its measured width to centre it horizontally. Its
            // baseline drops a quarter of textHeight below the centre to roughly centre it
            // vertically.
            canvas.drawText(str, centerX - textPaint.measureText(str, 0, str.length()) / 2, centerY + textHeight/4, textPaint);

        }

    }

    /**
     * Set by initPaints from the text paint's font metrics and read by onDraw.
     */
    public float textHeight;

    /**
     * postInvalidate queues the redraw on the UI thread, so this setter can be called from other
     * threads.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }


}
