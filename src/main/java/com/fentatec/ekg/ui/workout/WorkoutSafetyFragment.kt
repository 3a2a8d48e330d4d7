/*
 * Shows a recorded workout's safety review: a heart-rate chart with zone bands and ST bands, four
 * stage panels each with a chosen heart-rate sample, its ST stats and a short ECG strip, and a
 * main ECG chart tied to a touch cursor. onCreate reads the arguments, and onCreateView then
 * builds the view arrays and zone bounds, sets up the charts and runs loadSession. loadSession
 * fills heartRates and qtcs, which findHeartRateAt and findQtcAt later search by time. onSelected
 * (touch on the HR chart) and onScroll (ECG chart scroll) share cursorSecond, windowStartSecond
 * and lastCursorMillis, so that the ECG window and the chart selection follow each other.
 */
package com.fentatec.ekg.ui.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import app.util.fileExists
import app.util.hide
import app.util.show

import com.sk.common.HeartRate
import com.sk.common.Qtc
import com.sk.common.User
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.sk.jni.Native
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack
import com.sk.views.AvgChart
import com.sk.views.ECGChart
import com.sk.views.EcgHrChart
import com.sk.views.EcgScanningChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentWorkoutSafetyBinding
import com.fentatec.ekg.ui.record.RecordViewModel

import app.util.formatDate
import app.util.isValidHeartRate
import app.util.targetHeartRate
import app.util.secondsBetween

import kotlin.math.roundToInt

import com.sk.http.model.RecordWrapper

import com.sk.common.WorkoutWrapper

import app.util.DialogUtils

import java.io.File

/**
 * Acts as the HR chart's selection listener and the main ECG chart's scroll listener; both are
 * registered in setupHrCharts.
 */
