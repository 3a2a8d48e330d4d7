/*
 * Custom chart View that reads its styling and axis ranges from XML attributes, splits its
 * measured area into stacked rectangles, and paints colored segment bands in a strip near the top.
 * onMeasure must run before draw, because draw clips to scatterRect and Transformer scales by
 * plotRect, and both are set only in onMeasure. Data x values become pixels through Transformer,
 * which reads the current minXRange, xRange and maxYRange, so changing those fields moves every
 * band on the next redraw. Touch handling only records a clamped x position and requests a redraw.
 */
package com.sk.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sk.rxble.R

/**
 * 尝试新建一个图表类
 */
class StChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {

    interface SelectionListener

    var onSelectedListener: SelectionListener?
        get() = null
        set(value) {}


    /**
     * Set to true between onAttachedToWindow and onDetachedFromWindow.
     */
    private var attached = false
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Last touch x in view pixels, kept inside plotRect's horizontal span by onTouchEvent.
     */
    private var touchX = 0f
    /**
     * 内容占[左边,上边]
     */
    private val contentRect = RectF()
    /**
     * 时间段显示区域
     * 顶部标记占[左边,上边]
     */
    private val scatterRect = RectF()
    /**
     * 绘制区域图
     */
    private val plotRect = RectF()
    private val axisRect = RectF()


    /**
     * 负责坐标转换
     */
    inner class Transformer {
        private val matrix = Matrix()
        // Maps a rect from data units to view pixels in place, using three separate matrices in
        // order, because each set call replaces the previous one. Example: plotRect 400 wide and
        // 300 tall with top 44, xRange 4, yRange 3, minXRange 0, maxYRange 3: data x=1 becomes
        // 100, data y=3 becomes 44 and y=0 becomes 344. x is measured from the view's left edge,
        // not from plotRect.left.
        fun transform(rect: RectF) {
            val sx = plotRect.width() / xRange
            val sy = plotRect.height() / yRange
            matrix.reset()
            matrix.setTranslate(-minXRange, -maxYRange)
            //将矩阵作用在矩形上
            matrix.mapRect(rect)
            //将y轴的坐标系修正
            matrix.setScale(sx, -sy)
            matrix.mapRect(rect)
            //将坐标系原点修正到左上角
            matrix.setTranslate(0f, plotRect.top)
            matrix.mapRect(rect)
        }
    }

    private val transformer = Transformer()


    //#############################
    //# 设定参数
    var textSize = 22f

    /**
     * 横线宽
     */
    var lineWidth = 2f

    /**
     * 顶部标记高度
     */
    var topScatterSize = 8f

    var triangleHeight = 24f
    private var trianglePath = Path()
    var gridColor = Color.LTGRAY
    var lineColor = Color.GREEN
    var textColor: Int = Color.BLACK
    var positionLineColor = Color.CYAN

    private var gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scatterPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var positionPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 最大度数 <- x轴
     */
    var maxXRange = 4f
    /**
     * 最大高度 <- y轴
     */
    var maxYRange = 3f


    //#############################


    var minYValue = 50f
    var maxYValue = 100f


    var minXRange = 0f
    var minYRange = 0f
    /**
     * 初始化x范围
     */
    var xRange = maxXRange - minXRange
    /**
     * 初始化y范围
     */
    var yRange = maxYRange - minYRange
    /**
     * Tick spacing for x is the value for the first threshold that xRange exceeds. For example,
     * xRange 5000 passes 3000 but not 6000, giving 600, and any range up to 600 gives 60.
     */
    private val xGranularity: Float
        get() {
            if (xRange > 432000) return 86400f
            if (xRange > 216000) return 43200f
            if (xRange > 72000) return 21600f
            if (xRange > 36000) return 7200f
            if (xRange > 18000) return 3600f
            if (xRange > 6000) return 30f * 60
            if (xRange > 3000) return 10f * 60
            if (xRange > 1200) return 5f * 60
            return if (xRange > 600) 2f * 60 else 60f
        }
    /**
     * Same scheme for y: yRange 120 exceeds 110 but not 150, giving 30, and 50 or less gives 10.
     */
    private val yGranularity: Float
        get() {
            if (yRange > 210) return 50f
            if (yRange > 150) return 40f
            if (yRange > 110) return 30f
            return if (yRange > 50) 20f else 10f
        }

    /**
     * Rejects empty or reversed spans: right <= left makes check throw IllegalStateException while
     * the segment is built, so addSegment and addMark throw as well.
     */
    class Segment(val left: Float, val right: Float, val color: Int) {
        init {
            check(right > left) { "right must > left" }
        }

    }


    class ValueBuffer {
        val values = ArrayList<Float>()
        fun clear() {
            values.clear()
        }
    }

    private val yBuffer = ValueBuffer()
    private val xBuffer = ValueBuffer()

    private val segments = mutableListOf<Segment>()

    interface AxisFormatter

    class DefaultXAxisFormatter : AxisFormatter
    class DefaultYAxisFormatter : AxisFormatter

    var xAxisFormatter: AxisFormatter = DefaultXAxisFormatter()
    var yAxisFormatter: AxisFormatter = DefaultYAxisFormatter()

    private val labels = mutableListOf<Any>()
    private val markers = mutableListOf<Any>()

    /**
     * 用拖动点展示其它信息
     */
    var touchable: Boolean = false
    var showRangeLine = false
        set(value) {
            // Redraws only when the value actually changes.
            if (value == field) return
            field = value
            invalidate()
        }
    var showTopScatter = false

