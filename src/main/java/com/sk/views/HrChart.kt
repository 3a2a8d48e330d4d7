/*
 * Draws a scrolling heart-rate line chart as a custom View. Callers feed samples through addPoint,
 * which slides a fixed-width X window and widens the Y range, and they may also add shaded bands,
 * regions and a pair of range lines. onMeasure splits the view into a top band strip, a plot area
 * and an X-axis label strip. draw rebuilds the grid with updateGrid on every frame, then paints
 * bands, grid, polyline and labels, each clipped to its strip. All data-to-pixel conversion goes
 * through ChartMatrix, which reads the shared plotRect and range fields, so layout must run before
 * drawing and any range change moves every later mapping.
 */
package com.sk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sk.rxble.R

/**
 * Description: 心率走势图
 */
class HrChart : View {
    /**
     * 接口：xy轴显示文字
     */
    interface AxisFormatter {
        /**
         * Whatever string is returned is drawn as the tick label; an empty string skips that
         * label, since draw checks isNotEmpty before drawing.
         */
        fun format(value: Float): String
    }

    /**
     * X轴的显示格式转换
     */
    class DefaultXFormatter : AxisFormatter {
        /**
         * Truncates toward zero, so 59.9 becomes 59 and -0.5 becomes 0.
         */
        override fun format(value: Float): String = value.toInt().toString()
    }

    /**
     * Y轴的显示格式转换
     */
    class DefaultYFormatter : AxisFormatter {
        override fun format(value: Float): String = value.toInt().toString()
    }

