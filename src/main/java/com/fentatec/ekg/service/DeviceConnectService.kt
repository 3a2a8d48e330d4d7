/*
 * Runs as a foreground Android service that turns incoming ECG packets into heart-rate status
 * text, spoken cues and toasts, and also relays remote messages and follow requests. Repository
 * streams feed the inner observers. Device updates choose which message stream is spoken and
 * whether location is tracked, user updates rebuild the heart-rate zone table, and each ECG packet
 * is routed to one of three handlers by workout mode and source type. All three handlers end in
 * updateNotification, which redraws the single foreground notification only when the status text
 * changes. A timer polls for pending follow requests, and preference flags cached in fields gate
 * speech and remote upload.
 */
package com.fentatec.ekg.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.sk.common.Qtc
import com.sk.common.User
import com.sk.http.model.MonitorProto
import com.sk.http.model.MqBody
import com.sk.http.model.SFollow
import com.sk.rxble.model.EcgPack
import com.fentatec.ekg.R
import com.fentatec.ekg.ui.device.PatchConnectActivity
import com.fentatec.ekg.ui.main.MainActivity
import com.fentatec.ekg.ui.user.FamilyPagerActivity
import com.fentatec.ekg.ui.workout.WorkoutActivity
import app.util.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.toObservable
import com.fentatec.stardata.utils.ByteUtil
import app.util.PrefsUtils
import app.util.Logger
import com.sk.rxble.model.Device
import com.sk.common.HeartRateSample
import com.sk.common.LocalUser
import com.sk.common.WorkoutWrapper
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import app.util.HeartRateUtils
/**
 * Listens for text-to-speech initialisation and for preference changes, so the cached
 * readHeartRate and remoteInteract flags stay current while the service runs.
 */
