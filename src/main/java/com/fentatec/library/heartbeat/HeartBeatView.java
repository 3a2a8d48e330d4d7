/*
 * Draws a red heart centred in the view and makes it pulse with a repeating animator. Each run of
 * the animator goes 0 to 1 to 0, setting scale to 1 + scaleFactor times that value and redrawing.
 * setDurationBasedOnBPM sets how long one pulse takes, even on a running animator. stopBeating
 * cancels it and returns the heart to its resting size.
 */
package com.fentatec.library.heartbeat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart drawn in the middle of the view that beats: once per beat it scales by 1 + scaleFactor
 * and back, a beat lasting 60000 / bpm milliseconds. A negative factor shrinks it on each beat.
 */
public class HeartBeatView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path heart = new Path();
    /**
     * At 0.2 the heart peaks at 1.2 times its resting size.
     */
    public float scaleFactor = 0.2f;
    public float scale = 1f;
    public long duration = 1000;
    public ValueAnimator animator;

    public HeartBeatView(Context context) {
        this(context, null);
    }

    public HeartBeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setDurationBasedOnBPM(int bpm) {
        if (bpm > 0) {
            // One beat per duration: 75 bpm gives 60000 / 75 = 800 ms. A bpm of zero or less is
            // ignored.
            duration = 60000L / bpm;
            if (animator != null) {
                animator.setDuration(duration);
            }
        }
    }

    public void startBeating() {
        if (animator == null) {
            // The 0, 1, 0 values make one animator run a whole grow-and-shrink beat.
            animator = ValueAnimator.ofFloat(0f, 1f, 0f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = 1f + scaleFactor * (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.setDuration(duration);
        // Calling this again while it runs only changes the duration. After stopBeating the
        // animator is no longer started, so it starts again.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBeating() {
        if (animator != null) {
            animator.cancel();
        }
        // Reset here because a cancelled animator leaves the last scale in place.
        scale = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Resting size is a third of the shorter side. In a 300 by 200 view, r is about 66.7 at
        // rest and 80 at a scale of 1.2.
        float r = Math.min(getWidth(), getHeight()) / 3f * scale;
        heart.reset();
        heart.moveTo(cx, cy + r * 0.8f);
        // Two mirrored cubic curves run from the bottom tip at cy + 0.8r to the top notch at cy -
        // 0.4r, first the left half and then the right.
        heart.cubicTo(cx - r * 1.6f, cy - r * 0.2f, cx - r * 0.6f, cy - r * 1.2f, cx, cy - r * 0.4f);
        heart.cubicTo(cx + r * 0.6f, cy - r * 1.2f, cx + r * 1.6f, cy - r * 0.2f, cx, cy + r * 0.8f);
        canvas.drawPath(heart, paint);
    }
}
