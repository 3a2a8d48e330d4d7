/*
 * Draws a filled circle inside a separate outline ring, where the fill is a pie wedge whose angle
 * comes from setSweepAngle. Below 360 degrees the wedge is fillColor with a strokeColor outline,
 * and both switch to accentColor past 324 degrees. At exactly 360 it draws an accent disc and ring
 * with two white blocks in the middle. Sizes and colours come from styled attributes in the
 * constructor, and onSizeChanged builds the rectangles that onDraw needs, so drawing assumes a
 * size has already been assigned.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentatec.ekg.R;

public class PercentCircleRing extends View {
    // 圆半径
    public float radius;
    // 圆填充色
    public int accentColor;
    public int fillColor;
    // 描边的粗细
    public float strokeWidth;
    // 圆和描边间距
    public float padding;
    // 描边颜色
    public int strokeColor;
    // 画笔
    public Paint paint;
    public int sweepAngle = 360;
    // 最外层描边位置
    public RectF outerRingBounds;
    public RectF fillArcBounds;
    public RectF leftTickBounds;
    public RectF rightTickBounds;

    public PercentCircleRing(Context context) {
        this(context, null);
    }

    public PercentCircleRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentCircleRing);
        // Attributes are read by their position in the styleable array, and the dimension defaults
        // are in pixels.
        radius = typedArray.getDimension(3, 5);
        fillColor = typedArray.getColor(2, Color.GREEN);
        padding = typedArray.getDimension(1, 2);
        strokeWidth = typedArray.getDimension(5, 3);
        strokeColor = typedArray.getColor(4, Color.BLUE);
        accentColor = typedArray.getColor(0, Color.YELLOW);
        typedArray.recycle();
        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepAngle != 360) {
            // 未画满时，画出填充扇形
            if (sweepAngle > 324) {
                paint.setColor(accentColor);
            } else {
                paint.setColor(fillColor);
            }
            paint.setStyle(Paint.Style.FILL);
            // With useCenter true this draws a pie slice from 0 degrees (the positive x axis)
            // clockwise by sweepAngle.
            canvas.drawArc(fillArcBounds, 0, sweepAngle, true, paint);
            // 画出边框
            // 如果填充色占比大于90%，则用accentColor
            // 注意，填充部分如果彻底包括了最上方的位置, 则看到的可能和accentColor是一样的,因为叠加了
            if (sweepAngle > 324) {
                paint.setColor(accentColor);
            } else {
                paint.setColor(strokeColor);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            // A start of 360 and a sweep of 360 draw the complete ring whatever the wedge angle.
            canvas.drawArc(outerRingBounds, 360, 360, false, this.paint);
        } else {
            // 画圆
            paint.setColor(accentColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(fillArcBounds, 0, sweepAngle, true, paint);
            // 画圆环
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(accentColor);

            canvas.drawArc(outerRingBounds, 360, 360, false, this.paint);

            // 画中间两个白块
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            // Despite their names, both blocks share the same horizontal span of 0.4 radius and
            // are stacked vertically. One is a tall bar from 0.8 radius above the centre to 0.2
            // below, the other a short block from 0.4 to 0.8 below.
            canvas.drawRect(leftTickBounds, paint);
            canvas.drawRect(rightTickBounds, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre uses integer division. The outer ring's path sits at radius + padding +
        // strokeWidth/2 from the centre, so its inner edge lies exactly padding outside the fill;
        // with defaults 5, 2 and 3 the stroke spans 7 to 10 while the fill edge is at 5.
        int halfWidth = w / 2;
        int halfHeight = h / 2;
        // 外圈描边位置，以备复用
        outerRingBounds = new RectF(halfWidth - radius - padding - strokeWidth / 2,
                halfHeight - radius - padding - strokeWidth / 2,
                halfWidth + radius + padding + strokeWidth / 2,
                halfHeight + radius + padding + strokeWidth / 2
                );

        fillArcBounds = new RectF(halfWidth - radius,
                halfHeight - radius,
                (halfWidth + radius),
                (halfHeight + radius));
        // The block corners are truncated to whole pixels.
        leftTickBounds = new RectF((int) (halfWidth - radius * 0.2),
                (int) (halfHeight - radius * 0.8),
                (int) (halfWidth + radius * 0.2),
                (int) (halfHeight + radius * 0.2));
        rightTickBounds = new RectF((int) (halfWidth - radius * 0.2),
                (int) (halfHeight + radius * 0.4),
                (int) (halfWidth + radius * 0.2),
                (int) (halfHeight + radius * 0.8));
    }

    /**
     * No range check is made; any value other than 360 takes the partial-wedge branch.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }
}
