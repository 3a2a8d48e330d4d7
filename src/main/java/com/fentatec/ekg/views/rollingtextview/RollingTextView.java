package com.fentatec.ekg.views.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose characters roll to their new values when the text changes, stepping through the
 * character order (digits, plus whatever addCharList adds). A character outside the order, or a
 * position that appears or disappears, switches at the end of the roll. getText returns the text
 * last set, even while it is still rolling.
 */
public class RollingTextView extends AppCompatTextView {

    public final StringBuilder charOrder = new StringBuilder("0123456789");
    public CharSequence target;
    public ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCharList(CharSequence chars) {
        charOrder.append(chars);
    }

    @Override
    public CharSequence getText() {
        return target != null ? target : super.getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor sets its first text before this class's fields exist.
        if (charOrder == null) {
            super.setText(text, type);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        final String from = String.valueOf(super.getText());
        final String to = text == null ? "" : text.toString();
        target = to;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                RollingTextView.super.setText(fraction < 1f ? frame(from, to, fraction) : to, type);
            }
        });
        animator.start();
    }

    /**
     * The text part way through rolling from one string to another, both right-aligned.
     */
    public String frame(String from, String to, float fraction) {
        int length = Math.max(from.length(), to.length());
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int fi = from.length() - length + i;
            int ti = to.length() - length + i;
            char f = fi >= 0 ? from.charAt(fi) : ' ';
            char t = ti >= 0 ? to.charAt(ti) : ' ';
            int a = charOrder.indexOf(String.valueOf(f));
            int b = charOrder.indexOf(String.valueOf(t));
            if (a >= 0 && b >= 0) {
                out.append(charOrder.charAt(Math.round(a + (b - a) * fraction)));
            } else {
                out.append(f);
            }
        }
        return out.toString();
    }
}
