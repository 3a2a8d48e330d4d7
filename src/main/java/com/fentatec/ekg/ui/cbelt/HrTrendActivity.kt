/*
 * Shows a live heart-rate trend chart over colored zone bands and lets the user drag back through
 * its history. onCreate works out the zone limits from the user's age, copies any chart handed
 * over through attach, and subscribes to the sample and device streams. A sample is plotted only
 * while the last seen device reports a measuring, unpaused session. A drag shifts the chart's
 * visible x window and sets buffering, so new points wait in pendingPoints until a release finds
 * the window back at the edge captured on press, and then they are flushed onto the chart.
 */
package com.fentatec.ekg.ui.cbelt

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.WindowManager
import com.sk.views.HrChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityHrTrendBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.HeartRateUtils
import app.util.DateUtils
import com.sk.rxble.model.Device
import com.sk.common.HeartRateSample
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.sk.common.LocalUser
import kotlin.math.abs

@AndroidEntryPoint
class HrTrendActivity : Hilt_HrTrendActivity<ActivityHrTrendBinding, DeviceViewModel>(), HrChart.SelectionListener {

    /**
     * Six zone limits in beats per minute; each pair of neighboring limits bounds one of the five
     * bands drawn by drawZoneBands, one band for each entry of colors.
     */
    val hrZones = IntArray(6)

    /**
     * x of the last press, or of the last move that passed the threshold; the next drag distance
     * is measured from it.
     */
    private var lastX = 0f
    /**
     * Chart maxXRange captured on press while not buffering; drags cannot push the window past it,
     * and a release flushes pending points only once the window is back there.
     */
    private var maxRangeBeforeBuffer = 0f
    private var buffering = false

    // points received while the chart is scrolled away from the newest data
    private val pendingPoints = mutableListOf<PointF>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        options.holterMode = false
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initToolbar(true, null)

        user = viewModel().localUser
        // The zone fractions run 0.5, 0.6 and so on up to 1.0 across the six entries, and each is
        // passed to targetHeartRate with the user's age.
        var percent = 0.5f

        for (index in hrZones.indices) {
            hrZones[index] = HeartRateUtils.targetHeartRate(user.age, 0, percent)
            percent += 0.1f
        }

        colors = intArrayOf(
            getColor(R.color.hr_zone_band_rest), // index 0
            getColor(R.color.hr_zone_band_easy), // index 1
            getColor(R.color.hr_zone_band_moderate), // index 2
            getColor(R.color.hr_zone_band_hard), // index 3
            getColor(R.color.hr_zone_band_peak) // index 4
        )

        // colors must be assigned first, since drawZoneBands reads it and it is lateinit.
        drawZoneBands()

        // Points of an attached chart are copied by index, so xPoints and yPoints are expected to
        // have the same length.
        sharedChart?.let { chart ->
            for ((index, xPoint) in chart.xPoints.withIndex()) {
                binding().hrChart.addPoint(chart.xPoints[index], chart.yPoints[index])
            }

            binding().hrChart.invalidate()
        }

        // fromTime is the zero of the x axis: each appended sample is placed at its seconds since
        // fromTime.
        fromTime = startTime

