/*
 * Lets the user pick a sport and a workout target (none, a duration or a distance), then start a
 * workout on the connected device. All choices live in one mutable Workout: onCreate restores it
 * from the "lastWorkout" preference and onDestroy writes it back. The pager callback, the radio
 * group, the two wheels and the training-level preference listener each edit it in place and then
 * call updateTargetUi. The start button runs checkPermissions, then a location-services check when
 * the workout needs location, then startWorkoutFlow, whose countdown dialog stamps the workout and
 * hands it to viewModel.startWorkout. Separately, the device stream closes the screen when the
 * device goes offline, and starts recording and moves on to WorkoutActivity once the device is
 * ready and started.
 */
package com.fentatec.ekg.ui.workout

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.contrarywind.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.sk.common.Target
import com.sk.common.Workout
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityWorkoutTargetBinding
import com.fentatec.ekg.ui.cbelt.HolterActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import app.util.DialogUtils
import app.util.ToastUtils
import app.util.PrefsUtils
import app.util.RxUtils
import app.util.DateUtils
import com.sk.rxble.model.Device
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import com.fentatec.ekg.ui.workout.SportPagerAdapter
import java.util.concurrent.TimeUnit

import app.util.LocationUtils
/**
 * The activity implements four listener interfaces itself, so onCreate registers this same
 * instance on both wheels, the radio group and the shared preferences.
 */
