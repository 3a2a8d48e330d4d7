/*
 * Drives a live ECG screen for a belt device: onCreate subscribes to the view model's QTC, ECG and
 * device streams on the main thread and hands each to an observer object built with this activity.
 * updateDevice, updateRealTime and updateQtc render Device, HeartRateSample and Qtc values into
 * the waveform, heart-rate chart, battery and countdown views. Dragging the heart-rate chart goes
 * through onPress, onMove and onRelease; while a drag is active, new points wait in cachePoints.
 * Workout start and stop, file counts, export and abort run as RxJava chains, most guarded by
 * RxUtils.isDisposed on one of three Disposable fields. onDestroy releases the launchers, stored
 * subscriptions and sync dialog.
 */
package com.fentatec.ekg.ui.cbelt

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.popup.list.ListPopupWindow
import app.popup.list.StringListAdapter
import app.util.DialogUtils
import app.util.ToastUtils
import com.sk.common.Qtc
import com.sk.common.Target
import com.sk.common.Workout
import com.sk.rxble.model.EcgFile
import com.sk.views.HrChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.fentatec.ekg.ui.record.RecordListActivity
import com.fentatec.ekg.ui.workout.WorkoutListActivity
import com.fentatec.ekg.ui.workout.WorkoutTargetActivity
import com.fentatec.stardata.utils.ByteUtil
import app.util.RxUtils
import app.util.DateUtils
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.fentatec.ekg.ui.cbelt.EcgFileAdapter
import app.util.Logger
import com.sk.rxble.model.Device
import com.sk.common.HeartRateSample
import io.reactivex.rxjava3.core.SingleSource
import tt.widget.NumberPicker
import com.sk.common.LocalUser
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.kotlin.toObservable

import app.util.DensityUtil
import app.util.HeartRateUtils
import app.util.LocationUtils
/**
 * Receives clicks for the mode, holter and chart icons through View.OnClickListener, and press,
 * move and release on the heart-rate chart through HrChart.SelectionListener.
 */
