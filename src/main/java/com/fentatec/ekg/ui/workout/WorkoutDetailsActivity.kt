/*
 * Shows one workout's summary header and tabbed detail pages, with optional sharing and a spoken
 * encouragement. start packs the workout, an optional record, a history flag and an optional
 * follow into the intent. onCreate reads them back under the same keys and feeds them to the pager
 * adapter and bindWorkout. onCreate reads the "readHeartRate" preference before creating the
 * TextToSpeech engine, because onInit checks that flag once the engine is ready. onDestroy
 * dismisses the lazily built share dialog and shuts the engine down.
 */
package com.fentatec.ekg.ui.workout

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.DialogUtils
import app.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sk.common.User
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityWorkoutDetailsBinding
import com.fentatec.ekg.ui.cbelt.HolterActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.PrefsUtils
import com.fentatec.ekg.ui.workout.WorkoutPagerAdapter
import com.sk.rxble.model.Device
import com.sk.http.model.RecordWrapper
import com.sk.common.WorkoutWrapper

@AndroidEntryPoint
class WorkoutDetailsActivity : Hilt_WorkoutDetailsActivity<ActivityWorkoutDetailsBinding, RecordViewModel>(),
        TextToSpeech.OnInitListener, View.OnClickListener {

    companion object {

        /**
         * "data" and "type" are always set, but "extra" and "title" are added only when non-null,
         * so onCreate sees their absence as null and falls back.
         */
        fun start(
                context: Context,
                workout: Workout,
                record: SRecord?,
                isHistory: Boolean = true,
                follow: SFollow? = null
        ) {
            context.startActivity(
                    Intent(context, WorkoutDetailsActivity::class.java)
                            .putExtra("data", workout)
                            .putExtra("type", isHistory).apply {
                                if (record != null)
                                    putExtra("extra", record)
                                if (follow != null)
                                    putExtra("title", follow)
                            }
            )
        }

        /**
         * Takes the label from the tab_workout array by position, so the array needs an entry for
         * every pager page. A Chinese locale gets plain tab text, and any other locale gets a
         * centred custom TextView at 10sp.
         */
        private fun configureTab(workoutActivity: WorkoutDetailsActivity, tab: TabLayout.Tab, position: Int) {
            if (java.util.Locale.getDefault().language == "zh") {
                tab.setText(workoutActivity.resources.getStringArray(R.array.tab_workout)[position])
            } else {
                tab.setCustomView(
                    TextView(workoutActivity.activity).apply {
                        text = workoutActivity.resources.getStringArray(R.array.tab_workout)[position]
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
                        gravity = Gravity.CENTER
                    }
                )
            }
        }
    }

    lateinit var user: User
    lateinit var workout: WorkoutWrapper
    var recordWrapper: RecordWrapper? = null
    lateinit var tts: TextToSpeech
    var readHeartRate = false
    var shareDialog: Dialog? = null
    var device: Device? = null
    lateinit var myFollow: SFollow
    var isHistory = true

    /**
     * The dialog is created only on first use, and later calls show the same instance. Its three
     * options send their clicks to this activity's onClick.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = Dialog(activity, R.style.PopupDialog_Bottom).apply {
                setContentView(R.layout.layout_popup_share)

                DialogUtils.setOnClickListener(
                        this@WorkoutDetailsActivity,
                        findViewById(R.id.tvShareMe), findViewById(R.id.tvShareUs), findViewById(R.id.tvCopyUrl)
                )
            }
        }
        shareDialog?.apply {
            this.show()

            // Width and gravity are set on the window after show() on each call, making the dialog
            // a full-width sheet at the bottom edge.
            this.window?.run {
                attributes.run {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    fun bindWorkout(workout: WorkoutWrapper, record: RecordWrapper?) {
        // Types 1 to 5 each have their own icon, and any other type falls back to the fire icon.
        when (workout.getType()) {
            1 -> binding.ivWorkout.setImageResource(R.drawable.ic_lightning)
            2 -> binding.ivWorkout.setImageResource(R.drawable.ic_heart)
            3 -> binding.ivWorkout.setImageResource(R.drawable.ic_bell)
            4 -> binding.ivWorkout.setImageResource(R.drawable.ic_medical)
            5 -> binding.ivWorkout.setImageResource(R.drawable.ic_hiit)
            else -> binding.ivWorkout.setImageResource(R.drawable.ic_fire)
        }

        // For example, a completed workout whose getProgress() is 0.45 gives 45, so the ring shows
        // 45 and the text "45%" with the medal hidden. At 100 or more, or when not completed, the
        // medal shows instead.
        val progress = workout.getProgress() * 100
        if (workout.isCompleted() && progress < 100) {

            binding.dpComplete.progress = progress.toInt()
            binding.tvComplete.text = "${progress.toInt()}%"

            DialogUtils.hide(binding.ivMedal)
            DialogUtils.show(binding.clComplete)
        } else {
            DialogUtils.hide(binding.clComplete)
            DialogUtils.show(binding.ivMedal)
        }

        binding.tvWorkout.text = getString(workout.titleRes())
        binding.tvTime.text = workout.getTime()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both share options open CustomShareActivity with the same workout and record, and
            // only this one passes true. Every option closes the dialog afterwards.
            R.id.tvShareUs -> {
                CustomShareActivity.start(activity, workout.getWorkout(), recordWrapper?.getRecord(), true)
                DialogUtils.dismiss(shareDialog)
            }
            R.id.tvShareMe -> {
                CustomShareActivity.start(activity, workout.getWorkout(), recordWrapper?.getRecord())
                DialogUtils.dismiss(shareDialog)
            }
            R.id.tvCopyUrl -> {
                ToastUtils.show(activity, R.string.txt_copy_success)
                DialogUtils.dismiss(shareDialog)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(true, null)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        user = session.localUser.getUser()

        // The "data" extra is required, and the !! throws if the activity was launched without it.
        workout = WorkoutWrapper(getIntent().getParcelableExtra<Parcelable>("data")!! as Workout)

        getIntent().getParcelableExtra<SRecord?>("extra")?.let {
            recordWrapper = RecordWrapper(it)
        }
        // Without a "title" extra, a follow entry is built from the signed-in user, with missing
        // names replaced by empty strings.
        myFollow = getIntent().getParcelableExtra("title") ?: SFollow(
                userId = user.id, phone = user.phone, name = user.firstName.orEmpty(), lastName = user.lastName.orEmpty(),
                avatar = user.avatar, gender = user.gender, birthday = user.birthday, pacemaker = user.pacemaker
        )
        isHistory = getIntent().getBooleanExtra("type", true)

        if (isHistory) binding.workoutComplete.text = getString(R.string.msg_train_now)

        binding.pager.adapter = WorkoutPagerAdapter(this, workout.getWorkout(), recordWrapper?.getRecord(), myFollow)
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.offscreenPageLimit = 2

        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> configureTab(this, tab, position) }.attach()
        bindWorkout(workout, recordWrapper)

        readHeartRate = PrefsUtils.getBoolean("readHeartRate", false)
        tts = TextToSpeech(this, this)

        device = session.device
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The share menu appears only when the record's user id matches the signed-in user's id.
        // With no record, the right-hand side is null.
        if (user.id == recordWrapper?.getUserId()) {
            // share
            menuInflater.inflate(R.menu.menu_workout_detail, menu)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogUtils.dismiss(shareDialog)
        // tts is lateinit, so this check avoids an exception when onCreate never reached its
        // assignment.
        if (::tts.isInitialized) {
            tts.stop()
            tts.shutdown()
        }
    }

    override fun onInit(status: Int) {
        // Speech plays only when the engine started, the preference is on, the screen is not in
        // history mode and the workout has a voice guide. QUEUE_ADD appends the message behind
        // anything already queued.
        if (status == TextToSpeech.SUCCESS && readHeartRate) { // if "done exercise" don't play
            if (!isHistory && workout.hasVoiceGuide()) {
                tts.speak(getString(R.string.msg_cheer_up_voice_guide), TextToSpeech.QUEUE_ADD, null, null)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_share -> {
                showShareDialog()
                return true
            }
            android.R.id.home -> {
                // For a live workout, home opens HolterActivity when the session device reports a
                // connection, and otherwise acts as back. In history mode it always goes back, and
                // afterwards it still falls through to the super call.
                if (!isHistory) {
                    if (device?.isConnected() == true) {
                        HolterActivity.start(activity)
                    } else {
                        onBackPressed()
                    }
                } else {
                    onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