    init {
        val array: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Chart, defStyleAttr, defStyleRes)
        textSize = array.getDimension(R.styleable.Chart_android_textSize, 22f)
        check(textSize >= 0f) { "textSize must >= 0" }
        showTopScatter = array.getBoolean(R.styleable.Chart_showTopScatter, true)
        topScatterSize = array.getDimension(R.styleable.Chart_topScatterSize, 8f)
        // Negative sizes are clamped to 0 instead of failing, unlike textSize above.
        if (topScatterSize < 0f) topScatterSize = 0f
        gridColor = array.getColor(R.styleable.Chart_gridColor, Color.LTGRAY)
        lineColor = array.getColor(R.styleable.Chart_lineColor, Color.GREEN)
        positionLineColor = array.getColor(R.styleable.Chart_positionLineColor, Color.CYAN)
        lineWidth = array.getDimension(R.styleable.Chart_lineWidth, 2f)
        if (lineWidth < 0f) lineWidth = 0f
        textColor = array.getColor(R.styleable.Chart_android_textColor, Color.BLACK)
        minXRange = array.getFloat(R.styleable.Chart_minXRange, 0f)
        // The default max x uses xGranularity, which still sees the initializer value xRange = 4,
        // so it yields 60 and the default becomes minXRange + 240. xRange is recomputed from the
        // new bounds only at the end of this block.
        maxXRange = array.getFloat(R.styleable.Chart_maxXRange, minXRange + xGranularity * 4)
        minYRange = array.getFloat(R.styleable.Chart_minYRange, 0f)
        // Likewise yRange is still 3 here, so yGranularity gives 10 and the default is minYRange +
        // 30.
        maxYRange = array.getFloat(R.styleable.Chart_maxYRange, minYRange + yGranularity * 3)
        // The starting y bounds are kept so resetRanges can restore them later.
        minYValue = minYRange
        maxYValue = maxYRange
        touchable = array.getBoolean(R.styleable.Chart_touchable, false)
        showRangeLine = array.getBoolean(R.styleable.Chart_showRangeLine, false)
        array.recycle()
        xRange = maxXRange - minXRange
        yRange = maxYRange - minYRange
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

    /**
     * 添加一个分段
     */
    fun addSegment(left: Float, right: Float, color: Int) {
        // Does not invalidate; the new band appears after the next redraw.
        segments += Segment(left, right, color)
    }

    fun addMark(left: Float, right: Float, color: Int) = addSegment(left, right, color)

    fun clear() = resetAll()

    /**
     * 重置所有
     */
    fun resetAll() {
        resetRanges()
        resetSegments()
        clearLabels()
        clearMarkers()
        invalidate()
    }

    /**
     * 重置数据范围
     */
    fun resetRanges() {
        // Moves the x window back to start at 0 while keeping its current width, so a window of
        // 120..360 becomes 0..240. y returns to the bounds stored at construction. No redraw
        // happens here; resetAll invalidates after calling this.
        xBuffer.clear()
        //初始化x范围
        minXRange = 0f
        maxXRange = minXRange + xRange
        //初始化y范围
        maxYRange = maxYValue
        minYRange = minYValue
        yRange = maxYRange - minYRange
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        //画时间段
        if (showTopScatter && segments.isNotEmpty()) {
            // Only the x positions of segments are mapped. The vertical extent is replaced by a
            // band topScatterSize tall at the top of scatterRect, and the clip keeps bands that
            // map beyond the view width inside the strip.
            canvas.save()
            canvas.clipRect(scatterRect)
            for (segment in segments) {
                scatterPaint.color = segment.color
                // A fresh RectF is needed for each segment because transform rewrites the rect in
                // place.
                val r = RectF(segment.left, 0f, segment.right, 0f)
                transformer.transform(r)
                r.top = scatterRect.top
                r.bottom = scatterRect.top + topScatterSize
                canvas.drawRect(r, scatterPaint)
            }
            canvas.restore()
        }
    }


    fun clearLabels() {
        labels.clear()
    }

    fun clearMarkers() {
        markers.clear()
    }

    fun resetSegments() {
        segments.clear()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // AT_MOST specs, such as wrap_content, get a fixed 128 pixels whatever the limit is.
        measuredHeight = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            (16 * 8)
        } else {
            View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        }
        setMeasuredDimension(measuredWidth, measuredHeight)

        // Leaves textSize + 8 pixels at the bottom for the axis strip. With height 128 and
        // textSize 22, contentRect ends at 98 and axisRect spans 98..128.
        contentRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight - textSize - 8)
        // scatterRect starts triangleHeight down. With showTopScatter and topScatterSize 8 it
        // spans 24..44; otherwise its bottom equals its top and the plot starts at 24.
        scatterRect.set(contentRect.left, contentRect.top + triangleHeight, contentRect.right, triangleHeight + if (showTopScatter) 12 + topScatterSize else 0f)
        plotRect.set(contentRect.left, scatterRect.bottom, contentRect.right, contentRect.bottom)
        axisRect.set(plotRect.left, plotRect.bottom, plotRect.right, measuredHeight.toFloat())
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchable) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops a scrolling parent from taking over the gesture while the user drags.
                    parent.requestDisallowInterceptTouchEvent(true)
                    touchX = event.x
                    // Clamps to the plot's horizontal span so the recorded position never leaves
                    // the drawing area.
                    if (touchX < plotRect.left) touchX = plotRect.left
                    if (touchX > plotRect.right) touchX = plotRect.right
                    invalidate()
                }
                MotionEvent.ACTION_MOVE -> {
                    touchX = event.x
                    if (touchX < plotRect.left) touchX = plotRect.left
                    if (touchX > plotRect.right) touchX = plotRect.right
                    invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Every event is consumed while touchable, so the default View click handling is
            // bypassed.
            return true
        } else
            return super.onTouchEvent(event)
    }

}
