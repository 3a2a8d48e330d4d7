/*
 * Builds a one-screen summary of a finished workout and saves it as a shareable JPEG. onCreate
 * reads the workout and an optional record, derives six heart-rate zone bounds from the user's
 * age, sets up the map and charts, then calls fillWorkout, which fills the totals, heart-rate
 * zones and chart, ST and QTc results read from the record's files, the map route with speed and
 * altitude charts, and step cadence. Sections are shown or hidden by the data found and by the
 * hideSections flag, and checkboxes toggle them later. Saving draws the layout, with a map
 * screenshot pasted in, into a bitmap and shares the file.
 */
package com.fentatec.ekg.ui.workout

import android.graphics.Typeface
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.sk.common.HeartRate
import com.sk.common.Qtc
import com.sk.common.Step
import com.sk.common.Workout
import com.sk.http.model.SMember
import com.sk.http.model.SRecord
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack
import com.sk.views.EcgHrChart
import com.sk.views.PaceChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityCustomShareBinding
import com.fentatec.ekg.ui.record.RecordViewModel
import com.fentatec.ekg.ui.user.UserViewModel

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale

import com.sk.http.model.RecordWrapper

import com.sk.common.LocalUser

import com.sk.common.WorkoutWrapper

import app.util.DialogUtils

import app.util.HeartRateUtils
import app.util.PermissionHelper
import app.util.DateUtils

import app.util.DensityUtil
import app.util.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Also listens for checkbox clicks and for the map's asynchronous screenshot callback. The state
 * built in onCreate (hrBounds, user, workout, recordWrapper, ecgFile, aMap) must exist before
 * fillWorkout runs, so the call order in onCreate matters.
 */
