/*
 * Draws a small disc inside a ring, with the fill and colours set by one angle. Below 360 degrees
 * the disc shows a wedge of that angle, drawn in its normal colour or, above 324, in the abnormal
 * colour; the ring follows the same colour choice. At exactly 360, both are drawn in the abnormal
 * colour with a white exclamation mark on top. All rectangles are built in onSizeChanged, so
 * onDraw relies on a size change having happened first.
 */
package com.fentatec.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形控件
 */

public class PercentCircleRing extends View {
    /**
     * 中小间距 中圈宽度
     */
    public float gap, ringWidth;
    /**
     * 中圈颜色
     */
    public int ringColor;

    /**
     * 最内圈半径，最内圈颜色
     */
    public float minCircleRadius;
    public int minCircleColor;

    /**
     * One paint is shared by every shape, so each draw step resets its colour, style and width.
     */
    public Paint paint;

    public RectF outerRect;
    public RectF innerRect;

    /**
     * 感叹号竖线矩形.
     */
    public RectF leftTickRect;
    /**
     * 感叹号圆点矩形.
     */
    public RectF rightTickRect;

    /**
     * 填充角度.
     */
    public int sweepAngle = 360;

    /**
     * 异常颜色
     */
    public int abnormalColor;

    public PercentCircleRing(Context context) {
        this(context, null);
    }

    public PercentCircleRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is missing, the defaults are disc radius 5, gap 2 and ring width 3,
        // taken as pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentCircleRing);
        minCircleRadius = a.getDimension(R.styleable.PercentCircleRing_minCircleRadius, 5);
        minCircleColor = a.getColor(R.styleable.PercentCircleRing_minCircleColor, 0xff00ff00);
        gap = a.getDimension(R.styleable.PercentCircleRing_gap, 2);
        ringWidth = a.getDimension(R.styleable.PercentCircleRing_ringWidth, 3);
        ringColor = a.getColor(R.styleable.PercentCircleRing_ringColor, 0xff0000ff);
        abnormalColor = a.getColor(R.styleable.PercentCircleRing_abnormalColor, 0xffffff00);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        // Clears the will-not-draw flag so the framework calls onDraw.
        setWillNotDraw(false);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepAngle != 360) {
            // 324 is nine tenths of 360, so a wedge past 90 percent switches to the abnormal
            // colour.
            if(sweepAngle > 324)
                paint.setColor(abnormalColor);
            else
                paint.setColor(minCircleColor);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(innerRect, 0, sweepAngle, true, paint);
            if(sweepAngle > 324)
                paint.setColor(abnormalColor);
            else
                paint.setColor(ringColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            // A start of 360 with a sweep of 360 draws the whole ring whatever the current angle
            // is.
            canvas.drawArc(outerRect, 360, 360, false, paint);
        }else{
            // The default angle of 360 lands here, so a new view shows this abnormal state.
            paint.setColor(abnormalColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(innerRect, 0, sweepAngle, true, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(abnormalColor);
            canvas.drawArc(outerRect, 360, 360, false, paint);

            // The two white rectangles form the bar and the dot of an exclamation mark over the
            // disc.
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(leftTickRect, paint);
            canvas.drawRect(rightTickRect, paint);

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int centerX = w / 2;
        int centerY = h / 2;

        // The ring's centre line sits gap plus half a stroke outside the disc. With the defaults
        // 5, 2 and 3, its radius is 8.5 and the stroke covers radii 7 to 10.
        outerRect = new RectF(centerX - minCircleRadius - gap - ringWidth / 2, centerY - minCircleRadius - gap - ringWidth / 2,
                centerX + minCircleRadius + gap + ringWidth / 2, centerY + minCircleRadius + gap + ringWidth / 2);
        innerRect = new RectF(centerX - minCircleRadius, centerY - minCircleRadius, centerX + minCircleRadius, centerY + minCircleRadius);

        // With disc radius 50 at centre (100, 100), the bar spans x 90..110 and y 60..110, and the
        // dot spans y 120..140. The int casts truncate fractional edges.
        leftTickRect = new RectF((int) (centerX - 0.2 * minCircleRadius), (int) (centerY - 0.8 * minCircleRadius),
                (int) (centerX + 0.2 * minCircleRadius), (int) (centerY + 0.2 * minCircleRadius));

        rightTickRect = new RectF((int) (centerX - 0.2 * minCircleRadius), (int) (centerY + 0.4 * minCircleRadius),
                (int) (centerX + 0.2 * minCircleRadius), (int) (centerY + 0.8 * minCircleRadius));

    }


    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

}
