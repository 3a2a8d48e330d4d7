/*
 * Shows the charts and statistics for one finished workout. onCreate unpacks the workout, an
 * optional heart-rate record and an optional person from the arguments built by newInstance.
 * onCreateView then derives six heart-rate zone thresholds from that person's age. setupCharts and
 * bindStats read those thresholds, so they must run after the zone loop. bindStats reads the
 * workout's ".sport" file and the record's ".hr" file, smooths the samples, fills the speed,
 * altitude and step charts and the heart-rate chart, and computes time spent in each zone.
 */
package com.fentatec.ekg.ui.workout

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.DialogUtils
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.sk.common.HeartRate
import com.sk.common.Step
import com.sk.common.User
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentWorkoutGraphBinding
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import com.sk.http.model.RecordWrapper
import app.util.dpToPx
import app.util.hide
import app.util.show
import app.util.DateUtils
import app.util.isValidHeartRate
import app.util.targetHeartRate
import com.sk.common.WorkoutWrapper

@AndroidEntryPoint
class WorkoutGraphFragment : Hilt_WorkoutGraphFragment<FragmentWorkoutGraphBinding, RecordViewModel>() {

    companion object {
        /**
         * Only "data" is required, because onCreate dereferences it with !!; a null extra or title
         * is left out of the bundle, so onCreate's defaults apply.
         */
        fun newInstance(workout: Workout, extra: SRecord?, title: SFollow?) =
            WorkoutGraphFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", workout)
                    if (extra != null) {
                        putParcelable("extra", extra)
                    }
                    if (title != null) {
                        putParcelable("title", title)
                    }
                }
            }
    }

    lateinit var user: User
    /**
     * The age of this person drives the zone thresholds and the 220-minus-age maximum; it falls
     * back to the current user when no title is passed.
     */
    private lateinit var myFollow: SFollow
    /**
     * When null, the heart-rate chart points and the zone durations are skipped entirely.
     */
    private var record: RecordWrapper? = null
    private lateinit var workout: WorkoutWrapper

    /**
     * The x value is seconds since the record's start, which MinuteAxisFormatter turns into
     * minutes; the chart is redrawn after every point.
     */
    private fun addHeartRatePoint(hr: HeartRate) {
        if (record != null) {
            binding.hrChart.addPoint(DateUtils.secondsBetween(record!!.startTime(), hr.time), hr.heartRate.toFloat())
            binding.hrChart.invalidate()
        }
    }

    /**
     * Trailing average: each output keeps the x of the window's last entry, so the first
     * windowSize-1 entries are dropped. For example, 6 entries with a window of 5 give 2 outputs,
     * at the x of entries 4 and 5. When the window is at least as long as the data, or anything
     * throws, the input is returned unchanged.
     */
    private fun movingAverage(data: List<Entry>, windowSize: Int): List<Entry> {
        return try {
            val result = ArrayList<Entry>()
            val len = data.size
            if (windowSize >= len) {
                return data
            }
            for (i in 0 until len) {
                if (i >= windowSize - 1) {
                    var sum = 0f
                    for (j in 0 until windowSize) {
                        sum += data[i - j].y
                    }
                    result.add(Entry(data[i].x, sum / windowSize))
                }
            }
            result
        } catch (e: Exception) {
            data
        }
    }

    /**
     * Lower bounds in bpm, filled in onCreateView; the last slot is replaced by Int.MAX_VALUE so
     * the top zone has no upper limit.
     */
    private val hrThresholds = IntArray(6)

    /**
     * Index i colors the chart band that ends just below hrThresholds[i].
     */
    private var rangeColors = intArrayOf(
        R.color.hr_range1,
        R.color.hr_range2,
        R.color.hr_range3,
        R.color.hr_range4,
        R.color.hr_range5,
        R.color.hr_range6
    )

    /**
     * Takes seconds, for the heart-rate chart.
     */
    private val minuteFormatter = MinuteAxisFormatter()
    private val bpmFormatter = BpmAxisFormatter()
    /**
     * Takes minutes, for the four line and scatter charts.
     */
    private val xAxisFormatter = SpeedAxisFormatter()

    private fun setupCharts() {
        binding.hrChart.xAxisFormatter = minuteFormatter
        binding.hrChart.yAxisFormatter = bpmFormatter
        // Clears existing bands so repeated calls do not stack them.
        binding.hrChart.clearValueBands()
        // Each band runs from the previous threshold minus one to this threshold minus one. For
        // example, thresholds 100 and 120 give bands 0–99 and 99–119; the last band reaches about
        // Int.MAX_VALUE.
        var lastEnd = 0f
        for (i in hrThresholds.indices) {
            binding.hrChart.addValueBand(lastEnd, hrThresholds[i].dec().toFloat(), requireContext().getColor(rangeColors[i]))
            lastEnd = hrThresholds[i].dec().toFloat()
        }
        binding.hrChart.invalidate()

        // Speed, step, stride and altitude charts share this static style: bottom x axis, white
        // text, no grid, legend or touch. Speed, step and stride clamp the y axis at zero.
        binding.lcSpeed.apply {
            xAxis.apply {
                setDrawGridLines(false)
                granularity = 1f
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.WHITE
                valueFormatter = xAxisFormatter
            }
            axisLeft.apply {
                setDrawGridLines(false)
                textColor = Color.WHITE
                axisMinimum = 0f
            }
            axisRight.isEnabled = false
            description.isEnabled = false
            legend.isEnabled = false
            setTouchEnabled(false)
        }

        binding.lcStep.apply {
            xAxis.apply {
                setDrawGridLines(false)
                granularity = 1f
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.WHITE
                valueFormatter = xAxisFormatter
            }
            axisLeft.apply {
                setDrawGridLines(false)
                textColor = Color.WHITE
                axisMinimum = 0f
                // Whole-number y steps for the step chart.
                granularity = 1f
            }
            axisRight.isEnabled = false
            description.isEnabled = false
            legend.isEnabled = false
            setTouchEnabled(false)
        }

        binding.lcStride.apply {
            xAxis.apply {
                setDrawGridLines(false)
                granularity = 1f
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.WHITE
                valueFormatter = xAxisFormatter
            }
            axisLeft.apply {
                setDrawGridLines(false)
                textColor = Color.WHITE
                axisMinimum = 0f
            }
            axisRight.isEnabled = false
            description.isEnabled = false
            legend.isEnabled = false
            setTouchEnabled(false)
        }

        binding.lcAltitude.apply {
            xAxis.apply {
                setDrawGridLines(false)
                granularity = 1f
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.WHITE
                valueFormatter = xAxisFormatter
            }
            // No axisMinimum here, so negative altitudes stay visible.
            axisLeft.apply {
                setDrawGridLines(false)
                textColor = Color.WHITE
            }
            axisRight.isEnabled = false
            description.isEnabled = false
            legend.isEnabled = false
            setTouchEnabled(false)
        }
    }

    /**
     * Orders entries by y only; used to find the median.
     */
    private class EntryValueComparator : Comparator<Entry> {
        override fun compare(a: Entry, b: Entry): Int {
            return compareValues(a.y, b.y)
        }
    }

    /**
     * Needs at least 2*windowSize+1 entries, otherwise it returns the input. For each centre i the
     * window is data[i-windowSize, i+windowSize), end-exclusive, and the median is the upper
     * middle element. The first window's median also fills the first 2*windowSize outputs, so the
     * output is as long as the input. For example, with a window of 5 and 12 entries, the first
     * pass adds 11 entries and the second adds 1.
     */
    private fun medianFilter(data: List<Entry>, windowSize: Int): List<Entry> {
        return try {
            val len = data.size
            if (len < windowSize * 2 + 1) {
                return data
            }
            val result = ArrayList<Entry>()
            for (i in windowSize until data.size - windowSize) {
                val list = ArrayList(data.subList(i - windowSize, i + windowSize))
                if (list.size > 1) {
                    list.sortWith(EntryValueComparator())
                }
                val median = list[list.size / 2]
                if (i == windowSize) {
                    for (j in 0 until windowSize * 2) {
                        result.add(Entry(data[j].x, median.y))
                    }
                }
                // result.size is the index of the next unfilled input, so each output keeps its
                // input's x.
                result.add(Entry(data[result.size].x, median.y))
            }
            result
        } catch (e: Exception) {
            data
        }
    }

    /**
     * Each section shows or hides its own views, so a missing track, step data or record hides
     * only that part.
     */
    private fun bindStats(workout: WorkoutWrapper, record: RecordWrapper?) {
        val hr = workout.raw().heartRate
        val minHr = workout.raw().minHeartRate
        val maxHr = workout.raw().maxHeartRate
        // An invalid average leaves the existing text in place.
        if (hr.isValidHeartRate) {
            binding.tvAvgHr.text = hr.toString()
        }
        if (minHr.isValidHeartRate && maxHr.isValidHeartRate && maxHr >= minHr) {
            // The maximum passed to the range view is 220 minus the person's age.
            binding.viewHr.setHrRange(220 - myFollow.age, minHr, maxHr)
            binding.tvMinHr.setTextColor(binding.viewHr.minHrColor)
            binding.tvMinHr.text = getString(R.string.label_hr, minHr)
            binding.tvMaxHr.setTextColor(binding.viewHr.maxHrColor)
            binding.tvMaxHr.text = getString(R.string.label_hr, maxHr)
            show(binding.clRange)
        } else {
            hide(binding.clRange)
        }
        val ls = Workout.CREATOR.fromFile(workout.fileFor(requireContext(), ".sport"))
        // A track with 10 or fewer samples hides both the speed and the altitude charts.
        if (workout.hasTrack() && ls.size > 10) {
            val s1 = ArrayList<Entry>() // speed
            val s2 = ArrayList<Entry>() // altitude
            // Starts at index 1, so the first sample is skipped. Speed is scaled by 3.6, and x is
            // minutes since the workout start, to match SpeedAxisFormatter.
            for (i in 1 until ls.size) {
                val l = ls[i]
                val speed = l.speed * 3.6f
                val timeOffset = DateUtils.secondsBetween(workout.startTime(), l.time).div(60f)
                s1.add(Entry(timeOffset, speed))
                s2.add(Entry(timeOffset, l.altitude.toFloat()))
            }
            // smooth
            val mv1 = movingAverage(s1, 5)
            val ds1 = LineDataSet(mv1, getString(R.string.speed)).apply {
                color = requireContext().getColor(R.color.chart_color1)
                setCircleColor(requireContext().getColor(R.color.chart_color1))
                setDrawCircles(false)
                setDrawFilled(true)
                setDrawValues(false)
            }
            binding.lcSpeed.apply {
                LineData(ds1).let {
                    data = it
                    invalidate()
                }
            }
            // smooth and average
            val mf1 = medianFilter(s2, 5)
            val mv2 = movingAverage(mf1, 3)
            val ds2 = LineDataSet(mv2, getString(R.string.altitude)).apply {
                color = requireContext().getColor(R.color.chart_color8)
                setCircleColor(requireContext().getColor(R.color.chart_color8))
                setDrawCircles(false)
                setDrawFilled(true)
                setDrawValues(false)
            }
            binding.lcAltitude.apply {
                LineData(ds2).let {
                    data = it
                    invalidate()
                }
            }
            binding.tvAvgSpeed2.text = workout.avgSpeedText()
            // The maximum comes from the smoothed series, so a single-sample spike cannot set it.
            // "#.##" shows at most two decimals, and label_none is shown for an empty series.
            binding.tvMaxSpeed.text = mv1?.maxByOrNull { e -> e.y }?.let {
                DecimalFormat("#.##").format(it.y)
            } ?: requireContext().getString(R.string.label_none)
            binding.tvElevGain.text = workout.elevationGain()
            binding.tvElevLoss.text = workout.elevationLoss()
            show(binding.llSpeedChart, binding.llAltitude)
        } else {
            hide(binding.llSpeedChart, binding.llAltitude)
        }
        // Step samples come from the same ".sport" file, but only sport types 1 and 2 with more
        // than 10 samples are charted.
        val ss = Step.CREATOR.fromFile(workout.fileFor(requireContext(), ".sport"))
        if ((workout.sportType() == 2 || workout.sportType() == 1) && ss.size > 10) {
            val s1 = ArrayList<Entry>() // step speed scatter
            for (i in 1 until ss.size) {
                val timeOffset = DateUtils.secondsBetween(workout.startTime(), ss[i].time).div(60f)
                // The y value is the speed between each sample and the one before it, which is why
                // the loop starts at 1.
                s1.add(Entry(timeOffset, ss[i].getSpeed(ss[i - 1]).toFloat()))
            }
            val mv1 = movingAverage(s1, 5)
            val ds1 = ScatterDataSet(mv1, getString(R.string.avg_step_speed)).apply {
                setScatterShape(ScatterChart.ScatterShape.CIRCLE)
                scatterShapeSize = dpToPx(requireContext(), 3f).toFloat()
                color = requireContext().getColor(R.color.chart_color5)
                setDrawValues(false)
                axisDependency = YAxis.AxisDependency.LEFT
            }
            binding.lcStep.apply {
                ScatterData(ds1).let {
                    data = it
                    invalidate()
                }
            }
            // The last sample's step value is used as the workout's total step count.
            val sm = ss.last()
            binding.tvStep.text = sm.step.toString()
            binding.tvStep2.text = sm.step.toString()
            // Steps per minute; for example, 3000 steps over 1800 s gives 3000*60/1800 = 100.
            val speed = (sm.step * 60 / workout.totalSeconds()).toString()
            binding.tvAvgStepSpeed.text = speed
            // Stride is distance divided by step count, with at most two decimals.
            binding.tvAvgStepStride.text = (DecimalFormat("#.##").format(workout.distance() / sm.step)).toString()
            show(binding.llStep)
            // The stride chart is hidden in both branches.
            hide(binding.llStrideChart)
        } else {
            hide(binding.llStep)
            hide(binding.llStrideChart)
        }
        if (record != null) {
            binding.hrChart.invalidate()
            val all = HeartRate.CREATOR.fromFile(record.fileFor(requireContext(), ".hr"), 0)
            if (all.isNotEmpty()) {
                // Five counters, because the sixth threshold is Int.MAX_VALUE and can never be
                // reached. Each valid sample is checked from the highest zone down and counted
                // once; rates below hrThresholds[1], including those below hrThresholds[0], land
                // in counter[0].
                val counter = IntArray(hrThresholds.size - 1) // exclude max threshold
                for (i in all.indices) {
                    if (all[i].isValid()) {
                        when {
                            all[i].heartRate >= hrThresholds[4] -> counter[4]++
                            all[i].heartRate >= hrThresholds[3] -> counter[3]++
                            all[i].heartRate >= hrThresholds[2] -> counter[2]++
                            all[i].heartRate >= hrThresholds[1] -> counter[1]++
                            else -> counter[0]++
                        }
                    }
                }
                // Each sample counts as one second of the workout; for example, 300 samples over
                // 1800 s gives 16.67%.
                val total = workout.totalSeconds().toFloat()
                binding.pbRange1.setProgressPercentage(counter[0].times(100.0) / total, false)
                binding.pbRange2.setProgressPercentage(counter[1].times(100.0) / total, false)
                binding.pbRange3.setProgressPercentage(counter[2].times(100.0) / total, false)
                binding.pbRange4.setProgressPercentage(counter[3].times(100.0) / total, false)
                binding.pbRange5.setProgressPercentage(counter[4].times(100.0) / total, false)
                binding.tvHrTime1.text = DateUtils.formatDuration(counter[0])
                binding.tvHrTime2.text = DateUtils.formatDuration(counter[1])
                binding.tvHrTime3.text = DateUtils.formatDuration(counter[2])
                binding.tvHrTime4.text = DateUtils.formatDuration(counter[3])
                binding.tvHrTime5.text = DateUtils.formatDuration(counter[4])
            }
            // The chart plots the medFilter output rather than the raw samples, and only valid
            // entries are added.
            val hrd = HeartRate.CREATOR.medFilter(all)
            if (hrd.isNotEmpty()) {
                for (i in hrd.indices) {
                    if (hrd[i].isValid()) {
                        addHeartRatePoint(hrd[i])
                    }
                }
            }
        }
    }

    /**
     * The "data" argument must be present or !! throws. The fallback SFollow is built from the
     * current user, with 0 in one field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = appComponent().localUser.currentUser()
        arguments?.let { bundle ->
            bundle.getParcelable<Workout>("data")!!.let {
                workout = WorkoutWrapper(it)
            }
            bundle.getParcelable<SRecord>("extra")?.let {
                record = RecordWrapper(it)
            }
            myFollow = bundle.getParcelable<SFollow>("title") ?: SFollow(user.id, user.phone, user.firstName ?: "", user.lastName ?: "", user.avatar, user.gender, 0, user.birthday, user.pacemaker)
        }
    }

    /**
     * super inflates the binding first. The threshold loop must finish before setupCharts and
     * bindStats, because both read hrThresholds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).let {
            val rtvs = arrayOf(
                binding.tvHrRange1,
                binding.tvHrRange2,
                binding.tvHrRange3,
                binding.tvHrRange4,
                binding.tvHrRange5
            )
            // Ratios 0.5, 0.6 … 1.0 are passed to targetHeartRate with the age, one ratio per
            // threshold.
            var ratio = 0.5f
            for (i in hrThresholds.indices) {
                hrThresholds[i] = targetHeartRate(myFollow.age, 0, ratio)
                // The last threshold becomes open-ended, and the top label shows the fifth
                // threshold as its minimum.
                if (i == hrThresholds.indices.last) {
                    hrThresholds[i] = Int.MAX_VALUE
                    rtvs[i - 1].text = "(≥" + hrThresholds[i - 1] + " bpm)"
                } else if (i == 1) {
                    rtvs[i - 1].text = "(≤" + hrThresholds[i].dec() + " bpm)"
                } else if (i > 1) {
                    rtvs[i - 1].text = "(" + hrThresholds[i - 1] + "-" + hrThresholds[i].dec() + " bpm)"
                }
                ratio += 0.1f
            }
            setupCharts()
            bindStats(workout, record)
            DialogUtils.showStatement(requireContext(), binding.tvStatement)
            return it
        }
    }
}
