/*
 * Paints a light millimetre grid on a white background, built out from a thicker horizontal line
 * through the vertical centre. Horizontal lines are mirrored above and below that centre line, and
 * vertical lines run from the left edge, with every fifth line in each direction drawn thicker.
 * onSizeChanged must run before drawing produces anything, because it supplies the size and the
 * centre.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtil;

/**
 * 水平垂直的线条
 *
 */
public class GridLinesView extends View {
    public Paint gridPaint;
    public int viewWidth;
    public int viewHeight;
    public int centerY;
    public float density = DensityUtil.mmToPx(getContext(), 1f);


    public GridLinesView(Context context) {
        super(context);
        initPaints();
    }

    public GridLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GridLinesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void initPaints() {
        setBackgroundColor(Color.WHITE);
        gridPaint = new Paint();

        gridPaint.setColor(Color.parseColor("#eeeeee"));
        gridPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gridPaint.setStrokeWidth(2.0f);
        canvas.drawLine(0, centerY, viewWidth, centerY, gridPaint);

        //水平方向的线
        int horCount = (int) (viewHeight / 2 / density);
        for (int i = 1; i < horCount; i++) {
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1.0f);
            }
            else {
                gridPaint.setStrokeWidth(2.0f);
            }
            canvas.drawLine(0, centerY - i * density, viewWidth, centerY - i * density, gridPaint);
            canvas.drawLine(0, centerY + i * density, viewWidth, centerY + i * density, gridPaint);
        }

        //垂直方向的线
        float verCount = viewWidth / density;
        // The float bound adds one more line when the width is not a whole number of millimetres.
        for (int i = 0; i < verCount; i++) {
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1.0f);
            }
            else {
                gridPaint.setStrokeWidth(2.0f);
            }
            canvas.drawLine(i * density, 0, i * density, viewHeight, gridPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Integer division, so an odd height such as 701 puts the centre line at 350, half a pixel
        // above the true middle.
        centerY = h / 2;
    }
}
