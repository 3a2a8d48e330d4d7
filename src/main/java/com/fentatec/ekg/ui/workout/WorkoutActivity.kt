/*
 * Shows a running workout from the view model's device and ECG streams, both observed on the main
 * thread. Each device update stores the device and moves the chart origin to the workout's start.
 * While the workout is started, it also appends a sample record to the workout's sport file, and
 * then refreshes the value texts. ECG samples feed the heart-rate text and chart unless the device
 * is paused. Stopping sends a finished copy of the workout to the view model; on success the sport
 * file is zipped, the workout saved and its details opened.
 */
package com.fentatec.ekg.ui.workout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.fentatec.ekg.databinding.ActivityWorkoutBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.sk.common.HeartRateSample
import com.sk.common.Workout
import com.sk.common.WorkoutWrapper
import com.sk.rxble.model.Device
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The live workout screen of the chest belt: heart rate and the running workout values from the
 * device streams. A tap on the record button pauses or resumes the live values, a long press stops
 * the workout and opens its details.
 */
class WorkoutActivity : Hilt_WorkoutActivity<ActivityWorkoutBinding, DeviceViewModel>() {

    companion object {
        /**
         * Being an operator, this also lets callers write WorkoutActivity[context] to get the
         * launch intent.
         */
        operator fun get(context: Context): Intent {
            return Intent(context, WorkoutActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(get(context))
        }
    }

    /**
     * Last device passed to updateDevice; while it is null, taps on the record button and
     * stopWorkout do nothing.
     */
    var device: Device? = null
    /**
     * Set by StopObserver.onSubscribe; stopWorkout uses it to refuse a second stop while one is
     * pending.
     */
    var stopDisposable: Disposable? = null
    /**
     * Origin of the chart's x-axis in milliseconds: the activity's creation time until a workout
     * with a positive startTime replaces it.
     */
    var chartStart = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Adds '-' to the text's character order, so the "--" placeholder can take part in the
        // rolling like the digits.
        binding.tvHr.addCharList("-")
        binding.ivBack.setOnClickListener { finish() }
        binding.btnRecord.setOnClickListener {
            // updateRealTime drops every sample while the device is paused, so the heart rate text
            // and chart freeze until the next tap.
            device?.let { it.setPaused(!it.isPaused()) }
        }
        binding.btnRecord.setOnLongClickListener {
            stopWorkout()
            true
        }
        viewModel.device().observeOn(AndroidSchedulers.mainThread()).subscribe(DeviceObserver())
        viewModel.ecg().observeOn(AndroidSchedulers.mainThread()).subscribe(SampleObserver())
    }

    fun updateDevice(device: Device) {
        this.device = device
        // Without a workout the device is still kept, but the texts keep their old values.
        val workout = device.getWorkout() ?: return
        // A startTime of 0 leaves chartStart at the activity's creation time.
        if (workout.startTime > 0) {
            chartStart = workout.startTime
        }
        if (workout.isStarted) {
            // The running time so far, and the sample it ends with in the workout's file.
            workout.endTime = System.currentTimeMillis()
            // Called on every device update while started, so the sport file grows by one record
            // per update.
            record(workout)
        }
        val data = WorkoutWrapper(workout)
        binding.tvWorkout.setText(data.titleRes())
        binding.tvDuration.text = data.getDurationText()
        binding.tvDistance.text = data.getDistanceText()
        binding.tvSpeed.text = data.getAvgSpeedText()
        binding.tvPace.text = data.getPaceText()
        binding.tvCalorie.text = data.getCalorieText()
        binding.tvStep.text = data.getSteps().toString()
    }

    /** Appends the workout's sample to its .sport file, which starts with the workout's header. */
    fun record(workout: Workout) {
        // Names the file from startTime; StopObserver sets the same name, so the zip finds the
        // file written here.
        workout.fileName = workout.startTime.toString()
        val file = workout.getFile(this, Workout.FILE_SPORT)
        // The source-4 bytes go in only when the file is new, so they head the file once; every
        // call adds the source-3 bytes.
        val header = if (file.exists()) ByteArray(0) else workout.toBytes(4)
        // Opened in append mode, so earlier records are kept.
        FileOutputStream(file, true).use { it.write(header + workout.toBytes(3)) }
    }

    fun updateRealTime(sample: HeartRateSample) {
        if (device?.isPaused() == true) {
            return
        }
        // A null device counts as not lead-off == false, so it shows "--" like a lead-off or
        // invalid heart rate.
        if (device?.isLeadOff() == false && sample.isHeartRateValid()) {
            binding.tvHr.setText(sample.getHeartRate().toString())
            // Whole seconds divided by 60: a sample 95,500 ms after chartStart gives 95 s, which
            // is about 1.583 minutes.
            val minutes = TimeUnit.MILLISECONDS.toSeconds(sample.getTime() - chartStart) / 60f
            binding.hrChart.addPoint(minutes, sample.getHeartRate().toFloat())
        } else {
            binding.tvHr.setText("--")
        }
    }

    fun stopWorkout() {
        val workout = device?.getWorkout() ?: return
        // A stop whose subscription is still live makes repeated long presses do nothing.
        if (stopDisposable?.isDisposed == false) {
            return
        }
        // endTime is set before the copy, so the finished copy carries it.
        workout.endTime = System.currentTimeMillis()
        viewModel.stopWorkout(workout.copy(state = Workout.STATE_FINISH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StopObserver())
    }

    inner class DeviceObserver : BaseActivity.BaseObserver<Device>() {
        override fun onData(device: Device) {
            // A belt that is gone or no longer in a workout ends the live screen.
            if (device.isConnected() && device.isWorkoutMode()) {
                // Only a connected device in workout mode refreshes the screen; anything else
                // closes it.
                updateDevice(device)
            } else {
                finish()
            }
        }
    }

    inner class SampleObserver : BaseActivity.BaseObserver<HeartRateSample>() {
        override fun onData(sample: HeartRateSample) {
            updateRealTime(sample)
        }
    }

    inner class StopObserver : BaseActivity.ApiObserver<Workout>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Kept so stopWorkout can tell that this request is still running.
            stopDisposable = d
            showLoading(true)
        }

        override fun onSuccess(workout: Workout) {
            super.onSuccess(workout)
            hideLoading()
            // The workout returned by the view model gets the local user's id before it is saved.
            workout.userId = viewModel.localUser.userId
            // The samples recorded while it ran, zipped as the list's upload sends them.
            workout.fileName = workout.startTime.toString()
            val sport = workout.getFile(this@WorkoutActivity, Workout.FILE_SPORT)
            ZipOutputStream(FileOutputStream(workout.getZipFile(this@WorkoutActivity, Workout.FILE_SPORT))).use { zip ->
                zip.putNextEntry(ZipEntry(sport.name))
                // The entry is written even when the sport file is absent, leaving it empty.
                if (sport.exists()) sport.inputStream().use { it.copyTo(zip) }
            }
            workout.save()
            // The details screen opens before this one finishes, so the user lands on the stopped
            // workout.
            WorkoutDetailsActivity.start(this@WorkoutActivity, workout, null, false)
            finish()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // On failure only the loading indicator goes away; the live screen stays open.
            hideLoading()
        }
    }
}
