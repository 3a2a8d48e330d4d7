/*
 * Draws a horizontal bar chart of splits. Each PaceSplit becomes one bar whose length is its time,
 * with the time printed in the right margin, the change from the previous split beside it, and a
 * distance label on a short last split. onMeasure caches the view size, and onDraw then runs
 * drawAxes before drawSplits. That order matters because drawAxes computes the scale and scaleStep
 * values that drawSplits reads. initPaints builds the Padding, the paints and the axes, with one
 * dashed Paint shared by every Axis, and Padding and Axis are plain holders reached through static
 * getters and setters.
 */
package com.sk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.sk.common.Workout;

import java.util.ArrayList;
import java.util.List;

public class PaceBarChart extends View {

    /**
     * Solid white stroke used for both axis lines; its stroke width also stretches the x axis a
     * little past the plot's right edge.
     */
    public Paint xaxisPaint;
    /**
     * Dashed white paint shared by xAxis, yAxis and yAxisRight: it draws the vertical guide lines
     * and, with text size 30, the axis labels and split times.
     */
    public Paint gridPaint;
    public Paint barPaint;
    /**
     * Filled in by onMeasure; every drawing position comes from these and the Padding, not from
     * getWidth or getHeight.
     */
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Plot insets in pixels; the left margin holds the kilometre labels and the right margin the
     * split times and deltas.
     */
    public Padding padding;
    public Axis xAxis;
    public Axis yAxis;
    public Typeface typeface;
    public Paint deltaPaint;

    public final int defaultScaleCount = 10;
    public Axis yAxisRight;
    public List<Workout> workouts = new ArrayList();
    /**
     * Rows are drawn in list order; each entry's distance is read as a running total, so
     * consecutive entries are subtracted to get one split's length.
     */
    public final List<PaceSplit> splits = new ArrayList();

    public PaceBarChart(Context context) {
        super(context);
        // context must be assigned before initPaints, which loads the typeface and converts dp
        // margins through it.
        this.context = context;
        initPaints();
    }

    public PaceBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public PaceBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public final Context context;

