/*
 * Draws a scrolling ECG-style display: a calibration pulse at the left, a main waveform to its
 * right, and a smaller, denser second trace lower down. addPoint writes each DataPoint into two
 * ring buffers, samples and secondSamples, which onSizeChanged sizes from the view width. onDraw
 * redraws the pulse and both traces from those buffers on every frame. Points marked red switch
 * the stroke colour, and a 15-sample gap is left blank after the write position so new data can be
 * told apart from old. Until onSizeChanged has run, sampleCapacity is 0 and addPoint drops every
 * point.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.DensityUtil;

import com.fentatec.stardata.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private static final int GREEN_COLOR = Color.parseColor("#6DD400");
    private static final int RED_COLOR = Color.parseColor("#ff3030");
    private static final int GRAY_COLOR = Color.parseColor("#3B3B3B");
    private Path axisPath;
    private Paint axisPaint;
    private Path wavePath;
    private Paint wavePaint;
    private Paint paceLinePaint;
    private Paint dotPaint;
    private Paint glowPaint;
    private Paint tracePaint;
    private Path ecgPath = new Path();
    private float viewWidth;
    private float leftOffset;
    /**
     * Vertical centre of the main wave in pixels, set to half the height in onSizeChanged.
     */
    private float baselineY;
    /**
     * Pixels per sample unit, signed by direction; with density 2 and voltageGain 10 it is -0.1,
     * so a value of 200 is drawn 20 px above the baseline.
     */
    private float verticalScale;
    /**
     * 纵向增益电压比例
     */
    private float voltageGain = 10;

    /**
     * 横向增益比例
     */
    private float speedGain = 25;

    /**
     * A field initializer runs after the View constructor, so getContext() is already available
     * here.
     */
    private final float density = DensityUtil.dpToPx(getContext(), 1);
    /**
     * Horizontal pixels between samples; for example density 2 and speedGain 25 give 2 * 25 / 125
     * = 0.4 px.
     */
    private float sampleSpacing;
    /**
     * Number of samples that fit between leftOffset and the right edge; it stays 0 until the first
     * onSizeChanged.
     */
    private int sampleCapacity;
    /**
     * -1 makes positive values rise on screen, because canvas y grows downward; invertDirection
     * toggles it.
     */
    private float direction = -1;

    private List<DataPoint> samples = new ArrayList<>();
    /**
     * Slot the next point goes into; after an add it is between 1 and sampleCapacity, and it wraps
     * to 0 only just before the next write.
     */
    private int writeIndex = 0;

    /**
     * State for the second trace, kept like the main one; its spacing and scale depend only on
     * density and direction, not on the gains.
     */
    private float secondBaselineY;
    private float secondSpacing;
    private int secondCapacity;
    private float secondScale;
    private List<DataPoint> secondSamples = new ArrayList<>();
    private int secondWriteIndex = 0;
    /**
     * Colour state carries over between frames, so a frame starts in the colour the previous one
     * ended with.
     */
    private boolean redActive = false;
    private boolean secondRedActive = false;
    /**
     * baseValue and paceCountdown let addPoint rewrite the three points that follow a pace point.
     */
    private int baseValue;
    private int paceCountdown;
    /**
     * Y of the markers from DataPoint.getDotXList, one eighth of the height from the top.
     */
    private float dotY;
    /**
     * Rebuilt on each drawWave pass so pace lines can be drawn after, and on top of, the wave.
     */
    private List<Integer> paceIndices = new ArrayList<>();

    /**
     * 是否使用原始值显示波形，true: 使用原始值显示波形; false: 使用 {@link DataPoint#getValue()} 的值显示波形。
     */
    private boolean useOriginalValues = false;

    public WaveView(Context context) {
        super(context);
        initialize();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void invertDirection() {
        // Flips the sign of both scales; no invalidate is issued, so the change shows on the next
        // redraw.
        direction = direction == -1 ? 1 : -1;
        verticalScale = voltageGain * density * direction / 200;
        secondScale = density * 1.875f * direction / 200;
    }

    public void reset() {
        // Empties both buffers and clears pace and colour state, so drawing starts again in green
        // at slot 0.
        samples.clear();
        writeIndex = 0;
        secondSamples.clear();
        secondWriteIndex = 0;
        paceCountdown = 0;
        baseValue = 0;
        wavePaint.setColor(GREEN_COLOR);
        glowPaint.setColor(GREEN_COLOR);
        redActive = false;
        tracePaint.setColor(GREEN_COLOR);
        secondRedActive = false;
        invalidate();
    }

    private void drawEcgTrace(Canvas canvas) {
        ecgPath.reset();
        // Nothing is drawn when the second buffer is empty; get(0) below needs at least one point.
        if (secondSamples.size() == 0) {
            return;
        }
        ecgPath.moveTo(0, secondBaselineY + secondSamples.get(0).getValue() * secondScale);
        int startIndex = 1;
        // With a full buffer and write position 0, drawing starts at index 16, which leaves
        // indices 1 to 15 blank as the gap.
        if (secondSamples.size() == secondCapacity && secondWriteIndex == 0) {
            startIndex = 16;
            ecgPath.moveTo(16 * secondSpacing, secondBaselineY + secondSamples.get(16).getValue() * secondScale);
        }
        for (int i = startIndex; i < secondSamples.size(); i = i + 1) {
            DataPoint point = secondSamples.get(i);

            // When the red flag changes, the current segment is drawn in the old colour and a new
            // path starts at this point in the new colour.
            if (point.isMarkRed()) {
                if (!secondRedActive) {
                    canvas.drawPath(ecgPath, tracePaint);
                    ecgPath.reset();
                    ecgPath.moveTo(i * secondSpacing, secondBaselineY + point.getValue() * secondScale);
                    secondRedActive = true;
                    tracePaint.setColor(RED_COLOR);
                }
            } else {
                if (secondRedActive) {
                    canvas.drawPath(ecgPath, tracePaint);
                    ecgPath.reset();
                    ecgPath.moveTo(i * secondSpacing, secondBaselineY + point.getValue() * secondScale);
                    secondRedActive = false;
                    tracePaint.setColor(GREEN_COLOR);
                }
            }
            ecgPath.lineTo(i * secondSpacing, secondBaselineY + point.getValue() * secondScale);
            // At the write position the loop skips 15 samples and moves the pen without a line.
            // For example, with writeIndex 400 the pen jumps to 415 and the loop resumes at 416.
            // Past the end, it uses the last sample's value and the loop exits.
            if (secondSamples.size() == secondCapacity && secondWriteIndex == i) {
                i += 15;
                if (i < secondCapacity) {
                    ecgPath.moveTo(i * secondSpacing, secondBaselineY + secondSamples.get(i).getValue() * secondScale);
                } else {
                    ecgPath.moveTo(i * secondSpacing, secondBaselineY + secondSamples.get(secondCapacity - 1).getValue() * secondScale);
                }
            }
        }
        canvas.drawPath(ecgPath, tracePaint);
    }

    private void drawCalibrationPulse(Canvas canvas) {
        axisPath.reset();
        // The pulse rises density * voltageGain pixels over the middle half of leftOffset; density
        // 2 and gain 10 give a 20 px step.
        axisPath.moveTo(0, baselineY);
        axisPath.lineTo(leftOffset * 0.25f, baselineY);
        axisPath.lineTo(leftOffset * 0.25f, baselineY - (density * voltageGain));
        axisPath.lineTo(leftOffset * 0.75f, baselineY - (density * voltageGain));
        axisPath.lineTo(leftOffset * 0.75f, baselineY);
        axisPath.lineTo(leftOffset, baselineY);
        canvas.drawPath(axisPath, axisPaint);
    }

    private void drawWave(Canvas canvas) {
        wavePath.reset();
        paceIndices.clear();
        // An empty buffer still draws the reset, empty path and returns before samples.get(0).
        if (samples.size() == 0) {
            canvas.drawPath(wavePath, this.wavePaint);
            return;
        }
        int startIndex = 1;

        if (useOriginalValues) {
            wavePath.moveTo(leftOffset, baselineY + samples.get(0).getOriginalValue() * verticalScale);
        } else {
            wavePath.moveTo(leftOffset, baselineY + samples.get(0).getValue() * verticalScale);
        }

        // With a full buffer and write position 0, drawing starts at index 16 so the gap stays
        // blank.
        if (samples.size() == sampleCapacity && writeIndex == 0) {
            startIndex = 16;
            if (useOriginalValues) {
                wavePath.moveTo(leftOffset + 16 * sampleSpacing,
                        baselineY + samples.get(16).getOriginalValue() * verticalScale);
            } else {
                wavePath.moveTo(leftOffset + 16 * sampleSpacing,
                        baselineY + samples.get(16).getValue() * verticalScale);
            }

        }
        for (int i = startIndex; i < samples.size(); i = i + 1) {
            DataPoint point = samples.get(i);

            int value;
            if (useOriginalValues) {
                value = point.getOriginalValue();
            } else {
                value = point.getValue();
            }

            // The line is added before the colour check, so the point where the colour changes
            // closes the old segment and also opens the new one.
            wavePath.lineTo(leftOffset + i * sampleSpacing, baselineY + value * verticalScale);

            if (point.isMarkRed()) {
                if (!redActive) {
                    canvas.drawPath(wavePath, wavePaint);
                    wavePath.reset();
                    wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + value * verticalScale);
                    redActive = true;
                    wavePaint.setColor(RED_COLOR);
                    glowPaint.setColor(RED_COLOR);
                }
            } else {
                if (redActive) {
                    canvas.drawPath(wavePath, this.wavePaint);
                    wavePath.reset();
                    wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + value * verticalScale);
                    redActive = false;
                    wavePaint.setColor(GREEN_COLOR);
                    glowPaint.setColor(GREEN_COLOR);
                }
            }
            // At the write position a blurred dot marks the slot to be overwritten next, and then
            // 15 samples are skipped as in drawEcgTrace.
            if (samples.size() == sampleCapacity && writeIndex == i) {
                if (useOriginalValues) {
                    canvas.drawCircle(leftOffset + writeIndex * sampleSpacing, baselineY + samples.get(writeIndex).getOriginalValue() * verticalScale, 5, glowPaint);
                    i += 15;
                    if (i < sampleCapacity) {
                        wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + samples.get(i).getOriginalValue() * verticalScale);
                    } else {
                        wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + samples.get(sampleCapacity - 1).getOriginalValue() * verticalScale);
                    }
                } else {
                    canvas.drawCircle(leftOffset + writeIndex * sampleSpacing, baselineY + samples.get(writeIndex).getValue() * verticalScale, 5, glowPaint);
                    i += 15;
                    if (i < sampleCapacity) {
                        wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + samples.get(i).getValue() * verticalScale);
                    } else {
                        wavePath.moveTo(leftOffset + i * sampleSpacing, baselineY + samples.get(sampleCapacity - 1).getValue() * verticalScale);
                    }
                }
            }
            if (point.isDot()) {
                for (int dx : point.getDotXList()) {
                    // Dot offsets count backward from i and wrap around the buffer; with capacity
                    // 500, i 3 and dx 10, the dot goes at index 493.
                    int targetDx = i - dx < 0 ? sampleCapacity + i - dx: i - dx;
                    canvas.drawCircle(leftOffset + targetDx * sampleSpacing, dotY, 4, dotPaint);
                }
            }
            if (point.isPace()) {
                paceIndices.add(i);
            }
        }
        canvas.drawPath(wavePath, this.wavePaint);
        for (int index : paceIndices) {
            // Each pace line spans 2 * voltageGain pixels above and below the baseline, with no
            // density factor.
            canvas.drawLine(leftOffset + index * sampleSpacing, baselineY + voltageGain * 2, leftOffset + index * sampleSpacing, baselineY - voltageGain * 2, paceLinePaint);
        }
    }

    private void initialize() {

        // BlurMaskFilter, used by glowPaint, is only drawn by software rendering, so the view uses
        // a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(3);
        axisPaint.setColor(GRAY_COLOR);
        axisPath = new Path();

        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(3);
        wavePaint.setColor(GREEN_COLOR);
        wavePath = new Path();

        tracePaint = new Paint();
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setAntiAlias(true);
        tracePaint.setStrokeWidth(1);
        tracePaint.setColor(GREEN_COLOR);
        ecgPath = new Path();

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(GRAY_COLOR);

        glowPaint = new Paint();
        glowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        glowPaint.setColor(GREEN_COLOR);

        paceLinePaint = new Paint();
        paceLinePaint.setStyle(Paint.Style.STROKE);
        paceLinePaint.setStrokeWidth(3);
        paceLinePaint.setColor(RED_COLOR);

        // Temporary offset; onSizeChanged and setSpeedGain replace it with a value that depends on
        // speedGain.
        leftOffset = 10 * density;
        sampleSpacing = (density * speedGain) / 125f;
        verticalScale = density * voltageGain * direction / 200;
        // The second trace's spacing is fixed; density 2 gives 0.075 px per sample.
        secondSpacing = 1.875f * 2.5f * density / 125f;
        secondScale = density * 1.875f * direction / 200;
    }

    /**
     * 添加数据点
     *
     * @param point
     */
    public void addPoint(DataPoint point) {
        if (sampleCapacity == 0) {
            return;
        }
        // A pace point arms a three-point countdown that changes the points passed in after it.
        // For example, with pace value 50, the next three points become 150, 50 and 50.
        if (point.isPace()) {
            paceCountdown = 3;
            baseValue = point.getValue();
        } else {
            if (paceCountdown > 0) {
                if (paceCountdown == 3) {
                    point.setValue(baseValue + 100);
                } else {
                    point.setValue(baseValue);
                }
                paceCountdown--;
            }
        }
        // Wrapping happens before the write, so writeIndex equals sampleCapacity between calls
        // once the first pass fills the buffer.
        if (writeIndex == sampleCapacity) {
            writeIndex = 0;
        }
        // The list grows until it is full, and from then on slots are overwritten in place.
        if (samples.size() == sampleCapacity) {
            samples.set(writeIndex, point);
        } else {
            samples.add(point);
        }
        writeIndex = writeIndex + 1;

        // The same point is written into the second ring buffer, which has its own capacity and
        // index.
        if (secondWriteIndex == secondCapacity) {
            secondWriteIndex = 0;
        }
        if (secondSamples.size() == secondCapacity) {
            secondSamples.set(secondWriteIndex, point);
        } else {
            secondSamples.add(point);
        }
        secondWriteIndex = secondWriteIndex + 1;

        invalidate();
    }

    /**
     * 设置是否使用原始值显示波形
     * @param useOriginalValues true: 使用原始值显示波形，默认为 false。
     */
    public void setUseOriginalValues(boolean useOriginalValues) {
        this.useOriginalValues = useOriginalValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCalibrationPulse(canvas);
        drawWave(canvas);
        drawEcgTrace(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // leftOffset grows with speedGain; speedGain 25 gives 5 * density.
        leftOffset = (speedGain / 25) * density * 5;
        baselineY =  h / 2f;
        // Example: width 1000, density 2, speedGain 25 give leftOffset 10 and capacity (1000 - 10)
        // / 0.4 = 2475.
        sampleCapacity = (int) ((viewWidth - leftOffset) / sampleSpacing);
        secondCapacity = (int) (viewWidth / secondSpacing);
        // Both buffers are cleared because their capacities and positions depend on the size.
        samples.clear();
        writeIndex = 0;
        secondSamples.clear();
        secondWriteIndex = 0;
        // The second baseline sits about 3/8 of the height below the centre, rounded to a multiple
        // of 5 * density; h 400 and density 2 give 200 + 15 * 10 = 350.
        secondBaselineY = h / 2f + Math.round(h * 3 / 8f / (5 * density)) *  (2 * 2.5f * density);
        dotY =  h / 8f;
    }

    /**
     * 修改横向增益比例
     * @param speedGain  横向增益比例
     */
    public void setSpeedGain(float speedGain) {
        this.speedGain = speedGain;
        // Spacing, offset and capacity all change, so the main buffer is cleared; the second
        // buffer is left as it is.
        writeIndex = 0;
        sampleSpacing = (density * speedGain) / 125f;
        leftOffset = (speedGain / 25) * density * 5;
        // Math.max keeps capacity at 0 when leftOffset is wider than the view, for example before
        // layout.
        sampleCapacity = Math.max(0, (int) ((viewWidth - leftOffset) / sampleSpacing));
        samples.clear();
        invalidate();
    }

    /**
     * 修改纵向增益电压比例
     * @param voltageGain  纵向增益电压比例
     */
    public void setVoltageGain(float voltageGain) {
        this.voltageGain = voltageGain;
        // Only the main trace's scale changes; the calibration pulse picks up the new gain on the
        // redraw.
        verticalScale = voltageGain * density * direction / 200;
        invalidate();
    }

}
