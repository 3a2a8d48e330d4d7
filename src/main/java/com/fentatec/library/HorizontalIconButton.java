/*
 * Draws a button whose compound icon and text are centred together as one group.
 */
package com.fentatec.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class HorizontalIconButton  extends AppCompatButton {

    public HorizontalIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses the left drawable and falls back to the right one; with neither, the button draws
        // normally.
        Drawable icon = getCompoundDrawables()[0];
        if(icon == null) icon = getCompoundDrawables()[2];
        if(icon == null) {
            super.onDraw(canvas);
            return;
        }

        // Content width is the icon width plus the text width (measured in upper case) plus the
        // drawable padding. For example, width 300 and content 100 set the right padding to 200
        // and shift the canvas by 100.
        float contentSize = icon.getIntrinsicWidth() + getPaint().measureText(getText().toString().toUpperCase()) + getCompoundDrawablePadding();
        setPadding(0, 0, (int) (getWidth() - contentSize), 0);

        float offset = (getWidth() - contentSize) / 2;
        canvas.translate(offset, 0);

        super.onDraw(canvas);
    }
}