    /**
     * The added 0.5 makes the (int) casts in initPaints round to nearest: at density 2.0, 45 dp
     * gives 90.5 and becomes 90 pixels.
     */
    public final float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    /**
     * Draws the y axis with its kilometre labels, the dashed vertical guides with minute labels
     * and the x axis, and on the way stores each axis's scale and scaleStep for drawSplits.
     */
    public final void drawAxes(Canvas canvas) {


        //绘制y轴
        canvas.drawLine(Padding.getLeft(padding),
                Padding.getTop(padding),
                Padding.getLeft(padding),
                measuredHeight - Padding.getBottom(padding) + gridPaint.getStrokeWidth(),
                xaxisPaint);


        //绘制纵轴刻度数值

        int axisHeight = measuredHeight - (Padding.getTop(padding) + Padding.getBottom(padding));
        // Both sizes exclude the padding, so they are the plot area in pixels.
        int axisWidth = measuredWidth - (Padding.getLeft(padding) + Padding.getRight(padding));
        // Value per y label: with max 6, min 0 and 6 scales this is 1, so the labels read 1 to 5
        // kilometres.
        Axis.setScale(yAxis,(Axis.getMaxValue(yAxis)-Axis.getMinValue(yAxis))/Axis.getScaleCount(yAxis));
        // Integer division, so the row step is whole pixels: a 300 px plot height gives 50, and
        // 301 also gives 50.
        Axis.setScaleStep(yAxis,axisHeight/Axis.getScaleCount(yAxis));
        // Starts at 1 and stops before scaleCount, so no label sits on the top edge or on the x
        // axis line.
        for (int i = 1; i < Axis.getScaleCount(yAxis); i++) {
            String yval = ((int)(Axis.getScale(yAxis)*i))+" 公里";
            Rect rect = new Rect();
            Paint tempPaint = Axis.getPaint(yAxis);
            tempPaint.getTextBounds(yval, 0, yval.length(), rect);

            int textWidth = rect.width();
            int textHeight = rect.height();

            // Right-aligns the label 10 px left of the y axis and centres it on row i by adding
            // half its text height to the baseline.
            canvas.drawText(yval, Padding.getLeft(padding) - textWidth - 10,
                   Padding.getTop(padding)+i*Axis.getScaleStep(yAxis)+textHeight/2.0f,
                    Axis.getPaint(yAxis));
        }

        //绘制x轴

        Axis.setScaleStep(xAxis,axisWidth/Axis.getScaleCount(xAxis));
        // The value range is split into scaleCount - 1 parts while the pixel step uses scaleCount;
        // with 1800 and 4 this gives 600 seconds per guide, and drawSplits adds this scale to the
        // range when it sizes its tick.
        Axis.setScale(xAxis,(Axis.getMaxValue(xAxis)-Axis.getMinValue(xAxis))/(Axis.getScaleCount(xAxis)-1));


        // Guides and labels at i = 1, 2, 3 for four scales; the labels divide seconds by 60,
        // giving 10, 20 and 30.
        for (int i=1;i<Axis.getScaleCount(xAxis);i++){



            //绘制横向引导线
            canvas.drawLine(Padding.getLeft(padding)+i*Axis.getScaleStep(xAxis),Padding.getTop(padding),Padding.getLeft(padding)+i*Axis.getScaleStep(xAxis),
                    measuredHeight - Padding.getBottom(padding), Axis.getPaint(xAxis));

            //绘制横轴刻度数值
            String xval = String.valueOf(((int)(Axis.getScale(xAxis)*i/60)));
            Rect rect = new Rect();
            Axis.getPaint(xAxis).getTextBounds(xval, 0, xval.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            // Centres each minute label under its guide line, 10 px below the bottom of the plot.
            canvas.drawText(xval,
                    i*Axis.getScaleStep(xAxis)+Padding.getLeft(padding)-textWidth/2.0f,
                    textHeight+axisHeight+10+Padding.getTop(padding),
                    Axis.getPaint(xAxis));
        }


        //绘制x坐标轴
        canvas.drawLine(Padding.getLeft(padding),
                measuredHeight - Padding.getBottom(padding),
                axisWidth+Padding.getLeft(padding) +xaxisPaint.getStrokeWidth(),
                measuredHeight - Padding.getBottom(padding),
                xaxisPaint);
}


    /**
     * Draws one bar per split on y row i + 1, with its time, its change from the previous split
     * and, for a short last split, its distance; drawAxes must have run first for scaleStep and
     * the xAxis scale.
     */
    public final void drawSplits(Canvas canvas) {


        int axisHeight = measuredHeight - (Padding.getTop(padding) + Padding.getBottom(padding));

        int axisWidth = measuredWidth - (Padding.getLeft(padding) + Padding.getRight(padding));

        int x_keshidu = measuredHeight - Padding.getBottom(padding);

        // Right edge of the plot; time and delta text go into the right padding past it.
        int max_width = measuredWidth - Padding.getRight(padding);


        // Pixels per y unit; the float maxValue makes this a float division.
        Axis.setTick(yAxis, axisHeight/(Axis.getMaxValue(yAxis)-Axis.getMinValue(yAxis)));
        // Pixels per second: with the 1800 max and the 600 scale from drawAxes, a 480 px plot
        // gives 480 / 2400 = 0.2.
        Axis.setTick(xAxis, axisWidth/(Axis.getMaxValue(xAxis)-Axis.getMinValue(xAxis)+Axis.getScale(xAxis)));


        float totalDistance = 0;
        for (int i = 0; i < splits.size(); i++) {
            // Each pass replaces totalDistance with this split's distance minus the previous
            // split's distance. Only the last pass's value is read, and below 1000 it marks a short
            // final split.
            totalDistance = splits.get(i).getDistance()-(i > 0 ? splits.get(i-1).getDistance() : 0);//计算公里数
            // Split time is divided by 1000, so PaceSplit time is read as milliseconds and this
            // value is seconds; 325000 gives 325.
            float mileage = (float)PaceSplit.getTime(splits.get(i))/1000;//计算时间数


            RectF rfBar = new RectF();
            // Starts one bar stroke width right of the axis so the bar does not cover the axis
            // line.
            rfBar.left = Padding.getLeft(padding)+barPaint.getStrokeWidth();
            // Top and bottom sit a quarter step above and below row i + 1, so each bar is half a
            // row tall and centred on that row.
            rfBar.top = Padding.getTop(padding)+(i+1)*Axis.getScaleStep(yAxis)-Axis.getScaleStep(yAxis)/4;
            // Length is seconds times the x tick: 325 s at 0.2 px/s reaches 65 px past the left
            // padding.
            rfBar.right = Padding.getLeft(padding) +Axis.getTick(xAxis)*mileage;
            rfBar.bottom = (i+1)*Axis.getScaleStep(yAxis)+Axis.getScaleStep(yAxis)/4+ + Padding.getTop(padding);

            canvas.drawRect(rfBar, barPaint);



            //绘制时间
            String yval = String.format("%d′%02d″", (int)mileage/60, ((int)mileage)%60);
            Rect rect = new Rect();
            // The textWidth measured here is reused to place the delta just right of this time
            // label.
            Axis.getPaint(xAxis).getTextBounds(yval, 0, yval.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            // Prints the time as minutes and two-digit seconds, e.g. 325 becomes 5′25″, 10 px into
            // the right padding and centred on the bar's row.
            canvas.drawText(yval, max_width + 10, (i+1)*Axis.getScaleStep(yAxis) + textHeight / 2.0f+Padding.getTop(padding), Axis.getPaint(xAxis));



            //绘制时差
            if(i > 0 && !(i == splits.size()-1 && totalDistance < 1000)){
                // Difference from the previous split's time in seconds; positive means this
                // split's time is larger.
                float delta =  mileage - (float)PaceSplit.getTime(splits.get(i-1))/1000;
                // Changes of one second or less are not shown.
                if(Math.abs(delta)>1){
                    // Under a minute only two-digit seconds are shown, e.g. 42.7 gives 42″; from
                    // 60 up the minutes are added, so 75.4 gives 1′15″.
                    String suffix = String.format("%02d″", (int)Math.abs(delta)%60) ;
                    if((int)Math.abs(delta)/60 > 0){
                        suffix =  String.format("%d′%02d″", (int)Math.abs(delta)/60,(int)Math.abs(delta)%60) ;
                    }

                    // deltaPaint is shared across rows, so its colour is set for every drawn
                    // delta: red for a larger time, green otherwise.
                    if(delta > 0) {
                        suffix = "+ " + suffix;
                        deltaPaint.setColor(Color.RED);
                    }else{
                        suffix = "- " + suffix;
                        deltaPaint.setColor(Color.GREEN);
                    }

                    // Placed 20 px past the time label's right edge by adding that label's
                    // measured width.
                    canvas.drawText(suffix, max_width+textWidth+20, (i+1)*Axis.getScaleStep(yAxis) + textHeight / 2.0f + Padding.getTop(padding), deltaPaint);
                }
            }

            //绘制最后的距离
            if(i == splits.size()-1 && totalDistance < 1000){

                // Shows the remainder in kilometres with two decimals: 430 becomes 0.43 公里.
                String delta = String.format("%.2f 公里",totalDistance/1000);
                Axis.getPaint(xAxis).getTextBounds(delta, 0, delta.length(), rect);
                int theight = rect.height();
                // Drawn 10 px inside the bar's left edge and centred on the row; rect is
                // overwritten here by the new measurement.
                canvas.drawText(delta, rfBar.left+10, Padding.getTop(padding)+(i+1)*Axis.getScaleStep(yAxis) + theight / 2.0f, Axis.getPaint(xAxis));
            }
        }
    }

    /**
     * Called from each constructor after context is set; builds the padding, paints and axes read
     * on every draw.
     */
    public final void initPaints() {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");


        padding = new Padding();
        // Margins given in dp and converted to pixels; the wider left and right sides hold the
        // kilometre labels and the time and delta text.
        Padding.setLeft(padding, (int) dpToPx(context, 45));
        Padding.setTop(padding, (int) dpToPx(context, 20));
        Padding.setRight(padding, (int) dpToPx(context, 65));
        Padding.setBottom(padding, (int) dpToPx(context, 20));

        xaxisPaint = new Paint();
        xaxisPaint.setAntiAlias(true);
        xaxisPaint.setColor(Color.WHITE);
        xaxisPaint.setStrokeWidth(2);
        xaxisPaint.setStyle(Paint.Style.STROKE);


        deltaPaint = new Paint();
        deltaPaint.setAntiAlias(true);
        deltaPaint.setColor(Color.RED);
        deltaPaint.setStrokeWidth(2);
        // Text size is in pixels, not dp.
        deltaPaint.setTextSize(22);
        deltaPaint.setTypeface(typeface);


        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(1);
        barPaint.setColor(Color.parseColor("#32C5FF"));

        xAxis = new Axis();
        yAxis = new Axis();
        yAxisRight = new Axis();

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setTextSize(30);
        // Dashes of 6 px with 4 px gaps; the guide lines are drawn with this paint, so they come
        // out dashed.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{6,4}, 0));
        gridPaint.setTypeface(typeface);



        // All three axes share gridPaint, so changing one axis paint changes them all.
        Axis.setPaint(xAxis,gridPaint);
        // The x axis runs 0 to 1800 seconds over four pixel steps; the y axis runs 0 to 6 over six
        // rows.
        Axis.setMaxValue(xAxis,1800);
        Axis.setScaleCount(xAxis,4);

        Axis.setPaint(yAxis,gridPaint);
        Axis.setMaxValue(yAxis,6);
        Axis.setScaleCount(yAxis,6);


        Axis.setPaint(yAxisRight,gridPaint);
        Axis.setMaxValue(yAxisRight,3600);
        Axis.setScaleCount(yAxisRight,6);


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawAxes must come before drawSplits: it sets the scale and scaleStep values that
        // drawSplits reads.
        drawAxes(canvas);
        drawSplits(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached sizes used by both drawing passes.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Padding.setLeft(padding, left);
        Padding.setTop(padding, top);
        Padding.setRight(padding, right);
        Padding.setBottom(padding, bottom);
    }


    /**
     * Stores the start time on whichever Axis is xAxis now, so a later setXAxis replaces it along
     * with that value.
     */
    public void setStartTime(long st){
        Axis.setStartTimeValue(xAxis, st);
    }
    /**
     * The replacement supplies its own paint, max value and scale count; scale, scaleStep and tick
     * are recomputed on each draw.
     */
    public void setXAxis(Axis axis){
        xAxis =  axis;
    }
    public void setYAxis(Axis axis){
        yAxis =  axis;
    }
    public void setYAxisRight(Axis axis){
        yAxisRight =  axis;
    }


    /**
     * drawSplits divides time by 1000 to get seconds, and subtracts consecutive distances and
     * divides by 1000 to get kilometres.
     */
    public class PaceSplit{

        public long time;
        public float distance;

        public static long getTime(PaceSplit p){return p.time;}
        public float getDistance(){return distance;}
    }


    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public static int getLeft(Padding p){return p.left;}
        public static int setLeft(Padding p,int left){ p.left = left; return left;}

        public static int getTop(Padding p){return p.top;}
        public static int setTop(Padding p,int top){ p.top = top; return top;}

        public static int getRight(Padding p){return p.right;}
        public static int setRight(Padding p,int right){ p.right = right; return right;}


        public static int getBottom(Padding p){return p.bottom;}
        public static int setBottom(Padding p,int bottom){ p.bottom = bottom; return bottom;}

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



    public class Axis{
        /**
         * minValue is not set in initPaints, so every range starts at 0; scale is the value
         * between labels and is written by drawAxes.
         */
        public float maxValue,minValue,scale;
        public int   scaleCount;
        public long startTime,endTime;
        public float scaleStep;//每个刻度步长像素
        public float tick;//每个单位的长度，如坐标轴的总长度／（最大值－最小值）
        public Paint paint;

        public static float getTick(Axis a){return a.tick;}
        public static float setTick(Axis a,float t){a.tick = t;return t;}

        public static float getMinValue(Axis a){return a.minValue;}
        public static float getScale(Axis a){return a.scale;}
        public static float setScale(Axis a,float s){a.scale = s;return s;}

        public static float getScaleStep(Axis a){return a.scaleStep;}
        public static float setScaleStep(Axis a,float s){a.scaleStep = s;return s;}

        public static Paint getPaint(Axis a){return a.paint;}
        public static Paint setPaint(Axis a,Paint p){a.paint = p;return p;}

        public static float getMaxValue(Axis a){return a.maxValue;}
        public static float setMaxValue(Axis a,float m){a.maxValue = m; return m;}

        public static int getScaleCount(Axis a){return a.scaleCount;}
        public static int setScaleCount(Axis a, int sc){a.scaleCount = sc; return sc;}

        public static long setStartTimeValue(Axis a, long sv){a.startTime = sv; return sv;}

        @Override
        public String toString() {
            return "Axis{" +
                    "scale=" + scale +
                    ", scaleCount=" + scaleCount +
                    ", scaleStep=" + scaleStep +
                    ", tick=" + tick +
                    ", maxValue=" + maxValue +
                    ", minValue=" + minValue +
                    ", paint=" + paint +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

}