    private lateinit var mContext: Context

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * Property initializers have already run when this body executes, so textSize 10 and the X
     * range of 30 to 4 are the inputs for the fallback values read here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.mContext = context
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.Chart, defStyleAttr, defStyleRes)
        // The fallback converts the 10 dp initializer to pixels; a negative attribute fails check
        // with IllegalStateException.
        textSize = a.getDimension(R.styleable.Chart_android_textSize, dpToPx(mContext, textSize)).apply { check(this >= 0) { "textSize must >= 0" } }
        showTopScatter = a.getBoolean(R.styleable.Chart_showTopScatter, true)
        topScatterSize = a.getDimension(R.styleable.Chart_topScatterSize, 8f)
        if (topScatterSize < 0) topScatterSize = 0f
        gridColor = a.getColor(R.styleable.Chart_gridColor, Color.LTGRAY)
        lineColor = a.getColor(R.styleable.Chart_lineColor, Color.GREEN)
        positionLineColor = a.getColor(R.styleable.Chart_positionLineColor, Color.CYAN)
        lineWidth = a.getDimension(R.styleable.Chart_lineWidth, 2f)
        if (lineWidth < 0) lineWidth = 0f
        textColor = a.getColor(R.styleable.Chart_android_textColor, Color.BLACK)
        minXRange = a.getFloat(R.styleable.Chart_minXRange, 30f)
        // xGranularity reads the initializer xRange of 4 - 30 = -26, which falls to the 60 step,
        // so with no attributes maxXRange becomes 30 + 240 = 270.
        maxXRange = a.getFloat(R.styleable.Chart_maxXRange, minXRange + xGranularity * 4)
        minYRange = a.getFloat(R.styleable.Chart_minYRange, 0f)
        // Likewise yRange is still 3 here, giving a 10 step and a default maxYRange of 0 + 30 =
        // 30.
        maxYRange = a.getFloat(R.styleable.Chart_maxYRange, minYRange + yGranularity * 3)
        // The attribute Y range is kept as the baseline that resetRange restores, replacing the 50
        // to 100 initializers.
        minYValue = minYRange
        maxYValue = maxYRange
        touchable = a.getBoolean(R.styleable.Chart_touchable, false)
        showRangeLine = a.getBoolean(R.styleable.Chart_showRangeLine, false)
        a.recycle()
        //计算x,y轴的范围
        xRange = maxXRange.minus(minXRange)
        // These widths are what addPoint and resetRange keep constant on X; with defaults xRange
        // is 240 and yRange is 30.
        yRange = maxYRange.minus(minYRange)
        //初始化画笔，绘制x,y轴的刻度
        gridPaint.apply {
            color = gridColor
            strokeWidth = 1f
        }
        //初始化linePaint,绘制折线
        linePaint.apply {
            color = lineColor
            strokeWidth = lineWidth
        }
        //文字颜色
        textPaint.apply {
            color = textColor
            // textSize is in pixels: the attribute as given, or the 10 dp default converted.
            textSize = this@HrChart.textSize
        }
        // positionPaint draws the two lines stored by setRangeLine, using the same width as the
        // data line.
        positionPaint.apply {
            style = Paint.Style.FILL
            color = positionLineColor
            strokeWidth = lineWidth
        }
    }

    /**
     * Multiplies by screen density and adds 0.5; the result stays a Float, so 10 dp at density 2
     * gives 20.5.
     */
    fun dpToPx(context: Context, value: Float): Float = value * context.resources.displayMetrics.density + 0.5f

    /**
     * Set and cleared by the window attach callbacks below.
     */
    private var attached = false

    /**
     * 是否绘制顶部三角形
     */
    var showTopScatter = true

    /**
     * 是否可以点选编辑
     */
    var touchable = false

    /**
     *是否显示位置辅助线
     */
    var showRangeLine = false
        set(value) {
            // Equal values return early to avoid a redundant redraw; any change invalidates so
            // draw picks up the new flag.
            if (value == field) return
            field = value
            invalidate()
        }
    /**
     * Pixel size cached by onMeasure; measuredWidth is also the length of the range lines.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0

    /**
     * 记录用户点击的监听
     */
    var onSelectedListener: SelectionListener? = null
    /**
     * 内容区域-用于计算绘制区
     */
    private val contentRect = RectF()
    /**
     * 图表顶部的绘制区
     */
    private val bandRect = RectF()
    /**
     * 折线图绘制显示区
     */
    private val plotRect = RectF()
    /**
     * 图表底部x轴刻度绘制区
     */
    private val axisRect = RectF()
    /**
     * 像素和数据映射矩阵
     */
    private val transformer = ChartMatrix()

    //-------图表元素绘制相关属性------

    /**
     * 文字大小
     */
    var textSize = 10f
    /**
     * 线段的宽度
     */
    var lineWidth = 2f
    /**
     * Last touch X in pixels, clamped to plotRect; ACTION_UP reuses it instead of reading the
     * event position.
     */
    private var touchX = 0f
    /**
     * 顶部三角形高
     */
    var triangleHeight = 24f
    /**
     * 顶部三角高
     */
    var topScatterSize = 8f
    private var path = Path()
    /**
     * 网格线颜色
     */
    var gridColor = Color.parseColor("#9DA8B6")
    /**
     * 折线图颜色
     */
    var lineColor = Color.parseColor("#116383")
    /**
     * y轴显示文字颜色
     */
    var yAxisColor = Color.parseColor("#157A55")
    /**
     * 文字颜色
     */
    var textColor = Color.BLACK
    /**
     * 辅助线颜色
     */
    var positionLineColor = Color.CYAN
    /**
     * Color and dash effect of gridPaint are reassigned during each draw, so values set here last
     * only until the first frame.
     */
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)     //网格paint
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)     //折线图paint
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)     //文字paint
    /**
     * bandPaint has no fixed color; each band or region sets it just before drawing.
     */
    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)     //填充区域paint
    private val positionPaint = Paint(Paint.ANTI_ALIAS_FLAG) //辅助线paint

    //-------图表数据相关属性-------
    /**
     * x轴范围最小值(起始时间)
     */
    var minXRange = 30f

    /**
     * x轴范围最大值(显示的X轴点的最后一个时间戳)
     */
    var maxXRange = 4f

    /**
     * X轴刻度间距步长
     */
    private val xGranularity: Float
        get() {
            // Picks the X tick step from the visible span; the first threshold the span exceeds
            // wins, so a span of 3600 gives 600 and a span of 600 or less gives 60.
            return when {
                xRange > 432000 -> 86400f
                xRange > 216000 -> 43200f
                xRange > 72000  -> 21600f
                xRange > 36000  -> 7200f
                xRange > 18000  -> 3600f
                xRange > 6000   -> 1800f
                xRange > 3000   -> 600f
                xRange > 1200   -> 300f
                xRange > 600    -> 120f
                else            -> 60f
            }
        }

    /**
     * Y轴最小值(最小的心率值)
     */
    var minYRange = 0f

    /**
     * Y轴最大值(最大的心率值)
     */
    var maxYRange = 3f

    /**
     * X轴刻度长度
     */
    var xRange = maxXRange - minXRange

    /**
     * yrange 刻度长度
     */
    var yRange = maxYRange - minYRange

    /**
     * y轴 min最小值
     */
    var minYValue = 50f
    /**
     *  y轴 max最大值
     */
    var maxYValue = 100f

    /**
     * Truncates toward zero to a multiple of ten, so 47 gives 40 and -5 gives 0.
     */
    fun roundToTen(value: Float) = (value / 10).toInt() * 10
    /**
     * Moves the X window to start at 0 with the same width and snaps Y back to
     * minYValue..maxYValue, discarding any growth from earlier samples; the range line, bands and
     * regions are left alone here.
     */
    fun resetRange() {
        lineBuilder.clear()
        minXRange = 0f
        maxXRange = minXRange + xRange
        maxYRange = maxYValue
        minYRange = minYValue
        yRange = maxYRange.minus(minYRange)
        xPoints.clear()
        yPoints.clear()
    }

    /**
     * y轴步长
     */
    private val yGranularity: Float
        get() {
            // Y tick step from the current span; a span of 100 exceeds 70 but not 140, so ticks
            // are 20 apart.
            return when {
                yRange > 200 -> 50f
                yRange > 180 -> 40f
                yRange > 140 -> 30f
                yRange > 70  -> 20f
                else         -> 10f
            }
        }
    /**
     * Holds one data-space segment from setRangeLine; its two mapped Y ends become the horizontal
     * range lines.
     */
    private val rangeLineBuilder = PolylineBuilder()
    /**
     * Data polyline in segment form for drawLines; xPoints and yPoints keep the raw samples in
     * parallel.
     */
    private var lineBuilder = PolylineBuilder()
    var xPoints = mutableListOf<Float>()
    var yPoints = mutableListOf<Float>()
    private val verticalBands = mutableListOf<VerticalBand>()
    private val regions = mutableListOf<Region>()
    private val horizontalBands = mutableListOf<HorizontalBand>()


    /**
     * X轴的网格坐标
     */
    private var xGridLines: FloatArray? = null

    /**
     * Y轴的网格坐标
     */
    private var yGridLines: FloatArray? = null

    /**
     * X轴显示文字格式
     */
    var xAxisFormatter: AxisFormatter = DefaultXFormatter()
    /**
     * Y轴显示文字格式
     */
    var yAxisFormatter: AxisFormatter = DefaultYFormatter()

    /**
     * 清除上次展示的数据
     */
    fun clearAll() {
        // Every list is emptied before invalidate, so the next frame shows an empty chart with the
        // baseline ranges.
        resetRange()
        clearVerticalBands()
        clearRegions()
        clearHorizontalBands()
        invalidate()
    }

    /**
     * 添加折线点
     */
    fun addPoint(x: Float, y: Float) {
        // Only the right edge moves the window, so a sample with smaller x is stored but may fall
        // left of the visible window.
        xPoints.add(x)
        yPoints.add(y)
        lineBuilder.addPoint(x, y)
        // pointCount is 1 only after the first sample, which anchors the window at x..x + xRange;
        // a later sample past the right edge slides the window so it sits on that edge, e.g.
        // xRange 240 and x = 500 gives 260..500.
        when {
            lineBuilder.pointCount <= 1 -> {
                minXRange = x
                maxXRange = x + xRange
            }
            x > maxXRange               -> {
                maxXRange = x
                minXRange = x - xRange
            }
        }
        // The lower bound only ever drops, to a multiple of ten below y (y = 47 with minYRange 50
        // gives 40); the upper bound only rises, to y itself; nothing here invalidates, so the
        // caller triggers the redraw.
        if (y < minYRange) {
            minYRange = roundToTen(y).toFloat()
            yRange = maxYRange - minYRange
        }
        if (y > maxYRange) {
            maxYRange = y
            yRange = maxYRange - minYRange
        }
    }

    /**
     * 填充垂直线栏
     */
    fun addVerticalBand(left: Float, right: Float, color: Int) {
        // left and right are X data values and VerticalBand throws unless right > left; these are
        // drawn only in the top strip when showTopScatter is on.
        verticalBands.add(VerticalBand(left, right, color))
    }

    /**
     * 填充区域
     */
    fun addRegion(left: Float, top: Float, right: Float, bottom: Float, color: Int) {
        // Edges are in data units and mapped at draw time, so regions scroll with the X window.
        regions.add(Region(left, top, right, bottom, color))
    }

    /**
     * 清空填充区域
     */
    fun clearRegions() {
        regions.clear()
    }

    /**
     * 填充水平线栏
     */
    fun addHorizontalBand(bottom: Float, top: Float, color: Int) {
        // bottom and top are Y data values; HorizontalBand throws unless top > bottom.
        horizontalBands.add(HorizontalBand(bottom, top, color))
    }

    /**
     * 清空填充水平线栏
     */
    fun clearHorizontalBands() {
        horizontalBands.clear()
    }

    /**
     * 清空竖直线栏
     */
    fun clearVerticalBands() {
        verticalBands.clear()
    }

    /**
     * Grid arrays are rebuilt first so they match whatever ranges addPoint or resetRange left
     * since the last frame.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        //计算x,y轴网格对应的像素点
        updateGrid()

        // draw top band
        //绘制顶部三角坐标
        if (showTopScatter && verticalBands.isNotEmpty()) {
            canvas.run {
                save()
                clipRect(bandRect)
                for (band in verticalBands) {
                    bandPaint.color = band.color
                    // Only X is mapped; the vertical extent is then overwritten with a strip
                    // topScatterSize tall at the top of bandRect.
                    val rect = RectF(band.left, 0f, band.right, 0f)
                    transformer.mapRect(rect)
                    rect.top = bandRect.top
                    rect.bottom = rect.top + topScatterSize
                    drawRect(rect, bandPaint)
                }
                restore()
            }
        }

        // draw plot area
        canvas.run {
            save()
            clipRect(plotRect)
            //绘制水平线栏
            if (horizontalBands.isNotEmpty()) {
                // The label is a counter starting at 50 and rising by 10 per band in insertion
                // order, not a value read from the band.
                var i = 50
                for (band in horizontalBands) {
                    bandPaint.color = band.color
                    // Each band spans the whole visible X window, so it stays full width while
                    // scrolling.
                    val rect = RectF(minXRange, band.top, maxXRange, band.bottom)
                    transformer.mapRect(rect)
                    this.drawRect(rect, bandPaint)
                    val bandRight = textPaint.measureText(i.toString())
                    // Right-aligned by subtracting the text width from the band's right pixel,
                    // with the baseline on the band's lower edge.
                    drawText(i.toString(), rect.right - bandRight, rect.bottom, textPaint)
                    i += 10
                }
            }
            //绘制填充区域
            if (regions.isNotEmpty()) {
                for (region in regions) {
                    bandPaint.color = region.color
                    // Copied so the stored region keeps its data coordinates across frames.
                    val rect = RectF(region.rect)
                    transformer.mapRect(rect)
                    this.drawRect(rect, bandPaint)
                }
            }

            gridPaint.color = gridColor   //绘制灰色虚线
            // Dashes of 10 px on and 10 px off.
            gridPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f) //画虚线
            yGridLines?.let {
                if(it.size>=4) {
                    this.drawLines(it, gridPaint)
                    gridPaint.pathEffect = null
                    gridPaint.color = Color.BLACK //绘制黑色实线
                    // The first segment is the lowest Y grid line, because updateGrid starts at
                    // minYRange, so it is redrawn solid black over the dash as the baseline.
                    this.drawLine(it[0], it[1], it[2], it[3], gridPaint)
                }
            }

            //绘制折线图
            lineBuilder.toArray()?.let {
                // At least one full segment of four floats is needed; toArray already returns null
                // below that.
                if (it.size>=4){
                    this.drawLines(it, linePaint)
                }
            }

            //Y轴表格刻度在设置格式化
            yGridLines?.let {
                if (it.size>=4){
                    textPaint.textAlign = Paint.Align.LEFT
                    textPaint.color = yAxisColor
                    var i = 0
                    while (i < it.size) {
                        // i / 4 is the segment index k, so the label is minYRange + k *
                        // yGranularity, matching the values updateGrid stepped through; minYRange
                        // 40 with step 20 reads 40, 60, 80 and so on.
                        val value = (((minYRange / yGranularity).toDouble() + i / 4f) * yGranularity).toFloat()
                        val text = yAxisFormatter.format(value)
                        if (text.isNotEmpty()) {
                            // Drawn at the left end of each grid line, with the baseline raised by
                            // half the font descent so the text sits just above the line.
                            drawText(text, it[i], it[i + 1] - textPaint.fontMetrics.descent / 2, textPaint)
                        }
                        i += 4
                    }
                }
            }

            //绘制历史选区最大最小值
            if (showRangeLine && rangeLineBuilder.pointCount > 1) {
                val rangeLine = rangeLineBuilder.toArray()
                if (rangeLine != null) {
                    // rangeLine[1] and [3] are the pixel Y of the min and max passed to
                    // setRangeLine; X is ignored and each line spans the full view width.
                    var currentY = rangeLine[1]
                    this.drawLine(0.toFloat(), currentY, measuredWidth.toFloat(), currentY, positionPaint)
                    currentY = rangeLine[3]
                    this.drawLine(0.toFloat(), currentY, measuredWidth.toFloat(), currentY, positionPaint)
                }
            }
            restore()
        }

        // draw x axis label
        //X轴表格刻度在设置格式化
        xGridLines?.let {
            if (it.size>=4){
                canvas.run {
                    save()
                    clipRect(axisRect)
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.color = textColor
                    // Stepping 8 floats labels every second vertical grid line.
                    for (i in 0 until it.size step 8) { //每隔一条刻度线绘制一次
                        // i / 4 is the segment index, so labels fall on minXRange plus 0, 2, 4
                        // steps; minXRange 30 with step 60 reads 30, 150, 270.
                        val value = (((minXRange / xGranularity).toDouble() + i / 4f) * xGranularity).toFloat()
                        val text = xAxisFormatter.format(value)
                        if (text.isNotEmpty()) {
                            // it[i + 1] is the mapped minYRange, the plot bottom; subtracting the
                            // negative ascent drops the baseline by one text height into axisRect.
                            drawText(text, it[i], it[i + 1] - textPaint.fontMetrics.ascent, textPaint)
                        }
                    }
                    restore()
                }
            }
        }
    }

    /**
     * 获取x轴的粒度像素点以及y轴的像素点
     */
    fun updateGrid() {
        // One builder serves both axes; toArray returns a new array, so clearing the builder
        // afterwards leaves xGridLines intact.
        var theTmp = PolylineBuilder()
        // Dividing and multiplying by the step gives back minXRange, so grid lines are anchored to
        // the window edge rather than to step multiples.
        var gX = ((minXRange / xGranularity).toDouble() * xGranularity).toFloat()
        while (gX <= maxXRange) {
            // Vertical lines run from the bottom to the top of the Y range; the loop includes a
            // line exactly on maxXRange.
            theTmp.addSegment(gX, minYRange, gX, maxYRange)
            gX += xGranularity
        }
        xGridLines = theTmp.toArray()
        theTmp.clear()
        var gY = ((minYRange.div(yGranularity).toDouble()) * yGranularity).toFloat()
        while (gY <= maxYRange) {
            theTmp.addSegment(minXRange, gY, maxXRange, gY)
            gY += yGranularity
        }
        // Null when no line was added, which draw checks before use.
        yGridLines = theTmp.toArray()
    }

    /**
     * Stores min and max as Y data values with X fixed at 0, which draw ignores; nothing is
     * redrawn here, and the lines show only while showRangeLine is true.
     */
    fun setRangeLine(min: Float, max: Float) {
        rangeLineBuilder.clear()
        rangeLineBuilder.addSegment(0f, min, 0f, max)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.attached = false
    }

    /**
     * 控件测量函数
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Under AT_MOST the height is fixed at 128 px; otherwise the default size from the spec is
        // used.
        measuredHeight = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) 128
        else getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
        //更新相关显示区域宽高
        contentRect.set(0F, 0F, measuredWidth.toFloat(), measuredHeight - textSize - 8)
        // The band strip begins triangleHeight below the top and is topScatterSize + 12 tall, or
        // has zero height when top bands are hidden; the defaults give 24 to 44.
        bandRect.set(
            contentRect.left, contentRect.top + triangleHeight,
            contentRect.right, contentRect.top + triangleHeight + (if (showTopScatter) topScatterSize + 12 else 0f)
        )
        plotRect.set(contentRect.left, bandRect.bottom, contentRect.right, contentRect.bottom) //绘制区域顶部坐标是底部坐标
        // Grid mapping reads plotRect, so it runs only after the rects are set.
        updateGrid()
        axisRect.set(plotRect.left, plotRect.bottom, plotRect.right, measuredHeight.toFloat()) //X轴坐标是下方绘制区域
        // super.onMeasure sets its own size, so the chosen size is set again afterwards to take
        // effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When not touchable, default View handling applies and no listener is called.
        if (!touchable) return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops scrolling parents from taking over the gesture until ACTION_UP.
                parent.requestDisallowInterceptTouchEvent(true)
                touchX = event.x
                // Clamping keeps the reported X within the visible window, minXRange to maxXRange
                // after mapping.
                if (touchX < plotRect.left) touchX = plotRect.left
                if (touchX > plotRect.right) touchX = plotRect.right
                if (null != onSelectedListener) { //映射像素到数据轴
                    val pt = floatArrayOf(touchX, event.y)
                    // Both coordinates are mapped, so onPress gets the touched heart-rate value as
                    // well as X.
                    transformer.mapPixelsToData(pt)
                    onSelectedListener?.onPress(pt[0], pt[1])
                }
            }
            MotionEvent.ACTION_UP   -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (null != onSelectedListener) { //映射像素到数据轴
                    // Release reuses the last clamped touchX and reports Y as 0.
                    val pt = floatArrayOf(touchX, 0f)
                    transformer.mapPixelsToData(pt)
                    onSelectedListener?.onRelease(pt[0], 0f)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                if (touchX < plotRect.left) touchX = plotRect.left
                if (touchX > plotRect.right) touchX = plotRect.right
                if (null != onSelectedListener) { //映射像素到数据轴
                    val pt = floatArrayOf(touchX, 0f)
                    transformer.mapPixelsToData(pt)
                    onSelectedListener?.onMove(pt[0], 0f)
                }
            }
        }
        // Returning true keeps MOVE and UP events coming to this view.
        return true
    }

    /**
     * Collects floats in the x0, y0, x1, y1 layout that Canvas.drawLines expects, where each four
     * floats form an independent segment.
     */
    inner class PolylineBuilder {
        val points = mutableListOf<Float>()

        fun addPoint(x: Float, y: Float): PolylineBuilder {
            when {
                // Once a segment exists, the previous end point is repeated as the next start, so
                // points A, B, C become A,B,B,C and draw as one connected line.
                points.size > 3 -> {
                    val lastX = points[points.size - 2]
                    val lastY = points[points.size - 1]
                    points.add(lastX)
                    points.add(lastY)
                }
            }
            points.add(x)
            points.add(y)
            return this
        }

        fun addSegment(startX: Float, startY: Float, stopX: Float, stopY: Float): PolylineBuilder {
            points.add(startX)
            points.add(startY)
            points.add(stopX)
            points.add(stopY)
            return this
        }

        fun toArray(): FloatArray? {
            // Copies and maps to pixels with the current ranges; returns null with fewer than four
            // floats, meaning no complete segment.
            return if (points.size > 3) {
                val array = FloatArray(points.size)
                for ((idx, p) in points.withIndex()) array[idx] = p
                transformer.mapDataToPixels(array)
                array
            } else null
        }

        val pointCount: Int
            get() {
                // Counts points up to one segment, then segments: 1 sample gives 1, 2 give 2, 3
                // samples (8 floats) still give 2, 4 give 3.
                return when {
                    points.isEmpty() -> 0
                    points.size <= 4 -> points.size / 2
                    else             -> points.size / 4
                }
            }

        fun clear() {
            points.clear()
        }
    }

    inner class VerticalBand(left: Float, right: Float, color: Int) {
        var left = left
        var right: Float = right
        var color: Int = color

        init {
            // The negated comparison also rejects equal edges and NaN.
            if (!(right > left)) {
                throw IllegalStateException("right must > left".toString());
            }
        }
    }

    inner class HorizontalBand(bottom: Float, top: Float, color: Int) {
        var bottom: Float = bottom
        var top: Float = top
        var color: Int = color

        init {
            // As with VerticalBand, equal values and NaN are rejected too.
            if (!(top > bottom)) {
                throw IllegalStateException("top must > bottom".toString());
            }
        }
    }

    /**
     * The default rect is built from the four edges in data units; top and bottom may come in
     * either order because Matrix.mapRect returns a sorted rectangle.
     */
    inner class Region(left: Float, top: Float, right: Float, bottom: Float, color: Int, rect: RectF = RectF(left, top, right, bottom)) {
        var rect: RectF = rect
        var color: Int = color
    }

    /**
     * Converts between data units and plotRect pixels by translate, flip-and-scale, translate; the
     * scales are recomputed on each call from the current ranges and plot size.
     */
    inner class ChartMatrix {
        val matrix = Matrix()

        /**
         * Applies the inverse of each data-to-pixel step in reverse order, with invert writing
         * into the same matrix; with the example below, pixel (150, 140) returns to (30, 100).
         */
        fun mapPixelsToData(pts: FloatArray) {
            // 横向比例
            val scaleHigh = plotRect.width() / xRange
            // 纵向比例
            val scaleWidth = plotRect.height() / yRange

            matrix.reset()
            matrix.setTranslate(0f, plotRect.top)
            matrix.invert(matrix)
            matrix.mapPoints(pts)
            matrix.setScale(scaleHigh, -scaleWidth)
            matrix.invert(matrix)
            matrix.mapPoints(pts)
            matrix.setTranslate(-minXRange, -maxYRange)
            matrix.invert(matrix)
            matrix.mapPoints(pts)
        }

        /**
         * With plotRect top 40 and size 300 x 200, xRange 60, yRange 100, minXRange 0 and
         * maxYRange 150, the point (30, 100) becomes (30, -50), then (150, 100), then (150, 140);
         * X gets no plotRect.left offset, which onMeasure leaves at 0.
         */
        fun mapDataToPixels(pts: FloatArray) {
            // 横向比例
            val scaleHigh = plotRect.width() / xRange
            // 纵向比例
            val scaleWidth = plotRect.height() / yRange

            matrix.reset()
            matrix.setTranslate(-minXRange, -maxYRange)
            matrix.mapPoints(pts)
            matrix.setScale(scaleHigh, -scaleWidth)
            matrix.mapPoints(pts)
            matrix.setTranslate(0f, plotRect.top)
            matrix.mapPoints(pts)
        }

        /**
         * Same steps as mapDataToPixels applied to a rectangle; mapRect keeps the bounds sorted,
         * so the Y flip still yields top < bottom.
         */
        fun mapRect(rect: RectF) {
            // 横向比例
            val xs = plotRect.width() / xRange
            // 纵向比例
            val ys = plotRect.height() / yRange

            matrix.reset()
            matrix.setTranslate(-minXRange, -maxYRange)
            matrix.mapRect(rect)
            matrix.setScale(xs, -ys)
            matrix.mapRect(rect)
            matrix.setTranslate(0f, plotRect.top)
            matrix.mapRect(rect)
        }
    }

    /**
     * Coordinates arrive in data units after X is clamped to the plot; only onPress carries a real
     * Y.
     */
    interface SelectionListener {
        fun onPress(x: Float, y: Float)
        fun onMove(x: Float, y: Float)
        fun onRelease(x: Float, y: Float)
    }
}
