/*
 * Stand-in for RoundedProgressBar's RoundedProgressBar (not served by any registry): a horizontal
 * bar with rounded ends, filled to the set percentage, optionally animating to it.
 */
package com.mackhartley.roundedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double percentage;
    private ValueAnimator animator;

    public RoundedProgressBar(Context context) {
        super(context);
    }

    /**
     * This stub reads none of the bar's own XML attributes, so it always draws a light grey track
     * and a blue fill with fully rounded ends, unlike the library, whose colours and corner radius
     * can be set in layout XML.
     */
    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fills the bar to progressPercentage (0 to 100, clamped), animated when shouldAnimate. */
    public void setProgressPercentage(double progressPercentage, boolean shouldAnimate) {
        double target = Math.max(0, Math.min(100, progressPercentage));
        if (animator != null) animator.cancel();
        if (shouldAnimate) {
            animator = ValueAnimator.ofFloat((float) percentage, (float) target);
            animator.addUpdateListener(a -> {
                percentage = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            percentage = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        paint.setColor(Color.LTGRAY);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percentage <= 0) return;
        paint.setColor(Color.rgb(0x5E, 0xA4, 0xF4));
        rect.set(left, top, left + (float) ((right - left) * percentage / 100), bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
