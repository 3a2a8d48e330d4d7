/*
 * Shows a workout's pace breakdown: an average and a fastest pace, a combined heart-rate and pace
 * chart, and one PaceChart row per segment stacked in a scroll area. onCreate reads back the
 * arguments written by newInstance into the workout and an optional record. onCreateView then runs
 * populateWorkout and setChartCallback in that order. populateWorkout loads the .sport samples
 * and, when a record exists, the median-filtered .hr samples, feeds both to the chart and to
 * PaceCalculator, and builds the rows. The callback later fills the time, heart-rate and pace
 * labels for each point the chart reports.
 */
package com.fentatec.ekg.ui.workout

import android.graphics.Typeface
import com.sk.common.LocalUser
import app.util.DialogUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sk.common.HeartRate
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.sk.views.PaceChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentWorkoutPaceBinding
import com.fentatec.ekg.ui.record.RecordViewModel
import com.sk.http.model.RecordWrapper
import com.sk.common.WorkoutWrapper
import app.util.DateUtils
import app.util.ToastUtils

import app.util.DensityUtil
class WorkoutPaceFragment : Hilt_WorkoutPaceFragment<FragmentWorkoutPaceBinding, RecordViewModel>() {
    lateinit var workout: WorkoutWrapper
    private var record: RecordWrapper? = null
    private lateinit var localUser: LocalUser
    private var heartRates: List<HeartRate> = ArrayList()
    private val placeholder = "--"
    /**
     * Loaded lazily from assets on first use, so ctx is only touched once a label is styled; the
     * same instance is shared by every label here.
     */
    private val typeface by lazy { Typeface.createFromAsset(ctx.assets, "fonts/Roboto-Regular.ttf") }

