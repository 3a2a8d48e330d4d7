/*
 * Draws a single horizontal bar: a thick grey track across the plot width, a coloured fill from
 * the left whose length is limitTime out of time, a value label in the left margin, the limit time
 * on the bar and an optional signed time difference. The current numbers live in one PaceData,
 * seeded by initPaints and replaced through update or setData, both of which call invalidate so
 * onDraw reruns drawChart. onMeasure caches the view size that drawChart turns into pixel
 * positions together with the Padding. Times are formatted as minutes and seconds, so they are
 * read as seconds.
 */
package com.sk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sk.rxble.R;

public class PaceChart extends View {

    public final int barWidth = 15;
    public Paint linePaint;
    public Paint labelPaint;

    public int measuredWidth;
    public int measuredHeight;
    public Padding padding;
    public PaceData data;
    public Typeface typeface;
    public Paint deltaPaint;
    /**
     * Passed as the first argument to the less_than string; setLimit does not request a redraw.
     */
    public int     limit = 1;

    public PaceChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public PaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public PaceChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public final Context context;

    /**
     * The added 0.5 makes the (int) casts in initPaints round to nearest: at density 3.0, 10 dp
     * gives 30.5 and becomes 30.
     */
    public final float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }


    /**
     * Draws the track, the fill, the value label, the limit text and the delta in that order, so
     * later text lies over the bar.
     */
    public final void drawChart(Canvas canvas) {

        // Bottom of the plot area; it is used as the bar's stroke width, not as a y position.
        int basePointY = measuredHeight  -Padding.getBottom(padding);
        // Pixels per second of time: a 500 px view with 120 and 40 px side padding gives 340 /
        // 1800, about 0.19.
        float tick = (float) (measuredWidth -(Padding.getLeft(padding) + Padding.getRight(padding)))/((float) PaceData.getTime(data));
        // A stroke this thick on a line at the top padding spreads half its width above and below
        // it, and the round caps add the same at each end: with 60 px the bar spans 30 px either
        // side.
        linePaint.setStrokeWidth(basePointY);

        linePaint.setColor(Color.parseColor("#3E4D5F"));


        // Full-width grey track drawn first so the fill covers its left part.
        canvas.drawLine(Padding.getLeft(padding) ,
                Padding.getTop(padding),
                measuredWidth - Padding.getRight(padding),
                Padding.getTop(padding),
                linePaint);

        // The colour is picked even when no fill is drawn; linePaint keeps it until the next draw
        // resets it.
        if(PaceData.isHighlighted(data)) {
            linePaint.setColor(Color.parseColor("#FF8D29"));
        }else{
            linePaint.setColor(Color.parseColor("#0091FF"));
        }
        // No fill in less-than mode or for a limit of zero or below; otherwise the fill runs to
        // limitTime times tick, e.g. 900 s at 0.19 px/s is about 170 px.
        if(!PaceData.isLessThan(data) && PaceData.getLimitTime(data) > 0) {
            canvas.drawLine(Padding.getLeft(padding),
                    Padding.getTop(padding),
                    Padding.getLeft(padding) + PaceData.getLimitTime(data) * tick,
                    Padding.getTop(padding),
                    linePaint);
        }

        // In less-than mode the value gets a "< " prefix, e.g. 1 becomes < 1.
        String val =   PaceData.isLessThan(data) ?  String.format("< %d",PaceData.getValue(data))
                    :   String.valueOf(PaceData.getValue(data));

        Rect rect = new Rect();
        labelPaint.getTextBounds(val, 0, val.length(), rect);

        int textWidth = rect.width();
        int textHeight = rect.height();

        // Centred horizontally in the left padding with integer division, and vertically on the
        // bar line by adding half the text height.
        canvas.drawText(val, (Padding.getLeft(padding) - textWidth) / 2,
                Padding.getTop(padding)+textHeight/2.0f,
                labelPaint);


        // Less-than mode fills the less_than resource with limit, the minutes and the seconds;
        // otherwise the limit shows as minutes and two-digit seconds, e.g. 1800 becomes 30′00″.
        String limitText = PaceData.isLessThan(data) ? String.format(context.getString(R.string.less_than),
                                                            limit,
                                                            PaceData.getLimitTime(data)/60,
                                                            PaceData.getLimitTime(data)%60)
                        : String.format("%d′%02d″", PaceData.getLimitTime(data)/60,
                                                            PaceData.getLimitTime(data)%60);


        Rect wt = new Rect();
        // Height comes from a fixed sample string, so the text's vertical position does not shift
        // with its digits.
        labelPaint.getTextBounds("88′88″", 0, 6, wt);

        // Drawn 15 px inside the bar's left end, over the fill.
        canvas.drawText(limitText,
                Padding.getLeft(padding)+15,
                Padding.getTop(padding)+wt.height()/2.0f,
                labelPaint);


        // A delta is shown only outside less-than mode and when it is not zero.
        if(!PaceData.isLessThan(data) && Math.abs(PaceData.getDelta(data))> 0) {

            // Absolute value as minutes and two-digit seconds, with the sign added below: 66
            // becomes + 1′06″ and -66 becomes - 1′06″.
            String delta = String.format("%d′%02d″", Math.abs(PaceData.getDelta(data)) / 60,
                    Math.abs(PaceData.getDelta(data)) % 60);

            if (PaceData.getDelta(data) > 0) {
                delta = "+ " + delta;

            } else {
                delta = "- " + delta;
            }

            Rect deltaRect = new Rect();
            // Size of a wide sample delta, used for placement instead of the actual string's size.
            deltaPaint.getTextBounds("8888′88″", 0, 8, deltaRect);

            // Places the text so it ends near the fill's right edge by subtracting the sample
            // width from it.
            float px = Padding.getLeft(padding) + tick * PaceData.getLimitTime(data) - deltaRect.width();
            // If that start would fall within the limit text's area, the delta moves to 45 px plus
            // one sample width past the left padding: with left 180, width 100 and fill end 250,
            // px 150 is at most 295 and becomes 325.
            if(px <= Padding.getLeft(padding)+15+deltaRect.width() ){
                px = Padding.getLeft(padding)+45+deltaRect.width();
            }

            canvas.drawText(delta,
                    px,
                    Padding.getTop(padding) + deltaRect.height() / 2.0f ,
                    deltaPaint);
        }

    }


    /**
     * Called from every constructor after context is set, since the typeface and the dp conversion
     * need it.
     */
    public final void initPaints() {

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        padding = new Padding();
        // The wide left margin holds the value label; the other sides are narrower.
        Padding.setLeft(padding, (int) dpToPx(context, 60));
        Padding.setTop(padding, (int) dpToPx(context, 10));
        Padding.setRight(padding, (int) dpToPx(context, 20));
        Padding.setBottom(padding, (int) dpToPx(context, 10));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        deltaPaint = new Paint();
        deltaPaint.setAntiAlias(true);
        deltaPaint.setColor(Color.WHITE);
        deltaPaint.setStrokeWidth(2);
        deltaPaint.setTextSize(22);
        deltaPaint.setTypeface(typeface);


        labelPaint = new Paint();
        labelPaint.setTextSize(30);
        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeWidth(2);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTypeface(typeface);


        // Seed values drawn until update or setData replaces them: a 1800 s time with an equal
        // limit gives a full fill, and delta 66 shows as + 1′06″.
        data = new PaceData();

        PaceData.setValue(data,1);
        PaceData.setTime(data, 1800);
        PaceData.setLimitTime(data, 1800);
        PaceData.setDelta(data,66);
        PaceData.setHighlighted(data, false);
        PaceData.setLessThan(data, false);

    }


    /**
     * Writes into the current PaceData in place, so an object earlier passed to setData changes
     * too; invalidate then schedules drawChart. v is the label value, lt the fill length in
     * seconds, h picks the orange fill and u turns on less-than mode.
     */
    public void update(int v, long time, long lt, long delta, boolean h, boolean u){
        data.setValue(v);
        data.setTime(time);
        data.setLimitTime(lt);
        data.setDelta(delta);
        data.setHighlighted(h);
        data.setLessThan(u);
        invalidate();
    }

    public int getLimit(){return limit;}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        // Logs the measured size on every measure pass.
        Log.d("onMeasure:",String.format("---------------Width:%d，Height:%d", this.measuredWidth, this.measuredHeight));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Padding.setLeft(padding, left);
        Padding.setTop(padding, top);
        Padding.setRight(padding, right);
        Padding.setBottom(padding, bottom);
    }

    /**
     * Keeps a reference to d, not a copy, so later changes to d or calls to update affect what is
     * drawn.
     */
    public void setData(PaceData d){ data = d; invalidate();}

    public void setLimit(int m){
        limit = m;
    }

    public class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public static int getLeft(Padding p) {
            return p.left;
        }

        public static int setLeft(Padding p, int left) {
            p.left = left;
            return left;
        }

        public static int getTop(Padding p) {
            return p.top;
        }

        public static int setTop(Padding p, int top) {
            p.top = top;
            return top;
        }

        public static int getRight(Padding p) {
            return p.right;
        }

        public static int setRight(Padding p, int right) {
            p.right = right;
            return right;
        }


        public static int getBottom(Padding p) {
            return p.bottom;
        }

        public static int setBottom(Padding p, int bottom) {
            p.bottom = bottom;
            return bottom;
        }

        @Override
        public String toString() {
            return "Padding{" +
                    "left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    '}';
        }
    }


    /**
     * The static and the instance setters write the same fields; update uses the instance ones and
     * initPaints the static ones.
     */
    public class PaceData {
        public int     value;
        public long    time;
        public long    limitTime;
        /**
         * Signed difference in seconds; its sign picks the + or - prefix in drawChart.
         */
        public long    delta;
        public boolean highlighted;
        public boolean lessThan;


        public static int getValue(PaceData d){return d.value;}
        public static int setValue(PaceData d, int  v){d.value = v; return v;}

        public static long getTime(PaceData d){return d.time;}
        public static long setTime(PaceData d,long t){d.time = t; return t;}

        public static long getLimitTime(PaceData d){return d.limitTime;}
        public static long setLimitTime(PaceData d,long t){d.limitTime = t; return t;}


        public static long getDelta(PaceData d){return d.delta;}
        public static long setDelta(PaceData d,long l){d.delta = l; return l;}

        public static boolean isHighlighted(PaceData d){return d.highlighted;}
        public static boolean setHighlighted(PaceData d,boolean f){d.highlighted = f; return f;}


        public static boolean isLessThan(PaceData d){return d.lessThan;}
        public static boolean setLessThan(PaceData d,boolean f){d.lessThan = f; return f;}


        public void setValue(int  v){
            value = v;
        }
        public void setTime(long s){
            time =  s;
        }

        public void setLimitTime(long t){
            limitTime = t;
        }

        public  void setDelta(long i){
            delta = i;
        }

        public  void setHighlighted(boolean b){
            highlighted = b;
        }

        public void setLessThan(boolean b){
            lessThan = b;
        }

    }

}
