/*
 * Draws one vertical bar across the view's full width and colours it in bands, one per heart-rate
 * zone, with maxHr at the top and minHr at the bottom. Zone boundaries are fixed fractions (50% to
 * 90%) of scale. setHrRange and setRange recompute them and request a redraw. onSizeChanged must
 * run before drawing, because it stores the size and sets the stroke width that onDraw uses.
 * getMaxHrColor and getMinHrColor map an endpoint to its zone colour using the same thresholds.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.fentatec.ekg.R;

/**
 * 一个心率表圆柱
 */
public class HrPillarView extends View {

    public int maxHrColor = Color.GRAY;
    public int minHrColor = Color.GRAY;
    public int scale = 200;
    /**
     * Zone boundaries as fractions of scale; with the default 200 they are 100, 120, 140, 160 and
     * 180.
     */
    public float threshold50 = scale * 0.5f;
    public float threshold60 = scale * 0.6f;
    public float threshold70 = scale * 0.7f;
    public float threshold80 = scale * 0.8f;
    public float threshold90 = scale * 0.9f;
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public int minHr = 60;
    public int maxHr = 190;

    public HrPillarView(Context context) {
        super(context);
        initPaint();
    }

    public HrPillarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HrPillarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The stroke width is set later, in onSizeChanged, once the width is known.
     */
    public final void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
    }


    public void setHrRange(int scale, int minHr, int maxHr) {
        this.scale = scale;
        this.minHr = minHr;
        this.maxHr = maxHr;
        this.threshold50 = scale * 0.5f;
        this.threshold60 = scale * 0.6f;
        this.threshold70 = scale * 0.7f;
        this.threshold80 = scale * 0.8f;
        this.threshold90 = scale * 0.9f;
        // postInvalidate schedules a redraw and, unlike invalidate, may be called from a thread
        // other than the UI thread.
        this.postInvalidate();
    }

    public void setRange(int scale, int minHr, int maxHr) {
        setHrRange(scale, minHr, maxHr);
    }

    /**
     * Checks thresholds from highest down, so the first match wins. With scale 200, a maxHr of 190
     * reaches 180 and gets hr_zone_5, and anything under 100 falls to hr_zone_0. The result is
     * also stored in maxHrColor.
     */
    public int getMaxHrColor() {
        if (maxHr >= threshold90) {
            maxHrColor = getContext().getColor(R.color.hr_zone_5);
        } else if (maxHr >= threshold80) {
            maxHrColor = getContext().getColor(R.color.hr_zone_4);
        } else if (maxHr >= threshold70) {
            maxHrColor = getContext().getColor(R.color.hr_zone_3);
        } else if (maxHr >= threshold60) {
            maxHrColor = getContext().getColor(R.color.hr_zone_2);
        } else if (maxHr >= threshold50) {
            maxHrColor = getContext().getColor(R.color.hr_zone_1);
        } else {
            maxHrColor = getContext().getColor(R.color.hr_zone_0);
        }
        return maxHrColor;
    }

    /**
     * Same ladder as getMaxHrColor, applied to minHr; with the defaults, minHr 60 is below 100 and
     * yields hr_zone_0.
     */
    public int getMinHrColor() {
        if (minHr >= threshold90) {
            minHrColor = getContext().getColor(R.color.hr_zone_5);
        } else if (minHr >= threshold80) {
            minHrColor = getContext().getColor(R.color.hr_zone_4);
        } else if (minHr >= threshold70) {
            minHrColor = getContext().getColor(R.color.hr_zone_3);
        } else if (minHr >= threshold60) {
            minHrColor = getContext().getColor(R.color.hr_zone_2);
        } else if (minHr >= threshold50) {
            minHrColor = getContext().getColor(R.color.hr_zone_1);
        } else {
            minHrColor = getContext().getColor(R.color.hr_zone_0);
        }
        return minHrColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制最小值和最大值之间各心率区间的分段
        float stopX = viewWidth / 2.0f;
        float startX = viewWidth / 2.0f;
        float startY, stopY;
        // Equal endpoints would make the divisor below zero, so the whole height is painted in
        // maxHr's zone colour instead.
        if (minHr == maxHr) {
            // 最小值与最大值相同时，按maxHr取色
            paint.setColor(getMaxHrColor());
            startY = 0;
            stopY = viewHeight;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            return;
        }
        // Pixels per beat, with y growing downward from maxHr at y=0; for example, viewHeight 260,
        // minHr 60 and maxHr 190 give 2 px per beat.
        float heightPerHr = (float) viewHeight / (float) (maxHr - minHr);
        stopY = (maxHr - (threshold90)
                + 1) * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_5));
        canvas.drawLine(startX, (maxHr - 300) * heightPerHr, stopX, stopY, paint);
        // Each band runs from (maxHr - upper threshold) to (maxHr - lower threshold + 1) beats.
        // The +1 makes neighbouring bands overlap by one beat's height, so no gap shows between
        // colours. In the example above, the hr_zone_4 band spans y=20 to y=62.
        startY = (maxHr - (threshold90)) * heightPerHr;
        stopY = (maxHr - (threshold80)
                + 1) * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_4));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        startY = (maxHr - (threshold80)) * heightPerHr;
        stopY = (maxHr - (threshold70)
                + 1) * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_3));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        startY = (maxHr - (threshold70)) * heightPerHr;
        stopY = (maxHr - (threshold60)
                + 1) * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_2));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        startY = (maxHr - (threshold60)) * heightPerHr;
        stopY = (maxHr - (threshold50)
                + 1) * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_1));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        startY = (maxHr - (threshold50)) * heightPerHr;
        // The lowest band ends maxHr beats below the top, which is 380 px in the example and lies
        // past the 260 px bottom edge of the view.
        stopY = maxHr * heightPerHr;
        paint.setColor(getContext().getColor(R.color.hr_zone_0));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // A vertical line centred at width/2 with a stroke as wide as the view covers the whole
        // width, so each line becomes a filled band.
        paint.setStrokeWidth(w);
    }
}