class WorkoutSafetyFragment : Hilt_WorkoutSafetyFragment<FragmentWorkoutSafetyBinding, RecordViewModel>(),
    EcgHrChart.SelectionListener,
    ECGChart.OnScrollListener {

    /**
     * The four panel arrays are indexed by stage slot 0..3, the same slots loadSession fills in
     * stageHeartRates and stageQtcs.
     */
    private lateinit var llPhases: Array<LinearLayout>
    private lateinit var avgCharts: Array<AvgChart>
    private lateinit var tvTimes: Array<TextView>
    private lateinit var tvHrs: Array<TextView>
    private lateinit var tvStages: Array<TextView>
    private lateinit var tvAmps: Array<TextView>
    private lateinit var tvSlopes: Array<TextView>
    private lateinit var ecgCharts: Array<EcgScanningChart>
    /**
     * Second after record start that the HR chart cursor sits on, as rounded in onSelected.
     */
    private var cursorSecond = 0
    /**
     * First second of the 60-second window loaded into the main ECG chart; onScroll adds it to
     * turn a scroll position into a timestamp.
     */
    private var windowStartSecond = 0
    /**
     * Passed to displayText to say whether a tip is already drawn; onPause sets it back to false.
     */
    private var tipDrawn: Boolean = false
    /**
     * Timestamp of the last onScroll; 0 means no scroll since the last touch, so the next scroll
     * only records its time and does not move the selection.
     */
    private var lastCursorMillis = 0L

    private lateinit var user: User
    private lateinit var myFollow: SFollow
    private lateinit var workout: WorkoutWrapper
    /**
     * Set only when an "extra" record is passed, together with ekgFile and ekgHead; when it is
     * null, loadSession skips the charts and onScroll does nothing.
     */
    private var recordSession: RecordWrapper? = null
    private var ekgFile: File? = null
    private var ekgHead: EcgHead? = null
    /**
     * Exclusive upper heart-rate bounds of the zones, filled in onCreateView; the last one is
     * Int.MAX_VALUE so every rate below it falls inside some zone.
     */
    private val zoneBounds = IntArray(6)
    /**
     * Index 0 colours the band under zoneBounds[0]; indexes 1..5 are the colours used for the
     * clamped zone numbers in loadSession.
     */
    private val zoneColors = intArrayOf(
        R.color.zoneUnknown,
        R.color.zone1st,
        R.color.zone2nd,
        R.color.zone3rd,
        R.color.zone4th,
        R.color.zone5th)
    /**
     * Five labels read at zone-1 for a zone clamped to 1..5, so the lowest label also covers rates
     * under zoneBounds[0].
     */
    private val zoneLabels = intArrayOf(
        R.string.zoneLowest,
        R.string.zone1st,
        R.string.zone2nd,
        R.string.zone3rd,
        R.string.zone4th
    )

    /**
     * The lookups below scan from the front and stop at the first match, so both lists are
     * expected in ascending time order.
     */
    private var heartRates: List<HeartRate> = ArrayList()
    private var qtcs: List<Qtc> = ArrayList()
    private val xAxisFormatter = XAxisTimeFormatter()
    private val yAxisFormatter = YAxisValueFormatter()
    private var tipText = ""

    /**
     * The "data" argument is required (a missing one throws on !!); "extra" and "title" are
     * optional.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = session().localUser.currentUser()
        arguments?.let {
            workout = WorkoutWrapper(it.getParcelable("data")!!)
            val record = it.getParcelable<SRecord>("extra")
            record?.let {
                ekgHead = EcgHead(it.deviceType, it.deviceId)
                ekgFile = it.getFile(requireContext(), ".ekg")
                // Initialises the native measurement only when it reports that it is not yet
                // initialised, so reopening the screen does not initialise it again.
                if (!Native.instance.scmMeasQtc.isInit) {
                    Native.instance.scmMeasQtc.init(1, user.id,
                        it.deviceId, user.token,
                        "https://api.cardio.example", "", "v1")
                }
                recordSession = RecordWrapper(it)
            }
            // With no "title" argument, the followed person is built from the current user, so
            // myFollow.age is always available for the zone bounds.
            myFollow = it.getParcelable("title") ?: SFollow(user.id, user.phone,
                user.firstName ?: "",
                user.lastName ?: "",
                user.avatar, user.gender,
                birthday = user.birthday, pacemaker = user.pacemaker)
        }
    }

    /**
     * The arrays must be built before loadSession, which indexes them by stage slot.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        llPhases = arrayOf(
            binding.llPhase1,
            binding.llPhase2,
            binding.llPhase3,
            binding.llPhase4
        )
        avgCharts = arrayOf(
            binding.avgChart1,
            binding.avgChart2,
            binding.avgChart3,
            binding.avgChart4
        )
        tvTimes = arrayOf(
            binding.tvTime1,
            binding.tvTime2,
            binding.tvTime3,
            binding.tvTime4
        )
        tvHrs = arrayOf(
            binding.tvHr1,
            binding.tvHr2,
            binding.tvHr3,
            binding.tvHr4
        )
        tvStages = arrayOf(
            binding.tvStage1,
            binding.tvStage2,
            binding.tvStage3,
            binding.tvStage4
        )
        tvAmps = arrayOf(
            binding.tvAmp1,
            binding.tvAmp2,
            binding.tvAmp3,
            binding.tvAmp4
        )
        tvSlopes = arrayOf(
            binding.tvSlope1,
            binding.tvSlope2,
            binding.tvSlope3,
            binding.tvSlope4
        )
        ecgCharts = arrayOf(
            binding.ecgChart1,
            binding.ecgChart2,
            binding.ecgChart3,
            binding.ecgChart4
        )

        // The bounds come from 50%, 60%, 70%, 80% and 90% of targetHeartRate for the person's age;
        // the sixth pass at 100% is overwritten just below.
        var percent = 0.5f
        for (i in zoneBounds.indices) {
            zoneBounds[i] = targetHeartRate(myFollow.age, 0, percent)
            percent += 0.1f
        }
        // 90%+
        zoneBounds[zoneBounds.size - 1] = Int.MAX_VALUE
        // Must run after zoneBounds is filled, because the value bands are drawn from it.
        setupHrCharts()
        loadSession(workout, recordSession)
        DialogUtils.showStatement(requireContext(), binding.tvStatement)
        return v
    }

    /**
     * Clears the flag so that the next tip after returning is drawn as a new one.
     */
    override fun onPause() {
        super.onPause()
        tipDrawn = false
    }

    /**
     * The x value is seconds from record start, the same unit as the HR points, and the y value is
     * the QTc's heart rate.
     */
    private fun plotQtcPoint(rec: RecordWrapper, qtc: Qtc) {
        binding.hrChart.selectAt(
            secondsBetween(rec.startTime(), qtc.time),
            qtc.heartRate.toFloat())
    }

    /**
     * Does nothing without a record, since the x position is measured from the record's start
     * time.
     */
    private fun plotHeartRate(rate: HeartRate) {
        recordSession?.let {
            binding.hrChart.addPoint(
                secondsBetween(it.startTime(), rate.time),
                rate.heartRate.toFloat())
            binding.hrChart.invalidate()
        }
    }

    /**
     * Each valid QTc draws a 15-second band that ends at its time, e.g. a QTc at 120 s gives a
     * band from 105 to 120; level 1 is bluish, level 2 orangish and anything else brownish.
     */
    private fun drawQtcBands(start: Long, list: List<Qtc>) {
        val valid = ArrayList<Qtc>()
        for (q in list) if (q.isValid) valid.add(q)
        for (qtc in valid) {
            val second = secondsBetween(start, qtc.time)
            binding.hrChart.addTopBand(second - 15, second,
                when (qtc.level) {
                    1 -> requireContext().getColor(R.color.bluish)
                    2 -> requireContext().getColor(R.color.orangish)
                    else -> requireContext().getColor(R.color.brownish)
                })
        }
        binding.hrChart.invalidate()
    }

    /**
     * Returns the first sample at or after time, or null when time is later than every sample.
     */
    private fun findHeartRateAt(time: Long): HeartRate? {
        for (rate in heartRates) {
            if (rate.time >= time) return rate
        }
        return null
    }

    /**
     * Finds the first QTc within 15 seconds after [time].
     */
    private fun findQtcAt(time: Long): Qtc? {
        // A QTc exactly at time is skipped; e.g. for time t, a QTc at t+10000 is returned, while
        // one first found at t+20000 ends the scan with null.
        for (qtc in qtcs) {
            if (qtc.time <= time) continue
            if (qtc.time <= time + 15_000L) return qtc
            break
        }
        return null
    }

    /**
     * Zone index to identify the range that [hr] belongs to.
     * 0 - zoneBounds[0] bpm
     * 1 - zoneBounds[1] bpm (exclusively)
     * ...
     * zoneBounds.size - beyond the max bound.
     */
    private fun zoneIndexOf(hr: Int): Int {
        // E.g. a rate under zoneBounds[0] gives 0, and a rate at or above zoneBounds[4] gives 5
        // because the last bound is Int.MAX_VALUE.
        for ((i, zone) in zoneBounds.withIndex()) {
            if (hr < zone) return i
        }
        return zoneBounds.size
    }

    private fun setupHrCharts() {
        binding.ecgChart.setOnScrollListener(this)
        binding.hrChart.xAxisFormatter = xAxisFormatter
        binding.hrChart.yAxisFormatter = yAxisFormatter
        // setup HR chart value bands
        binding.hrChart.clearValueBands()
        // The bands touch end to end: band i runs from the previous bound-1 to this bound-1 in
        // zoneColors[i], and the first band starts at 0.
        var prev = 0f
        for ((i, bound) in zoneBounds.withIndex()) {
            binding.hrChart.addValueBand(
                prev,
                (bound - 1).toFloat(),
                requireContext().getColor(zoneColors[i])
            )
            prev = (bound -1).toFloat()
        }
        binding.hrChart.invalidate()
        // Touches on the HR chart now reach onSelected.
        binding.hrChart.onSelectedListener = this
    }

    /**
     * A missing or invalid sample shows a dash instead of a number.
     */
    private fun showHeartRate(rate: HeartRate?) {
        if (rate != null && rate.isValid()) {
            binding.tvHr.text = rate.heartRate.toString()
        } else {
            binding.tvHr.setText(R.string.dash)
        }
    }

    /**
     * The average chart is cleared first, so a missing or invalid QTc leaves it empty; level 0 is
     * normal (brownish), 1 is high (bluish) and anything else is elevation (orangish), and j60 is
     * divided by 1000 before formatting.
     */
    private fun showQtcStats(qtc: Qtc?) {
        binding.avgChart.clearData()
        if (qtc != null && qtc.isValid) {
            when (qtc.level) {
                0 -> {
                    binding.tvSt.setText(R.string.stNormal)
                    binding.tvSt.setTextColor(requireContext().getColor(R.color.brownish))
                }
                1 -> {
                    binding.tvSt.setText(R.string.stHigh)
                    binding.tvSt.setTextColor(requireContext().getColor(R.color.bluish))
                }
                else -> {
                    binding.tvSt.setText(R.string.stElevation)
                    binding.tvSt.setTextColor(requireContext().getColor(R.color.orangish))
                }
            }
            binding.tvAmp.text = getString(R.string.val1d, qtc.j60/1000f)
            binding.tvSlope.text = "${qtc.stSlope}°"
            binding.avgChart.setData(qtc, false)
        } else {
            binding.tvSt.setText(R.string.dash)
            binding.tvSt.setTextColor(requireContext().getColor(R.color.dim))
            binding.tvAmp.setText(R.string.dash)
            binding.tvSlope.setText(R.string.dash)
        }
        binding.avgChart.invalidate()
    }

    /**
     * With a record, it loads the data, picks the stage samples, fills the panels and the ST
     * summary; the target heart-rate section below runs in every case.
     */
    private fun loadSession(workout: WorkoutWrapper, record: RecordWrapper?) {
        if (record != null) {
            // Show HR chart of the workout
            heartRates = HeartRate.medFilter(
                HeartRate.fromFile(record.getFile(requireContext(),
                    ".hr"), 0))
            qtcs = Qtc.fromFile(record.record().getFile(requireContext(), ".st"))
            // Only valid samples that have a valid QTc within 15 s after them can become a stage
            // sample or the overall maximum.
            if (heartRates.isNotEmpty()) {
                // plot HR points
                val stageHeartRates = arrayOfNulls<HeartRate>(4)
                val stageQtcs = arrayOfNulls<Qtc>(4)
                var maxHeartRate: HeartRate? = null
                var prevMax: HeartRate? = null
                for (i in heartRates.indices) {
                    if (heartRates[i].isValid()) {
                        plotHeartRate(heartRates[i])
                        if (qtcs.isNotEmpty()) {
                            val qtc = findQtcAt(heartRates[i].time)
                            if(qtc != null && qtc.isValid) {
                                if (maxHeartRate == null ||
                                    maxHeartRate.heartRate < heartRates[i].heartRate) {
                                    maxHeartRate = heartRates[i]
                                }
                                // Save a representative HR of each stage for later presentation
                                when(workout.stageAt(workout.stages(), heartRates[i].time)) {
                                    R.string.stageRecover -> {
                                        if (stageHeartRates[1] == null ||
                                            stageHeartRates[1]!!.heartRate <
                                            heartRates[i].heartRate) {
                                            stageHeartRates[1] = heartRates[i]
                                            stageQtcs[1] = qtc
                                        }
                                    }
                                    R.string.stageTraining -> {
                                        if (stageHeartRates[2] == null ||
                                            stageHeartRates[2]!!.heartRate <
                                            heartRates[i].heartRate) {
                                            stageHeartRates[2] = heartRates[i]
                                            stageQtcs[2] = qtc
                                        }
                                    }
                                    R.string.stageCoolDown -> {
                                        // Find the largest HR drop
                                        if (i > 1) {
                                            if (stageHeartRates[3] != null && prevMax != null) {
                                                // Compares the stored drop with this one, e.g. a
                                                // stored 150→140 (10 bpm) is replaced by 145→130 (15
                                                // bpm); prevMax keeps the sample before the stored
                                                // one.
                                                if (prevMax.heartRate - stageHeartRates[3]!!.heartRate <
                                                    heartRates[i-1].heartRate - heartRates[i].heartRate) {
                                                    stageQtcs[3] = qtc
                                                    stageHeartRates[3] = heartRates[i]
                                                    prevMax = heartRates[i-1]
                                                }
                                            } else {
                                                stageQtcs[3] = qtc
                                                stageHeartRates[3] = heartRates[i]
                                                prevMax = heartRates[i-1]
                                            }
                                        }
                                    }
                                    else -> {
                                        if (stageHeartRates[0] == null ||
                                            stageHeartRates[0]!!.heartRate >
                                            heartRates[i].heartRate) {
                                            stageHeartRates[0] = heartRates[i]
                                            stageQtcs[0] = qtc
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Show the HR of each stage and their stats
                maxHeartRate?.let {
                    when(workout.stageAt(workout.stages(), it.time)) {
                        R.string.stageCoolDown -> {
                            stageHeartRates[3] = it
                            stageQtcs[3] = findQtcAt(it.time)
                        }
                        R.string.stageWarmUp -> {
                            stageHeartRates[0] = it
                            stageQtcs[0] = findQtcAt(it.time)
                        }
                        else -> {}
                    }
                }
                // An empty slot hides its panel; a filled one shows time, rate, zone and ST stats.
                for (i in stageHeartRates.indices) {
                    stageHeartRates[i]?.let {
                        tvTimes[i].text = formatDate(it.time, "yyyy-MM-dd HH:mm:ss")
                        tvHrs[i].text = it.heartRate.toString()
                        // The zone is clamped to 1..5 so both zoneLabels[zone-1] and
                        // zoneColors[zone] stay in range.
                        var zone = zoneIndexOf(it.heartRate)
                        if (zone < 1) zone = 1
                        if (zone > 5) zone = 5
                        tvStages[i].setText(zoneLabels[zone-1])
                        tvStages[i].setTextColor(requireContext().getColor(zoneColors[zone]))

                        stageQtcs[i]?.let { q ->
                            avgCharts[i].setData(q, false)
                            tvAmps[i].text = getString(R.string.val1d, q.j60/1000f)
                            tvSlopes[i].text = "${q.stSlope}°"
                        } ?: run {
                            avgCharts[i].clearData()
                            tvAmps[i].setText(R.string.dash)
                            tvSlopes[i].setText(R.string.dash)
                        }
                        ekgFile?.let { file ->
                            if (fileExists(file)) {
                                // endSecond is the sample's second minus 5 and count is 10; if
                                // negative, count shrinks by the overshoot and endSecond clamps to
                                // 0, e.g. a sample at 3 s gives 0 and 8.
                                var endSecond = ((it.time - record.startTime())/1000).toInt()
                                var count = 10
                                endSecond -= 5
                                if (endSecond < 0) {
                                    count += endSecond
                                    endSecond = 0
                                }
                                // Reset first so packs from an earlier load do not stay on the
                                // strip.
                                ecgCharts[i].reset()
                                for (pack in EcgPack.fromFile(file, endSecond, count)) {
                                    ecgCharts[i].pushPack(pack)
                                }
                                ecgCharts[i].invalidate()
                            }
                        }
                        show(binding.llPhase, llPhases[i])
                    } ?: hide(llPhases[i])
                }
            }
            // Drawn even when there are no heart-rate samples, as long as a record exists.
            drawQtcBands(record.startTime(), qtcs)

            // Selection is posted so it runs after the chart has laid out; the maximum's level
            // sets the summary text, colour and warning.
            Qtc.max(qtcs)?.let { maxQtc ->
                // mark the max QTc on the HR chart
                binding.hrChart.post { plotQtcPoint(record, maxQtc) }
                when (maxQtc.level) {
                    1 -> {
                        binding.tvSt1.setText(R.string.stHigh)
                        binding.tvSt1.setTextColor(requireContext().getColor(R.color.bluish))
                        binding.tvRiskWarning.setText(R.string.safetyStLong)
                        binding.tvRiskWarning.setTextColor(
                            requireContext().getColor(R.color.bluish))
                        TextViewCompat.setCompoundDrawableTintList(
                            binding.tvRiskWarning,
                            requireContext().getColorStateList(R.color.bluish))
                        show(binding.tvRiskWarning)
                        binding.tvRiskWarning.isSelected = true
                    }
                    2 -> {
                        binding.tvSt1.setText(R.string.stElevation)
                        binding.tvSt1.setTextColor(requireContext().getColor(R.color.orangish))
                        binding.tvRiskWarning.setText(R.string.safetyStWarning)
                        binding.tvRiskWarning.setTextColor(
                            requireContext().getColor(R.color.orangish))
                        TextViewCompat.setCompoundDrawableTintList(
                            binding.tvRiskWarning,
                            requireContext().getColorStateList(R.color.orangish))
                        show(binding.tvRiskWarning)
                        binding.tvRiskWarning.isSelected = true
                    }
                    else -> {
                        binding.tvSt1.setText(R.string.stNormal)
                        binding.tvSt1.setTextColor(requireContext().getColor(R.color.brownish))
                        hide(binding.tvRiskWarning)
                    }
                }
            } ?: run {
                // no QTc data
                binding.hrChart.selectAt(
                    secondsBetween(record.startTime(), record.startTime()),
                    0f
                )
                binding.tvSt1.setText(R.string.dash)
                binding.tvSt1.setTextColor(requireContext().getColor(R.color.dim))
            }
            binding.hrChart.invalidate()
        }

        // Target values come from the workout and do not depend on a record.
        val targetHr = workout.targets().heartRate
        val minHr = workout.targets().minHeartRate
        val maxHr = workout.targets().maxHeartRate
        if (targetHr.isValidHeartRate) binding.tvAvgHr.text = targetHr.toString()
        // The range is shown only when both bounds are valid and ordered; 220 minus age is passed
        // as the first value.
        if (minHr.isValidHeartRate && maxHr.isValidHeartRate && maxHr >= minHr) {
            // show HR range
            binding.viewHr.setHrRange(220 - myFollow.age, minHr, maxHr)
            binding.tvMinHr.setTextColor(binding.viewHr.minHrColor)
            binding.tvMinHr.text = getString(R.string.recordHr, minHr)
            binding.tvMaxHr.setTextColor(binding.viewHr.maxHrColor)
            binding.tvMaxHr.text = getString(R.string.recordHr, maxHr)
            show(binding.clRange)
        } else {
            hide(binding.clRange)
        }
    }

    /**
     * x is seconds from record start; clearing lastCursorMillis stops the next onScroll from
     * moving the selection by the time since an older scroll.
     */
    override fun onSelected(x: Float, y: Float, isEnded: Boolean) {
        lastCursorMillis = 0L // separate inputs of each touch input
        // Nothing happens unless the ECG file exists on disk.
        ekgFile?.takeIf { fileExists(it) }?.let { file ->
            cursorSecond = if (x > 0) x.roundToInt() else 0
            // Only when the touch ends is a 60-second window reloaded, starting 30 s before the
            // cursor; e.g. a cursor at 20 s gives start 0 and count 50.
            if (isEnded) {
                windowStartSecond = cursorSecond - 30
                var count = 60
                if (windowStartSecond < 0) {
                    count += windowStartSecond
                    windowStartSecond = 0
                }
                binding.ecgChart.reset()
                val packs = EcgPack.fromFile(file, windowStartSecond, count)
                if (packs.isNotEmpty()) {
                    binding.ecgChart.setData(packs)
                    // Scroll indexes count channelLength entries per second, the same scale
                    // onScroll divides by.
                    binding.ecgChart.scrollToIndex((cursorSecond - windowStartSecond) * ekgHead!!.channelLength)
                }
            }
            // find data for QTc from the HR chart
            val ts = recordSession!!.startTime() + cursorSecond*1_000L
            var qtStatus = resources.getString(R.string.dash)
            val qtc = findQtcAt(ts)
            showQtcStats(qtc)
            // Level 0 maps to low, 1 to medium and anything else to high risk text; a missing or
            // invalid QTc keeps the dash.
            if (qtc != null && qtc.isValid) {
                when (qtc.level) {
                    0 -> qtStatus = resources.getString(R.string.title_low_risk3)
                    1 -> qtStatus = resources.getString(R.string.title_st_medium_risk3)
                    else -> qtStatus = resources.getString(R.string.title_st_high_risk3)

                }
            }
            val hr = findHeartRateAt(ts)
            showHeartRate(hr)
            var date1 = formatDate(ts, "yyyy/MM/dd")
            var time1 = formatDate(ts, "HH:mm:ss")
            var heartRate = resources.getString(R.string.dash)
            // When a valid sample is found, its own time replaces the cursor time in the tip.
            if (hr != null && hr.heartRate.isValidHeartRate) {
                heartRate = "${hr.heartRate}"
                date1 = formatDate(hr.time, "yyyy/MM/dd")
                time1 = formatDate(hr.time, "HH:mm:ss")
            }
            // The tip string takes date, time, heart rate, workout title and ST status, in that
            // order.
            tipText = String.format(
                getString(R.string.hr_chart_tip),
                date1,
                time1,
                heartRate,
                resources.getString(workout.titleRes()),
                qtStatus
            )
            // The tipDrawn flag is passed before it is set, so the first tip after a pause or open
            // gets false.
            binding.hrChart.displayText(tipText, tipDrawn)
            binding.hrChart.scheduleTipHide()
            tipDrawn = true
        }
    }

    /**
     * position / channelLength is an integer division giving the second inside the loaded window,
     * e.g. with channelLength 250, position 1000 is second 4 after windowStartSecond.
     */
    override fun onScroll(position: Int, first: Int, last: Int) {
        recordSession?.let {
            val ts = it.startTime() + (position / ekgHead!!.channelLength + windowStartSecond) * 1_000L
            showHeartRate(findHeartRateAt(ts))
            showQtcStats(findQtcAt(ts))
            // Moves the HR chart selection by the seconds elapsed since the last scroll.
            if (lastCursorMillis > 0) {
                // move window to match the ECG scroll
                val duration = (ts - lastCursorMillis)/1_000f
                binding.hrChart.moveSelection(duration, 0f)
            }
            lastCursorMillis = ts
        }
    }

    /**
     * The argument keys must match those read in onCreate; a null record or follow is left out of
     * the bundle.
     */
    companion object {
        fun newInstance(
            workout: Workout, extra: SRecord?,
            follow: SFollow?
        ): WorkoutSafetyFragment {
            val fragment = WorkoutSafetyFragment()
            val args = Bundle()
            args.putParcelable("data", workout)
            extra?.let { args.putParcelable("extra", it) }
            follow?.let { args.putParcelable("title", it) }
            fragment.arguments = args
            return fragment
        }
    }
}