class CustomShareActivity : Hilt_CustomShareActivity<ActivityCustomShareBinding,RecordViewModel>(), View.OnClickListener,
    AMap.OnMapScreenShotListener {

    /**
     * Adds one bar row to llPaceChart per pace segment. paceLimit must already hold the limit from
     * PaceCalculator, which loadPaceCharts sets before the first call.
     */
    private fun addPaceChart(i: Int, value: Float, seconds: Long, group: Long, max: Boolean, min: Boolean) {
        val chart = PaceChart(ctx)
        chart.setLimit(paceLimit)
        val param = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(this, 30f).toInt()
        )
        chart.layoutParams = param
        // The scale top is the slowest pace rounded to a multiple of 5 minutes plus 5 more
        // minutes, in seconds. Example: seconds = 437 gives 437 / 60 = 7 (integer division), 7 /
        // 5f = 1.4, rounded to 1, then (1 * 5 + 5) * 60 = 600, so every bar is drawn against 600
        // s.
        chart.update(i, ((Math.round(seconds / 60 / 5f) * 5 + 5) * 60).toLong(), value.toLong(), group, max, min)
        vb.llPaceChart.addView(chart)
    }

    /**
     * Trailing moving average: entry i gets the mean getY() of entries i-winSize+1..i and keeps entry
     * i's getX(). The first winSize-1 entries have no full window and are dropped, so 10 entries with
     * winSize 5 give 6. If winSize is at least the list length, or any exception occurs, the input
     * comes back unchanged.
     */
    private fun smoothEntries(entries: List<Entry>, winSize: Int): List<Entry> {
        return try {
            val result: MutableList<Entry> = ArrayList()
            if (winSize >= entries.size) {
                return entries
            }
            for (i in entries.indices) {
                if (i >= winSize - 1) {
                    var v = 0.0f
                    for (j in 0 until winSize) {
                        v += entries[i - j].getY()
                    }
                    v /= winSize.toFloat()
                    result.add(Entry(entries[i].getX(), v))
                }
            }
            result
        } catch (ex: Exception) {
            entries
        }
    }

    private fun loadMember() {
        // Results are delivered on the main thread, so MemberObserver can update views directly.
        userViewModel.getMember().observeOn(AndroidSchedulers.mainThread()).subscribe(MemberObserver(this))
    }

    /**
     * Replaces each getY() with a running median while keeping every getX(); the output has the
     * same size as the input. The first 2*winSize output entries all take the median of the first
     * window.
     */
    private fun medianEntries(src: List<Entry>, winSize: Int): List<Entry> {
        return try {
            // A list shorter than 2*winSize+1 has no full window and comes back as is; with
            // winSize 5 that means fewer than 11 entries.
            if (src.size < winSize * 2 + 1) return src
            val m: MutableList<Entry> = ArrayList()
            for (i in winSize until src.size - winSize) {
                val items: MutableList<Entry> = ArrayList(src.subList(i - winSize, i + winSize))
                if (items.size > 1) items.sortWith(EntryComparator())
                // Each window holds 2*winSize entries, an even count, so index size/2 picks the
                // upper of the two middle values: with 10 sorted values it takes the sixth.
                val h = items[items.size / 2]
                if (i == winSize) {
                    for (k in 0 until winSize * 2) {
                        m.add(Entry(src[k].getX(), h.getY()))
                    }
                }
                // Each output entry k takes the getX() of src[k] and the median of the 2*winSize
                // entries before it, src[k-2*winSize] through src[k-1]. With 20 entries and
                // winSize 5, entry 10 gets the median of entries 0..9, and all 20 entries are
                // kept.
                m.add(Entry(src[m.size].getX(), h.getY()))
            }
            m
        } catch (ex: Exception) {
            src
        }
    }

    /**
     * Returns the zone index of a heart rate: the first i with hr below hrBounds[i], so 0 means
     * below hrBounds[0]. Because onCreate sets hrBounds[5] to Int.MAX_VALUE, any rate below that
     * returns at most 5; the hrBounds.size fallback is reached only by Int.MAX_VALUE itself.
     */
    private fun rangeIndex(hr: Int): Int {
        for (i in hrBounds.indices) {
            if (hr < hrBounds[i]) {
                return i
            }
        }
        return hrBounds.size
    }

    private fun showMaxPace(seconds: Long) {
        vb.tvMaxPace.setTypeface(typeface)
        // Only paces from 36 s to 3600 s per unit are shown; anything else, including the 0 passed
        // when nothing is fastest, shows emptyValue. Example: 275 s prints with 4 and 35 as
        // minutes and seconds.
        if (seconds < 36 || seconds >= 3601) {
            vb.tvMaxPace.setText(emptyValue)
        } else {
            vb.tvMaxPace.setText(
                String.format(
                    ctx.getString(R.string.summary_avg_pace_value),
                    (seconds / 60).toInt(),
                    (seconds % 60).toInt()
                )
            )
        }
    }

    /**
     * Sets map language from the device locale, turns off zoom controls and POI taps, and
     * configures the heart-rate chart and the three line charts. It must run after
     * vb.map.onCreate, because it reads vb.map.map, and after hrBounds is filled.
     */
    private fun initChartAxes() {
        if (Locale.getDefault().language == "zh") {
            vb.map.map.setMapLanguage("zh_cn")
        } else {
            vb.map.map.setMapLanguage("en")
        }
        aMap = vb.map.map
        aMap.uiSettings.setZoomControlsEnabled(false)
        aMap.setMapTextZIndex(2)
        aMap.setMapType(3)
        aMap.setTouchPoiEnable(false)
        vb.hrChart.xAxisFormatter = minuteFormatter
        vb.hrChart.yAxisFormatter = intFormatter
        vb.hrChart.clearValueBands()
        // Builds one colored band per zone: band i spans from the previous bound minus 1 up to
        // hrBounds[i] - 1 with hrColors[i]. The first band starts at 0 and the last ends near
        // Int.MAX_VALUE, so the bands cover every rate without gaps.
        var v = 0f
        for (i in hrBounds.indices) {
            vb.hrChart.addValueBand(v, hrBounds[i] - 1.toFloat(), ctx.getColor(hrColors[i]))
            v = (hrBounds[i] - 1).toFloat()
        }
        vb.hrChart.invalidate()

        // The three line charts share the same x-axis setup; their x values are minutes since the
        // workout start, printed by timeFormatter.
        vb.lcSpeed.xAxis.run {
            setDrawGridLines(false)
            setGranularity(1.0f)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setTextColor(Color.WHITE)
            setValueFormatter(timeFormatter)
        }
        vb.lcStep.xAxis.run {
            setDrawGridLines(false)
            setGranularity(1.0f)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setTextColor(Color.WHITE)
            setValueFormatter(timeFormatter)
        }
        vb.lcAltitude.xAxis.run {
            setDrawGridLines(false)
            setGranularity(1.0f)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setTextColor(Color.WHITE)
            setValueFormatter(timeFormatter)
        }
        vb.lcSpeed.axisLeft.run {
            setDrawGridLines(false)
            setTextColor(Color.WHITE)
            setAxisMinimum(0f)
        }
        vb.lcStep.axisLeft.run {
            setDrawGridLines(false)
            setTextColor(Color.WHITE)
            setAxisMinimum(0f)
            setGranularity(1.0f)
        }
        vb.lcAltitude.axisLeft.run {
            setDrawGridLines(false)
            setTextColor(Color.WHITE)
        }

        vb.lcSpeed.axisRight.setEnabled(false)
        vb.lcSpeed.description.setEnabled(false)
        vb.lcSpeed.legend.setEnabled(false)
        vb.lcSpeed.setTouchEnabled(false)

        vb.lcStep.axisRight.setEnabled(false)
        vb.lcStep.description.setEnabled(false)
        vb.lcStep.legend.setEnabled(false)
        vb.lcStep.setTouchEnabled(false)

        vb.lcAltitude.axisRight.setEnabled(false)
        vb.lcAltitude.description.setEnabled(false)
        vb.lcAltitude.legend.setEnabled(false)
        vb.lcAltitude.setTouchEnabled(false)
    }

    /**
     * Splits the route into pace segments through PaceCalculator, marks the fastest complete
     * segment and adds a bar row for each one; with no segments the pace section is hidden.
     */
    private fun loadPaceCharts() {
        val summary = PaceCalculator(ctx, workout)
        val paceList = summary.getPaces()
        paceLimit = summary.getLimit()
        if (paceList.size > 0) {
            // Incomplete segments are left out when picking the fastest pace, so a short final
            // segment cannot win; with no complete segment fastest stays 0 and nothing is
            // highlighted.
            val completeList = paceList.filterNot {
                it.isIncomplete()
            }
            var fastest = 0f
            if (completeList.isNotEmpty() && completeList.size > 0) {
                fastest = completeList.minOf { it.getPace() }
            }
            // The slowest pace is taken over all segments, including incomplete ones, and serves
            // as the shared scale for every bar.
            val slowest: Long = paceList.maxOf { it.getPace() }.toLong()
            for (pace in paceList) {
                // Every segment whose pace equals the fastest is flagged, so ties mark more than
                // one row; showMaxPace then runs once per tie with the same value.
                if (fastest > 0f && pace.getPace() == fastest) {
                    pace.setFastest(true)
                    showMaxPace(fastest.toLong())
                }
                addPaceChart(
                    pace.getIndex(),
                    pace.getPace(), slowest, pace.getTime(), pace.isFastest(), pace.isIncomplete()
                )
            }
        } else {
            vb.llPace.visibility = View.GONE
        }
    }

    /**
     * Shows the baseline ST result chosen in fillWorkout: time, heart rate, zone, ST level, J60
     * amplitude, ST slope and the averaged beat. When the entry is missing or invalid, only the
     * ST, amplitude and slope fields are set to N/A.
     */
    private fun fillBasicEcg(basic: Qtc?) {
        vb.avgChartBasic.clearData()
        if (basic == null || !basic.isValid()) {
            vb.tvStBasic.setText(R.string.status_na)
            vb.tvAmpBasic.setText(R.string.status_na)
            vb.tvSlopeBasic.setText(R.string.status_na)
        } else {
            vb.tvTimeBasic.text = DateUtils.formatDate(basic.getTime(), "yyyy-MM-dd HH:mm:ss")
            vb.tvHrBasic.text = basic.getHeartRate().toString()
            // The zone from rangeIndex is clamped to 1..5 so it indexes the five stageNames
            // entries as stage - 1, while hrColors, which has six entries, is indexed by stage
            // itself.
            var stage = rangeIndex(basic.getHeartRate())
            if (stage < 1) {
                stage = 1
            }
            if (stage > 5) {
                stage = 5
            }
            vb.tvStageBasic.setText(stageNames[stage - 1])
            vb.tvStageBasic.setTextColor(ctx.getColor(hrColors[stage]))
            // Level 0 is shown as normal, 1 as mild, and any other value as severe.
            when (basic.getLevel()) {
                0 -> {
                    vb.tvStBasic.setText(R.string.st_normal)
                    vb.tvStBasic.setTextColor(ctx.getColor(R.color.report_blue))
                }
                1 -> {
                    vb.tvStBasic.setText(R.string.mild)
                    vb.tvStBasic.setTextColor(ctx.getColor(R.color.theme_green))
                }
                else -> {
                    vb.tvStBasic.setTextColor(ctx.getColor(R.color.report_red))
                    vb.tvStBasic.setText(R.string.severe)
                }
            }
            vb.tvAmpBasic.text = getString(R.string.format_amp_mv, basic.getJ60() / 1000f)
            vb.tvSlopeBasic.text = basic.getStSlope().toString() + "°"
            vb.avgChartBasic.setData(basic, false)

            ecgFile?.let {
                if (recordWrapper != null && FileUtils.isFileExists(it)) {
                    // show up to 10 s of ECG starting 5 s before the measurement
                    var sec: Int = ((basic.getTime() - recordWrapper!!.getStartTime()) / 1000).toInt() - 5
                    // If the measurement lies less than 5 s after the record start, the window is
                    // clipped at the start. Example: a reading 3 s in gives sec = 3 - 5 = -2, so
                    // count becomes 10 - 2 = 8 and sec becomes 0.
                    var count = 10
                    if (sec < 0) {
                        count += sec
                        sec = 0
                    }
                    vb.ecgChartBasic.reset()
                    val packs = EcgPack.fromFile(it, sec, count)
                    for (pack in packs) {
                        vb.ecgChartBasic.pushPack(pack)
                    }
                    vb.ecgChartBasic.invalidate()
                }
            }
        }
        vb.avgChartBasic.invalidate()
    }

    /**
     * Same layout as fillBasicEcg for the highest-level ST entry, and it also sets the overall
     * health text. With no valid entry, health, ST, amplitude and slope show N/A.
     */
    private fun fillMedEcg(nim: Qtc?) {
        vb.avgChartMed.clearData()
        if (nim == null || !nim.isValid()) {
            vb.tvHealth.setText(R.string.status_na)
            vb.tvStMed.setText(R.string.status_na)
            vb.tvAmpMed.setText(R.string.status_na)
            vb.tvSlopeMed.setText(R.string.status_na)
        } else {
            vb.tvTimeMed.text = DateUtils.formatDate(nim.getTime(), "yyyy-MM-dd HH:mm:ss")
            vb.tvHrMed.text = nim.getHeartRate().toString()
            var stage = rangeIndex(nim.getHeartRate())
            if (stage < 1) {
                stage = 1
            }
            if (stage > 5) {
                stage = 5
            }
            vb.tvStageMed.setText(stageNames[stage - 1])
            vb.tvStageMed.setTextColor(ctx.getColor(hrColors[stage]))
            // The mapping differs from fillBasicEcg: here 1 is mild, 2 is severe, and 0 or any
            // other value is normal.
            when (nim.getLevel()) {
                1 -> {
                    vb.tvHealth.setText(R.string.mild)
                    vb.tvHealth.setTextColor(ctx.getColor(R.color.theme_green))
                    vb.tvStMed.setText(R.string.mild)
                    vb.tvStMed.setTextColor(ctx.getColor(R.color.theme_green))
                }
                2 -> {
                    vb.tvHealth.setTextColor(ctx.getColor(R.color.report_red))
                    vb.tvHealth.setText(R.string.severe)
                    vb.tvStMed.setText(R.string.severe)
                    vb.tvStMed.setTextColor(ctx.getColor(R.color.report_red))
                }
                else -> {
                    vb.tvHealth.setText(R.string.normal)
                    vb.tvHealth.setTextColor(ctx.getColor(R.color.report_blue))
                    vb.tvStMed.setText(R.string.normal)
                    vb.tvStMed.setTextColor(ctx.getColor(R.color.report_blue))
                }
            }
            vb.tvAmpMed.text = getString(R.string.format_amp_mv, nim.getJ60() / 1000f)
            vb.tvSlopeMed.text = nim.getStSlope().toString() + "°"
            vb.avgChartMed.setData(nim, false)

            ecgFile?.let {
                if (recordWrapper != null && FileUtils.isFileExists(it)) {
                    // Same ECG window as in fillBasicEcg: up to 10 units starting 5 before the
                    // reading, clipped at the record start.
                    var sec: Int = ((nim.getTime() - recordWrapper!!.getStartTime()) / 1000).toInt() - 5
                    var count = 10
                    if (sec < 0) {
                        count += sec
                        sec = 0
                    }
                    vb.ecgChartMed.reset()
                    val packs = EcgPack.fromFile(it, sec, count)
                    for (pack in packs) {
                        vb.ecgChartMed.pushPack(pack)
                    }
                    vb.ecgChartMed.invalidate()
                }
            }
        }
        vb.avgChartMed.invalidate()
    }

    /**
     * Shows the QTc result: level 1 is colored red with an up arrow, and any other level is blue
     * with a down arrow.
     */
    fun fillQtc(qtc: Qtc) {
        if (qtc.getQtcLevel() == 1) {
            vb.tvVt.setText(R.string.hit_lqt)
            vb.tvVt.setTextColor(getColor(R.color.report_red))
            vb.tvQtc1.setTextColor(getColor(R.color.report_red))
            vb.tvQtc1.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                R.mipmap.ic_arrow_square_up
            )
        } else {
            vb.tvVt.setText(R.string.qtc_normal_short)
            vb.tvVt.setTextColor(getColor(R.color.report_blue))
            vb.tvQtc1.setTextColor(getColor(R.color.report_blue))
            vb.tvQtc1.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                R.mipmap.ic_arrow_square_down
            )
        }
        // The displayed QTc is clamped to 360..550 ms, and the same clamped value drives the
        // marker below, so readings outside the scale sit at its ends.
        var n = qtc.getQtc()
        if (n < 360) n = 360
        if (n > 550) n = 550
        vb.tvQtc.text = String.format("%d ms", n)
        vb.tvQtHr.text = String.format("%d bpm", qtc.getHeartRate())
        vb.tvQtc1.text = n.toString()
        vb.avgChartQtc.setData(qtc, true)
        // marker offset on the 360..550 ms scale
        val max = (DensityUtil.dpToPx(ctx, 312f) - DensityUtil.dpToPx(ctx, 24f)).toInt()
        // The width grows linearly over the 190 ms span. Example: at density 1, max is 312 - 24 =
        // 288 px, and n = 455 gives (455 - 360) * 288 / 190 = 144 px, half the bar.
        var parentLen = (n - 360) * max / 190
        if (parentLen < 0) parentLen = 0
        if (parentLen > max) parentLen = max
        vb.sQtc.layoutParams.width = parentLen
        vb.sQtc.requestLayout()
    }

    /**
     * Called from MemberObserver: a valid membership shows the name in green with the VIP icon,
     * otherwise the dark icon and logo color.
     */
    fun updateMember(data: SMember) {
        if (data.isValid) {
            vb.tvName.setTextColor(getColor(R.color.text_green))
            vb.ivVip.setImageResource(R.mipmap.ic_vip)
        } else {
            vb.tvName.setTextColor(getColor(R.color.logo_color))
            vb.ivVip.setImageResource(R.mipmap.ic_vip_dark)
        }
    }

    /**
     * The avatar is loaded with both memory and disk caching off, so the file is read again on
     * each load; without an avatar file the view keeps its layout image. The name is set in either
     * case.
     */
    fun loadAvatar(data: LocalUser) {
        val avatar = data.getAvatarFile(ctx)
        if (avatar != null) {
            Glide.with(ctx).load(avatar)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(vb.ivAvatar).onLoadStarted(getDrawable(R.mipmap.default_avatar))
        }
        vb.tvName.text = data.getName()
    }

    /**
     * Fills every section from the workout and, when given, the record. Each section is shown only
     * when its data exists and hideSections is false, and hidden when its data is missing; the
     * record part reads the .hr and .st files, and the route and step parts both read the
     * workout's .sport file.
     */
    fun fillWorkout(data: WorkoutWrapper, record: RecordWrapper?) {
        vb.tvWorkout.text = getString(data.titleRes())
        vb.tvTime.text = data.getTimeText()
        vb.tvDuration.text = data.getDurationText()
        vb.tvStep.text = getString(R.string.format_step_count, data.getSteps())
        vb.tvDistance.text = data.getDistanceText()
        vb.tvCalorie.text = data.getCalorieText()
        vb.tvTotalCalorie.text = data.getCalorieText()
        data.getFoodEquivalent(ctx).let {
            vb.tvFood.text = it.first
            vb.ivFood.setImageResource(it.second)
        }
        vb.tvAvgSpeed.text = data.getAvgSpeedText()
        vb.tvAvgPace2.setTypeface(typeface)
        vb.tvAvgPace.setTypeface(typeface)
        vb.tvPace.setTypeface(typeface)
        vb.tvPace.text = data.getPaceText()
        vb.tvAvgPace.text = data.getPaceText()
        vb.tvAvgPace2.text = data.getPaceText()
        vb.tvStepSpeed.text = data.getStepFrequencyText()
        vb.tvStepStride.text = data.getStrideText()

        if (!hideSections) {
            DialogUtils.show(vb.llCalorie, vb.cbCalorie)
        }

        // Heart-rate values start from the workout and are replaced by the record's values when a
        // record exists, even if the record's values turn out invalid.
        var hr = data.getWorkout().heartRate
        var rhrMin = data.getWorkout().minHeartRate
        var rhrMax = data.getWorkout().maxHeartRate
        record?.let { record ->
            hr = record.getAvgHeartRate()
            rhrMin = record.getMinHeartRate()
            rhrMax = record.getMaxHeartRate()
        }
        if (HeartRateUtils.isValidHeartRate(hr)) {
            vb.tvHr.text = hr.toString()
        } else {
            vb.tvHr.setText(R.string.status_na)
        }
        // The range bar needs both ends valid and min not above max; its upper scale is 220 minus
        // the user's age, so a user aged 40 gets 180.
        if (HeartRateUtils.isValidHeartRate(rhrMin) && HeartRateUtils.isValidHeartRate(rhrMax) && rhrMax >= rhrMin) {
            vb.viewHr.setRange(220 - user.getAge(), rhrMin, rhrMax)
            vb.tvHrMin.setTextColor(vb.viewHr.getMinHrColor())
            vb.tvHrMin.text = getString(R.string.format_bpm, rhrMin)
            vb.tvHrMax.setTextColor(vb.viewHr.getMaxHrColor())
            vb.tvHrMax.text = getString(R.string.format_bpm, rhrMax)
            DialogUtils.show(vb.clRange)
        } else {
            DialogUtils.hide(vb.clRange)
        }
        record?.let { record ->
            vb.hrChart.invalidate()
            val hrs: List<HeartRate> = HeartRate.fromFile(record.getFile(ctx, ".hr"), 0)
            if (hrs.isNotEmpty()) {
                /**
                 * Counts valid samples per zone using hrBounds[1] to hrBounds[4] as thresholds;
                 * rates below hrBounds[1] all fall into the first zone, including those below
                 * hrBounds[0]. Invalid samples are not counted.
                 */
                val counts = IntArray(hrBounds.size - 1)
                for (r in hrs) {
                    if (r.isValid()) {
                        if (r.heartRate >= hrBounds[4]) {
                            counts[4] += 1
                        } else if (r.heartRate >= hrBounds[3]) {
                            counts[3] += 1
                        } else if (r.heartRate >= hrBounds[2]) {
                            counts[2] += 1
                        } else if (r.heartRate >= hrBounds[1]) {
                            counts[1] += 1
                        } else {
                            counts[0] += 1
                        }
                    }
                }
                /**
                 * Percentages divide sample counts by the workout length in seconds, and the same
                 * counts are printed as durations, so each sample is treated as one second.
                 * Example: 900 samples in zone 2 over a 1800 s workout fill that bar to 50%.
                 */
                val total = data.getDurationSeconds()
                vb.pbRange1.setProgressPercentage(counts[0] * 100.0 / total, false)
                vb.pbRange2.setProgressPercentage(counts[1] * 100.0 / total, false)
                vb.pbRange3.setProgressPercentage(counts[2] * 100.0 / total, false)
                vb.pbRange4.setProgressPercentage(counts[3] * 100.0 / total, false)
                vb.pbRange5.setProgressPercentage(counts[4] * 100.0 / total, false)
                vb.tvHrTime1.text = DateUtils.formatDuration(counts[0])
                vb.tvHrTime2.text = DateUtils.formatDuration(counts[1])
                vb.tvHrTime3.text = DateUtils.formatDuration(counts[2])
                vb.tvHrTime4.text = DateUtils.formatDuration(counts[3])
                vb.tvHrTime5.text = DateUtils.formatDuration(counts[4])

                /**
                 * The zone counts use the raw samples, while the chart plots the median-filtered
                 * ones; x is seconds from the record start, labelled in minutes by
                 * minuteFormatter.
                 */
                val filteredHrs: List<HeartRate> = HeartRate.medFilter(hrs.toMutableList())
                if (filteredHrs.isNotEmpty()) {
                    for (r in filteredHrs) {
                        if (r.isValid()) {
                            vb.hrChart.addPoint(
                                DateUtils.secondsBetween(record.getStartTime(), r.time),
                                r.heartRate.toFloat()
                            )
                        }
                    }
                    vb.hrChart.invalidate()
                }
                if (!hideSections) {
                    DialogUtils.show(
                        vb.llHr,
                        vb.cbHr,
                        vb.llHrStat,
                        vb.cbHrStat
                    )
                }
            } else {
                DialogUtils.hide(
                    vb.llHr,
                    vb.cbHr,
                    vb.llHrStat,
                    vb.cbHrStat
                )
            }
            /**
             * All ST entries are read from the record's .st file; qtcEcg is picked from the same
             * list further down.
             */
            val basicEcgList: List<Qtc> = Qtc.fromFile(record.getFile(ctx, ".st"))
            val qtcEcg: Qtc?

            var basicHr: Qtc? = null // lowest HR
            var medEcg: Qtc? = null // highest level/hr

            /**
             * Each entry, valid or not, draws a 15 s band ending at its time on the heart-rate
             * chart, colored by level: 0 blue, 1 green, anything else red.
             */
            if (basicEcgList.isNotEmpty()) {
                for (qtc in basicEcgList) {
                    var color = when (qtc.getLevel()) {
                        0 -> getColor(R.color.report_blue)
                        1 -> getColor(R.color.theme_green)
                        else -> getColor(R.color.report_red)
                    }
                    val x = DateUtils.secondsBetween(record.getStartTime(), qtc.getTime())
                    vb.hrChart.addTopBand(x - 15, x, color)
                    if (qtc.isValid()) {
                        // medEcg is the valid entry with the highest level, ties going to the
                        // higher heart rate. Example: levels 1 at 120 bpm and 1 at 140 bpm pick
                        // the 140 bpm one, while a level 2 entry at 100 bpm would beat both.
                        if (medEcg == null || qtc.getLevel() > medEcg.getLevel()
                            || qtc.getLevel() == medEcg.getLevel() && qtc.getHeartRate() > medEcg.getHeartRate()) {
                            medEcg = qtc
                        }
                    }
                }
                // the basic ECG is taken from the first 5 minutes, and not after the highest-level one
                var limit = record.getStartTime() + 5 * 60 * 1000
                if (medEcg != null) {
                    // Example: with the highest-level entry 3 minutes in, only entries up to
                    // minute 3 compete for basicHr instead of the full 5 minutes.
                    if (medEcg.getTime() < limit) limit = medEcg.getTime()
                }
                for (b in basicEcgList) {
                    if (b.getTime() <= limit) {
                        // Only valid entries with a valid heart rate are taken, and the one with
                        // the lowest heart rate wins. With none, fillBasicEcg shows N/A.
                        if (b.isValid() && HeartRateUtils.isValidHeartRate(b.getHeartRate())
                            && (basicHr == null || b.getHeartRate() < basicHr.getHeartRate())
                        ) {
                            basicHr = b
                        }
                    }
                }
                qtcEcg = Qtc.findQTC(basicEcgList as MutableList<Qtc>)
                vb.hrChart.invalidate()
                if (!hideSections) {
                    DialogUtils.show(vb.llEcg, vb.cbEcg)
                }
            } else {
                DialogUtils.hide(vb.llEcg, vb.cbEcg)
                qtcEcg = null
            }
            /**
             * Both are called even without ST entries, so their N/A states are set whenever a
             * record exists.
             */
            fillBasicEcg(basicHr)
            fillMedEcg(medEcg)
            /**
             * The QTc section is shown only for a valid entry from Qtc.findQTC; with no ST entries
             * qtcEcg is null and the section is hidden.
             */
            if (qtcEcg != null && qtcEcg.isValid()) {
                fillQtc(qtcEcg)
                if (!hideSections) {
                    DialogUtils.show(vb.llQtc, vb.cbQtc)
                }
            } else {
                DialogUtils.hide(vb.llQtc, vb.cbQtc)
            }
        }
        // Location data must be present
        val list: List<Location> = Workout.fromFile(data.getFile(ctx, ".sport"))
        // The route parts need location data and more than 10 samples; otherwise the map, pace,
        // speed and altitude sections are all hidden and loadPaceCharts is not called.
        if (data.hasLocation() && list.size > 10) {
            loadPaceCharts()
            val latLngs: MutableList<LatLng> = ArrayList()
            val boundsBuilder = LatLngBounds.Builder()
            val speedEntries: MutableList<Entry> = ArrayList()
            val altitudeEntries: MutableList<Entry> = ArrayList()
            // The loop starts at index 1, so the first sample is left out of the polyline, the
            // bounds and both charts, while the start marker still uses list.first().
            for (i in 1 until list.size) {
                val sample: Location = list.get(i)
                val speed = sample.speed
                val position = LatLng(sample.latitude, sample.longitude)
                latLngs.add(position)
                boundsBuilder.include(position)
                val x = DateUtils.secondsBetween(data.getStartTime(), sample.time) / 60f
                // Location speed is in m/s; multiplying by 3.6 gives km/h, so 2.5 m/s plots as 9
                // km/h. x is minutes since the workout start.
                speedEntries.add(Entry(x, speed * 3.6f))
                altitudeEntries.add(Entry(x, sample.altitude.toFloat()))
            }
            aMap.addPolyline(PolylineOptions().addAll(latLngs).width(10f).color(Color.GREEN))
            aMap.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            ctx.resources,
                            R.mipmap.start_position
                        )
                    )
                ).position(
                    LatLng(
                        list.first().latitude,
                        list.first().longitude
                    )
                )
            )
            aMap.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            ctx.resources,
                            R.mipmap.end_position
                        )
                    )
                ).position(
                    LatLng(
                        list.last().latitude,
                        list.last().longitude
                    )
                )
            )
            // Fits the camera to all route points with 128 px of padding; the bounds come from the
            // loop above, so they have at least 10 points.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 128))
            // When getType() returns 2 the speed chart is swapped for a level icon chosen from the
            // user's gender and the average speed.
            if (data.getType() == 2) { // show the speed level badge instead of the speed chart
                vb.ivSpeedLevel.setImageResource(data.getSpeedLevelIcon(user.getGender(), data.getAvgSpeed()))
                DialogUtils.hide(vb.lcSpeed)
                DialogUtils.show(vb.ivSpeedLevel)
            } else {
                // Speed is smoothed with a 5-sample trailing mean, which drops the first 4 points.
                val filteredSpeedEntries = smoothEntries(speedEntries, 5)
                val speedDataSet = LineDataSet(filteredSpeedEntries, getString(R.string.speed))
                speedDataSet.setColor(getColor(R.color.theme_orange))
                speedDataSet.setFillColor(getColor(R.color.theme_orange))
                speedDataSet.setDrawCircles(false)
                speedDataSet.setDrawFilled(true)
                speedDataSet.setDrawValues(false)
                val speedLine = LineData(speedDataSet)
                vb.lcSpeed.data = speedLine
                vb.lcSpeed.invalidate()
                DialogUtils.hide(vb.ivSpeedLevel)
                DialogUtils.show(vb.lcSpeed)
            }
            // Altitude is first median-filtered to remove single spikes, then averaged over 3
            // samples. Example: 100 samples stay 100 after the median step and become 98 after
            // smoothing.
            val medianAltitudeEntries = medianEntries(altitudeEntries, 5)
            val smoothAltitudeEntries = smoothEntries(medianAltitudeEntries, 3)
            val altitudeDataSet = LineDataSet(smoothAltitudeEntries, getString(R.string.altitude))
            altitudeDataSet.setColor(getColor(R.color.theme_purple))
            altitudeDataSet.setFillColor(getColor(R.color.theme_purple))
            altitudeDataSet.setDrawCircles(false)
            altitudeDataSet.setDrawFilled(true)
            altitudeDataSet.setDrawValues(false)
            val altitudeLine = LineData(altitudeDataSet)
            vb.lcAltitude.data = altitudeLine
            vb.lcAltitude.invalidate()
            vb.tvElevGain.text = data.getElevationGainText()
            vb.tvElevLoss.text = data.getElevationLossText()
            if (!hideSections) {
                DialogUtils.show(
                    vb.clMap,
                    vb.llPace,
                    vb.cbPace,
                    vb.llSpeed,
                    vb.cbSpeed
                )
            }
        } else {
            DialogUtils.hide(
                vb.clMap, vb.llPace, vb.cbPace, vb.llSpeed, vb.cbSpeed,
                vb.llAltitude, vb.cbAltitude
            )
        }

        // Step data is present
        val steps: List<Step> = Step.fromFile(data.getFile(ctx, ".sport"))
        // Step data also needs more than 10 samples; otherwise the step section is hidden.
        if (data.hasStep() && steps.size > 10) {
            val stepsEntries: MutableList<Entry> = ArrayList()
            for (i in 1 until steps.size) {
                val x = DateUtils.secondsBetween(data.getStartTime(), steps[i].time) / 60f
                // Each point is the cadence between a sample and the one before it, so the first
                // sample only serves as the starting reference.
                stepsEntries.add(Entry(x, steps[i].getSpeed(steps[i - 1]).toFloat()))
            }
            val filteredStepsEntries = smoothEntries(stepsEntries, 5)
            val stepsDataSet = ScatterDataSet(filteredStepsEntries, getString(R.string.step_count))
            stepsDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE)
            stepsDataSet.setScatterShapeSize(DensityUtil.dpToPx(this, 3f))
            stepsDataSet.setColor(getColor(R.color.theme_green))
            stepsDataSet.setDrawValues(false)
            stepsDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            val scatterData = ScatterData(stepsDataSet)
            vb.lcStep.data = scatterData
            vb.lcStep.invalidate()
            val lastStep = steps.last()
            vb.tvTotalStep.text = lastStep.step.toString()
            // Average cadence is total steps per minute of workout. Example: 3000 steps over 1800
            // s gives 3000 * 60 / 1800 = 100.
            val stepSpeed = lastStep.step * 60 / data.getDurationSeconds()
            vb.tvAvgStepSpeed.text = stepSpeed.toString()
            // Stride is distance divided by total steps, formatted with at most two decimals, such
            // as 2400 / 3000 printed as 0.8.
            vb.tvAvgStepStride.text =
                DecimalFormat("#.##").format(data.getDistance() / lastStep.step)
        } else {
            DialogUtils.hide(vb.llStep, vb.cbStep)
        }
    }

    /**
     * Each checkbox shows or hides its own section to match its checked state, so the user decides
     * what goes into the saved image.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cb_calorie -> {
                DialogUtils.setVisible(vb.cbCalorie.isChecked, vb.llCalorie)
            }
            R.id.cb_pace -> {
                DialogUtils.setVisible(vb.cbPace.isChecked, vb.llPace)
            }
            R.id.cb_speed -> {
                DialogUtils.setVisible(vb.cbSpeed.isChecked, vb.llSpeed)
            }
            R.id.cb_step -> {
                DialogUtils.setVisible(vb.cbStep.isChecked, vb.llStep)
            }
            R.id.cb_hr -> {
                DialogUtils.setVisible(vb.cbHr.isChecked, vb.llHr)
            }
            R.id.cb_hr_stat -> {
                DialogUtils.setVisible(vb.cbHrStat.isChecked, vb.llHrStat)
            }
            R.id.cb_ecg -> {
                DialogUtils.setVisible(vb.cbEcg.isChecked, vb.llEcg)
            }
            R.id.cb_qtc -> {
                DialogUtils.setVisible(vb.cbQtc.isChecked, vb.llQtc)
            }
            R.id.cb_altitude -> {
                DialogUtils.setVisible(vb.cbAltitude.isChecked, vb.llAltitude)
            }
        }
    }

    /**
     * The order is required: hrBounds must be filled before initChartAxes builds the bands and
     * before fillWorkout counts zones, and vb.map.onCreate must run before initChartAxes reads the
     * map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        userViewModel = getViewModelProvider().get(UserViewModel::class.java)

        // The "type" extra sets hideSections; when true the sections stay hidden after
        // fillWorkout, and the panel toggled below is made visible.
        hideSections = intent.getBooleanExtra("type", false)
        if (hideSections) {
            title = getString(R.string.share_workout)
        }

        user = getUserRepository().localUser
        // The "data" extra is required; without it the !! throws and the screen fails to open.
        val w: Workout = intent.getParcelableExtra<Workout>("data")!!
        workout = WorkoutWrapper(w)
        // A record is optional; without it recordWrapper and ecgFile stay null, the record
        // sections are skipped, and the ECG strips are not loaded.
        intent.getParcelableExtra<SRecord>("extra")?.let {
            recordWrapper = RecordWrapper(it)
            ecgHead = EcgHead(it.deviceType, it.deviceId)
            ecgFile = it.getFile(ctx, ".ekg")
        }

        val hrConditions = arrayOf(
            vb.tvHrRange1, vb.tvHrRange2,
            vb.tvHrRange3, vb.tvHrRange4, vb.tvHrRange5
        )
        // Bounds come from targetHeartRate at rates 0.5, 0.6, 0.7, 0.8, 0.9 and 1.0 of the user's
        // age-based value; the sixth is then replaced by Int.MAX_VALUE so the top zone has no
        // upper limit.
        var rate = 0.5f
        for (i in hrBounds.indices) {
            hrBounds[i] = HeartRateUtils.targetHeartRate(user.getAge(), 0, rate)
            // Labels go to the five zone texts: zone 1 reads "≤ hrBounds[1]-1", zones 2 to 4 read
            // from hrBounds[i-1] to hrBounds[i]-1, and zone 5 reads "≥ hrBounds[4]". hrBounds[0]
            // gets no label.
            if (i == 5) {
                hrBounds[i] = Int.MAX_VALUE
                hrConditions[i - 1].text = "(≥" + hrBounds[i - 1] + " bpm)"
            } else if (i == 1) {
                hrConditions[i - 1].text = "(≤" + (hrBounds[i] - 1) + " bpm)"
            } else if (i > 1) hrConditions[i - 1].text =
                "(" + hrBounds[i - 1] + "-" + (hrBounds[i] - 1) + " bpm)"

            rate += 0.1f
        }
        vb.map.onCreate(savedInstanceState)
        initChartAxes()
        loadAvatar(user)
        fillWorkout(workout, recordWrapper)
        DialogUtils.setVisible(hideSections, vb.svPanel)
        DialogUtils.setOnClickListener(
            this,
            vb.cbHr, vb.cbEcg, vb.cbQtc, vb.cbCalorie,
            vb.cbPace, vb.cbHrStat, vb.cbSpeed, vb.cbStep,
            vb.cbAltitude
        )
        DialogUtils.showStatement(ctx, vb.tvStatement)
        loadMember()
    }

    /**
     * The MapView needs the activity's lifecycle forwarded to it; resume runs after super, while
     * pause and destroy run before super.
     */
    override fun onResume() {
        super.onResume()
        vb.map.onResume()
    }

    override fun onPause() {
        vb.map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        vb.map.onDestroy()
        super.onDestroy()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    /**
     * Saving takes a map screenshot first when the map section is on screen; the result then
     * arrives through onMapScreenShot(bitmap, status). Otherwise the same method is called right
     * away with no bitmap.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            if (vb.clMap.isShown) {
                aMap.getMapScreenShot(this)
            } else {
                onMapScreenShot(null, 0)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMapScreenShot(bitmap: Bitmap?) {

    }

    /**
     * Composes the saved image: the map screenshot goes in first, then the whole container is
     * drawn on top of it. The status argument is not read.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        // The map view is made invisible while the container draws so that it leaves the
        // screenshot drawn underneath uncovered; it is made visible again at the end.
        vb.map.visibility = View.INVISIBLE
        // RGB_565 has no alpha channel, which is enough for a JPEG and uses half the memory of
        // ARGB_8888.
        val saveImg = Bitmap.createBitmap(
            vb.llContainer.width,
            vb.llContainer.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(saveImg)
        bitmap?.run {
            val r = Rect()
            vb.clMap.getHitRect(r)
            // getHitRect gives clMap's bounds in its parent's coordinates; shifting by clUser.top
            // places the screenshot where the map sits inside llContainer.
            r.top += vb.clUser.top
            r.bottom += vb.clUser.top
            canvas.drawBitmap(bitmap, null, r, null)
        }
        vb.llContainer.draw(canvas)
        val folder: File = File(externalCacheDir, "workout").also {
            FileUtils.createDirs(it)
        }
        folder.also { f ->
            val saveFile = File(f, "${System.currentTimeMillis()}.jpg")
            // The image is written as JPEG at quality 70 into the app's external cache under
            // "workout", named by the current time in milliseconds, then shared through the app's
            // file provider.
            FileUtils.saveBitmap(saveFile, saveImg, Bitmap.CompressFormat.JPEG, 70)
            PermissionHelper.shareFile(ctx, "com.fentatec.ekg.fileprovider", saveFile, saveFile.name)
        }

        vb.map.visibility = View.VISIBLE
    }

    /**
     * Orders by getY() for the median in medianEntries.
     */
    private class EntryComparator : Comparator<Entry> {
        override fun compare(p0: Entry, p1: Entry): Int {
            return compareValues(p0.getY(), p1.getY())
        }
    }

    private inner class MemberObserver constructor(private val owner: CustomShareActivity) :
        ApiObserver<SMember>() {
        override fun onError(e: Throwable) {
        }

        /**
         * Forwards the member to updateMember on the main thread, as set in loadMember.
         */
        override fun onResult(t: SMember) {
            owner.updateMember(t)
        }
    }

    private lateinit var userViewModel: UserViewModel
    /**
     * Six ascending-index zone bounds in bpm, filled in onCreate; the last is Int.MAX_VALUE.
     * rangeIndex, the chart bands and the zone counts all read it.
     */
    private val hrBounds = IntArray(6)
    /**
     * Six colors indexed by zone: hrColors[i] paints band i in initChartAxes, and fillBasicEcg and
     * fillMedEcg use indices 1 to 5.
     */
    private var hrColors = intArrayOf(
        R.color.hr_zone_0, R.color.hr_zone_1,
        R.color.hr_zone_2, R.color.hr_zone_3, R.color.hr_zone_4, R.color.hr_zone_5
    )
    private lateinit var aMap: AMap
    /**
     * Five labels indexed by the clamped stage minus 1 in fillBasicEcg and fillMedEcg.
     */
    private val stageNames = intArrayOf(
        R.string.age_below_55,
        R.string.age_55_60,
        R.string.age_60_65,
        R.string.age_65_70,
        R.string.age_70_above
    )
    private var emptyValue: String = "--"
    /**
     * Overwritten by loadPaceCharts from PaceCalculator before any pace bar is added.
     */
    private var paceLimit = 1
    /**
     * Loaded from the asset font on first use and shared by all pace texts.
     */
    private val typeface by lazy { Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf") }

    private val minuteFormatter = MinuteAxisFormatter()

    /**
     * The heart-rate chart uses seconds on its x axis; dividing by 60 and truncating gives whole
     * minutes, so 150 s is labelled as minute 2.
     */
    private class MinuteAxisFormatter() : EcgHrChart.AxisFormatter {
        override fun format(v: Float): String {
            val value: Float = v / 60
            return DateUtils.formatMinutes(value.toInt())
        }
    }

    private val intFormatter = IntAxisFormatter()

    /**
     * Prints heart-rate axis values without decimals, truncating, so 99.7 shows as 99.
     */
    private class IntAxisFormatter() : EcgHrChart.AxisFormatter {
        override fun format(v: Float): String {
            return v.toInt().toString()
        }
    }

    /**
     * The line charts already use minutes on x, so values are only truncated before formatting,
     * unlike MinuteAxisFormatter.
     */
    private class TimeAxisFormatter() : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase): String {
            return DateUtils.formatMinutes(value.toInt())
        }
    }

    private val timeFormatter = TimeAxisFormatter()

    private lateinit var user: LocalUser
    private lateinit var workout: WorkoutWrapper
    private var recordWrapper: RecordWrapper? = null
    private var ecgHead: EcgHead? = null
    private var ecgFile: File? = null

    private var hideSections = false

    companion object {
        /**
         * Opens the screen with the workout, an optional record and the hideSections flag;
         * onCreate reads them back under the keys "data", "extra" and "type".
         */
        fun start(
            context: Context,
            workout: Workout,
            extra: SRecord?,
            hideSections: Boolean = false

        ) {
            // The record extra is added only when present, so onCreate sees null and skips the
            // record parts.
            Intent(context, CustomShareActivity::class.java).putExtra("type", hideSections)
                .putExtra("data", workout).also {
                    if (extra != null) it.putExtra("extra", extra)
                    context.startActivity(it)
                }
        }
    }
}