class HolterActivity : Hilt_HolterActivity<ActivityHolterBinding, DeviceViewModel>(), View.OnClickListener,
        HrChart.SelectionListener {
    companion object {
        /**
         * Builds an explicit intent with no extras; start launches exactly this intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HolterActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        /**
         * Turns a minute-picker index into its label in half-hour steps: index 0 gives "00" and
         * index 1 gives "30".
         */
        private fun formatHalfHours(i: Int): String {
            return String.format("%02d", i * 30)
        }

        /**
         * Zero-pads hour-picker values to two digits, e.g. 5 gives "05" and 24 gives "24".
         */
        private fun formatTwoDigits(i: Int): String {
            return String.format("%02d", i)
        }

        /**
         * Hour 0 forces at least one half hour, so the duration is never zero. Hour 24 allows only
         * 0, so 24h is the maximum. Other hours allow 0 or 30 minutes. Both bounds are set in every
         * case, so the result does not depend on the previous range.
         */
        private fun adjustMinutePicker(npMinute: NumberPicker, picker: NumberPicker?, oldVal: Int, newVal: Int) {
            when (newVal) {
                0 -> { // 小时为0时，分钟至少选1
                    npMinute.maxValue = 1
                    npMinute.minValue = 1
                }

                24 -> { // 小时为24时，分钟只能为0
                    npMinute.minValue = 0
                    npMinute.maxValue = 0
                }

                else -> { // 其他情况，恢复范围
                    npMinute.minValue = 0
                    npMinute.maxValue = 1
                }
            }
        }
    }
    /**
     * Views inside the sync dialog, captured by showSyncDialog; updateExportProgress writes the
     * bar and text through safe calls, so it does nothing before a dialog has been shown.
     */
    var dialogLayout: LinearLayout? = null

    var dialogProgressBar: ProgressBar? = null

    var dialogProgressText: TextView? = null

    /**
     * Gates the heart-rate readout. updateRealTime clears it on any sample that is not streaming,
     * is lead-off or is invalid, and sets it again after ten good samples.
     */
    var isHrReady: Boolean = true
    /**
     * Six heart-rate boundaries filled in onCreate; drawChartGrid turns each neighbouring pair
     * into one of five coloured bands.
     */
    val hrVals = IntArray(6)
    lateinit var animHeart: Animation
    lateinit var user: LocalUser
    var deviceInfo: Device? = null
    /**
     * Starts at 1 so the first lead-off sample shows a toast; see the lead-off block at the end of
     * updateRealTime.
     */
    var leadOffCounter = 1
    lateinit var gainAry: Array<String>
    lateinit var speedAry: Array<String>
    var tipsGain: ListPopupWindow? = null
    var tipsSpeed: ListPopupWindow? = null
    var ecgFileCount = 0
    var menuRecordStart: MenuItem? = null
    var menuRecordStop: MenuItem? = null
    var ecgSubscription: Disposable? = null
    var countSubscription: Disposable? = null
    var otherSubscription: Disposable? = null
    var syncDialog: AlertDialog? = null
    /**
     * Registered as a field initializer, since registerForActivityResult must run before the
     * activity starts. If any requested permission comes back denied, it shows a single toast.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.containsValue(false)) {
            ToastUtils.show(ctx, R.string.all_location_permission_grant)
        }
    }
    /**
     * Opens system location settings from showLocationHint; the result is ignored.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Read by showPopupMenu to show or hide the pending-record label; showDurationPicker resets it
     * to false.
     */
    var isRecording = false
    var popupWindow: PopupWindow? = null

    var language = "zh"
    /**
     * Points buffered during a chart drag, x in elapsed minutes since hrChartTimePoint and y in
     * bpm; onRelease appends them to the chart.
     */
    val cachePoints = ArrayList<PointF>()
    /**
     * onDownX is the pointer x from the last applied scroll step; onDownXRange is the chart's
     * maxXRange when the drag session began and caps how far right the window may go.
     */
    var onDownX = 0f
    var onDownXRange = 0f
    var isScrolling = false

    /**
     * Counts good samples after a bad one; updateRealTime sets isHrReady back to true on the
     * tenth.
     */
    var leadOffTicks = 0
    /**
     * Origin of the heart-rate and QTC charts, in epoch milliseconds, fixed when the activity is
     * constructed. Chart x values are elapsed minutes since this moment, and samples stamped
     * earlier are not drawn.
     */
    var hrChartTimePoint = System.currentTimeMillis()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageConfig.enabled = false
        language = Locale.getDefault().language
        // Keeps the screen on while the live trace is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initToolbar(true, null)
        // The user must be loaded before the loop below, because the zone boundaries depend on
        // age.
        user = viewModel.getLocalUser()

        // The factor goes 0.5, 0.6, … up to about 1.0 through float accumulation, so hrVals[0] is
        // the target rate at factor 0.5 and hrVals[5] at about 1.0.
        var opacity = 0.5f
        for (i in hrVals.indices) {
            hrVals[i] = HeartRateUtils.targetHeartRate(user.age, 0, opacity)
            opacity += 0.1f
        }
        // One colour per band, five in all to match the five bands drawn from six boundaries. It
        // must be set before drawChartGrid reads the lateinit field.
        colors = intArrayOf(getColor(R.color.chart_gain_very_low),
                getColor(R.color.chart_gain_low),
                getColor(R.color.chart_gain_normal),
                getColor(R.color.chart_gain_high),
                getColor(R.color.chart_gain_very_high))
        animHeart = AnimationUtils.loadAnimation(ctx, R.anim.heart_beat)
        gainAry = resources.getStringArray(R.array.voltage_gain)
        speedAry = resources.getStringArray(R.array.speed_gain)
        // The initial labels show speedAry[2] and gainAry[1], the entries that onClick maps to
        // speed 25.0 and gain 1.0.
        vb.tvSpeed.text = java.lang.String.format(getString(R.string.fill_speed), speedAry[2])
        vb.tvGain.text = java.lang.String.format(getString(R.string.fill_gain), gainAry[1])
        // Posted so the size is read after layout, when the gain label has a real width and
        // height; StringListAdapter then uses that size for its rows.
        vb.tvGain.post { StringListAdapter.setItemSize(vb.tvGain.width, vb.tvGain.height) }
        // English labels get a smaller text size and a wider left padding than other languages.
        if (language == "en") {
            vb.btnMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            vb.btnMode.setPadding(DensityUtil.dpToPx(this, 32f).toInt(), 0, 0, DensityUtil.dpToPx(this, 3f).toInt())
        } else {
            vb.btnMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            vb.btnMode.setPadding(DensityUtil.dpToPx(this, 20f).toInt(), 0, 0, DensityUtil.dpToPx(this, 3f).toInt())
        }
        // Needs hrVals and colors filled first; invalidate then redraws the chart with the new
        // bands.
        drawChartGrid()
        vb.hrChart.invalidate()
        // observeOn(main) lets the observers touch views directly.
        viewModel.qtc().observeOn(AndroidSchedulers.mainThread()).subscribe(QtcObserver(
                this
        ))
        viewModel.ecg().observeOn(AndroidSchedulers.mainThread()).subscribe(com.fentatec.ekg.ui.cbelt.ResultObserver(
                this
        ))
        viewModel.device().observeOn(AndroidSchedulers.mainThread()).subscribe(StatusObserver(
                this
        ))
        vb.tvHr.addCharList("abcdefghijklmnopqrstuvwxyz")
        // Long press stops recording. While a type-6 workout runs, it asks for confirmation first.
        // Returning true consumes the long click so no normal click follows.
        vb.btnRecord.setOnLongClickListener { v ->
            stopDuringSafe = false
            if (deviceInfo?.workout?.type == 6) {
                val dialog = DialogUtils.createDialog(ctx, getString(R.string.stop_holter), getString(R.string.stop_holter_tips), getString(R.string.confirm_stop_holter), getString(R.string.ignore), { _, _ -> stopEcg() }, null)
                dialog.show()
            } else {
                stopEcg()
            }
            true
        }
        // checkLocationPermission starts a permission request and returns false when anything is
        // missing. The location-services hint therefore appears only when both permissions are
        // already held and location is switched off.
        if (checkLocationPermission() && !LocationUtils.isLocationEnabled(ctx)) {
            showLocationHint()
        }
        observeOrientation()
        vb.ivMenu.setOnClickListener {
            showPopupMenu(it)
        }
        vb.btnMode.setOnClickListener(this)
        vb.tvHolter.setOnClickListener(this)
        vb.ivHrChart.setOnClickListener(this)
        vb.hrChart.onSelectedListener = this
        fetchStorageCount()
    }

    val xAxisFormatter = MinuteLabelFormatter()
    val yAxisFormatter = ValueLabelFormatter()
    lateinit var colors: IntArray
    /**
     * Clears the bands first, which keeps repeated calls after every chart point from stacking
     * them. Example: hrVals 100,120,140,160,180,200 gives bands 100–119, 119–139, 139–159, 159–179
     * and 179–199, coloured colors[0] to colors[4]; neighbouring bands share an edge value.
     */
    fun drawChartGrid() {
        vb.hrChart.xAxisFormatter = xAxisFormatter
        vb.hrChart.yAxisFormatter = yAxisFormatter
        var start = hrVals[0].toFloat()
        vb.hrChart.clearHorizontalBands()
        for (i in 1 until hrVals.size) {
            vb.hrChart.addHorizontalBand(start, (hrVals[i] - 1).toFloat(), colors[i - 1])
            start = (hrVals[i] - 1).toFloat()
        }
    }

    /**
     * Set true only when the user confirms export from the popup menu; the stop and holter
     * controls reset it to false.
     */
    var stopDuringSafe = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_mode -> {
                // Opens the target screen and closes this one only when a workout exists and its
                // type is not 6; otherwise the click does nothing.
                val workout = deviceInfo?.workout
                if (workout != null && workout.type != 6) {
                    WorkoutTargetActivity.start(ctx)
                    finish()
                }
            }

            R.id.iv_hr_chart -> {
                // The chart and its origin are handed over before the trend screen is launched, so
                // it can read them when it starts.
                HrTrendActivity.attach(vb.hrChart, hrChartTimePoint)
                HrTrendActivity.start(ctx)
            }

            R.id.tv_gain -> {
                // The popup is built once and reused. A pick updates the label and the gain:
                // positions 0, 2 and 3 give 0.5, 2.0 and 4.0, and any other position gives 1.0.
                if (tipsGain == null) {
                    tipsGain = ListPopupWindow(applicationContext, gainAry) { position ->
                        // 更新 TextView
                        vb.tvGain.text = java.lang.String.format(getString(R.string.fill_gain), gainAry[position])
                        tipsGain!!.dismiss()
                        when (position) {
                            0 -> vb.realTimeEcgView.setGain(0.5f)
                            2 -> vb.realTimeEcgView.setGain(2.0f)
                            3 -> vb.realTimeEcgView.setGain(4.0f)
                            else -> vb.realTimeEcgView.setGain(1.0f)
                        }
                    }
                }
                tipsGain!!.showAsDropDown(vb.tvGain, 0, 10)
            }

            R.id.tv_speed -> {
                if (tipsSpeed == null) {
                    // Positions 0 to 3 set speeds 6.25, 12.5, 25.0 and 50.0. Any other position
                    // updates the label but leaves the speed unchanged.
                    tipsSpeed = ListPopupWindow(
                            applicationContext,
                            speedAry
                    ) { position: Int ->
                        // 更新 TextView
                        vb.tvSpeed.text = java.lang.String.format(getString(R.string.fill_speed), speedAry[position])
                        tipsSpeed?.dismiss()
                        when (position) {
                            0 -> vb.realTimeEcgView.setEcgSpeed(6.25f)
                            1 -> vb.realTimeEcgView.setEcgSpeed(12.5f)
                            2 -> vb.realTimeEcgView.setEcgSpeed(25.0f)
                            3 -> vb.realTimeEcgView.setEcgSpeed(50.0f)
                        }
                    }
                }
                tipsSpeed?.showAsDropDown(vb.tvSpeed, 0, 10)
            }

            // While a type-6 workout runs, this asks to confirm stopping it; otherwise it opens
            // the duration picker to start one.
            R.id.tv_holter -> {
                stopDuringSafe = false
                if (deviceInfo?.workout?.type == 6) {
                    DialogUtils.createDialog(ctx, getString(R.string.stop_holter), getString(R.string.stop_holter_tips), getString(R.string.confirm_stop_holter), getString(R.string.ignore), { _, _ -> stopEcg() }, null).show()
                } else {
                    showDurationPicker()
                }
            }

            else -> {}
        }
    }

    /**
     * Shared by every sync dialog; showSyncDialog sets its mode before attaching it.
     */
    val ecgAdapter = EcgFileAdapter()

    /**
     * Only runs the workout and battery parts when sysStatus is present, and the countdown part
     * only when a workout is present too. Type 6 counts down status.remain; type 9 shows
     * status.storage. Both are treated as minutes and shown as hours:minutes.
     */
    fun updateDevice(device: Device) {
        vb.tvDevice.text = device.deviceName
        val status = device.sysStatus
        if (status != null) {
            val workout = device.workout
            if (workout != null) {
                println("------------------->storage:${status.storage.toInt()},remain:${status.remain.toInt()},target:${workout.target},type:${workout.type},state:${workout.state}")
                if (workout.type == 6) {
                    vb.btnMode.setTextColor(getColor(R.color.material_green_500))
                    vb.btnMode.setBackgroundResource(R.drawable.bg_round_circle_holter)
                    // Example: remain 90 and target value 86400 show "01" and "30", with the bar
                    // at 5400 of 86400. The target value is in seconds, matching the minutes × 60
                    // built by showDurationPicker.
                    currentRemainTime = if (status.remain > 0) status.remain.toInt() else 0
                    val mManualTarget = if (status.remain > 0) status.remain * 60 else 0
                    var remain = if (workout.target.value > 0) workout.target.value else 0
                    // With no positive target, the bar max becomes the remaining seconds plus one.
                    // It stays positive, and with remain 0 the bar reads 0 of 1.
                    if (remain <= 0) {
                        remain = mManualTarget + 1
                    }
                    if (mManualTarget > 0) {
                        vb.tvDuration.text = String.format("%02d", currentRemainTime / 60)
                        vb.tvDuration3.text = String.format("%02d", currentRemainTime % 60)
                        // One blink timer is shared by both workout types and is started only when
                        // none is live. Even ticks show the colon and odd ticks hide it, so it
                        // blinks with a two-second period.
                        if (timerSubscription == null || timerSubscription!!.isDisposed()) {
                            timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong: Long ->
                                if (aLong % 2 == 0L) {
                                    vb.tvDuration2.text = ":"
                                } else {
                                    vb.tvDuration2.text = ""
                                }
                            }
                        }
                    } else {
                        vb.tvDuration.text = "--"
                        RxUtils.dispose(timerSubscription)
                    }
                    vb.progress.max = remain
                    vb.progress.progress = mManualTarget
                    val goals: Array<String> = resources.getStringArray(R.array.duration)
                    val goal: String = DateUtils.formatDuration(goals, workout.target.value)
                    vb.tvMode.setText(goal)

                    // Start time in milliseconds plus the target in seconds, shown as the
                    // wall-clock finish time.
                    val finishTs: Long = workout.startTime + workout.target.value * 1000L
                    vb.tvTime.setText(DateUtils.formatDate(finishTs, "HH:mm"))

                    DialogUtils.hide(vb.tvDot)
                    DialogUtils.show(vb.llTime, vb.tvMode, vb.tvStatus)
                } else if (workout.type == 9) {
                    vb.btnMode.setTextColor(getColor(R.color.color_primary))
                    vb.btnMode.setBackgroundResource(R.drawable.bg_round_circle)
                    // The label is capped at 1440 minutes ("24" : "00"), but the bar uses uncapped
                    // storage × 60 against a 24-hour maximum in seconds. Storage 1500 gives
                    // progress 90000, which ProgressBar clamps to 86400.
                    currentRemainTime = if (status.storage > 0) status.storage.toInt() else 0
                    val mStorageMax = if (status.storage > 0) status.storage * 60 else 0
                    if (currentRemainTime > 1440) {
                        currentRemainTime = 1440
                    }
                    vb.tvDuration.text = String.format("%02d", currentRemainTime / 60)
                    vb.tvDuration3.text = String.format("%02d", currentRemainTime % 60)
                    if (timerSubscription == null || timerSubscription!!.isDisposed()) {
                        println("---------------> currentRemainTime:$currentRemainTime")
                        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong: Long ->
                            if (aLong % 2 == 0L) {
                                vb.tvDuration2.text = ":"
                            } else {
                                vb.tvDuration2.text = ""
                            }
                        }
                    }
                    vb.progress.max = 24 * 60 * 60
                    vb.progress.progress = mStorageMax
                    vb.tvMode.setText("")
                    DialogUtils.hide(vb.tvTimeTitle, vb.tvMode, vb.llTime, vb.tvStatus)
                }
                // The record menu items are shown only for type 9. Safe calls make this a no-op
                // while the items are still null.
                val isInRecense = workout.type == 9
                menuRecordStart?.isVisible = isInRecense
                menuRecordStop?.isVisible = isInRecense
            }
            // Levels 0 and 1 show red 0% and 25%, levels 2 and 3 show green 50% and 75%, and 6
            // shows charging. Any other value, including 4 and 5, shows 100%.
            when (status.battery) {
                0 -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_0, 0, 0, 0)
                    vb.tvBattery.text = "0%"
                    vb.tvBattery.setTextColor(getColor(R.color.material_red_500))
                }

                1 -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_25, 0, 0, 0)
                    vb.tvBattery.text = "25%"
                    vb.tvBattery.setTextColor(getColor(R.color.material_red_500))
                }

                2 -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_50, 0, 0, 0)
                    vb.tvBattery.text = "50%"
                    vb.tvBattery.setTextColor(getColor(R.color.material_green_500))
                }

                3 -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_75, 0, 0, 0)
                    vb.tvBattery.text = "75%"
                    vb.tvBattery.setTextColor(getColor(R.color.material_green_500))
                }

                6 -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_full_charge, 0, 0, 0)
                    vb.tvBattery.text = getString(R.string.charging)
                    vb.tvBattery.setTextColor(getColor(R.color.color_on_surface))

                }

                else -> {
                    vb.tvBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_100, 0, 0, 0)
                    vb.tvBattery.text = "100%"
                    vb.tvBattery.setTextColor(getColor(R.color.material_green_500))
                }
            }
        }
    }

    /**
     * Level 0 is normal (green), 1 is mild (amber), and any other level is severe (red). The
     * chosen colour also marks the matching segment on the ST chart.
     */
    fun updateQtc(qtc: Qtc) {
        var stColor = getColor(R.color.material_green_700)
        when (qtc.level) {
            0 -> {
                stColor = getColor(R.color.material_green_700)
                vb.tvSt.setText(R.string.qtc_normal)
                vb.tvSt.setTextColor(getColor(R.color.material_green_700))
                TextViewCompat.setCompoundDrawableTintList(vb.tvSt, getColorStateList(R.color.material_green_700))
            }

            1 -> {
                stColor = getColor(R.color.material_amber_500)
                vb.tvSt.setText(R.string.qtc_mild)
                vb.tvSt.setTextColor(getColor(R.color.material_amber_500))
                TextViewCompat.setCompoundDrawableTintList(vb.tvSt, getColorStateList(R.color.material_amber_500))
            }

            else -> {
                stColor = getColor(R.color.material_red_500)
                vb.tvSt.setText(R.string.qtc_severe)
                vb.tvSt.setTextColor(getColor(R.color.material_red_500))
                TextViewCompat.setCompoundDrawableTintList(vb.tvSt, getColorStateList(R.color.material_red_500))
            }
        }

        vb.tvSt.visibility = View.VISIBLE
        // Segments are drawn only during a workout and for readings not older than the chart
        // origin. The ST chart copies the heart-rate chart's x-window so both show the same span.
        // Example: a reading 40 minutes after the origin adds a segment from minute 25 to minute
        // 40.
        if (deviceInfo?.workout != null) {
            if (qtc.time >= hrChartTimePoint) {
                val qtcTime = DateUtils.elapsedMinutes(hrChartTimePoint, qtc.time)
                vb.stChart.maxXRange = vb.hrChart.maxXRange
                vb.stChart.minXRange = vb.hrChart.minXRange
                vb.stChart.addSegment(qtcTime - 15, qtcTime, stColor)
                vb.stChart.invalidate()
            }
        }
    }

    /**
     * Runs only when countSubscription is disposed. concatMapSingle handles one file at a time, in
     * list order. For each file: transfer from lastPackageId + 1, so only packages after the last
     * stored one are requested, with each emission passed to RecordBindConsumer. Then replenish
     * the record, feeding RecordSaveConsumer and calling completeEcgFile(true) on completion. Then
     * upload, mapping the result through RecordAttachFunction. andThen starts each step only after
     * the previous one completes. An error ends the whole stream, including files not yet handled.
     */
    fun exportEcgFiles(ecgs: Iterable<EcgFile>, mode: Int) {
        if (RxUtils.isDisposed(countSubscription)) {
            ecgs.toObservable().concatMapSingle(object : Function<EcgFile, SingleSource<out EcgFile>> {
                override fun apply(ecg: EcgFile): SingleSource<out EcgFile> {
                    val started = viewModel.startEcgFile(ecg.id, ecg.record.lastPackageId + 1, ecg.record)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(RecordBindConsumer(ecg, this@HolterActivity, ecgs, mode))
                            .ignoreElements()
                    val replenished = viewModel.replenishEcgRecord(ecg.record)
                            .doOnNext(RecordSaveConsumer(ecg, this@HolterActivity, ecgs, mode))
                    return started.andThen(replenished.doOnComplete { viewModel.completeEcgFile(true) }.ignoreElements())
                            .andThen(viewModel.uploadEcg(ecg.record).observeOn(AndroidSchedulers.mainThread()))
                            .map(RecordAttachFunction(ecg, this@HolterActivity))
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(RecordLoadObserver(this, mode))
        }
    }

    /**
     * Does nothing while ecgSubscription is not disposed, so a pending start or stop blocks
     * another one.
     */
    fun startWorkout(workout: Workout) {
        if (RxUtils.isDisposed(ecgSubscription)) {
            viewModel.startWorkout(workout).observeOn(AndroidSchedulers.mainThread()).subscribe(StartWorkoutObserver(
                    this
            ))
        }
    }

    /**
     * Stamps the end time on the passed workout itself, then sends a copy with state 3. If the
     * view model takes longer than 8 seconds, timeout signals a TimeoutException to
     * StopWorkoutObserver.
     */
    fun stopWorkout(workout: Workout) {
        if (RxUtils.isDisposed(ecgSubscription)) {
            workout.endTime = System.currentTimeMillis()
            val end = workout.copy(state = 3)
            viewModel.stopWorkout(end).timeout(8L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(StopWorkoutObserver(
                    this
            ))
        }
    }

    /**
     * Acts only in mode 0, and stops the colon blink timer first. Each file adds its full length
     * to the total. A file whose record.state is Int.MAX_VALUE counts as fully received; otherwise
     * record.length counts. Example: files of 1000 and 500, the first finished and the second at
     * 250, give 1250/1500 = 83%.
     */
    fun updateExportProgress(ecgFiles: Iterable<EcgFile>, mode: Int) {
        if (mode == 0) {
            if (timerSubscription != null && !timerSubscription!!.isDisposed()) {
                timerSubscription?.dispose()
            }
            var totalLen = 0L
            var currentLen = 0L
            for (ecgFile in ecgFiles) {
                totalLen += ecgFile.length.toLong()
                currentLen += (if (ecgFile.record.state == Int.MAX_VALUE) {
                    ecgFile.length
                } else {
                    ecgFile.record.length
                }).toLong()
            }
            if (totalLen > 0L) {
                val i = (currentLen.toFloat() / totalLen * 100).toInt()
                println("------------------->currentLen:${currentLen},totalLen:${totalLen}")
                // The bar is capped at 100; a value above 100 also logs the file list.
                dialogProgressBar?.progress = if (i > 100) 100 else i
                dialogProgressText?.text = (getString(R.string.exporting) +
                        i + "%")
                if (i > 100) {
                    println(ecgFiles)
                    Logger.log("Export data", ecgFiles.toString())
                }
            }
        }
    }

    /**
     * Minutes shown by updateDevice as hours and minutes (/60 and %60).
     */
    var currentRemainTime = 0
    var timerSubscription: Disposable? = null

    /**
     * Every sample reaches both waveform views; pathView gets only the first channel. The numeric
     * rate and heart animation run only while streaming, not lead-off, valid and ready. After a
     * bad sample the counter restarts, so the tenth good sample restores readiness and the
     * eleventh is the first one shown.
     */
    fun updateRealTime(hr: HeartRateSample) {
        vb.realTimeEcgView.enqueuePack(hr.ecgData)
        vb.pathView.addSamples(hr.ecgData.ecgsList[0].map { it.toInt() })
        if (deviceInfo?.isStreaming == true && deviceInfo?.isLeadOff == false && hr.isValid) {
            if (isHrReady) {
                drawHeartRate(hr)
                val hrval = hr.heartRate
                vb.tvHr.setText(hrval.toString())
                // The beat animation lasts 30000 / bpm ms, e.g. 500 ms at 60 bpm and 250 ms at 120
                // bpm.
                animHeart.duration = (30000 / hrval).toLong()
                val animation = vb.ivHeart.animation
                // Don't restart the animation if it's just started
                if (animation == null || !animation.hasStarted()) {
                    vb.ivHeart.startAnimation(animHeart)
                }
            } else {
                if (++leadOffTicks >= 10) {
                    isHrReady = true
                }
                setDashHr()
                vb.ivHeart.clearAnimation()
            }
        } else {
            isHrReady = false
            leadOffTicks = 0
            setDashHr()
            vb.ivHeart.clearAnimation()
        }
        // With leads off, a toast shows on counter values 1, 10, 20 and so on. The counter returns
        // to 1 as soon as leads are back on.
        deviceInfo?.let {
            if (it.isLeadOff) {
                if (leadOffCounter % 10 == 0 || leadOffCounter == 1) {
                    ToastUtils.show(this, ctx.getString(R.string.title_lead_off))
                }
                leadOffCounter++
            } else {
                leadOffCounter = 1
            }
        }
    }

    private fun setDashHr() {
        vb.tvHr.setText(resources.getString(R.string.dash))
        vb.tvHr.setTextColor(getColor(R.color.color_on_surface))
    }

    /**
     * Needs an active workout and a sample not older than hrChartTimePoint. Example: a sample 90 s
     * after the origin plots at x = 1.5 if elapsedMinutes returns fractional minutes.
     */
    fun drawHeartRate(hr: HeartRateSample) {
        if (deviceInfo?.workout == null) {
            return
        }
        if (hr.time >= hrChartTimePoint) {
            // While the user is scrolling back, new points go to cachePoints so the viewed window
            // does not move. onRelease flushes them.
            if (isScrolling) {
                // 缓存数据，不直接提交到 chart
                cachePoints.add(PointF(DateUtils.elapsedMinutes(hrChartTimePoint, hr.time), hr.heartRate.toFloat()))
            } else {
                // 正常情况下直接画到 chart
                vb.hrChart.addPoint(DateUtils.elapsedMinutes(hrChartTimePoint, hr.time), hr.heartRate.toFloat())
                // Rebuilding the grid clears the old bands first, so calling this for every point
                // keeps just one set.
                drawChartGrid()
                vb.hrChart.invalidate()
            }
        }
    }

    /**
     * Guarded by otherSubscription, not countSubscription, so it can run alongside the count and
     * export calls.
     */
    fun fetchStorageCount() {
        if (RxUtils.isDisposed(otherSubscription)) {
            viewModel.getEcgFileCount(0).observeOn(AndroidSchedulers.mainThread()).subscribe(com.fentatec.ekg.ui.cbelt.ProgressObserver(
                    this
            ))
        }
    }

    /**
     * No guard here: each call adds another subscription, mapped through OrientationFunction to
     * TipsVisibilityObserver.
     */
    fun observeOrientation() {
        viewModel.getOrientation().flatMap(OrientationFunction()).observeOn(AndroidSchedulers.mainThread()).subscribe(TipsVisibilityObserver(
                this
        ))
    }

    /**
     * onDownXRange is captured only at the start of a drag session. Later presses while
     * isScrolling keep the original right edge, so the user can always return to the live end.
     */
    override fun onPress(x: Float, y: Float) {
        println("----------> onPointDown: $x, $y,xRange:${vb.hrChart.xRange}")
        onDownX = x
        // 记录按下时的 maxXRange（用于限制滑动范围）
        if (!isScrolling) {
            onDownXRange = vb.hrChart.maxXRange
        }
    }

    /**
     * onDownX moves to x after every applied step, so each move applies only the distance since
     * the last step. Example: xRange 30, onDownXRange 100 and maxXRange 100: a 20-unit drag right
     * gives window 50–80. Dragging back left clamps at 100. A step whose new max would fall below
     * xRange is skipped, so the window never starts before 0.
     */
    override fun onMove(x: Float, y: Float) {
        println("----------> onPointSelected: $x, $y,onDownX: $onDownX, isScrolling: $isScrolling, maxXRange: ${vb.hrChart.maxXRange}, onDownXRange: $onDownXRange")
        val distance = x - onDownX
        // 滑动距离 > 15f 且数据有一屏以上时才滑动
        val shouldScroll = (kotlin.math.abs(distance) > 15f && onDownXRange > vb.hrChart.xRange)

        if (shouldScroll) {
            if (x > onDownX) {
                // 向右滑动，查看更早的数据
                var newMaxXRange = vb.hrChart.maxXRange - distance
                if (newMaxXRange > onDownXRange) {
                    newMaxXRange = onDownXRange
                }
                if (newMaxXRange >= vb.hrChart.xRange) {
                    vb.hrChart.maxXRange = newMaxXRange
                    vb.hrChart.minXRange = newMaxXRange - vb.hrChart.xRange
                }
            } else {
                // 向左滑动，查看更新的数据
                var newMaxXRange = vb.hrChart.maxXRange + (onDownX - x)
                if (newMaxXRange > onDownXRange) {
                    newMaxXRange = onDownXRange
                }
                if (newMaxXRange >= vb.hrChart.xRange) {
                    vb.hrChart.maxXRange = newMaxXRange
                    vb.hrChart.minXRange = newMaxXRange - vb.hrChart.xRange
                }
            }
            isScrolling = true
            onDownX = x
            vb.hrChart.invalidate()
        } else {
            println("----------> 滑动距离太小或数据还不足一屏")
        }
    }

    /**
     * Buffered points are flushed only when the window is back exactly at the captured right edge.
     * Otherwise isScrolling stays true and new samples keep going into cachePoints.
     */
    override fun onRelease(x: Float, y: Float) {
        println("----------> onPointUp: $x, $y, isScrolling: $isScrolling, maxXRange: ${vb.hrChart.maxXRange}, onDownXRange: $onDownXRange")
        if (isScrolling && vb.hrChart.maxXRange == onDownXRange) {
            // 滑动停止且滚回到最右处 → 追加缓存数据
            println("----------> 追加缓存数据")
            for (point in cachePoints) {
                vb.hrChart.addPoint(point.x, point.y)
            }
            isScrolling = false
            cachePoints.clear()
            vb.hrChart.invalidate()
        }
    }

    /**
     * A new popup is built on every call. The settings row is hidden during a type-6 workout. The
     * HRV entry replaces this activity; the workout and record entries open on top of it. Export
     * asks for confirmation and then fetches files in mode 0.
     */
    fun showPopupMenu(anchor: View) {
        popupWindow = PopupWindow(this)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val popupView = LayoutInflater.from(ctx).inflate(R.layout.popup_menu_layout, null)
        val llMenu = popupView.findViewById<LinearLayout>(R.id.llMenu)
        val recordpedding = popupView.findViewById<TextView>(R.id.recordpedding)
        if (isRecording) {
            DialogUtils.show(recordpedding)
        } else {
            DialogUtils.hide(recordpedding)
        }

        val settingLayout = popupView.findViewById<LinearLayout>(R.id.settingLayout)
        val isInHolter = deviceInfo?.workout?.type == 6
        if (isInHolter) {
            DialogUtils.hide(settingLayout)
        }

        popupWindow?.width = DensityUtil.dpToPx(this, 130f).toInt()
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = false
        popupWindow?.contentView = popupView
        popupWindow?.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM)
        popupView.findViewById<LinearLayout>(R.id.menuHrv).setOnClickListener { v: View? ->
            popupWindow!!.dismiss()
            HrvActivity.launch(ctx)
            finish()
        }
        popupView.findViewById<LinearLayout>(R.id.menuFetchData).setOnClickListener { v: View? ->
            popupWindow!!.dismiss()
            val dialog = DialogUtils.createDialog(ctx, getString(R.string.tips), getString(R.string.exporting_data_tips), getString(R.string.abort), getString(R.string.continue_txt), { _, _ ->
                stopDuringSafe = true
                // 读取存储的心电数据
                fetchEcgFiles(0)
            }, null)
            dialog.show()
        }
        popupView.findViewById<LinearLayout>(R.id.menuWorkoutStart).setOnClickListener { v: View? ->
            popupWindow!!.dismiss()
            WorkoutListActivity.start(ctx)
        }
        popupView.findViewById<LinearLayout>(R.id.menuRecord).setOnClickListener { v: View? ->
            popupWindow!!.dismiss()
            RecordListActivity.start(ctx)
        }
    }

    /**
     * The dialog is not cancelable, so only the close icon or confirm dismisses it. The pickers
     * start at hour 24 and minute index 0 with range 0..0, which matches the hour-24 rule. The
     * change listener fires only on user changes.
     */
    fun showDurationPicker() {

        val npMinute: NumberPicker?
        val dialog = MaterialAlertDialogBuilder(ctx).setView(R.layout.dialog_select_duration).setCancelable(false).show()

        npMinute = dialog.findViewById(R.id.npMinute)
        if (npMinute != null) {

            npMinute.minValue = 0
            npMinute.maxValue = 0
            npMinute.value = 0
            npMinute.setFormatter { value -> formatHalfHours(value) }
            val npHour = dialog.findViewById<NumberPicker>(R.id.npHour)
            if (npHour != null) {
                npHour.minValue = 0
                npHour.maxValue = 24
                npHour.value = 24
                npHour.setFormatter { value -> formatTwoDigits(value) }
                npHour.setOnValueChangedListener { picker, oldVal, newVal ->
                    adjustMinutePicker(npMinute, picker, oldVal, newVal)
                }
            }
        }

        val dialogClose = dialog.findViewById<ImageView>(R.id.dialogClose)
        dialogClose?.setOnClickListener { v ->
            dialog.dismiss()
        }
        val dialogYes = dialog.findViewById<TextView>(R.id.dialogYes)
        dialogYes?.setOnClickListener {
            // 获取小时和分钟的值（处理 null 的情况，默认 0）

            val hour = dialog.findViewById<NumberPicker>(R.id.npHour)?.value ?: 0
            val minute = dialog.findViewById<NumberPicker>(R.id.npMinute)?.value ?: 0
            // 校验：确保总时长在范围内（30-1440分钟）
            val totalMinutes = hour * 60 + minute * 30

            val target = if (totalMinutes > 1440) {
                1440
            } else if (totalMinutes < 30) {
                30
            } else {
                totalMinutes
            }

            val holterWorkout = Workout(
                    type = 6,
                    target = Target(1, target * 60)
            )
            startWorkout(holterWorkout)
            isRecording = false
            DialogUtils.hide(vb.tvDot)

            dialog.dismiss()

        }
    }

    /**
     * With no negative button and cancelable off, the positive button is the only way out: it
     * dismisses the dialog and opens location settings. The window is widened to the full screen
     * width.
     */
    fun showLocationHint() {
        val dialog = MaterialAlertDialogBuilder(ctx)
                .setTitle(R.string.location_found_title)
                .setMessage(R.string.location_common_method_tips)
                .setPositiveButton(R.string.confirm_go_setting) { _, _ ->
                    settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setCancelable(false)
                .show()

        val screenWidth = resources.displayMetrics.widthPixels
        dialog.window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Requests only the permissions ToastUtils.hasPermission reports missing, and returns false
     * right away. The grant result arrives later in permissionLauncher's callback.
     */
    fun checkLocationPermission(): Boolean {

        val check = mutableListOf<String>()
        if (!ToastUtils.hasPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            check.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (!ToastUtils.hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            check.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (check.size > 0) {
            permissionLauncher.launch(check.toTypedArray())
            return false
        }
        return true
    }

    /**
     * When connected, a started workout is stopped; otherwise the file count is fetched with
     * argument 1. When disconnected, the same choice runs only from the dialog's second listener,
     * reading deviceInfo at click time. The first listener does nothing.
     */
    fun stopEcg() {
        if (deviceInfo?.isConnected == true) {
            val workout = deviceInfo?.workout
            if (workout != null) {
                if (workout.isStarted) {
                    stopWorkout(workout)
                } else {
                    fetchEcgFileCount(1)
                }
            } else {
                fetchEcgFileCount(1)
            }
        } else {
            val dialog = DialogUtils.createDialog(
                    ctx,
                    getString(R.string.stopping_ecg),
                    getString(R.string.stopping_ecg_tips),
                    getString(R.string.stopping_ecg_abort),
                    getString(R.string.stopping_ecg_confirm),
                    { _, _ -> },
                    { _, _ ->
                        val workout = deviceInfo?.workout
                        if (workout != null) {
                            if (workout.isStarted) {
                                stopWorkout(workout)
                            } else {
                                fetchEcgFileCount(1)
                            }
                        } else {
                            fetchEcgFileCount(1)
                        }
                    }
            )
            dialog.show()
        }
    }

    /**
     * Shares the countSubscription guard with fetchEcgFiles and exportEcgFiles, so these calls do
     * not overlap.
     */
    fun fetchEcgFileCount(d: Int) {
        if (RxUtils.isDisposed(countSubscription)) {
            viewModel.getEcgFileCount(d).observeOn(AndroidSchedulers.mainThread()).subscribe(FileCountObserver(
                    this
            ))
        }
    }

    /**
     * The argument is also passed to EcgFileListObserver as the mode; the popup export uses 0.
     */
    fun fetchEcgFiles(i: Int) {
        if (RxUtils.isDisposed(countSubscription)) {
            viewModel.getEcgFiles(i).observeOn(AndroidSchedulers.mainThread()).subscribe(EcgFileListObserver(
                    this,
                    i
            ))
        }
    }

    /**
     * Starts streaming, then clears the stored-file count with an argument of at least 1: 0 or a
     * negative value becomes 1, while 3 stays 3.
     */
    fun startEcgRecording(i: Int) {
        if (RxUtils.isDisposed(ecgSubscription)) {
            viewModel.startEcg().andThen(viewModel.cleanHolterFileCount(if (i <= 0) 1 else i)).observeOn(AndroidSchedulers.mainThread()).subscribe(CleanStartObserver(
                    this
            ))
        }
    }

    /**
     * Only one sync dialog is shown at a time. Change animations are turned off so per-row
     * progress updates redraw without a cross-fade. layout0 is shown only in mode 0, the mode
     * updateExportProgress reports on. Cancel aborts with the same mode value and then dismisses.
     */
    fun showSyncDialog(i: Int) {
        if (!DialogUtils.isShowing(syncDialog)) {
            val dialog = MaterialAlertDialogBuilder(ctx).setView(R.layout.dialog_fetch_ecg).setCancelable(false).show()
            (dialog.findViewById<RecyclerView>(R.id.rvDur))?.let {
                val animator = it.itemAnimator
                (animator as SimpleItemAnimator).supportsChangeAnimations = false
                ecgAdapter.setMode(i)
                it.adapter = ecgAdapter
            }
            (dialog.findViewById<TextView>(R.id.cancel))?.setOnClickListener { v: View? ->
                abortEcgFile(i)
                dialog.dismiss()
            }
            dialogLayout = dialog.findViewById(R.id.layout0)
            if (i == 0) {
                DialogUtils.show(dialogLayout!!)
            }
            dialogProgressBar = dialog.findViewById(R.id.progressBar)
            dialogProgressText = dialog.findViewById(R.id.progressTv)
            syncDialog = dialog
            val screenWidth = resources.displayMetrics.widthPixels
            syncDialog?.window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Guarded by ecgSubscription, like start and stop; count is passed to StopCompleteObserver.
     */
    fun abortEcgFile(count: Int) {
        if (RxUtils.isDisposed(ecgSubscription)) {
            viewModel.abortEcgFile().observeOn(AndroidSchedulers.mainThread()).subscribe(StopCompleteObserver(
                    this,
                    count
            ))
        }
    }

    /**
     * The first listener continues by fetching files with i; the second restarts recording with i.
     */
    fun showStopDialog(i: Int) {
        DialogUtils.createDialog(
                ctx,
                getString(R.string.tips),
                getString(R.string.workout_not_finished) + "\n" + getString(R.string.continue_or_abort_workout),
                getString(R.string.confirm),
                getString(R.string.restart),
                { _, _ -> fetchEcgFiles(i) },
                { _, _ -> startEcgRecording(i) }
        ).show()
    }

    /**
     * Only the stored Disposables are released here, along with both launchers and the sync
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionLauncher.unregister()
        settingsLauncher.unregister()
        ecgSubscription?.dispose()
        countSubscription?.dispose()
        otherSubscription?.dispose()
        syncDialog?.cancel()
        timerSubscription?.dispose()
    }
}