    companion object Factory {
        /**
         * The keys "data" and "extra" must match the ones read in onCreate; a null record is left
         * out of the bundle.
         */
        fun newInstance(
            workout: Workout,
            record: SRecord?,
            follow: SFollow?
        ): WorkoutPaceFragment {
            val fragment = WorkoutPaceFragment()
            val args = Bundle()
            args.putParcelable("data", workout)
            record?.let { nonNullRecord ->
                args.putParcelable("extra", nonNullRecord)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "data" entry is required: a missing one throws at the !!, and without arguments
        // workout stays uninitialized, so the fragment must be built through newInstance.
        arguments?.let { bundle ->
            workout = WorkoutWrapper(bundle.getParcelable<Workout>("data")!!)
            bundle.getParcelable<SRecord>("extra")?.let { nonNullRecord ->
                record = RecordWrapper(nonNullRecord)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        localUser = viewModel.getLocalUser()
        populateWorkout()
        // Registered after populateWorkout, which leaves the time, heart-rate and pace labels at
        // their no-value text until the chart reports a point.
        setChartCallback()
        return view
    }

    /**
     * Set from PaceCalculator in populateWorkout before any row is added, because addPaceChart
     * hands it to each PaceChart; 1 is used only if no calculation has run.
     */
    private var chartLimit = 1
    private fun populateWorkout() {
        DialogUtils.showStatement(ctx, vb.tvStatement)
        // Average pace is shown only for a distance above 1 and a positive average, split into the
        // minutes and seconds slots by /60 and %60.
        val avgPace: String = if(workout.getDistance() > 1f) {
            if (workout.getWorkout().getAvgPace() > 0) String.format(
                ctx.getString(R.string.summary_avg_pace_value),
                (workout.getWorkout().getAvgPace() / 60),
                (workout.getWorkout().getAvgPace() % 60)
            ) else placeholder
        } else placeholder
        vb.avgPace.text = avgPace
        vb.avgPace.typeface = typeface
        // Without a record heartRates stays the empty list, so the chart gets no heart-rate
        // samples.
        record?.let {
            val byteArray = it.getFile(ctx, ".hr")
            /**
             * Samples are parsed from offset 0 and median-filtered before they reach the chart.
             */
            heartRates = HeartRate.CREATOR.medFilter(HeartRate.CREATOR.fromFile(byteArray, 0))
        }
        val wBytes = workout.getFile(ctx, ".sport")
        val sports = Workout.CREATOR.fromFileToWorkout(wBytes)
        val sframes = workout.getStartTime()
        val pBytes = workout.getEndTime()
        vb.chartHrPace.setData(sframes, pBytes, heartRates, sports)
        val paceCalculator = PaceCalculator(ctx, workout)
        val paceInfos = paceCalculator.calculate(sports)
        // Read only after calculate has run on the sport samples.
        chartLimit = paceCalculator.getLimit()
        if (paceInfos.isNotEmpty()) {
            // Stays 0 when every segment is incomplete, and the minPace > 0 check below then marks
            // no row as fastest.
            var minPace = 0f
            val validPaces = paceInfos.filter { !it.isIncomplete() }
            if (validPaces.isNotEmpty()) {
                if (validPaces.size == 1) {
                    minPace = validPaces.first().getPace()
                } else if (validPaces.size > 1) {
                    minPace = validPaces.minOf { it.getPace() }
                }
            }
            // Taken over all segments, incomplete ones included, and used as the shared axis scale
            // for every row.
            val maxPace = paceInfos.maxOf { it.getPace() }
            for(paceInfo in paceInfos) {
                // The fastest segment is highlighted and shown separately
                if(minPace > 0 && paceInfo.getPace() == minPace) {
                    // Every segment equal to minPace is marked, so tied segments are all
                    // highlighted and showMaxPace just rewrites the same text.
                    paceInfo.setFastest(true)
                    showMaxPace(minPace.toLong())
                }
                addPaceChart(paceInfo.getIndex(), paceInfo.getPace(), maxPace.toLong(), paceInfo.getTime(), paceInfo.isFastest(), paceInfo.isIncomplete())
            }
            if (paceInfos.size > 10) {
                // Width -1 fills the parent. With more than 10 rows the scroll area is capped at
                // 325dp; otherwise it is 25dp plus 30dp per row, for example 4 rows give 145dp,
                // matching the 30dp row height in addPaceChart.
                vb.nsView.layoutParams = LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(ctx, 325f).toInt())
            } else vb.nsView.layoutParams = LinearLayout.LayoutParams(-1, (DensityUtil.dpToPx(ctx, 25f) + paceInfos.size * DensityUtil.dpToPx(ctx, 30f)).toInt())
            // The labels are reset to the no-value text until the chart callback supplies a
            // selected point.
            val time = String.format(
                ctx.getString(R.string.fill_time_format),
                getString(R.string.no_value)
            )
            val hr = String.format(
                ctx.getString(R.string.fill_hr_bpm),
                getString(R.string.no_value)
            )
            val pace = ctx.getString(R.string.fill_pace_invalid)
            vb.tvTime.text = time
            vb.tvHr.text = hr
            vb.tvPace.text = pace
        } else {
            // With no segments the whole row area is hidden.
            vb.nsView.visibility = View.GONE
        }
    }

    /**
     * Appends one 30dp row to llPaceChart, so rows appear in the order populateWorkout iterates
     * them; chartLimit must already be set.
     */
    private fun addPaceChart(time: Int, pace: Float, maxPace: Long, hr: Long, hasHR: Boolean, hasPace: Boolean) {
        val chart = PaceChart(ctx)
        chart.setLimit(chartLimit)
        chart.layoutParams = LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(ctx, 30f).toInt())
        // Axis maximum in seconds: max pace rounded to whole 5 minutes, plus 5 minutes
        chart.update(time, ((Math.round(maxPace / 60 / 5f) * 5 + 5) * 60).toLong(), pace.toLong(), hr, hasHR, hasPace)
        vb.llPaceChart.addView(chart)
    }

    private fun showMaxPace(maxPace: Long) {
        vb.maxPace.typeface = typeface
        // Values outside 36..3600 inclusive show the placeholder; inside that range, 330 becomes 5
        // and 30 for the minutes and seconds slots.
        if (maxPace in 36..3600) {
            val avgPace = String.format(
                ctx.getString(R.string.summary_avg_pace_value),
                (maxPace / 60).toInt(),
                (maxPace % 60).toInt()
            )
            vb.maxPace.text = avgPace
        } else vb.maxPace.text = placeholder
    }

    private fun setChartCallback() {
        // item and pace come from the chart for the selected point; a null item or a non-positive
        // time shows the no-value text.
        vb.chartHrPace.setCallback { item, pace ->
            val time = String.format(
                ctx.getString(R.string.fill_time_format),
                item?.let { strItem ->
                    if (strItem.time > 0) {
                        DateUtils.formatDate(strItem.time, "HH:mm:ss")
                    } else getString(R.string.no_value)
                } ?: getString(R.string.no_value)
            )

            // The heart rate is printed only when the sample reports itself valid, and otherwise
            // the no-value text is shown.
            val hr = String.format(
                ctx.getString(R.string.fill_hr_bpm),
                item?.let { heartRate ->
                    if (heartRate.isValid()) heartRate.heartRate.toString() else getString(R.string.no_value)
                } ?: getString(R.string.no_value)
            )

            // A positive pace is split by /60 and %60 into the two slots of pace_unit; zero or a
            // negative pace shows the invalid-pace text instead.
            val spaceTo = if (pace > 0) ctx.getString(R.string.pace_unit, pace / 60, pace % 60) else ctx.getString(R.string.fill_pace_invalid)
            vb.tvTime.typeface = typeface
            vb.tvTime.text = time
            vb.tvHr.typeface = typeface
            vb.tvHr.text = hr
            vb.tvPace.typeface = typeface
            vb.tvPace.text = spaceTo
        }
    }
}
