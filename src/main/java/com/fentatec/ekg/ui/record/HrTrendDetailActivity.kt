/*
 * Plots the heart-rate samples stored for a record and shows details for a point the user selects.
 * onCreate reads the SRecord and SFollow extras and draws six colored value bands from the
 * follow's age. It then loads the record's ".hr" file, passes it through HeartRate.medFilter and
 * plots each valid sample at its offset in seconds from record.startTime. The chart reports
 * selections through onSelected, which looks up the first stored sample at or after the selected
 * time and shows a formatted tip.
 */
package com.fentatec.ekg.ui.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.sk.common.HeartRate
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.sk.views.EcgHrChart
import com.fentatec.ekg.R
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.databinding.ActivityHrTrendDetailBinding
import com.fentatec.ekg.ui.device.DeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.fentatec.stardata.utils.ByteUtil
import app.util.DateUtils
import app.util.isFileExists
import kotlin.math.roundToInt

import app.util.HeartRateUtils
@AndroidEntryPoint
class HrTrendDetailActivity : BaseActivity<ActivityHrTrendDetailBinding, DeviceViewModel>(), EcgHrChart.SelectionListener {
    companion object {
        /**
         * Both extras are required, because onCreate asserts non-null on both "data" and "extra".
         */
        fun start(context: Context, recordView: SRecord, follow: SFollow) {
            context.startActivity(
                Intent(
                    context,
                    HrTrendDetailActivity::class.java
                ).apply {
                    putExtra("data", recordView)
                    putExtra("extra", follow)
                }
            )
        }
    }

    private lateinit var record: SRecord

    private lateinit var follow: SFollow

    /**
     * Holds every filtered sample, valid or not. Only valid samples are plotted, but onSelected
     * searches the whole list.
     */
    private var heartRates: List<HeartRate> = mutableListOf()

    /**
     * Chart x values are seconds since record.startTime, so x = 90 formats the clock time 90,000
     * ms after the start; record is set in onCreate before this formatter is attached.
     */
    private val xAxisFormatter = object : EcgHrChart.AxisFormatter {
        override fun format(value: Float): String {
            return DateUtils.formatDate(record.startTime + (value * 1000).toLong(), "HH:mm")
        }
    }

    /**
     * The most recent selection, in whole seconds from the record start; it is never negative.
     */
    private var offsetSeconds = 0

    private var statusText: String = ""
    /**
     * False only until the first onSelected call, which passes false to displayText; later calls
     * pass true.
     */
    private var chartInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageConfig.enabled = false
        // Keeps the display on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initToolbar(true, null)

        record = intent.getParcelableExtra("data")!!
        follow = intent.getParcelableExtra("extra")!!

        binding.hrChart.xAxisFormatter = xAxisFormatter
        binding.hrChart.onSelectedListener = this
        binding.ivHrChart.setOnClickListener { onBackClick(it) }

        setupHrZones(follow)

        val file = record.getFile(context, ".hr")

        // Without the file, the chart shows only the value bands and heartRates stays empty, so
        // every selection shows a dash.
        if (file.isFileExists()) {
            heartRates = HeartRate.medFilter(HeartRate.fromFile(file, 0))
            heartRates.filter { it.isValid() }.forEach { plotRate(it) }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun plotRate(rate: HeartRate) {
        val offset = DateUtils.secondsBetween(record.startTime, rate.time)

        binding.hrChart.addPoint(offset, rate.heartRate.toFloat())
        binding.hrChart.invalidate()
    }

    private fun setupHrZones(follow: SFollow?) {
        binding.hrChart.clearValueBands()

        if (follow != null) {
            val colorMap = intArrayOf(R.color.color_hr_chart_band0, R.color.color_hr_chart_band1, R.color.color_hr_chart_band2, R.color.color_hr_chart_band3, R.color.color_hr_chart_band4, R.color.color_hr_chart_band5)

            var zoneOffset = 0.5f

            // Calls targetHeartRate with factors 0.5, 0.6, 0.7, 0.8, 0.9 and 1.0. The sixth result
            // is then replaced with Integer.MAX_VALUE, so the top band has no practical upper
            // limit.
            val zones = IntArray(6) {
                HeartRateUtils.targetHeartRate(follow.age, 0, zoneOffset).also { zoneOffset += 0.1f }
            }.also { it[5] = Integer.MAX_VALUE }

            var start = 0f

            // The bands are contiguous: each runs from the previous limit minus one to its own
            // limit minus one, starting at 0, so limits of 100 and 120 give the bands [0, 99] and
            // [99, 119].
            repeat(6) { i ->
                binding.hrChart.addValueBand(start, zones[i] - 1f, context.getColor(colorMap[i]))
                start = (zones[i] - 1f)
            }
        }

        binding.hrChart.invalidate()
    }

    override fun onSelected(x: Float, y: Float, isEnded: Boolean) {
        // Selections at or left of zero clamp to 0; any other value rounds to the nearest second,
        // so 12.6 becomes 13.
        offsetSeconds = if (x > 0) x.roundToInt() else 0

        val selected = findRateAtOrAfter(record.startTime + offsetSeconds * 1000L)
        val time = record.startTime + (offsetSeconds * 1000L)

        var value = getString(R.string.dash)
        var date = DateUtils.formatDate(time, "yyyy/MM/dd")
        var clock = DateUtils.formatDate(time, "HH:mm:ss")
        var stage = ""
        var remark = ""

        // Without a valid sample, the tip keeps the dash and the selected time. With one, it shows
        // the sample's own time, which may be later than the selection. stage and remark always
        // stay empty.
        when {
            selected != null && selected.isValid() -> {
                value = "${selected.heartRate}"
                date = DateUtils.formatDate(selected.time, "yyyy/MM/dd")
                clock = DateUtils.formatDate(selected.time, "HH:mm:ss")
            }
        }

        statusText = getString(R.string.ht_chart_info, date, clock, value, stage, remark).replace("ST：", "")

        binding.hrChart.displayText(statusText, chartInitialized, 3f)
        binding.hrChart.scheduleTipHide()

        if (!chartInitialized) {
            chartInitialized = true
        }

        binding.hrChart.invalidate()
    }

    /**
     * A linear scan that returns the first sample in list order whose time is at or after the
     * target, or null if there is none; this is the nearest later sample only when heartRates is
     * in time order.
     */
    private fun findRateAtOrAfter(time: Long): HeartRate? {
        for (hr in heartRates) {
            if (hr.time >= time) {
                return hr
            }
        }

        return null
    }
}
