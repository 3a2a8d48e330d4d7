/*
 * Wraps a platform NumberPicker in a FrameLayout and forwards range, value and formatter calls to
 * it, so callers work with this class while the inner widget does the work. Its change listener is
 * adapted so callbacks receive this wrapper and not the inner picker.
 */
package tt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's number picker: the platform picker inside a frame, whose change listener is handed
 * this picker rather than the platform one.
 */
public class NumberPicker extends FrameLayout {

    /**
     * Public so callers can reach platform features this class does not forward.
     */
    public final android.widget.NumberPicker picker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created from the context alone, so attributes from a layout apply to the frame and not
        // to the inner picker.
        picker = new android.widget.NumberPicker(context);
        addView(picker);
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public void setFormatter(android.widget.NumberPicker.Formatter formatter) {
        picker.setFormatter(formatter);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Replaces any earlier listener on the inner picker. The platform picker p is dropped and
        // the wrapper is passed instead.
        picker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