@AndroidEntryPoint
class DeviceConnectService : Hilt_DeviceConnectService(), TextToSpeech.OnInitListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Cached "readHeartRate" preference. Every spoken cue in the workout handler requires it, but
     * remote messages are spoken without it.
     */
    private var readHeartRateEnabled = false
    /**
     * Cached "remoteInteract" preference. It gates the per-packet upload in EcgObserver and,
     * through RemoteInteractFilter, which remote messages get spoken.
     */
    private var remoteInteractEnabled = false

    /**
     * Makes the lead-off warning play once per episode. It is cleared when a connected device no
     * longer meets the lead-off conditions.
     */
    private var leadOffAnnounced = false

    /**
     * Started-only service: binding returns null, so clients use startService and stopService from
     * the companion.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Subscription to the current device's message stream. It is set in
     * MsgSpeechObserver.onSubscribe and disposed when a different device arrives.
     */
    private var messageSubscription: Disposable? = null
    /**
     * Non-null while location updates are subscribed. subscribeLocation checks it to avoid a
     * second subscription, and DeviceObserver clears it when the workout finishes.
     */
    private var locationSubscription: Disposable? = null
    /**
     * Reference value for the de-shaking jump test. It only changes when a workout heart-rate
     * announcement is spoken, so it stays 0 until then.
     */
    private var lastHeartRate = 0
    /**
     * Counts consecutive valid readings below 50 bpm. A valid reading at or above 50 resets it; in
     * the workout handler an invalid reading resets it too.
     */
    private var bradycardiaCount = 0

    /**
     * Created in onCreate. Initialisation finishes asynchronously, and onInit only logs the
     * status.
     */
    private lateinit var tts: TextToSpeech
    /**
     * Built on the first notification and then reused, so later calls only replace the text and
     * the content intent.
     */
    private var notificationBuilder: Notification.Builder? = null
    private lateinit var manager: NotificationManagerCompat

    override fun onCreate() {
        super.onCreate()

        logger.verbose = false

        // Initial status text. updateNotification compares each new status against this value to
        // decide whether to redraw.
        statusText = getString(R.string.app_running)
        manager = NotificationManagerCompat.from(ctx)
        tts = TextToSpeech(ctx, this)

        // Initial flag values. Later changes arrive through onSharedPreferenceChanged.
        readHeartRateEnabled = PrefsUtils.getBoolean("readHeartRate", false)
        remoteInteractEnabled = PrefsUtils.getBoolean("remoteInteract", false)

        // The stored user must be non-null here, because the zone loop below dereferences it with
        // !!.
        user = repository.localUser.user

        // Fills the six thresholds at ratios 0.5, 0.6 and so on up to 1.0, so index 0 is the
        // lowest. UserObserver repeats this whenever the user changes.
        var ratio = 0.5f
        for (i in heartRateZones.indices) {
            heartRateZones[i] = HeartRateUtils.targetHeartRate(this.user!!.age, 0, ratio)
            ratio += 0.1f
        }
        // First distance cue at 1 km and first duration cue at 5 minutes. handleDeviceState resets
        // the same values on every new connection.
        nextMinutes = 1
        nextTime = 5

        voiceState = R.string.mn_running_ok

        // User and QTc updates are not moved to the main thread. ECG and device updates are,
        // because their handlers use TTS, toasts and notifications.
        repository.userChanges.subscribe(UserObserver())
        repository.qtcChanges.subscribe(QtcObserver())
        repository.ecgPackChanges.observeOn(AndroidSchedulers.mainThread())
            .subscribe(EcgObserver())
        repository.deviceChanges.observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeviceObserver())
        // Shows the foreground notification at once, which a service started with
        // startForegroundService must do promptly.
        Observable.just(statusText)
            .subscribe { showForegroundNotification(it) }
        PrefsUtils.registerOnSharedPreferenceChangeListener(this)
        // Polls for follow requests after 5 seconds and then every 15 seconds. onErrorComplete
        // turns a failed request into an empty result, so the polling stream keeps running.
        // FollowFilter flattens each response into only the pending requests.
        Observable.interval(5L, 15L, TimeUnit.SECONDS)
            .flatMap { repository.monitorApi.followRequests().flatMapObservable(FollowFilter).onErrorComplete() }
            .subscribe(FollowObserver())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the monitor API client. The TTS engine is stopped and shut down only if it was
        // created.
        repository.monitorApi.release()
        if (this::tts.isInitialized) {
            tts.stop()
            tts.shutdown()
        }
        PrefsUtils.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onInit(status: Int) {
        logger.log("TTS init status: $status")
    }

    /**
     * The key can be null, in which case neither flag changes.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, s: String?) {
        if (s == "readHeartRate") {
            readHeartRateEnabled = sp.getBoolean(s, false)
        } else if (s == "remoteInteract") {
            remoteInteractEnabled = sp.getBoolean(s, false)
        }
    }

    private var user: User? = null
    private var device: Device? = null
    private var qtc: Qtc? = null
    /**
     * These timestamps start at creation time, so each 60-second throttle window counts from
     * service start. lastHeartRateAlertTime is set to 0 on bradycardia to open its window
     * immediately.
     */
    private var lastStatusTime = System.currentTimeMillis()
    private var lastHeartRateAlertTime = System.currentTimeMillis()
    private var lastSpeakTime = System.currentTimeMillis()
    private var lastPeriodicTime = System.currentTimeMillis()
    private var lastStatusAlertTime = System.currentTimeMillis()
    private var statusText = ""
    private var detailText = ""
    /**
     * Six ascending thresholds compared directly with bpm values; filled from the user's age.
     */
    private val heartRateZones = IntArray(6)
    /**
     * Next whole-kilometre milestone for distance cues.
     */
    private var nextMinutes = 1
    /**
     * Next minute mark, a multiple of 5, for duration cues. onCreate sets it to 5 before any use.
     */
    private var nextTime = 10
    /**
     * Last announced workout voice stage. handleWorkoutHeartRate compares it with the current
     * stage so each cue is spoken once per transition.
     */
    private var voiceState = R.string.mn_running_ok

    /**
     * Maps a bpm to a zone label using thresholds 0 to 4, checked from the highest down so the
     * first match wins; index 5 is never consulted. For example, with thresholds 95, 114, 133, 152
     * and 171, a rate of 140 is at least 133 but below 152 and gets the aerobic label. Below index
     * 0 the result is empty, so callers append nothing.
     */
    private fun getHeartRateRangeText(hr: Int): String {
        if (hr >= heartRateZones[4]) {
            Logger.log(TAG, "ranges：" + Arrays.toString(heartRateZones) + ",hr:" + hr)
        }
        val text = when {
            hr >= heartRateZones[4] -> getString(R.string.vo2max)
            hr >= heartRateZones[3] -> getString(R.string.anaerobic)
            hr >= heartRateZones[2] -> getString(R.string.aerobic)
            hr >= heartRateZones[1] -> getString(R.string.intensive)
            hr >= heartRateZones[0] -> getString(R.string.light)
            else -> ""
        }
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        // Wraps the zone label in the sport_range_text format.
        return String.format(getString(R.string.sport_range_text), text)
    }

    /**
     * Builds one protobuf MonitorData holding a single MonitorItem for this sample and uploads it.
     * EcgObserver calls it per packet, only for a C-Belt device with remote interaction on and a
     * known user.
     */
    private fun uploadHeartRate(sample: HeartRateSample) {
        val data = MonitorProto.MonitorData.newBuilder()
        data.org = "starcare"
        data.type = 1
        data.sequence = 1
        if (user != null) {
            val localUser = LocalUser(user!!)
            data.id = user!!.id.hashCode()
            data.phone = user!!.phone
            data.remark = localUser.remark()
        }
        if (device != null) {
            data.deviceNo = device!!.deviceNo()
        }
        val item = MonitorProto.MonitorItem.newBuilder()
        item.hr = sample.heartRate()
        // Only the first ECG list of the packet is sent, widened from Short to Int.
        item.addAllEcg(sample.ecg().ecgsList[0].map(Short::toInt))
        if (device != null) {
            device!!.workout()?.also { workout ->
                data.uniqueKey = workout.startTime.toString()
                item.latitude = workout.latitude
                item.longitude = workout.longitude
                item.altitude = workout.altitude
                item.steps = workout.steps
                item.distance = workout.distance.toInt()
                item.calorie = workout.calorie.toInt()
            }
        }
        // Adds ST slope and event level from the latest QTc update, if one has arrived.
        qtc?.also { qt ->
            item.slope = qt.getStSlope()
            item.event = qt.getLevel()
        }
        data.addItems(item)
        // The upload is not awaited; its result only goes to an ErrorObserver.
        repository.monitorApi.uploadMonitor(data.build().toByteArray())
            .subscribe(object : ErrorObserver() {})
    }

    /**
     * Picks the tap target from the device. A connected 311Patch opens its connect screen, and a
     * connected C-Belt in workout mode opens the workout screen; everything else opens the main
     * screen. Every call reuses the same builder and notification id, so the shown notification is
     * replaced rather than added to.
     */
    private fun showForegroundNotification(text: String) {
        val intent = when {
            device?.model() == "311Patch" && device?.isConnected() == true -> {
                PatchConnectActivity.createIntent(this, false)
            }
            device?.model() == "C-Belt" && device?.isConnected() == true -> {
                when {
                    device?.isWorkoutMode() == true -> {
                        WorkoutActivity[this]
                    }
                    else -> Intent(this, MainActivity::class.java)
                }
            }
            else -> Intent(this, MainActivity::class.java)
        }
        // Uses request code 0 for every tap target. From Android 12 only FLAG_IMMUTABLE is set;
        // below that the intent is also one-shot.
        val pi = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {
                PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        val builder = notificationBuilder
        if (builder == null) {
            notificationBuilder = Notification.Builder(this)
                .setContentTitle(getText(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pi)
                .setDefaults(0)
                .setOnlyAlertOnce(true)
            // On Android 8 and later a channel is required; vibration and lights are turned off.
            // FollowObserver posts to the same channel id, which exists once the first foreground
            // notification has been shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel("CHANNEL_EKGf2sh3", "CHANNEL_EKG", NotificationManager.IMPORTANCE_DEFAULT)
                channel.enableVibration(false)
                channel.enableLights(false)
                manager.createNotificationChannel(channel)
                notificationBuilder!!.setChannelId(channel.id)
            }
        } else {
            builder.setContentIntent(pi)
            notificationBuilder?.setContentText(text)
        }
        // The same id on every call makes startForeground update the existing foreground
        // notification.
        startForeground(102, notificationBuilder!!.build())
    }

    /**
     * A new connection resets the voice schedule to the first kilometre, the first 5-minute mark
     * and the initial stage, and restarts the status-alert timer. A disconnect restores the
     * running text and redraws directly, bypassing updateNotification's change check.
     */
    private fun handleDeviceState(device: Device) {
        if (device.isConnected()) {
            if (device.isNewConnection()) {
                nextMinutes = 1
                nextTime = 5
                voiceState = R.string.mn_running_ok
                lastStatusAlertTime = System.currentTimeMillis()
            }
        } else {
            statusText = getString(R.string.app_running)
            Observable.just(statusText)
                .subscribe { showForegroundNotification(it) }
        }
    }

    /**
     * Synchronized so that two callers cannot both see a null subscription. locationSubscription
     * is assigned in LocationObserver.onSubscribe.
     */
    @Synchronized
    private fun subscribeLocation() {
        if (locationSubscription == null) {
            repository.locationClient.locationUpdates().subscribe(LocationObserver())
        }
    }

    /**
     * Handles 311Patch packets outside a running workout. Status starts as the connecting text and
     * is replaced by lead-off, range or bradycardia text. Detail carries the prompt that
     * updateNotification may toast.
     */
    private fun handleHeartRate(sample: HeartRateSample) {
        var status: String
        var detail: String
        if (device == null || !device!!.isConnected()) {
            status = getString(R.string.app_running)
            detail = ""
        } else {
            status = getString(R.string.connecting)
            detail = ""
            // Lead-off takes precedence over heart-rate text when the device is monitoring and
            // supports lead detection.
            if (device!!.isMonitoring() && device!!.hasLeadDetection() && device!!.leadState() == 0) {
                detail = getString(R.string.title_lead_off)
                status = detail
            } else if (sample.isHeartRateValid()) {
                val bpm = sample.heartRate()
                // Range limits come from preferences, with defaults of 60 and 100 bpm.
                val lowRange = PrefsUtils.getInt("heartRateRangerLow", 60)
                val highRange = PrefsUtils.getInt("heartRateRangerHigh", 100)
                val hrText = getString(R.string.fill_current_heart_rate, bpm)
                // optimization for de-shaking of ECG detection quality
                if (bpm / 10 != lastHeartRate / 10 && abs(lastHeartRate - bpm) > 5) {
                    if (bpm < lowRange) {
                        detail = getString(R.string.prompt_low_heart_rate)
                        status = "$hrText, $detail"
                    } else if (bpm > highRange) {
                        detail = getString(R.string.prompt_high_heart_rate)
                        status = "$hrText, $detail"
                    } else {
                        status = hrText
                    }
                }
                // Alerts on every 15th consecutive reading below 50 (15, 30, 45 and so on).
                // Readings in between blank status and detail, so updateNotification leaves the
                // notification unchanged and shows no toast. Zeroing lastHeartRateAlertTime opens
                // the one-minute gate at once.
                if (bpm < 50) {
                    bradycardiaCount++
                    if (bradycardiaCount >= 15) {
                        if (bradycardiaCount % 15 == 0) {
                            lastHeartRateAlertTime = 0
                            detail = getString(R.string.prompt_bradycardia)
                            status = "$hrText, $detail"
                        } else {
                            status = ""
                            detail = ""
                        }
                    }
                } else {
                    bradycardiaCount = 0
                }
            }
        }
        updateNotification(status, detail)
    }

    /**
     * Handles packets during a running workout. It builds heart-rate speech with a zone label,
     * advances the stage cues, speaks distance or duration milestones, tracks bradycardia and
     * lead-off, and finally updates the notification.
     */
    private fun handleWorkoutHeartRate(workout: WorkoutWrapper, sample: HeartRateSample) {
        val bpm = sample.heartRate()
        val autoRange = PrefsUtils.getBoolean("autoHeartRateRange", true)
        var lowRange = heartRateZones[2]
        var highRange = heartRateZones[3] - 1
        if (workout.intensityLevel() == 1) {
            lowRange = heartRateZones[3]
            highRange = heartRateZones[4] - 1
        }
        if (!autoRange) {
            PrefsUtils.getInt("heartRateRangeLow", lowRange)
            PrefsUtils.getInt("heartRateRangeHigh", highRange)
        }

        // Starts from the text already shown, so the notification changes only when a later step
        // replaces it.
        var status = statusText
        val stage = workout.voiceStage(workout.progress(), workout.targetProgress())
        val cur = System.currentTimeMillis()

        // show real time heart rate information
        var speech = ""
        // Rebuilds the heart-rate text at most once per minute since the last spoken alert, or
        // sooner on a jump that passes the same de-shaking test as the other handlers.
        if (sample.isHeartRateValid()) {
            if (cur - lastHeartRateAlertTime > 60000 ||
                (bpm / 10 != lastHeartRate / 10 && abs(lastHeartRate - bpm) > 5)
            ) {
                speech = getString(R.string.fill_current_heart_rate, bpm) + getHeartRateRangeText(bpm)
                status = speech
            }
        }

        // voiceState must match the current stage for a cue to play, and every cue moves
        // voiceState on, so each cue plays once per cycle. The cycle runs from running_ok (warming
        // up) through warming up (warmed up) and steady (half time) to half completed, whose cue
        // returns it to running_ok.
        when (stage) {
            R.string.mn_running_steady -> {
                if (readHeartRateEnabled &&
                    workout.isStageChanged() &&
                    voiceState == R.string.mn_running_steady
                ) {
                    voiceState = R.string.mn_half_completed_running
                    tts.speak(getString(R.string.msg_half_time), TextToSpeech.QUEUE_ADD, null, null)
                }
            }
            R.string.mn_warming_up -> {
                if (readHeartRateEnabled &&
                    workout.target().type == 1 &&
                    voiceState == R.string.mn_warming_up
                ) {
                    // Duration targets of 15 minutes or less skip the half-time cue. A 900-second
                    // target gives 900 / 60 = 15, so the state jumps straight to half completed;
                    // longer targets pass through the steady stage first.
                    voiceState =
                        if (workout.target().value / 60 <= 15) R.string.mn_half_completed_running else R.string.mn_running_steady
                    tts.speak(getString(R.string.msg_warmed_up), TextToSpeech.QUEUE_ADD, null, null)
                }
            }
            R.string.mn_half_completed_running -> {
                if (readHeartRateEnabled &&
                    voiceState == R.string.mn_half_completed_running &&
                    workout.target().type == 2
                ) {
                    voiceState = R.string.mn_running_ok
                    tts.speak(getString(R.string.msg_distance_completed), TextToSpeech.QUEUE_ADD, null, null)
                } else if (readHeartRateEnabled &&
                    voiceState == R.string.mn_half_completed_running &&
                    workout.target().type == 1
                ) {
                    voiceState = R.string.mn_running_ok
                    tts.speak(getString(R.string.msg_duration_completed), TextToSpeech.QUEUE_ADD, null, null)
                }
            }
            R.string.mn_running_ok -> {
                if (readHeartRateEnabled &&
                    workout.isStageChanged() &&
                    voiceState == R.string.mn_running_ok
                ) {
                    // Distance targets (type 2) go straight to the steady stage, so they get no
                    // warmed-up cue.
                    voiceState =
                        if (workout.target().type == 2) R.string.mn_running_steady else R.string.mn_warming_up
                    tts.speak(getString(R.string.msg_warming_up), TextToSpeech.QUEUE_ADD, null, null)
                }
            }
        }
        // Milestone announcements are wrapped so that any exception is only printed. The
        // bradycardia, lead-off and notification steps still run afterwards.
        try {
            val train = device?.workout()
            if (train != null) {
                // target is exercise by distance
                if (train.target.type == 2) {
                    if (readHeartRateEnabled && train.target.value > 0 && train.distance > 0) {
                        // Distance is floored to whole kilometres. With a 5000 m target, 2100 m
                        // covered and nextMinutes at 2, km is 2, so it announces 2 done and 3 to
                        // go and moves the milestone to 3. At the final kilometre nothing remains,
                        // so nothing is spoken, but the milestone still advances.
                        val km = (train.distance / 1000.0).toInt()
                        val allKm = (train.target.value / 1000.0).toInt()
                        if (km >= nextMinutes) {
                            if (allKm - nextMinutes > 0) {
                                tts.speak(String.format(getString(R.string.complete_distance_target), nextMinutes, allKm - nextMinutes), TextToSpeech.QUEUE_ADD, null, null)
                            }
                            // Set from km rather than incremented, so kilometres passed during a
                            // gap are not announced one by one.
                            nextMinutes = km + 1
                        }
                    }
                }
                // target is exercise by duration
                if (train.target.type == 1) {
                    if (readHeartRateEnabled && train.target.value > 0 && train.getDurationInSec() > 0) {
                        // Rounds elapsed time down to a multiple of 5 minutes. For 1390 s elapsed
                        // and a 3600 s target, min is 23, nowTime 20 and allTime 60. Once nextTime
                        // is at most 20, it announces 20 minutes done and 40 left, then sets
                        // nextTime to 25.
                        val min = train.getDurationInSec() / 60
                        val curTime = min / 5
                        val allTime = train.target.value / 60
                        val nowTime = curTime * 5
                        if (nowTime >= nextTime) {
                            if (allTime - nowTime > 0 && min < allTime) {
                                tts.speak(
                                    String.format(
                                        getString(R.string.complete_duration_target),
                                        nowTime,
                                        allTime - nowTime
                                    ),
                                    TextToSpeech.QUEUE_ADD,
                                    null,
                                    null
                                )
                            }
                            nextTime = nowTime + 5
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var detail = ""
        // Same 15-reading cycle as the other handlers, but here an invalid sample also resets the
        // count. The alert replaces any heart-rate speech and zeroes lastHeartRateAlertTime, so
        // the speaking gate below opens at once.
        if (sample.isHeartRateValid() && bpm < 50) {
            bradycardiaCount++
            if (bradycardiaCount >= 15) {
                if (bradycardiaCount % 15 == 0) {
                    lastHeartRateAlertTime = 0
                    speech = getString(R.string.fill_current_heart_rate, bpm) + ", " + getString(R.string.prompt_bradycardia)
                    detail = getString(R.string.prompt_bradycardia)
                    status = speech
                } else {
                    speech = ""
                }
            }
        } else {
            bradycardiaCount = 0
        }

        // Real-time detection status alarm
        if (!TextUtils.isEmpty(speech) &&
            readHeartRateEnabled &&
            cur - lastHeartRateAlertTime > 60000 &&
            device != null &&
            device!!.isWorkoutRunning()
        ) {
            // Speech plays at most once per minute and only while the workout runs. Updating
            // lastHeartRate here sets the reference for later jump tests.
            lastHeartRateAlertTime = cur
            lastHeartRate = bpm
            logger.log("${speech}, spk: ${tts.speak(speech, TextToSpeech.QUEUE_ADD, null, null)}")
        }
        val alert = ""
        if (!TextUtils.isEmpty(alert) &&
            readHeartRateEnabled &&
            cur - lastSpeakTime > 60000 &&
            device != null &&
            device!!.isWorkoutRunning())
        {
            lastSpeakTime = cur
            lastHeartRate = bpm
            ToastUtils.show(ctx, alert)
            logger.log("${alert}, spk: ${tts.speak(alert, TextToSpeech.QUEUE_ADD, null, null)}")
        }
        if (!TextUtils.isEmpty(alert) &&
            readHeartRateEnabled &&
            cur - lastStatusAlertTime > 60000 &&
            device != null &&
            device!!.isWorkoutRunning())
        {
            lastStatusAlertTime = cur
            ToastUtils.show(ctx, alert)
            if (readHeartRateEnabled) {
                logger.log("${alert}, spk: ${tts.speak(alert, TextToSpeech.QUEUE_ADD, null, null)}")
            }
        }
        // Announces lead-off once per episode. Any other state while connected re-arms the
        // announcement.
        if (device != null && device!!.isConnected()) {
            if (readHeartRateEnabled &&
                device!!.isMonitoring() &&
                device!!.leadState() == 0 &&
                device!!.hasLeadDetection())
            {
                if (!leadOffAnnounced) {
                    leadOffAnnounced = true
                    tts.speak(
                        getString(R.string.title_lead_off),
                        TextToSpeech.QUEUE_ADD,
                        null,
                        null
                    )
                }
            } else {
                leadOffAnnounced = false
            }
        }
        updateNotification(status, detail)
    }

    /**
     * Handles non-311Patch packets outside a running workout. It mirrors handleHeartRate but never
     * passes detail text, so it shows no toasts, and it returns early on lead-off.
     */
    private fun handleHeartRateWithoutWorkout(sample: HeartRateSample) {
        var status: String
        if (device == null || !device!!.isConnected()) {
            status = getString(R.string.app_running)
        } else {
            status = getString(R.string.connecting)
            if (device!!.isMonitoring() && device!!.hasLeadDetection() && device!!.leadState() == 0) {
                status = getString(R.string.title_lead_off)
                updateNotification(status, "")
                return
            } else if (sample.isHeartRateValid()) {
                val bpm = sample.heartRate()
                val lowRange = PrefsUtils.getInt("heartRateRangerLow", 60)
                val highRange = PrefsUtils.getInt("heartRateRangerHigh", 100)
                val hrText = getString(R.string.fill_current_heart_rate, bpm)
                // optimization for de-shaking of ECG detection quality
                if (bpm / 10 != lastHeartRate / 10 && abs(lastHeartRate - bpm) > 5) {
                    if (bpm < lowRange) {
                        status = hrText + ", " + getString(R.string.prompt_low_heart_rate)
                    } else if (bpm > highRange) {
                        status = hrText + ", " + getString(R.string.prompt_high_heart_rate)
                    } else {
                        status = hrText
                    }
                }
                if (bpm < 50) {
                    bradycardiaCount++
                    if (bradycardiaCount >= 15) {
                        if (bradycardiaCount % 15 == 0) {
                            lastHeartRateAlertTime = 0
                            status = hrText + ", " + getString(R.string.prompt_bradycardia)
                        } else {
                            status = ""
                        }
                    }
                } else {
                    bradycardiaCount = 0
                }
            }
        }
        updateNotification(status, "")
    }

    /**
     * Redraws only for a non-empty status that differs from the one shown. A non-empty detail is
     * toasted when it differs from the last detail or 60 seconds have passed since the last toast.
     * Every detail is stored, empty ones included, so after an empty call the same detail toasts
     * again.
     */
    private fun updateNotification(status: String, detail: String) {
        if (!TextUtils.isEmpty(status) && status != statusText) {
            statusText = status
            Observable.just(status)
                .subscribe { showForegroundNotification(it) }
        }
        val cur = System.currentTimeMillis()
        if (!TextUtils.isEmpty(detail) && (detail != detailText || (cur - lastStatusTime > 60000))) {
            lastStatusTime = cur
            ToastUtils.show(ctx, detail)
        }
        detailText = detail
    }

    /**
     * Stores the new user and rebuilds the zone table with the same 0.5 to 1.0 steps as onCreate.
     */
    private inner class UserObserver : ValueObserver<User>() {
        override fun onValue(value: User) {
            user = value
            var ratio = 0.5f
            for (i in heartRateZones.indices) {
                heartRateZones[i] = HeartRateUtils.targetHeartRate(user!!.age, 0, ratio)
                ratio += 0.1f
            }
        }
    }

    /**
     * Keeps the latest QTc result for uploadHeartRate.
     */
    private inner class QtcObserver : ValueObserver<Qtc>() {
        override fun onValue(value: Qtc) {
            qtc = value
        }
    }

    /**
     * Runs on the main thread for each ECG packet. A running workout on the current device takes
     * priority over source type. Otherwise 311Patch packets go to handleHeartRate and all others
     * to handleHeartRateWithoutWorkout.
     */
    private inner class EcgObserver : ValueObserver<EcgPack>() {
        override fun onValue(value: EcgPack) {
            val sample = HeartRateSample(value)
            device.also {
                if (it != null && it.isWorkoutMode() && it.isWorkoutRunning()) {
                    // The !! requires the device to return a workout whenever it reports workout
                    // mode and a running workout.
                    handleWorkoutHeartRate(WorkoutWrapper(it.workout()!!), sample)
                } else if ("311Patch" == value.head.sourceType) {
                    handleHeartRate(sample)
                } else {
                    handleHeartRateWithoutWorkout(sample)
                }
            }
            // The upload is independent of which handler ran and happens once per packet.
            if (user != null &&
                device?.model() == "C-Belt" &&
                remoteInteractEnabled)
            {
                uploadHeartRate(sample)
            }
        }
    }

    /**
     * Queues each remote message after any current speech. It records its subscription so
     * DeviceObserver can cancel it when the device changes.
     */
    private inner class MsgSpeechObserver : ValueObserver<MqBody>() {
        override fun onValue(data: MqBody) {
            tts.speak(data.msg, TextToSpeech.QUEUE_ADD, null, null)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            messageSubscription = d
        }
    }

    /**
     * Decides when a message may be spoken. Type "1" is released immediately; other types wait
     * until sendTime if it lies in the future, so a sendTime 3000 ms ahead gives a 3000 ms delay.
     * The concatMap that uses this holds later messages until earlier delays finish, so order is
     * kept.
     */
    private object MsgDelayMapper : Function<MqBody, Observable<Int>> {
        override fun apply(msg: MqBody): Observable<Int> {
            if (msg.msgType == "1") {
                return Observable.just(1)
            }
            val time =
                if (msg.sendTime != null) {
                    val now = Calendar.getInstance().timeInMillis
                    if (msg.sendTime!!.time > now) msg.sendTime!!.time - now else 0
                } else {
                    0
                }
            return Observable.just(1)
                .delay(time, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Keeps only requests with followState 0 and emits them one at a time for FollowObserver.
     */
    private object FollowFilter : Function<List<SFollow>, Observable<out SFollow>> {
        override fun apply(t: List<SFollow>): Observable<out SFollow> {
            return t
                .filterTo(ArrayList<SFollow>()) {
                    it.followState == 0
                }
                .toObservable()
        }
    }

    /**
     * Reads the flag on every message, so toggling the preference affects a running subscription
     * without resubscribing.
     */
    private class RemoteInteractFilter(service: DeviceConnectService) : Predicate<MqBody> {
        private val service = service

        override fun test(t: MqBody): Boolean {
            return service.remoteInteractEnabled
        }
    }

    /**
     * Applies device updates on the main thread. A device unequal to the current one replaces the
     * remote message subscription. Every update then stores the device and refreshes notification
     * state and location tracking.
     */
    private inner class DeviceObserver : ValueObserver<Device>() {
        override fun onValue(value: Device) {
            if (value != device) {
                messageSubscription?.dispose()
                repository.messages(value.deviceNo())
                    .filter(RemoteInteractFilter(this@DeviceConnectService))
                    .concatMap { msg -> MsgDelayMapper.apply(msg).map { msg } }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MsgSpeechObserver())
            }
            device = value
            handleDeviceState(value)
            // Finishing a workout stops location updates. Otherwise updates start for a running
            // workout of type 6 if none are active.
            if (value.isWorkoutFinished()) {
                locationSubscription?.dispose()
                locationSubscription = null
            } else if (locationSubscription == null &&
                device != null &&
                device!!.isWorkoutRunning() &&
                device!!.workoutType() == 6
            ) {
                subscribeLocation()
            }
        }
    }

    /**
     * Announces each pending follow request by broadcast and with a notification carrying accept
     * and decline actions.
     */
    private inner class FollowObserver : ValueObserver<SFollow>() {
        override fun onValue(t: SFollow) {
            logger.log("onNext: $t")
            // send broadcast follow state changes
            sBroadcastManager.sendBroadcast(
                Intent("com.fentatec.ekg.FOLLOW.FOLLOW_STATE")
                    .putExtra("status", true)
            )
            val context = ctx
            // Accept and decline use separate request codes, 1111 and 2222, so their broadcasts
            // stay distinct. Tapping the notification opens the family screen.
            val builder = NotificationCompat.Builder(context, "CHANNEL_EKGf2sh3")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getText(R.string.locked_follow_invite))
                .setContentText(String.format(getString(R.string.application_follow), t.displayName))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(PendingIntent.getActivity(context, 0, FamilyPagerActivity.createIntent(context, 1), PendingIntent.FLAG_IMMUTABLE))
                .addAction(
                    0,
                    getString(R.string.locked_follow_accept),
                    PendingIntent.getBroadcast(
                        context,
                        1111,
                        StarCareReceiver.createFollowIntent(context, t.userId, true),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .addAction(
                    0,
                    getString(R.string.locked_follow_decline),
                    PendingIntent.getBroadcast(
                        context,
                        2222,
                        StarCareReceiver.createFollowIntent(context, t.userId, false),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setAutoCancel(true)
            // Posts only when the notification permission is held and notifications are enabled.
            if (ToastUtils.hasPermission(context, "android.permission.POST_NOTIFICATIONS") && manager.areNotificationsEnabled()) {
                // Keyed by the hash of the requester's user id, so a request seen again on later
                // polls replaces its earlier notification instead of stacking.
                manager.notify(t.userId.hashCode(), builder.build())
            }
        }
    }

    /**
     * Records its subscription for DeviceObserver and subscribeLocation, and passes accurate fixes
     * to the current device's workout.
     */
    private inner class LocationObserver : ValueObserver<Location>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            locationSubscription = d
        }

        override fun onValue(value: Location) {
            // Ignores fixes that lack accuracy or whose accuracy radius is 40 metres or more.
            if (value.hasAccuracy() && value.accuracy < 40) {
                device.also {
                    val workout = it?.workout()
                    workout?.setLocation(value)
                }
            }
        }
    }

    companion object {

        private const val TAG = "DeviceConnectService"

        /**
         * start the background service for getting ECG data
         */
        fun startService(activity: Activity) {
            // On Android 8 and later the service is started in the foreground, which obliges it to
            // call startForeground soon; onCreate does this.
            val intent = Intent(activity, DeviceConnectService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent)
            } else {
                activity.startService(intent)
            }
        }

        /**
         * stop the service
         */
        fun stopService(context: Context) {
            // Stopping triggers onDestroy, which releases the monitor API and TTS and unregisters
            // the preference listener.
            val intent = Intent(context, DeviceConnectService::class.java)
            context.stopService(intent)
        }

    }

}
