/*
 * Draws a filled pie wedge whose angle is set from code, outlined by a thin circle in the same
 * colour. onSizeChanged records the view size, and onDraw uses that size for both shapes. The two
 * setters change the colour or the angle and then redraw.
 */
package com.fentatec.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形填充控件.
 */

public class PercentCircle extends View {
    public int viewWidth;
    public int viewHeight;
    public Paint mFillPaint = new Paint();
    public Paint mStrokePaint = new Paint();
    public int mPaintColor;
    /**
     * Starts at 360, so the wedge is a full disc until setSweepAngle is called.
     */
    public int mSweepAngle = 360;


    public PercentCircle(Context context) {
        super(context);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentCircle, defStyleAttr, 0);
        // Falls back to opaque black when the paintColor attribute is absent.
        mPaintColor = typedArray.hasValue(R.styleable.PercentCircle_paintColor) ? typedArray.getColor(R.styleable.PercentCircle_paintColor, 0xFF000000) : 0xFF000000;
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mFillPaint.setColor(mPaintColor);
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint.setColor(mPaintColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2);

        // With useCenter true, the arc closes through the centre as a wedge. It starts at 0
        // degrees (three o'clock) and sweeps clockwise across the whole view bounds.
        canvas.drawArc(0, 0, viewWidth, viewHeight, 0, mSweepAngle, true, mFillPaint);

        // A radius of (width - 2) / 2 keeps the 2-pixel stroke inside the view: width 100 gives
        // radius 49, so the stroke spans radii 48 to 50.
        canvas.drawCircle(viewWidth >> 1, viewHeight >> 1, (viewWidth - 2) >> 1, mStrokePaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
        // invalidate, unlike postInvalidate, has to be called on the UI thread.
        this.invalidate();
    }

    public void setSweepAngle(int angle) {
        mSweepAngle = angle;
        invalidate();
    }
}