        viewModel().ecg()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EcgObserver())

        viewModel().device()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeviceObserver())

        binding().ivHrChart.setOnClickListener { finish() }
        binding().hrChart.onSelectedListener = this
    }

    override fun onDestroy() {
        // Only a real finish drops the attached chart; a destroy with isFinishing false keeps it
        // for the next instance.
        if (isFinishing) {
            sharedChart = null
        }
        super.onDestroy()
    }

    override fun onPress(x: Float, y: Float) {
        lastX = x

        if (!buffering) {
            maxRangeBeforeBuffer = binding().hrChart.maxXRange
        }
    }

    override fun onMove(x: Float, y: Float) {
        // Moves of 15 px or less are ignored and leave lastX unchanged, so small movements add up
        // until they pass the threshold.
        if (abs(x - lastX) > 15f && binding().hrChart.maxXRange > binding().hrChart.xRange) {
            if (x > lastX) {
                // dragged right: move the visible window towards earlier points
                val tempRange = binding().hrChart.maxXRange - (x - lastX)

                binding().hrChart.apply {
                    // The window is capped at maxRangeBeforeBuffer and kept xRange wide. For
                    // example, with maxXRange 300 and xRange 120, a 40 px drag to the right gives
                    // newMax 260 and minXRange 140. A newMax below xRange leaves the window
                    // unchanged.
                    val newMax = if (tempRange <= maxRangeBeforeBuffer) tempRange else maxRangeBeforeBuffer
                    if (newMax >= xRange) {
                        maxXRange = newMax
                        minXRange = newMax - xRange
                    }
                }
            } else {
                // dragged left: move the visible window towards later points
                val tempRange = binding().hrChart.maxXRange + (lastX - x)

                binding().hrChart.apply {
                    val newMax = if (tempRange <= maxRangeBeforeBuffer) tempRange else maxRangeBeforeBuffer
                    if (newMax >= xRange) {
                        maxXRange = newMax
                        minXRange = newMax - xRange
                    }
                }
            }

            // This is set after any move past the threshold, even one that did not shift the
            // window, and from then on incoming samples go to pendingPoints.
            buffering = true
            lastX = x

            binding().hrChart.invalidate()
        }
    }

    override fun onRelease(x: Float, y: Float) {
        // The check is exact float equality, so a window even slightly short of the captured edge
        // keeps buffering until a later release.
        if (buffering && binding().hrChart.maxXRange == maxRangeBeforeBuffer) {
            for (point in pendingPoints) {
                binding().hrChart.addPoint(point.x, point.y)
            }

            buffering = false

            pendingPoints.clear()

            binding().hrChart.invalidate()
        }
    }

    private fun handleEcg(ecgData: HeartRateSample) {
        if (session?.isMeasuring() == true && (session?.isPaused() == false && ecgData.isValid())) {
            if (ecgData.isValid()) {
                appendSample(ecgData)
            }
        }
    }

    private fun appendSample(ecgData: HeartRateSample) {
        // Samples taken before fromTime, or arriving with no current workout, are dropped; a
        // sample 90 s after fromTime is plotted at x = 90.
        if (session?.currentWorkout() != null && ecgData.time() >= fromTime) {
            val time = DateUtils.secondsBetween(fromTime, ecgData.time())

            if (buffering) {
                pendingPoints.add(PointF(time, ecgData.heartRate().toFloat()))
            } else {
                binding().hrChart.addPoint(time, ecgData.heartRate().toFloat())

                // The bands are cleared and redrawn after every plotted sample.
                drawZoneBands()

                binding().hrChart.invalidate()
            }
        }
    }

    private val xFormatter = MinuteAxisFormatter()
    private val yFormatter = ValueAxisFormatter()

    private fun drawZoneBands() {
        binding().hrChart.xAxisFormatter = xFormatter
        binding().hrChart.yAxisFormatter = yFormatter

        var lowerBound = hrZones[0].toFloat()

        binding().hrChart.clearHorizontalBands()

        // Each band runs from the previous upper bound to one below the next limit. For example,
        // limits 100, 120 and 140 give the bands 100–119 and 119–139, so neighboring bands share
        // an edge value.
        for (index in 1 until hrZones.size) {
            binding().hrChart.addHorizontalBand(lowerBound, (hrZones[index] - 1).toFloat(), colors[index - 1])
            lowerBound = (hrZones[index] - 1).toFloat()
        }
    }

    private lateinit var user: LocalUser
    var session: Device? = null
    private lateinit var colors: IntArray
    private var fromTime = System.currentTimeMillis()

    private inner class EcgObserver : BaseObserver<HeartRateSample>() {

        override fun onNext(ecg: HeartRateSample) {
            handleEcg(ecg)
        }
    }

    private inner class DeviceObserver : BaseObserver<Device>() {

        override fun onNext(t: Device) {
            // session keeps the last connected, non-closing device; later updates that fail this
            // check do not clear it.
            if (t.isConnected() && !t.isClosing()) {
                session = t
            }
        }
    }

    companion object Factory {

        var sharedChart: HrChart? = null
            private set

        var startTime = System.currentTimeMillis()
            private set

        fun start(context: Context) {
            context.startActivity(Intent(context, HrTrendActivity::class.java))
        }

        /**
         * Call this before start so that onCreate copies the chart and uses timestamp as the x
         * axis zero; otherwise startTime stays at the time the companion was initialized.
         */
        fun attach(chart: HrChart, timestamp: Long) {
            sharedChart = chart
            startTime = timestamp
        }
    }
}
