/*
 * Circular progress ring made of a background circle plus one coloured arc per segment, all
 * starting at startAngel. setSegments supplies parallel arrays of segment limits and colours and
 * sets max to the largest limit, and setProgress then sets how far each arc sweeps. onMeasure
 * computes the centre, radius and arc bounds that onDraw uses. setStorkWidth recomputes the radius
 * and bounds from the last measured size.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MultiProgress extends View {
    /**
     * -90 degrees puts the start at the top, since 0 is the positive x axis and angles grow
     * clockwise.
     */
    public int startAngel = -90;
    public int strokeWidth = 8;
    public int bgColor = Color.TRANSPARENT;
    public int max = 100;
    public int progress = 0;

    public int[] colors;
    public int[] maxProgress;

    public Paint paint;

    public float centerX, centerY;
    public float radius;
    public int measuredWidth;
    public int measuredHeight;
    public final RectF arcBounds = new RectF();

    public MultiProgress(Context context) {
        super(context);

        initPaint();
    }

    public MultiProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public MultiProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Throws if the lengths differ. max becomes the largest limit, or 0 if the array is empty or
     * every limit is zero or below. This method does not trigger a redraw.
     */
    public void setSegments(int[] maxProgress, int[] colors) {
        if (maxProgress.length != colors.length) {
            throw new IllegalArgumentException("maxProgress.length must be equal with color.length");
        }

        this.maxProgress = maxProgress;
        this.colors = colors;
        this.max = 0;

        for (int p : maxProgress) {
            if (p > max) {
                max = p;
            }
        }
    }

    public boolean hasSegments() {
        return maxProgress != null && maxProgress.length > 0;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartAngel() {
        return startAngel;
    }

    public int getStorkWidth() {
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

       paint.setStrokeWidth(strokeWidth);
       paint.setColor(bgColor);
       // Drawn with the stroke style, this circle forms the ring track behind the arcs.
       canvas.drawCircle(centerX, centerY, radius, paint);

       if (maxProgress != null && this.progress > 0) {
           // Arcs are drawn from the last segment to the first, so lower indices paint over higher
           // ones. Each arc sweeps min(progress, limit) * 360 / max degrees. With limits 30, 70
           // and 100 and progress 80, the sweeps are 288, 252 and 108 degrees. colours[0] then
           // shows on the first 108 degrees, colours[1] up to 252, and colours[2] up to 288.
           for (int i = maxProgress.length - 1; i >= 0; i--) {
               int p = this.maxProgress[i];
               // Limits of zero or below are skipped, so they draw nothing.
               if (p <= 0) {
                   continue;
               }

               int progress = this.progress > p ? p : this.progress;
               float swipeAngle = progress * 360.0f / max;
               paint.setColor(colors[i]);
               // startAngle 为0时，为x轴的正方向, 顺时针为正角度, 逆时针为负角度
               canvas.drawArc(arcBounds, startAngel, swipeAngle, false, paint);
           }
       }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // wrap_content效果
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            measuredWidth = 128;
        } else {
            measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            measuredHeight = 128;
        } else {
            measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

        // 初始化变量
        centerX = measuredWidth / 2.0f;
        centerY = measuredHeight / 2.0f;
        // The stroke is centred on the path, so subtracting its full width keeps it inside the
        // view; 128 px with stroke 8 gives radius 60 and bounds from 4 to 124.
        radius = (Math.min(measuredWidth, measuredHeight) - strokeWidth) / 2.0f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Unlike the other setters, this does not call invalidate, and setSegments overwrites the
     * value.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStartAngel(int startAngel) {
        this.startAngel = startAngel;
        invalidate();
    }

    public void setStorkWidth(int storkWidth) {
        this.strokeWidth = storkWidth;
        // Uses the size stored by the last onMeasure, which recomputes these values again on the
        // next measure pass.
        radius  = (Math.min(measuredWidth, measuredHeight) - storkWidth) / 2.0f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        invalidate();
    }
}
