/*
 * Draws a scrolling ECG trace over a fixed-size ring of samples. pushPack turns each EcgPack into
 * EcgSample objects with pacing, event and QRS flags and queues them. The run thread then moves
 * pointsPerTick of them into the ring per tick, or pushPack copies them in at once when scrolling
 * is off or the view is detached. Each draw rebuilds pacing ticks, QRS dots and the waveform from
 * the ring. The builders map chart units to pixels from the measured size, with x over maxXRange
 * and y between minYRange and maxYRange. Only the first pack sets head, capacity and
 * pointsPerTick.
 */
package com.sk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import com.sk.rxble.R
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack

import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.math.abs
import kotlin.math.roundToInt

class EcgScanningChart @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), Runnable {

	private val tag = EcgScanningChart::class.java.simpleName

	/**
	 * Measured pixel size, set in onMeasure; the builders scale by these, so every point maps to
	 * zero before the first measure.
	 */
	private var width: Int = 0
	private var height: Int = 0

	private var gridLines: FloatArray? = null
	private var rulerLines: FloatArray? = null
	private var pacingLines: FloatArray? = null
	private var qrsPoints: FloatArray? = null

	private var head: EcgHead? = null

	/**
	 * Ring size in samples, set by the first pack as maxXRange / channelTime * channelLength, e.g.
	 * 3000 / 1000 * 250 = 750.
	 */
	private var capacity: Int = 0
	/**
	 * Samples moved per run tick, capacity * interval / maxXRange, e.g. 750 * 40 / 3000 = 10, so
	 * the sweep advances interval chart units per tick.
	 */
	private var pointsPerTick: Int = 0
	/**
	 * Next slot to fill; slots below it hold the newest lap and slots from it upward hold the
	 * previous lap.
	 */
	private var writeIndex: Int = 0
	private var samples: Array<EcgSample?>? = null

	private var thread: Thread? = null

	@Volatile
	private var attached: Boolean = false

	private var showGrid: Boolean = false
	private var showRuler: Boolean = false
	private var showEvent: Boolean = true

	private var animateScroll: Boolean = true

	private var clipRect: RectF = RectF()
	private var gridPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var rulerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var ecgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var pacingPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var qrsPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var gridColor: Int = -0x222223
	private var rulerColor: Int = -0xc4c4c5
	private val normalColor: Int = -0x922c00
	private val abnormalColor: Int = -0xcfd0
	private var gridBold: Float = 1.0f
	private var chartScaleY = 1f

	private var maxXRange: Float = 3000f
	private var minYRange: Float = -1f
	private var maxYRange: Float = 1.5f
	private var interval: Float = 40f
	private var qrsY: Float = 3.25f

	/**
	 * Samples built but not yet in the ring; pushPack fills it and run or pushPack's flushes drain
	 * it under its own lock.
	 */
	private val pendingSamples = ConcurrentLinkedQueue<EcgSample>()

	private val waveBuilder = LineBuilder()
	private val pacingBuilder = LineBuilder()
	private val qrsBuilder = PointBuilder()

	/**
	 * Samples still to flag as isEvent; it is set when a pack has event 1 and counts down once per
	 * new sample, so the flag can span later packs.
	 */
	private var eventCountdown: Int = 0

	init {
		val array = context.obtainStyledAttributes(attrs, R.styleable.Chart, defStyleAttr, defStyleRes)
		showGrid = array.getBoolean(R.styleable.Chart_showGrid, true)
		showEvent = array.getBoolean(R.styleable.Chart_showEvent, true)
		gridColor = array.getColor(R.styleable.Chart_gridColor, -0x222223)
		gridBold = array.getDimension(R.styleable.Chart_gridBold, 1f)
		showRuler = array.getBoolean(R.styleable.Chart_showRuler, true)
		rulerColor = array.getColor(R.styleable.Chart_rulerColor, -0xc4c4c5)
		maxXRange = array.getFloat(R.styleable.Chart_maxXRange, 3000f)
		maxYRange = array.getFloat(R.styleable.Chart_maxYRange, 1.5f)
		minYRange = array.getFloat(R.styleable.Chart_minYRange, -1f)
		interval = array.getFloat(R.styleable.Chart_interval, 40f)
		qrsY = array.getFloat(R.styleable.Chart_qrsY, 3.25f)
		animateScroll = array.getBoolean(R.styleable.Chart_animateScroll, true)
		array.recycle()

		gridPaint.color = gridColor
		gridPaint.strokeWidth = gridBold

		rulerPaint.color = rulerColor
		rulerPaint.strokeWidth = 2f

		ecgPaint.color = normalColor
		ecgPaint.strokeWidth = 2f

		pacingPaint.color = abnormalColor
		pacingPaint.strokeWidth = 2f

		qrsPaint.color = rulerColor
		qrsPaint.strokeWidth = 7f
		qrsPaint.strokeCap = Paint.Cap.ROUND

		eventCountdown = 0
	}

