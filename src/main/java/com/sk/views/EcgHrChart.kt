/*
 * Draws a line chart in a custom View. Points and bands are stored in data units, and CoordMapper
 * turns them into pixels at draw time from the current min/max ranges and plotRect. onMeasure
 * splits the view into stacked strips: the triangle strip, the top band strip, the plot and the
 * x-label strip. draw paints these strips in that order and rebuilds the grid from granularity
 * steps on each pass. When touchable is set, touches, selectAt and moveSelection place a pixel
 * marker clamped to the plot, and selectedPoint maps it back to data for the SelectionListener.
 */
package com.sk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import com.sk.rxble.R
import app.util.dpToPx
import app.util.sp
import app.util.RxUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class EcgHrChart : View {

    /**
     * Turns a tick value in data units into its label. draw skips any label for which it returns
     * an empty string.
     */
    interface AxisFormatter {
        fun format(value: Float): String
    }

    class XAxisIntFormatter : AxisFormatter {
        override fun format(value: Float): String = value.toInt().toString()
    }

    class YAxisIntFormatter : AxisFormatter {
        override fun format(value: Float): String = value.toInt().toString()
    }

    /**
     * isEnded is false while a slow drag is in progress, and true on ACTION_UP, ACTION_CANCEL and
     * selectAt.
     */
    interface SelectionListener {
        fun onSelected(x: Float, y: Float, isEnded: Boolean)
    }

    constructor(
        context: Context
    ) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    /**
     * The other constructors delegate to this one. Property initializers have already run here, so
     * minXRange and maxXRange start at 0 and 4 when the attributes are read.
     */
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        getContext().obtainStyledAttributes(
            attrs, R.styleable.Chart, defStyleAttr, defStyleRes
        ).apply {
            textSize = getDimension(R.styleable.Chart_android_textSize, textSize)
            // A negative attribute value throws IllegalStateException here, while negative scatter
            // sizes and line widths below are clamped to 0.
            check(textSize >= 0) { "textSize must >= 0" }
            showTopScatter = getBoolean(R.styleable.Chart_showTopScatter, true)
            topScatterSize = getDimension(R.styleable.Chart_topScatterSize, 8f)
            if (topScatterSize < 0) topScatterSize = 0f
            gridColor = getColor(R.styleable.Chart_gridColor, Color.LTGRAY)
            lineColor = getColor(R.styleable.Chart_lineColor, Color.GREEN)
            positionLineColor = getColor(R.styleable.Chart_positionLineColor, Color.CYAN)
            lineWidth = getDimension(R.styleable.Chart_lineWidth, 2f)
            if (lineWidth < 0) lineWidth = 0f
            textColor = getColor(R.styleable.Chart_android_textColor, Color.BLACK)
            minXRange = getFloat(R.styleable.Chart_minXRange, 0f)
            // The default depends on the granularity of the current range. With minXRange 0 and
            // the initial maxXRange of 4, xRange is 4, the step is 60, so maxXRange defaults to
            // 240.
            maxXRange = getFloat(R.styleable.Chart_maxXRange, minXRange + xGranularity * 4)
            minYRange = getFloat(R.styleable.Chart_minYRange, 0f)
            // The same rule applies to y. A yRange of 3 gives a step of 10, so maxYRange defaults
            // to 30.
            maxYRange = getFloat(R.styleable.Chart_maxYRange, minYRange + yGranularity * 3)

            touchable = getBoolean(R.styleable.Chart_touchable, false)
        }.recycle()
        // The paints are configured only here, so changing gridColor, lineColor or textSize later
        // has no effect on drawing.
        gridPaint.color = gridColor
        gridPaint.strokeWidth = 1f
        linePaint.color = lineColor
        linePaint.strokeWidth = lineWidth
        textPaint.color = textColor
        textPaint.textSize = textSize
        positionPaint.style = Paint.Style.FILL
        positionPaint.color = positionLineColor
        positionPaint.strokeWidth = lineWidth
    }

    private var measuredWidth = 0
    private var measuredHeight = 0

    /**
     * Spacing between vertical grid lines, chosen from the width of the x range. For example, an
     * xRange of 4000 is above 3000 but not above 6000, so it gets a step of 600.
     */
    private val xGranularity: Float
        get() = when {
            xRange > 86400 * 5 -> 86400f
            xRange > 86400 * 2.5 -> 86400f / 2
            xRange > 72000f -> 86400f / 4
            xRange > 36000f -> 7200f
            xRange > 18000f -> 3600f
            xRange > 6000f -> 1800f
            xRange > 3000f -> 600f
            xRange > 1200f -> 300f
            xRange > 600f -> 120f
            else -> 60f
        }

    /**
     * Spacing between horizontal grid lines. For example, a yRange of 120 gives 30 and a yRange of
     * 50 gives 10.
     */
    private val yGranularity: Float
        get() = when {
            yRange > 210 -> 50f
            yRange > 150 -> 40f
            yRange > 110 -> 30f
            yRange > 50 -> 20f
            else -> 10f
        }

    val xRange get() = maxXRange - minXRange

    val yRange get() = maxYRange - minYRange

    /**
     * Converts the pixel marker position back into data units on every read, so the result follows
     * the current ranges and plotRect.
     */
    val selectedPoint: PointF get() {
        val selection = floatArrayOf(selectedX, selectedY)
        coordMapper.mapToData(selection)
        return PointF(selection[0], selection[1])
    }

    var xGridLines: FloatArray? = null
    var yGridLines: FloatArray? = null
    var attached = false

    val chartRect = RectF()
    val scatterRect = RectF()
    val plotRect = RectF()
    val xLabelRect = RectF()

    var textSize = 26f
    var gridColor = Color.LTGRAY
    var lineColor = Color.GREEN
    var textColor = Color.BLACK
    var positionLineColor = Color.CYAN
    var lineWidth = 2f
    var topScatterSize = 8f
    var showTopScatter = true


    /**
     * Maps between data units and pixels. x is scaled by plotRect.width()/xRange, and y is scaled
     * by -plotRect.height()/yRange and then shifted down to plotRect.bottom, so larger values
     * appear higher. The one shared matrix is rebuilt on every call.
     */
    inner class CoordMapper {
        val matrix = Matrix()
        fun mapToData(pts: FloatArray) {
            val sx = plotRect.width() / xRange
            val sy = plotRect.height() / yRange
            matrix.reset()
            matrix.setTranslate(0f, plotRect.bottom)
            // invert writes the inverse into the same matrix. The three steps of mapToScreen are
            // undone in reverse order.
            matrix.invert(matrix)
            matrix.mapPoints(pts)
            matrix.setScale(sx, -sy)
            matrix.invert(matrix)
            matrix.mapPoints(pts)
            matrix.setTranslate(-minXRange, -minYRange)
            matrix.invert(matrix)
            matrix.mapPoints(pts)
        }

        /**
         * Example: with plotRect 400 wide, top 40 and bottom 240, and ranges x 0..4 and y 0..3,
         * the point (2, 1.5) becomes (200, -100) after scaling and (200, 140) after the shift.
         */
        fun mapToScreen(pts: FloatArray) {
            val sx = plotRect.width() / xRange
            val sy = plotRect.height() / yRange
            matrix.reset()
            matrix.setTranslate(-minXRange, -minYRange)
            matrix.mapPoints(pts)
            matrix.setScale(sx, -sy)
            matrix.mapPoints(pts)
            matrix.setTranslate(0f, plotRect.bottom)
            matrix.mapPoints(pts)
        }

        /**
         * Matrix.mapRect returns sorted bounds, so the negative y scale still yields a rectangle
         * with top < bottom.
         */
        fun mapRect(rect: RectF) {
            val sx = plotRect.width() / xRange
            val sy = plotRect.height() / yRange
            matrix.reset()
            matrix.setTranslate(-minXRange, -minYRange)
            matrix.mapRect(rect)
            matrix.setScale(sx, -sy)
            matrix.mapRect(rect)
            matrix.setTranslate(0f, plotRect.bottom)
            matrix.mapRect(rect)
        }
    }

    var minXRange = 0f
    var maxXRange = 4f
    var minYRange = 0f
    var maxYRange = 3f
    val coordMapper = CoordMapper()

    /**
     * Collects line segments as flat x1,y1,x2,y2 quadruples in data units, which is the layout
     * that Canvas.drawLines and the per-segment loop in draw expect.
     */
    inner class LineBuilder {
        val points = ArrayList<Float>()

        // Repeats the previous end point so that consecutive points form separate segments
        fun lineTo(x: Float, y: Float) = apply {
            // Example: lineTo(a) gives [a]; lineTo(b) gives [a,b]; lineTo(c) gives [a,b,b,c]. A
            // copy is made only when the list already holds a whole segment.
            if (points.size > 3) {
                val px = points[points.size - 2]
                val py = points[points.size - 1]
                points.add(px)
                points.add(py)
            }
            points.add(x)
            points.add(y)
        }

        fun addSegment(x1: Float, y1: Float, x2: Float, y2: Float) = apply {
            points.add(x1)
            points.add(y1)
            points.add(x2)
            points.add(y2)
        }

        // Returns null when fewer than four floats exist. Otherwise it copies the points and maps
        // that copy to pixels, so the stored points stay in data units.
        fun toArray(): FloatArray? {
            if (points.size > 3) {
                val pts = FloatArray(points.size)
                (0 until points.size).forEach { i ->
                    pts[i] = points[i]
                }
                coordMapper.mapToScreen(pts)
                return pts
            }
            return null
        }

        fun clear() {
            points.clear()
        }
    }
    val lineBuilder = LineBuilder()

    /**
     * The constructor check throws if the band is empty or reversed.
     */
    inner class TopBand(val left: Float, val right: Float, val color: Int) {
        init {
            check(right > left) { "right must > left" }
        }
    }
    val topBands = ArrayList<TopBand>()

    inner class ValueBand(val bottom: Float, val top: Float, val color: Int) {
        init {
            check(top > bottom) { "top must > bottom" }
        }
    }
    val valueBands = ArrayList<ValueBand>()

    /**
     * obtain returns a pooled tracker that this view keeps for its whole lifetime.
     */
    val velocityTracker = VelocityTracker.obtain()

    var xAxisFormatter: AxisFormatter = XAxisIntFormatter()
    var yAxisFormatter: AxisFormatter = YAxisIntFormatter()

    val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val scatterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val positionPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun addValueBand(bottom: Float, top: Float, color: Int) {
        valueBands.add(ValueBand(bottom, top, color))
    }

    /**
     * The ranges only grow to include the point, and the top is kept one unit above the highest y.
     * For example, y = 5 with maxYRange 3 sets maxYRange to 6. clearData does not shrink the
     * ranges.
     */
    fun addPoint(x: Float,y: Float) {
        lineBuilder.lineTo(x, y)
        if (x < minXRange) minXRange = x
        if (x > maxXRange) maxXRange = (x)
        if (y < minYRange) minYRange = (y)
        if (y + 1 > maxYRange) maxYRange = (y + 1)
    }

    fun addTopBand(start: Float, end: Float, color: Int) {
        topBands.add(TopBand(start, end, color))
    }

    fun addSegment(start: Float, end: Float, color: Int) = addTopBand(start, end, color)

    /**
     * The ranges and rectBands are left unchanged.
     */
    fun clearData() {
        lineBuilder.clear()
        topBands.clear()
        valueBands.clear()
        invalidate()
    }

    /**
     * The strips are painted in order: top bands clipped to scatterRect; then, clipped to
     * plotRect, rect bands, the grid, the colored line and the y labels; then the marker and tip
     * over the whole chart; and last the x labels.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        updateGridLines()
        if (showTopScatter && topBands.isNotEmpty()) {
            canvas.save()
            canvas.clipRect(scatterRect)
            topBands.forEach { band ->
                scatterPaint.color = band.color
                // Only the x coordinates come from data. The vertical extent is then forced to a
                // strip of height topScatterSize at the top of scatterRect.
                val rect = RectF(band.left, 0f, band.right, 0f)
                coordMapper.mapRect(rect)
                rect.top = scatterRect.top
                rect.bottom = rect.top + topScatterSize
                canvas.drawRect(rect, scatterPaint)
            }
            canvas.restore()
        }

        canvas.save()
        canvas.clipRect(plotRect)
        if (rectBands.isNotEmpty()) {
            rectBands.forEach { band ->
                scatterPaint.color = band.color
                val rect = RectF(band.rect)
                coordMapper.mapRect(rect)
                canvas.drawRect(rect, scatterPaint)
            }
        }
        xGridLines?.takeIf { it.size >= 4 }?.let { canvas.drawLines(it, gridPaint) }
        yGridLines?.takeIf { it.size >= 4 }?.let { canvas.drawLines(it, gridPaint) }
        // The data line is drawn only when at least one value band exists.
        if (valueBands.isNotEmpty()) {
            lineBuilder.toArray()?.takeIf { it.size >= 4 }?.let { pts ->
                for (i in 0 until pts.size step 4) {
                    // Each segment takes the color of the first band containing its end point
                    for (vs in valueBands) {
                        // The band spans the whole x range, so only the segment's end y decides
                        // whether it matches. When no band matches, the segment keeps whatever
                        // color linePaint last had.
                        val rect = RectF(minXRange, vs.top, maxXRange, vs.bottom)
                        coordMapper.mapRect(rect)
                        if (rect.contains(pts[i + 2], pts[i + 3])) {
                            linePaint.color = vs.color
                            break
                        }
                    }
                    canvas.drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], linePaint)
                }
            }
        }
        // Each y label value is the tick value again: the line index plus the first multiple of
        // yGranularity at or above minYRange. The label sits at the left end of its line, raised
        // by the descent so it rests just above the line.
        yGridLines?.takeIf { it.size >= 4 }?.let { lines ->
            textPaint.textAlign = Paint.Align.LEFT
            (0 until lines.size step 4).forEach { i ->
                val text = yAxisFormatter.format(((i / 4f + ceil((minYRange / yGranularity).toDouble())) * yGranularity).toFloat())
                if (text.isNotEmpty()){
                    canvas.drawText(
                        text,
                        lines[i],
                        lines[i + 1] - textPaint.fontMetrics.descent,
                        textPaint
                    )
                }

            }
        }
        canvas.restore()
        // The marker is drawn outside the plot clip so its triangle can sit in the strip above
        // scatterRect.
        if (touchable) {
            canvas.save()
            canvas.clipRect(chartRect)
            drawTriangle(canvas, selectedX, chartRect.top)
            canvas.drawLine(selectedX, chartRect.top, selectedX, chartRect.bottom, positionPaint)
            canvas.restore()
            drawTip(canvas)
        }
        // x grid segments begin at minYRange, so lines[i + 1] is the bottom of the plot.
        // Subtracting the negative ascent puts the label below the plot, inside xLabelRect.
        xGridLines?.takeIf { it.size >= 4 }?.let { lines ->
            canvas.save()
            canvas.clipRect(xLabelRect)
            textPaint.textAlign = Paint.Align.CENTER
            (0 until lines.size step 4).forEach { i ->
                val text = xAxisFormatter.format(((i / 4f + ceil((minXRange / xGranularity).toDouble())) * xGranularity).toFloat())
                if (text.isNotEmpty()){
                    canvas.drawText(
                        text,
                        lines[i],
                        lines[i + 1] - textPaint.fontMetrics.ascent,
                        textPaint
                    )
                }

            }
            canvas.restore()
        }
    }

    /**
     * Example: with minXRange 100 and maxXRange 700, xRange is 600, which gives a step of 60.
     * ceil(100/60) is 2, so vertical lines fall at 120, 180, and so on up to 660. The label code
     * in draw repeats this same formula.
     */
    private fun updateGridLines() {
        LineBuilder().let { builder ->
            var value = (ceil((minXRange / xGranularity).toDouble()) * xGranularity).toFloat()
            // Each line spans the full opposite range, and a value equal to the maximum still gets
            // a line.
            while (value <= maxXRange) {
                builder.addSegment(value, minYRange, value, maxYRange)
                value += xGranularity
            }
            xGridLines = builder.toArray()
            builder.clear()
            value = (ceil((minYRange / yGranularity).toDouble()) * yGranularity).toFloat()
            while (value <= maxYRange) {
                builder.addSegment(minXRange, value, maxXRange, value)
                value += yGranularity
            }
            yGridLines = builder.toArray()
        }
    }

    var showTextOffset = 1.4f
    var showText = ""
    var showTip = false

    /**
     * The box is 106dp wide and starts 4dp right of the marker, then flips to the left side when
     * it would pass chartRect.right. Its bottom is chartRect.bottom divided by showTextOffset; for
     * example, 300 / 1.4 gives about 214.
     */
    private fun drawTip(canvas: Canvas) {
        if (showTip) {
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.style = Paint.Style.FILL
            p.color = Color.parseColor("#AA0091FF")
            var left = selectedX + dpToPx(context, 4f)
            var right = selectedX + dpToPx(context, 4f) + dpToPx(context, 106f)
            // Show the tip on the left side when it would leave the chart
            if (right > chartRect.right) {
                left = selectedX - dpToPx(context, 4f) - dpToPx(context, 106f)
                right = selectedX - dpToPx(context, 4f)
            }
            val mToolTips = RectF(left, chartRect.top + scatterRect.bottom, right, chartRect.bottom / showTextOffset)
            canvas.drawRoundRect(mToolTips, 20f, 20f, p)
            val textPaint = TextPaint()
            // An offset above the default of 1.4 gets 14sp text, and anything else gets 10sp.
            if (showTextOffset > 1.4) {
                textPaint.textSize = sp(context, 14f)
            } else {
                textPaint.textSize = sp(context, 10f)
            }
            textPaint.isFakeBoldText = true
            textPaint.color = Color.WHITE
            // The text wraps to the box width minus the 4dp padding on each side. The layout is
            // drawn from the padded top-left corner through the translate below.
            var textLayout: StaticLayout = StaticLayout.Builder.obtain(showText, 0, showText.length, textPaint, (mToolTips.width() - 2 * dpToPx(context, 4f)).toInt()).build()
            canvas.save()
            canvas.translate(mToolTips.left + dpToPx(context, 4f), mToolTips.top + dpToPx(context, 4f))
            textLayout.draw(canvas)
            canvas.restore()
        }
    }

    var triangleHeight = 24f
    val trianglePath = Path()
    /**
     * Draws a downward-pointing marker head. The base lies at y and the apex at y +
     * triangleHeight. With a height of 24, the base runs about 13.9 px each side of x.
     */
    private fun drawTriangle(canvas: Canvas, x: Float, y: Float) {
        // Half the base of an equilateral triangle (height * tan 30°)
        val d = triangleHeight * 0.57735f
        trianglePath.reset()
        trianglePath.moveTo(x - d, y)
        trianglePath.lineTo(x, triangleHeight + y)
        trianglePath.lineTo(x + d, y)
        canvas.drawPath(trianglePath, positionPaint)
    }

    /**
     * Any pending hide is disposed first, so repeated calls restart the one-second delay. When the
     * delay ends, the tip is hidden and redrawn on the main thread.
     */
    fun scheduleTipHide() {
        RxUtils.dispose(disDismiss)
        Single.just(true).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<Boolean> {
            override fun onSubscribe(d: Disposable) {
                disDismiss = d
            }

            override fun onSuccess(aBoolean: Boolean) {
                showTip = false
                invalidate()
                RxUtils.dispose(disDismiss)
            }

            override fun onError(e: Throwable) {
                RxUtils.dispose(disDismiss)
            }
        })
    }

    var disDismiss: Disposable? = null

    fun moveSelection(dx: Float, dy: Float) {
        if (!touchable) return
        if (dx == 0f && dy == 0f) return
        val sx = plotRect.width() / xRange
        val sy = plotRect.height() / yRange
        // dx and dy are in data units and are turned into pixels. Screen y grows downward, so dy
        // is subtracted and a positive dy moves the marker up.
        selectedX += dx * sx
        selectedY -= dy * sy
        invalidate()
    }

    /**
     * rect is in data units and is drawn clipped to the plot before the grid, using the same
     * mapping as the other bands.
     */
    class RectBand {
        var rect: RectF? = null
        var color: Int = 0
    }
    val rectBands = ArrayList<RectBand>()

    fun clearValueBands() {
        valueBands.clear();
    }

    /**
     * The setter clamps the value to the plot's horizontal bounds. Before the first measure
     * plotRect is all zeros, so every value becomes 0.
     */
    private var selectedX: Float = 0f
    set(value) {
        field = when {
            value < plotRect.left -> plotRect.left
            value > plotRect.right -> plotRect.right
            else -> value
        }
    }

    private var selectedY: Float = 0f
    set(value) {
        field = when {
            value < plotRect.top -> plotRect.top
            value > plotRect.bottom -> plotRect.bottom
            else -> value
        }
    }

    var onSelectedListener: SelectionListener? = null

    var touchable = false

    /**
     * x and y are in data units and are mapped to pixels, which the setters then clamp. The
     * listener receives the given values, not the clamped ones.
     */
    fun selectAt(x: Float, y: Float) {
        if (!touchable) return
        val selection = floatArrayOf(x, y)
        coordMapper.mapToScreen(selection)
        selectedX = selection[0]
        selectedY = selection[1]
        onSelectedListener?.onSelected(x, y, true)
        invalidate()
    }

    /**
     * The tip shows only while touchable is set, because draw calls drawTip only in that case.
     */
    fun displayText(text: String, show: Boolean, offset: Float = 1.4f) {
        showTextOffset = offset
        showText = text
        showTip = show
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    /**
     * Under AT_MOST the height is fixed at 128 px. Otherwise it follows the default size from the
     * spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        measuredHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> 128
            else -> getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
        // Space of textSize + 8 px is kept below the chart for the x labels. For example, a height
        // of 400 with a textSize of 26 puts chartRect.bottom at 366.
        chartRect.set(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight - textSize - 8
        )
        // The triangle strip comes first, then the band strip. With triangleHeight 24 and
        // topScatterSize 8, scatterRect runs from 24 to 44 and the plot from 44 to 366.
        scatterRect.set(
            chartRect.left,
            chartRect.top + triangleHeight,
            chartRect.right,
            chartRect.top + triangleHeight + if (showTopScatter) topScatterSize + 12 else 0f
        )
        plotRect.set(
            chartRect.left,
            scatterRect.bottom,
            chartRect.right,
            chartRect.bottom
        )
        // The grid depends on plotRect, so it is rebuilt once the rectangles are known.
        updateGridLines()
        xLabelRect.set(
            plotRect.left,
            plotRect.bottom,
            plotRect.right,
            measuredHeight.toFloat()
        )
        // super.onMeasure stores its own size, so the computed size is set again after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Every event moves the marker to the touch point, clamped to the plot. Returning true keeps
     * the rest of the gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchable) {
            selectedX = event.x
            selectedY = event.y
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                velocityTracker.clear()
                velocityTracker.addMovement(event)
                }
                MotionEvent.ACTION_MOVE -> {
                velocityTracker.addMovement(event)
                // A unit of 1000 gives the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000)
                // Slow drags below 2000 px/s on both axes are kept by this view and reported to
                // the listener. Faster ones let the parent intercept, for example to scroll.
                val consumed = abs(velocityTracker.xVelocity) < 2000f && abs(velocityTracker.yVelocity) < 2000f
                parent.requestDisallowInterceptTouchEvent(consumed)
                if (consumed) {
                    onSelectedListener?.let {
                        selectedPoint.apply { it.onSelected(x, y, false) }
                    }
                }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    onSelectedListener?.let {
                        selectedPoint.apply { it.onSelected(x, y, true) }
                    }
                }
                else -> {}
            }
            return true
        }
        return super.onTouchEvent(event)
    }
 }