class WorkoutTargetActivity :
    Hilt_WorkoutTargetActivity<ActivityWorkoutTargetBinding, DeviceViewModel>(),
    View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemSelectedListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        /**
         * Distance choices, labelled with the km string; a picked entry is stored in the target as
         * the entry times 1000, so 10 becomes 10000.
         */
        private val DISTANCES = intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 21, 42)
        /**
         * Duration choices in minutes; a picked entry is stored as the entry times 60, so 30
         * becomes 1800. Index 3 (30) is the default for a new workout and for a duration wheel
         * with no matching saved value.
         */
        private val DURATIONS =
            intArrayOf(
                15,
                20,
                25,
                30,
                40,
                50,
                60,
                90,
                120,
                150,
                180,
                210,
                240,
                270,
                300,
                330,
                360,
                390,
                420,
                450,
                480,
                510,
                540,
                570,
                600
            )

        /**
         * Launches the screen with no extras; onCreate takes its starting workout from preferences
         * instead.
         */
        fun start(context: Context) {
            val intent = Intent(context, WorkoutTargetActivity::class.java)

            context.startActivity(intent)
        }
    }

    /**
     * Every listener edits this one object in place. It is assigned in onCreate before the page
     * callback and the other listeners are attached, which lateinit requires.
     */
    private lateinit var workout: Workout
    /**
     * Set first from viewModel.device and then replaced by each DeviceObserver emission; a null or
     * offline device makes the screen finish.
     */
    private var device: Device? = null
    /**
     * Built on the first show and reused after that; dismissed in onDestroy.
     */
    private var recommendDialog: Dialog? = null
    /**
     * Created together with countdownText on the first countdown. The inflated root of
     * dialog_countdown is cast to TextView, so that layout's root must be one.
     */
    private var countdownDialog: Dialog? = null
    private var countdownText: TextView? = null
    /**
     * Loaded once in onCreate and restarted on each countdown tick.
     */
    private lateinit var countdownAnimation: Animation
    /**
     * Created at the end of onCreate and shut down in onDestroy; it only speaks when readHeartRate
     * is true.
     */
    private var tts: TextToSpeech? = null
    /**
     * Read once in onCreate; onSharedPreferenceChanged only reacts to "trainingLevel", so later
     * changes to this key are not picked up.
     */
    private var readHeartRate = false

    /**
     * startRecord subscribes only while RxUtils.isDisposed reports this subscription disposed, so
     * repeated ready-and-started device emissions start at most one request at a time.
     */
    private var recordDisposable: Disposable? = null

    /**
     * Maps pages to workout types through getItem(position).type and back through
     * positionOf(type).
     */
    private var pageAdapter = SportPagerAdapter()

    private val pageChangeListener =
        object : ViewPager2.OnPageChangeCallback() {
            // Keeps workout.type and the target controls in line with the sport page now shown.
            override fun onPageSelected(position: Int) {
                val workout = workout

                // A page with no item gives type 0, which falls into the no-target branch below.
                workout.type = pageAdapter.getItem(position)?.type ?: 0

                // Type 0 forces the aimless button. Once rgTarget's listener is attached, that
                // check runs onCheckedChanged, which sets Target(0, 0). The group is then made
                // invisible so no other target can be picked.
                if (workout.type == 0) {
                    if (binding.rgTarget.checkedRadioButtonId != R.id.rb_aimless) {
                        binding.rgTarget.check(R.id.rb_aimless)
                    }
                    DialogUtils.invisible(binding.rgTarget)
                } else {
                    // A distance target is kept only for workouts that need location; otherwise
                    // the group switches to duration, and onCheckedChanged builds the new target
                    // from the duration wheel.
                    if (workout.target.type == 2) {
                        if (!workout.needLocation() &&
                            binding.rgTarget.checkedRadioButtonId != R.id.rb_duration
                        ) {
                            binding.rgTarget.check(R.id.rb_duration)
                        }
                    }
                    // The distance option is offered only when the workout needs location.
                    if (workout.needLocation()) {
                        DialogUtils.show(binding.rbDistance)
                    } else {
                        DialogUtils.hide(binding.rbDistance)
                    }
                    DialogUtils.show(binding.rgTarget)
                }

                updateTargetUi(workout)
            }
        }

    /**
     * Launchers are created as field initializers, because the activity result API needs them
     * registered before the activity starts. This one passes the grant map to onPermissionsResult.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionsResult(it)
        }
    /**
     * Opens the system location settings from the caution dialog; its result goes to
     * onSettingsResult.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }

    /**
     * Refreshes tvDuration's text and background and tvTraining's label from the target type and
     * workout.level. A duration target's value minus 900 is formatted by DateUtils, so a 30-minute
     * target of 1800 is formatted as 900. A distance target clears the text, and an aimless target
     * leaves the text unchanged. Levels 0 and 1 choose the label and one colour per target type;
     * any other level leaves both unchanged.
     */
    private fun updateTargetUi(workout: Workout) {
        val target = workout.target
        if (target.type == 1) {
            binding.tvDuration.text =
                DateUtils.formatDuration(
                    (target.value - 900).toLong(),
                )
        } else if (target.type == 2) {
            binding.tvDuration.text = ""
        }
        when {
            workout.level == 0 -> {
                binding.tvTraining.setText(R.string.training_free)
                if (target.type == 1) {
                    binding.tvDuration.setBackgroundResource(R.color.blue_03)
                } else {
                    binding.tvDuration.setBackgroundResource(R.color.blue_04)
                }
            }
            workout.level == 1 -> {
                binding.tvTraining.setText(R.string.training_easy)
                if (target.type == 1) {
                    binding.tvDuration.setBackgroundResource(R.color.blue_02)
                } else {
                    binding.tvDuration.setBackgroundResource(R.color.blue_06)
                }
            }
        }
    }

    /**
     * Subscribes only to show the loading indicator until the load succeeds or fails; the emitted
     * workout is not copied into this.workout.
     */
    private fun loadWorkout() {
        viewModel
            .workout
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(WorkoutLoadObserver())
    }

    /**
     * Both wheels call this. The index argument is not used: a distance target reads the distance
     * wheel (index 4 gives 6 × 1000 = 6000), and any other target type reads the duration wheel
     * (index 6 gives 60 × 60 = 3600).
     */
    override fun onItemSelected(index: Int) {
        val workout = workout

        if (workout.target.type == 2) {
            workout.target.value = DISTANCES[binding.wvDistance.currentItem] * 1000
        } else {
            workout.target.value = DURATIONS[binding.wvDuration.currentItem] * 60
        }

        updateTargetUi(workout)
    }

    /**
     * Handles the sport picker opened from iv_more with the same request code. A returned workout
     * of a different type only moves the pager, and the page callback then updates workout.type
     * and the target controls.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 61472 && resultCode == Activity.RESULT_OK && data != null) {
            val workout = data.getParcelableExtra<Workout>("data")
            if (workout != null && workout.type != this.workout.type) {
                binding.vpSport.setCurrentItem(pageAdapter.positionOf(workout.type), true)
            }
        }
    }

    /**
     * Builds a target for the checked button from the current wheel position and shows only the
     * matching picker; the aimless button makes the whole target area invisible.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val target =
            when (checkedId) {
                R.id.rb_aimless -> {
                    val target = Target(0, 0)

                    DialogUtils.invisible(binding.llTarget)

                    target
                }

                R.id.rb_duration -> {
                    // Seconds from the duration wheel: index 3 gives 30 × 60 = 1800, and the text
                    // shows 1800 − 900, as updateTargetUi does.
                    val target = Target(1, DURATIONS[binding.wvDuration.currentItem] * 60)
                    DialogUtils.hide(binding.llDistance)
                    DialogUtils.show(binding.llTarget, binding.llDuration)
                    binding.tvDuration.text =
                        DateUtils.formatDuration(
                            (target.value - 900).toLong(),
                        )

                    target
                }

                R.id.rb_distance -> {
                    // The distance wheel entry times 1000: index 3 gives 5 × 1000 = 5000.
                    val target = Target(2, DISTANCES[binding.wvDistance.currentItem] * 1000)
                    DialogUtils.hide(binding.llDuration)
                    DialogUtils.show(binding.llTarget, binding.llDistance)
                    binding.tvDuration.text = ""

                    target
                }

                else -> null
            }

        // An unknown id gives null and changes nothing. A target equal to the current one is not
        // reassigned, so updateTargetUi is skipped, although the visibility changes above have
        // already run.
        if (target != null && target != workout.target) {
            workout.target = target
            updateTargetUi(workout)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_more -> {
                // This request code must match the one checked in onActivityResult.
                WorkoutSelectActivity.start(this, 61472)
            }

            R.id.iv_settings -> {
                TrainingLevelActivity.start(context)
            }

            R.id.btn_start -> {
                // When anything is missing, checkPermissions launches the request itself and
                // returns false, so the user must tap start again after granting.
                if (checkPermissions()) {
                    // Only workouts that need location require location services; when they are
                    // off, a dialog offers the settings screen instead of starting.
                    if (workout.needLocation()) {
                        if (LocationUtils.isLocationEnabled(context)) {
                            startWorkoutFlow()
                        } else {
                            showLocationDialog()
                        }
                    } else {
                        startWorkoutFlow()
                    }
                }
            }

            R.id.iv_back -> {
                // Back returns to HolterActivity only when the device is online; the screen
                // finishes either way.
                device?.let {
                    if (it.isOnline()) {
                        HolterActivity.start(context)
                    }
                }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.verbose = false
        countdownAnimation =
            AnimationUtils.loadAnimation(
                context,
                R.anim.zoom_in_out,
            )

        // Restores the workout that onDestroy saved, or falls back to a new one with a 30-minute
        // (1800) duration target. The level is then always overwritten from the separate
        // "trainingLevel" preference.
        workout =
            PrefsUtils.getObject("lastWorkout", Workout::class.java)
                ?: Workout(
                    2,
                    2,
                    target = Target(1, DURATIONS[3] * 60),
                )
        workout.level = PrefsUtils.getInt("trainingLevel", 0)

        // The radio group is set before rgTarget's listener is attached further down, so these
        // checks do not rebuild the restored target.
        val target = workout.target
        if (target.type == 1) {
            binding.rgTarget.check(R.id.rb_duration)
            DialogUtils.hide(binding.llDistance)
            DialogUtils.show(binding.llTarget, binding.llDuration)
        } else if (target.type == 2) {
            binding.rgTarget.check(R.id.rb_distance)
            DialogUtils.hide(binding.llDuration)
            DialogUtils.show(binding.llTarget, binding.llDistance)
        } else if (target.type == 0) {
            binding.rgTarget.check(R.id.rb_aimless)
            DialogUtils.invisible(binding.llTarget)
        }
        // The callback is registered before setCurrentItem so that the restored page can reach
        // pageChangeListener. If the type is not in the adapter, positionOf gives -1 and the pager
        // is left where it is.
        binding.vpSport.adapter = pageAdapter
        binding.vpSport.registerOnPageChangeCallback(pageChangeListener)

        pageAdapter.positionOf(workout.type).let {
            if (it != -1) {
                binding.vpSport.setCurrentItem(it, true)
            }
        }

        // Builds the labels and finds the index of the saved distance; with no exact match, or a
        // non-distance target, the wheel starts at index 3 (5 km).
        val distances = mutableListOf<String>()
        var distanceIndex = 3
        for (i in DISTANCES.indices) {
            distances.add("${DISTANCES[i]}${getString(R.string.km)}")
            if (workout.target.type == 2 && workout.target.value == DISTANCES[i] * 1000) {
                distanceIndex = i
            }
        }
        binding.wvDistance.setAdapter(ArrayWheelAdapter(distances))
        binding.wvDistance.setCurrentItem(distanceIndex)
        binding.wvDistance.setItemsVisibleCount(7)
        binding.wvDistance.setTextSize(16f)
        binding.wvDistance.setLineSpacingMultiplier(2f)
        binding.wvDistance.setCyclic(false)
        binding.wvDistance.setTextColorCenter(getColor(android.R.color.white))
        binding.wvDistance.setTextColorOut(getColor(android.R.color.darker_gray))

        // Duration labels are each entry times 60 formatted by DateUtils; the fallback index 3 is
        // 30 minutes.
        val durations = mutableListOf<String>()
        var durationIndex = 3
        for (i in DURATIONS.indices) {
            durations.add(DateUtils.formatDuration((DURATIONS[i] * 60).toLong()))
            if (workout.target.type == 1 && workout.target.value == DURATIONS[i] * 60) {
                durationIndex = i
            }
        }
        binding.wvDuration.setAdapter(ArrayWheelAdapter(durations))
        binding.wvDuration.setCurrentItem(durationIndex)
        binding.wvDuration.setItemsVisibleCount(7)
        binding.wvDuration.setTextSize(16f)
        binding.wvDuration.setLineSpacingMultiplier(2f)
        binding.wvDuration.setCyclic(false)
        binding.wvDuration.setTextColorCenter(getColor(android.R.color.white))
        binding.wvDuration.setTextColorOut(getColor(android.R.color.darker_gray))

        // The screen needs an online device. Without one it finishes before any subscription,
        // prompt or listener is set up.
        device = viewModel.device
        if (device == null || !device!!.isOnline()) {
            finish()
            return
        }

        // A device that is already ready and started goes straight to recording, which hands over
        // to WorkoutActivity on success.
        device?.let { device ->
            if (device.isReady()) {
                if (device.isStarted()) {
                    startRecord()
                }
            }
        }
        // Later device states reach DeviceObserver on the main thread.
        viewModel
            .device()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeviceObserver())
        loadWorkout()

        // Unless the user ticked the do-not-prompt box, the recommendation dialog opens one second
        // after creation.
        if (!PrefsUtils.getBoolean("notPromptRecommend", false)) {
            Completable.complete()
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecommendTimerObserver())
        }
        // Asks for missing permissions at once; the start button checks again before starting.
        checkPermissions()
        // Listeners are attached last so that the initial wheel and radio setup above does not
        // fire them.
        binding.wvDistance.setOnItemSelectedListener(this)
        binding.wvDuration.setOnItemSelectedListener(this)
        binding.rgTarget.setOnCheckedChangeListener(this)
        PrefsUtils.registerOnSharedPreferenceChangeListener(this)
        readHeartRate = PrefsUtils.getBoolean("readHeartRate", false)
        tts =
            TextToSpeech(
                applicationContext,
            ) { status -> onTtsInit(status) }
    }

    /**
     * Releases the record subscription, TTS, callbacks, dialogs and launchers, and saves the
     * workout so the next onCreate restores the same sport and target.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(recordDisposable)
        tts?.shutdown()
        PrefsUtils.putObject("lastWorkout", workout)
        binding.vpSport.unregisterOnPageChangeCallback(pageChangeListener)
        PrefsUtils.unregisterOnSharedPreferenceChangeListener(this)
        DialogUtils.dismiss(recommendDialog, countdownDialog)
        permissionLauncher.unregister()
        settingsLauncher.unregister()
    }

    /**
     * Applies a changed training level to the workout and redraws; every other key is ignored.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
        if ("trainingLevel" == key) {
            val level = PrefsUtils.getInt(key, 0)
            if (level != workout.level) {
                workout.level = level
                updateTargetUi(workout)
            }
        }
    }

    /**
     * Gathers each missing location permission, plus ACTIVITY_RECOGNITION on Android 10 (Q) and
     * newer where it is a runtime permission, and requests them all in one launch. Returns true
     * only when nothing is missing.
     */
    private fun checkPermissions(): Boolean {
        val permissions = mutableListOf<String>()
        if (!ToastUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (!ToastUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!ToastUtils.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)) {
                permissions.add(Manifest.permission.ACTIVITY_RECOGNITION)
            }
        }
        if (permissions.size > 0) {
            permissionLauncher.launch(permissions.toTypedArray())
            return false
        }
        return true
    }

    private fun showCountdown() {
        // The dialog and its text view are built once; later calls reuse them.
        if (countdownDialog == null) {
            countdownDialog = Dialog(context, R.style.Dialog)
            val view =
                LayoutInflater.from(context).inflate(
                    R.layout.dialog_countdown,
                    null,
                ) as TextView
            countdownText = view
            countdownDialog!!.setContentView(view)
        }
        countdownDialog?.let { dialog ->
            dialog.show()
            // Each call shows the dialog full screen and runs a fresh countdown.
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
            // Counts down 3, 2, 1 and then starts the workout
            Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .filter {
                    // intervalRange emits ticks 0 to 3 one second apart, starting at once. Ticks
                    // 0, 1 and 2 show 3, 2 and 1 and are filtered out, so only tick 3 reaches
                    // lastOrError.
                    if (it < 3) {
                        // The update is posted to the view because interval ticks arrive on
                        // RxJava's computation scheduler, not the main thread.
                        countdownText?.let { text ->
                            text.post {
                                text.text = (3 - it).toString()
                                text.startAnimation(countdownAnimation)
                            }
                        }
                        // Spoken only when readHeartRate is on; QUEUE_ADD plays each number after
                        // the previous one instead of cutting it off.
                        if (readHeartRate) {
                            tts!!.speak((3 - it).toString(), TextToSpeech.QUEUE_ADD, null, null)
                        }
                        return@filter false
                    }
                    true
                }
                .lastOrError()
                .flatMap {
                    // At the end of the countdown, start and end time are both set to now and
                    // source and state are set before the workout goes to viewModel.startWorkout.
                    with(workout) {
                        startTime = System.currentTimeMillis()
                        endTime = startTime
                        source = 2
                        state = 1
                    }
                    if (readHeartRate) {
                        tts!!.speak(getString(R.string.heart_rate_start_notice), TextToSpeech.QUEUE_ADD, null, null)
                    }
                    viewModel.startWorkout(workout)
                }
                .subscribe(
                    object : ApiObserver<Workout>() {
                        override fun onSuccess(data: Workout) {
                            // Only success closes the dialog; onError is not overridden here, so
                            // ApiObserver's own onError handles failures and the dialog stays
                            // open.
                            dialog.cancel()
                        }
                    },
                )
        }
    }

    /**
     * The positive button leads to openLocationSettings; the workout does not start from here.
     */
    private fun showLocationDialog() {
        DialogUtils.showAlert(
            context,
            R.string.title_caution,
            getString(
                R.string.location_service_is_needed,
            ),
            R.string.turn_on,
        ) { dialog: DialogInterface, which: Int -> openLocationSettings(dialog, which) }
    }

    private fun openLocationSettings(dialog: DialogInterface, which: Int) {
        settingsLauncher.launch(
            Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            ),
        )
    }

    /**
     * Any denied permission shows one failure toast; nothing is asked again here.
     */
    private fun onPermissionsResult(map: Map<String, Boolean>) {
        if (map.containsValue(false)) {
            ToastUtils.show(context, R.string.failed_to_access)
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
    }

    /**
     * Only logs the init status.
     */
    private fun onTtsInit(status: Int) {
        logger.log("TTS init status:$status")
    }

    /**
     * The message is three strings appended in order, and only the middle one is coloured: with
     * lengths 10, 5 and 8, the span covers 10 up to 15.
     */
    private fun showRecommendDialog() {
        if (recommendDialog == null) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend, null)
            recommendDialog =
                AlertDialog
                    .Builder(context, R.style.Dialog)
                    .setView(contentView)
                    .setPositiveButton(R.string.confirm, null)
                    .create()
            val tvRecommend = contentView.findViewById<TextView>(R.id.tv_recommend)
            val cbNotPromptRecommend = contentView.findViewById<CheckBox>(R.id.cb_not_prompt_recommend)
            val sbRecommend = SpannableStringBuilder()
            val prefix = getString(R.string.recommend_coach_explanation1)
            val middle = getString(R.string.recommend_coach_explanation2)
            val postfix = getString(R.string.recommend_coach_explanation3)
            sbRecommend.append(prefix)
            sbRecommend.append(middle)
            sbRecommend.append(postfix)
            sbRecommend.setSpan(
                ForegroundColorSpan(getColor(R.color.red_04)),
                prefix.length,
                prefix.length + middle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            tvRecommend.text = sbRecommend
            // The choice is saved the moment the box changes, whichever way the dialog is then
            // closed.
            cbNotPromptRecommend.setOnCheckedChangeListener { buttonView, isChecked ->
                onRecommendChecked(buttonView, isChecked)
            }
        }
        recommendDialog?.let { dialog ->
            dialog.show()
            // Sized after show: 200 px narrower than the screen and three quarters of its height,
            // so a 1080×2400 screen gives 880×1800.
            dialog.window?.setLayout(
                resources.displayMetrics.widthPixels - 200,
                resources.displayMetrics.heightPixels * 3 / 4,
            )
        }
    }

    private fun onRecommendChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // onCreate reads this key to decide whether to schedule the dialog again.
        PrefsUtils.putBoolean("notPromptRecommend", isChecked)
    }

    /**
     * Last check before the countdown: a missing or offline device shows a toast and closes the
     * screen, while a busy device shows a toast and keeps it open.
     */
    private fun startWorkoutFlow() {
        val device = device
        if (device != null && device.isOnline()) {
            if (!device.isBusy()) {
                showCountdown()
            } else {
                ToastUtils.show(context, R.string.cannot_start_now)
            }
        } else {
            ToastUtils.show(context, R.string.device_is_disconnected)
            finish()
        }
    }

    private fun startRecord() {
        if (RxUtils.isDisposed(recordDisposable)) {
            Single.wrap(viewModel.startWorkoutRecord())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(StartRecordObserver())
        }
    }

    /**
     * Keeps the disposable so that startRecord can tell a request is running. Success disposes it,
     * hides the loading indicator and hands over to WorkoutActivity; failure disposes it so that a
     * later device emission can try again.
     */
    private inner class StartRecordObserver : ApiObserver<Workout>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            recordDisposable = d
            showLoading(true)
        }

        override fun onSuccess(data: Workout) {
            RxUtils.dispose(recordDisposable)
            hideLoading()
            WorkoutActivity.start(context)
            finish()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            RxUtils.dispose(recordDisposable)
            hideLoading()
        }
    }

    /**
     * Used only to drive the loading indicator around loadWorkout.
     */
    private inner class WorkoutLoadObserver : ApiObserver<Workout>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            showLoading(true)
        }

        override fun onSuccess(data: Workout) {
            hideLoading()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
        }
    }

    private inner class DeviceObserver : BaseObserver<Device>() {
        /**
         * Each emission replaces device. An offline device closes the screen, and a ready and
         * started one calls startRecord, which ignores the call while a request is running.
         */
        override fun onData(data: Device) {
            device = data
            if (data.isOnline()) {
                if (data.isReady() && data.isStarted()) {
                    startRecord()
                }
            } else {
                finish()
            }
        }
    }

    private inner class RecommendTimerObserver : BaseCompletable() {
        /**
         * Runs on the main thread one second after onCreate scheduled it, and opens the
         * recommendation dialog.
         */
        override fun onComplete() {
            super.onComplete()
            showRecommendDialog()
        }
    }
}