	override fun getScaleY(): Float = chartScaleY

	/**
	 * Repurposes the View scale property as vertical gain: instead of transforming the view, it
	 * rescales the ruler and waveform builders and redraws.
	 */
	override fun setScaleY(scaleY: Float) {
		chartScaleY = scaleY
		buildRuler()
		waveBuilder.setYScale(scaleY)
		invalidate()
	}

	/**
	 * Layers go grid, pacing, waveform, QRS dots, ruler, so later ones sit on top; all are clipped
	 * to the rectangle from setBounds.
	 */
	override fun draw(canvas: Canvas) {
		super.draw(canvas)

		canvas.clipRect(clipRect)
		if (showGrid && gridLines != null) {
			canvas.drawLines(gridLines!!, gridPaint)
		}

		if (buildPacingLines()) {
			canvas.drawLines(pacingLines!!, pacingPaint)
		}

		drawWaveform(canvas)

		if (buildQrsPoints()) {
			canvas.drawPoints(qrsPoints!!, qrsPaint)
		}

		if (showRuler && rulerLines != null) {
			canvas.drawLines(rulerLines!!, rulerPaint)
		}
	}

	/**
	 * Callable from any thread; the QRS marking touches samples already queued or stored, so it
	 * runs before this pack's samples are added.
	 */
	fun pushPack(pack: EcgPack) {
		if (head == null) {
			head = pack.head
			capacity = (maxXRange / pack.head.channelTime * pack.head.channelLength).toInt()
			pointsPerTick = (capacity * interval / maxXRange).roundToInt()
			samples = arrayOfNulls<EcgSample>(capacity)
			writeIndex = 0
		}

		if (showEvent) {
			if (pack.event == 1) {
				// Flags the next 30000 / channelTime * channelLength samples, e.g. 7500 for
				// channelTime 1000 and channelLength 250; a new event restarts the count instead
				// of adding to it.
				eventCountdown = 30000 / pack.head.channelTime * pack.head.channelLength
			}

			if (pack.qrs.isNotEmpty()) {
				// A negative QRS index counts back from the newest queued sample, -1 being the
				// newest, so a pack can mark beats that arrived earlier.
				if (pendingSamples.isNotEmpty()) {
					val queued = pendingSamples.toList()
					queued.forEachIndexed { i, sample ->
						if (pack.qrs.contains(i - queued.size)) {
							sample.isQrs = true
						}
					}
				}

				// Ring slots continue the negative count past the queue: a slot below writeIndex
				// gets index - pending - writeIndex, a wrapped slot also subtracts capacity. With
				// capacity 750, writeIndex 100 and 20 queued, slot 99 is -21, slot 0 is -120, slot
				// 749 is -121 and slot 100, the oldest, is -770.
				val array = samples
				if (array != null) {
					for (index in 0 until capacity) {
						// Nulls exist only before the ring first wraps, and then only after the
						// filled slots, so the first null ends the scan.
						if (array[index] == null) {
							break
						}
						if (index < writeIndex) {
							if (pack.qrs.contains(index - pendingSamples.size - writeIndex)) {
								array[index]?.isQrs = true
							}
						} else {
							if (pack.qrs.contains(index - pendingSamples.size - writeIndex - capacity)) {
								array[index]?.isQrs = true
							}
						}
					}
				}
			}
		}

		// Flushes the backlog before adding this pack when no thread will drain it, or when more
		// than a full ring is queued, so the trace jumps to current data instead of lagging.
		if (!animateScroll || !attached || pendingSamples.size > capacity) {
			if (head != null && samples != null) {
				// Same lock as the second flush and run, so only one path advances writeIndex at a
				// time.
				synchronized(pendingSamples) {
					while (!pendingSamples.isEmpty()) {
						val s = pendingSamples.poll() ?: break
						// x is the slot's time within the sweep, e.g. slot 749 with channelLength
						// 250 and channelTime 1000 gives 2996.
						s.x = writeIndex * 1f / head!!.channelLength * head!!.channelTime
						samples!![writeIndex++] = s
						if (writeIndex >= capacity) {
							writeIndex = 0
						}
					}
				}
			}
		}

		// Only the first channel is plotted; each y is the raw value divided by adu.
		val len = pack.ecgsList[0].size
		for (i in 0 until len) {
			val sample = EcgSample()
			sample.y = pack.ecgsList[0][i] * 1f / pack.head.adu
			if (showEvent) {
				if (pack.pacing.isNotEmpty()) {
					sample.isPacing = pack.pacing[i]
				}
				if (eventCountdown > 0) {
					sample.isEvent = true
					eventCountdown--
				}
				// Non-negative QRS entries mark samples of this pack itself.
				if (pack.qrs.isNotEmpty() && pack.qrs.contains(i)) {
					sample.isQrs = true
				}
			}
			pendingSamples.offer(sample)
		}

		// Second flush so that, without the thread, this pack's samples reach the ring before the
		// redraw.
		if (!animateScroll || !attached) {
			if (head != null && samples != null) {
				synchronized(pendingSamples) {
					while (!pendingSamples.isEmpty()) {
						val s = pendingSamples.poll() ?: break
						s.x = writeIndex * 1f / head!!.channelLength * head!!.channelTime
						samples!![writeIndex++] = s
						if (writeIndex >= capacity) {
							writeIndex = 0
						}
					}
				}
			}
		}

		// invalidate must run on the main thread; calls from other threads post the request
		// instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate()
		} else {
			postInvalidate()
		}
	}

	/**
	 * Vertical lines every 200 x units and horizontal lines every 0.5 from 0 both ways. With
	 * defaults that gives 16 verticals over x 0 to 3000 and rows at 1.5, 1, 0.5, 0, -0.5, -1. A
	 * fresh builder keeps yScale 1, so the grid ignores setScaleY.
	 */
	private fun buildGrid() {
		val builder = LineBuilder()
		var x = 0f
		while (x <= maxXRange) {
			builder.addSegment(x, maxYRange, x, minYRange)
			x += 200f
		}
		var y = 0.5f
		while (y <= maxYRange) {
			builder.addSegment(0f, y, maxXRange, y)
			y += 0.5f
		}
		y = 0f
		while (y >= minYRange) {
			builder.addSegment(0f, y, maxXRange, y)
			y -= 0.5f
		}
		gridLines = builder.toArray()
	}

	/**
	 * Puts a vertical tick from 0.25 to -0.25 at each pacing sample; returns false when there is
	 * none, since toArray yields null without a full segment. With samples null the previous lines
	 * are kept.
	 */
	fun buildPacingLines(): Boolean {
		if (samples != null) {
			pacingBuilder.clear()
			var i = 0
			while (i < capacity) {
				if (samples!![i] != null && samples!![i]!!.isPacing) {
					pacingBuilder.addSegment(samples!![i]!!.x, 0.25f, samples!![i]!!.x, -0.25f)
				}
				i++
			}
			pacingLines = pacingBuilder.toArray()
		}
		return pacingLines != null
	}

	/**
	 * Puts a dot at height qrsY for each QRS sample; the builder is cleared only when samples
	 * exist.
	 */
	fun buildQrsPoints(): Boolean {
		if (samples != null) {
			qrsBuilder.clear()
			for (i in 0 until capacity) {
				if (samples!![i] != null && samples!![i]!!.isQrs) {
					qrsBuilder.addPoint(PointF(samples!![i]!!.x, qrsY))
				}
			}
		}
		qrsPoints = qrsBuilder.toArray()
		return qrsPoints != null
	}

	/**
	 * A step from 0 up to 1 between x 80 and 160 with flat lead-in and lead-out, scaled by the
	 * magnitude of chartScaleY so a negative scale does not flip it.
	 */
	private fun buildRuler() {
		rulerLines = LineBuilder()
				.setYScale(abs(chartScaleY))
				.lineTo(40f, 0f)
				.lineTo(80f, 0f)
				.lineTo(80f, 1f)
				.lineTo(160f, 1f)
				.lineTo(160f, 0f)
				.lineTo(200f, 0f)
				.toArray()
	}

	/**
	 * Drops queued and plotted samples but keeps head, capacity and pointsPerTick from the first
	 * pack.
	 */
	fun reset() {
		pendingSamples.clear()
		samples = arrayOfNulls(capacity)
		writeIndex = 0
		invalidate()
	}

	fun clearData() = reset()

	fun addPack(pack: EcgPack) = pushPack(pack)

	/**
	 * Draws the ring as two runs: slots 0 to writeIndex - 1, the newest lap, then writeIndex + 25
	 * to the end, the previous lap, leaving 25 slots blank ahead of the sweep. Each run is split
	 * wherever isEvent changes, so each piece gets its own color.
	 */
	private fun drawWaveform(canvas: Canvas) {
		// Snapshot, so both runs share one boundary even if run advances writeIndex during the
		// draw.
		val writeIndex = this.writeIndex
		// The event state carries over from the first segment into the second
		var event = false
		if (writeIndex > 1 && samples != null) {
			waveBuilder.clear()
			var lastSample: EcgSample? = null
			if (samples!![0] != null) {
				waveBuilder.lineTo(samples!![0]!!.x, samples!![0]!!.y)
				lastSample = samples!![0]
			}
			if (lastSample != null) {
				event = lastSample.isEvent
			}
			ecgPaint.color = if (event) abnormalColor else normalColor

			var i = 1
			while (i < writeIndex) {
				if (samples!![i] != null) {
					val s = samples!![i]
					waveBuilder.lineTo(s!!.x, s.y)
					// A piece ends at the sample where the flag changes and the next piece starts
					// there, so the trace stays joined; the finished piece keeps the old color.
					if (event != s.isEvent) {
						val array = waveBuilder.toArray()
						if (array != null) {
							canvas.drawLines(array, ecgPaint)
						}
						waveBuilder.clear()
						waveBuilder.lineTo(s.x, s.y)
						event = s.isEvent
						ecgPaint.color = if (event) abnormalColor else normalColor
					}
				}
				i++
			}
			val array = waveBuilder.toArray()
			if (array != null) {
				canvas.drawLines(array, ecgPaint)
			}
		}

		// Needs slot writeIndex + 25 plus at least one slot after it; with capacity 750 this run
		// is drawn only while writeIndex < 724.
		if (writeIndex + 25 + 1 < capacity && samples != null) {
			waveBuilder.clear()
			var lastSample: EcgSample? = null
			if (samples!![writeIndex + 25] != null) {
				waveBuilder.lineTo(samples!![writeIndex + 25]!!.x, samples!![writeIndex + 25]!!.y)
				lastSample = samples!![writeIndex + 25]
			}
			if (lastSample != null) {
				event = lastSample.isEvent
			}
			ecgPaint.color = if (event) abnormalColor else normalColor

			var i = writeIndex + 25 + 1
			while (i < capacity) {
				if (samples!![i] != null) {
					val s = samples!![i]
					waveBuilder.lineTo(s!!.x, s.y)
					if (event != s.isEvent) {
						val array = waveBuilder.toArray()
						if (array != null) {
							canvas.drawLines(array, ecgPaint)
						}
						waveBuilder.clear()
						waveBuilder.lineTo(s.x, s.y)
						event = s.isEvent
						ecgPaint.color = if (event) abnormalColor else normalColor
					}
				}
				i++
			}
			val array = waveBuilder.toArray()
			if (array != null) {
				canvas.drawLines(array, ecgPaint)
			}
		}
	}

	/**
	 * Rebuilds grid and ruler, which scale by width and height, so onMeasure stores those before
	 * calling this.
	 */
	fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
		clipRect.set(left, top, right, bottom)
		buildGrid()
		buildRuler()
	}

	/**
	 * Starts or stops the scroll thread by calling the attach hooks directly.
	 */
	fun setRunning(running: Boolean) {
		if (running) {
			onAttachedToWindow()
		} else {
			onDetachedFromWindow()
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		attached = true
		if (animateScroll) {
			// A new worker starts only when none exists or the last one has ended.
			if (thread == null || !thread!!.isAlive) {
				thread = Thread(this)
				try {
					thread!!.start()
				} catch (e: Exception) {
					e.printStackTrace()
				}

			}
		}
	}

	/**
	 * The worker leaves its loop at the next check; later packs are then flushed straight into the
	 * ring by pushPack.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		attached = false
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
		// Under an AT_MOST height spec the height is 128 px, whatever the limit.
		height = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST)
			128
		else
			View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
		setMeasuredDimension(width, height)
		setBounds(0f, 0f, width.toFloat(), height.toFloat())
	}

	/**
	 * Each tick moves up to pointsPerTick samples into the ring, asks for a redraw and sleeps for
	 * the rest of interval milliseconds.
	 */
	override fun run() {
		while (attached) {
			val timeStart = System.currentTimeMillis()

			if (!pendingSamples.isEmpty() && head != null && samples != null) {
				synchronized(pendingSamples) {
					for (i in 0 until pointsPerTick) {
						if (pendingSamples.isEmpty()) {
							break
						}
						val s = pendingSamples.poll() ?: break
						s.x = writeIndex * 1f / head!!.channelLength * head!!.channelTime
						samples!![writeIndex++] = s
						if (writeIndex >= capacity) {
							writeIndex = 0
						}
					}
				}

				if (Looper.myLooper() == Looper.getMainLooper()) {
					invalidate()
				} else {
					postInvalidate()
				}
			}

			var timeElapsed = System.currentTimeMillis() - timeStart
			// Adjusts the pace: with at least channelLength samples queued the sleep shrinks by 1
			// ms, otherwise it grows by 1 ms. For example, interval 40 with 2 ms of work sleeps 37
			// or 39 ms.
			head?.let { timeElapsed += if (pendingSamples.size >= it.channelLength) 1 else -1 }

			val idle = timeElapsed.toFloat()
			if (idle < interval) {
				try {
					Thread.sleep((interval - idle).toLong())
				} catch (e: InterruptedException) {
					e.printStackTrace()
				}

			}
		}
	}

	/**
	 * Collects single points for drawPoints and maps them to pixels with the same transform as
	 * LineBuilder.
	 */
	inner class PointBuilder {
		val points = mutableListOf<Float>()
		var yScale: Float = 1f

		fun addPoint(x: Float, y: Float): PointBuilder {
			points.add(x)
			points.add(y)
			return this
		}

		fun addPoint(point: PointF) = addPoint(point.x, point.y)

		fun clear() = points.clear()

		fun toArray(): FloatArray? = if (points.size > 0) {
			points.toFloatArray().also {
				val matrix = Matrix()
				matrix.setScale(1f, yScale)
				matrix.mapPoints(it)
				matrix.setTranslate(0f, -maxYRange)
				matrix.mapPoints(it)
				matrix.setScale(width / maxXRange, height / (minYRange - maxYRange))
				matrix.mapPoints(it)
			}
		} else null
	}

	/**
	 * Collects x1, y1, x2, y2 groups for Canvas.drawLines.
	 */
	inner class LineBuilder {
		val points = mutableListOf<Float>()
		private var yScale: Float = 1f

		/**
		 * After two points, each new point repeats the previous end, so drawLines draws a joined
		 * polyline: lineTo (0,0), (1,1), (2,0) stores 0,0,1,1,1,1,2,0.
		 */
		fun lineTo(x: Float, y: Float): LineBuilder {
			if (points.size > 3) {
				val x0 = points[points.size - 2]
				val y0 = points[points.size - 1]
				points += x0
				points += y0
			}
			points += x
			points += y
			return this
		}

		fun addSegment(x1: Float, y1: Float, x2: Float, y2: Float): LineBuilder {
			points += x1
			points += y1
			points += x2
			points += y2
			return this
		}

		fun clear() = points.clear()

		/**
		 * Returns null below one full segment. It scales y by yScale, shifts maxYRange to 0, then
		 * scales to pixels; with defaults and height 128, y 1.5 maps to 0, y -1 to 128, and x
		 * maxXRange to width.
		 */
		fun toArray(): FloatArray? =
				if (points.size > 3) {
					points.toFloatArray().also {
						val matrix = Matrix()
						matrix.setScale(1f, yScale)
						matrix.mapPoints(it)
						matrix.setTranslate(0f, -maxYRange)
						matrix.mapPoints(it)
						matrix.setScale(width / maxXRange, height / (minYRange - maxYRange))
						matrix.mapPoints(it)
					}
				} else null

		internal fun setYScale(value: Float): LineBuilder {
			yScale = value
			return this
		}
	}

	/**
	 * One plotted sample: x in chart units within the sweep, y as amplitude, plus the three marker
	 * flags.
	 */
	inner class EcgSample {
		var isPacing: Boolean = false
		var isEvent: Boolean = false
		var isQrs: Boolean = false
		var x: Float = 0f
		var y: Float = 0f
	}
}
