/*
 * Runs a two-phase timer drawn as an arc on a grey ring. First the arc shrinks from a full circle
 * to nothing; then, over 30 seconds, it grows back while the centre label counts from 30 to 0. A
 * java.util.Timer ticks every 10 ms on a background thread, updating the shared phase flag,
 * elapsed time, sweep and colour, and calling postInvalidate; onDraw reads those fields on the UI
 * thread. start begins a run, and stop, which also runs on detach, cancels the timer and clears
 * the arc.
 */
package com.fentatec.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCountView extends View {

    public boolean running = false;
    public TimeCountListener listener;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Both callbacks run on the Timer's background thread, not on the UI thread.
     */
    public interface TimeCountListener{
        void onCountdownFinished();
        void onCycleComplete();
    }

    public Paint paint;
    public float ringStrokeWidth;
    public float arcStrokeWidth;
    public float centerPosition; // 圆心位置
    public RectF arcRect;        // 弧对应的椭圆

    /**
     * Grows by 10 on each tick and is reset to 0 when the first phase ends and in stop.
     */
    public int elapsedMillis;    // 周期时间
    public float sweepAngle;

    public int arcColor;
    public boolean decreasing;    // 倒计时

    public TimeCountView(Context context) {
        super(context);
        initPaint();
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 200 x 200 view: the ring stroke is 40, the arc stroke is 25 and the arc inset is
        // 27.5. That gives an arc radius of 72.5, with its stroke covering radii 60 to 85 against
        // the grey ring's inner edge.
        centerPosition = h/2.0f;
        ringStrokeWidth = w / 5.0f;
        arcStrokeWidth = w / 8.0f;

        float startX = ringStrokeWidth - arcStrokeWidth / 2;
        arcRect = new RectF(startX, startX, getWidth() - startX, getHeight() - startX);
    }

    public void start(){

        // Calls made while running are ignored. Each new start resets the elapsed time, returns to
        // the shrinking phase and uses the first arc colour.
        if (running)
            return;

        running = true;
        elapsedMillis = 0;
        decreasing = true;
        arcColor = Color.parseColor("#dddddd");
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                if (decreasing) {
                    elapsedMillis+=10;
                    // The sweep loses one degree per tick and reaches exactly 0 after 360 ticks,
                    // when elapsedMillis is 3600.
                    sweepAngle = 360 - elapsedMillis/10.0f;
                    postInvalidate();
                    if(sweepAngle==0){
                        arcColor = Color.parseColor("#1F6DD9");
                        if (listener!=null)
                            listener.onCountdownFinished();
                        elapsedMillis = 0;
                        decreasing = false;
                    }
                }else {
                    elapsedMillis += 10;
                    // The sweep grows by 12 degrees per second, so at 30000 ms it is exactly 360
                    // and the run ends.
                    sweepAngle = elapsedMillis / 1000.0f * 12;
                    postInvalidate();
                    if (sweepAngle == 360) {
                        // stop runs before the callback, so the arc is already cleared and running
                        // is false when onCycleComplete fires.
                        stop();
                        if (listener != null)
                            listener.onCycleComplete();
                    }
                }

            }
        };
        // No initial delay, then a tick every 10 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 10);
    }

    public void stop(){
        running = false;
        // timer is null until the first start; in that case only the running flag changes.
        if (timer !=null) {
            timerTask.cancel();
            timer.cancel();
            elapsedMillis = 0;
            sweepAngle = 0;
            postInvalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 白色圆背景.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerPosition, centerPosition, centerPosition, paint);

        // 灰色圆环.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringStrokeWidth);
        paint.setColor(Color.parseColor("#eeeeee"));
        float ringBgRadius = (getHeight() - ringStrokeWidth)/2;
        canvas.drawCircle(centerPosition, centerPosition, ringBgRadius, paint);

        // 进度弧.
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setColor(arcColor);
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);

        // 灰色小圆环.
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#cccccc"));
        canvas.drawCircle(centerPosition, centerPosition, getHeight()/2.0f - ringStrokeWidth, paint);

        // 文字.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getContext().getResources().getDisplayMetrics()));
        // During the first phase the label stays at 30. Afterwards, integer division counts whole
        // seconds, so 12500 ms shows 18.
        String time = decreasing ? "30" : String.valueOf(30 - elapsedMillis / 1000);
        float textWidth = paint.measureText(time);
        // After translating to the centre, half of ascent plus descent lowers the baseline so the
        // text sits centred vertically.
        canvas.drawText(time, -textWidth / 2, Math.abs(paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setListener(TimeCountListener listener){
        this.listener = listener;
    }
}
