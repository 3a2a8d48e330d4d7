/*
 * Screen that lists one person's workouts for a chosen week, month, quarter or year, shows count
 * and total minutes, and lets the list be filtered by workout type. The person comes from the
 * launch extra or, if absent, from the locally stored user. Changing the time-range spinner, the
 * arrow buttons or a pull-to-refresh all go through onRefresh, which reloads the range and then
 * rebuilds the type spinner from the types actually present. The type filter only re-submits a
 * subset of the cached list and makes no new request. Tapping a row loads the sport file, the
 * matching record and its files in sequence before opening the details screen.
 */
package com.fentatec.ekg.ui.workout

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.sk.common.User
import com.sk.http.model.SFollow
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityWorkoutListBinding
import com.fentatec.ekg.databinding.ItemWorkoutRecordBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.DateUtils
import app.datepicker.GridSpacingDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.sk.http.model.RecordWrapper
import com.fentatec.ekg.ui.workout.TimeRangeAdapter
import app.util.ToastUtils
import app.util.ViewUtils
import com.sk.common.WorkoutWrapper
import java.util.Calendar

import app.util.DensityUtil
@AndroidEntryPoint
class WorkoutListActivity : BaseActivity<ActivityWorkoutListBinding, RecordViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    ItemClickListener<ItemWorkoutRecordBinding, WorkoutWrapper>, View.OnClickListener {

    companion object {

        /**
         * Puts the follow under the "extra" key that onCreate reads back; with no follow, onCreate
         * falls back to the stored user.
         */
        fun start(context: Context, follow: SFollow? = null) {
            val intent = Intent(context, WorkoutListActivity::class.java)
            if (follow != null) {
                intent.putExtra("extra", follow as Parcelable)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Empty-state view inflated once in onCreate and shown or hidden after each load depending on
     * whether any workouts came back.
     */
    lateinit var vEmpty: View

    private lateinit var userId: String

    private lateinit var myFollow: SFollow

    /**
     * Full unfiltered result of the last successful load; the type filter works from this copy,
     * and it stays null until the first load succeeds.
     */
    private var workouts: MutableList<WorkoutWrapper>? = null

    /**
     * Distinct workout types of the last load in ascending order; index i here matches position i
     * + 1 in the type spinner, since position 0 is the "all" entry.
     */
    private lateinit var existedWorkoutTypes: Array<Int>

    /**
     * Set only by onUserInteraction, so spinner selection callbacks that fire without a touch,
     * such as the initial selection after an adapter is set, are ignored.
     */
    private var userInteracted = false

    private lateinit var user: User

    // 0 for week 1 for month 2 for quarter 3 for year
    private var timeRangeMode = 0

    /**
     * The starting range is the current week, which matches the initial timeRangeMode of 0.
     */
    private var timeRangeMinDate = DateUtils.getWeekStartTime()

    private var timeRangeMaxDate = DateUtils.getWeekEndTime()

    private val timeRangeAdapter = TimeRangeAdapter(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)

        user = viewModel.localUser.getUser()

        // The fallback copies the stored user's fields and replaces a null first or last name with
        // an empty string.
        myFollow = intent.getParcelableExtra<SFollow>("extra") ?: with(user) {
            SFollow(
                id,
                phone,
                firstName ?: "", lastName ?: "",
                avatar,
                gender,
                birthday = birthday,
                pacemaker = pacemaker
            )
        }

        // Every workout query below is made for this id, so the list shows the launched follow's
        // data, not necessarily the logged-in user's.
        userId = myFollow.userId

        timeRangeAdapter.setItems(resources.getStringArray(R.array.time_range_mode).toList())

        vb.spTimeRange
            .also {
                it.setAdapter(timeRangeAdapter)
            }
            .setDropDownVerticalOffset(DensityUtil.dpToPx(ctx, 2F).toInt())

        vb.spTimeRange.setPadding(0, 0, 5, 0)

        vb.spTimeRange.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selecting a mode resets the range to the current period of that mode, discarding
                // any earlier arrow shifts.
                if (userInteracted) {

                    timeRangeMode = position

                    when (timeRangeMode) {
                        0 -> {
                            // week
                            timeRangeMinDate = DateUtils.getWeekStartTime()
                            timeRangeMaxDate = DateUtils.getWeekEndTime()
                        }

                        1 -> {
                            // month
                            timeRangeMinDate = DateUtils.getMonthStartTime()
                            timeRangeMaxDate = DateUtils.getMonthEndTime()
                        }

                        2 -> {
                            // quarter
                            timeRangeMinDate = DateUtils.getQuarterStartTime()
                            timeRangeMaxDate = DateUtils.getQuarterEndTime()
                        }

                        3 -> {
                            // year
                            timeRangeMinDate = DateUtils.getYearStartTime()
                            timeRangeMaxDate = DateUtils.getYearEndTime()
                        }
                    }

                    // The indicator is switched on by hand because calling onRefresh directly does
                    // not start the swipe animation.
                    vb.refresh.isRefreshing = true
                    onRefresh()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })

        vb.btnTimeLeft.setOnClickListener(this)
        vb.btnTimeRight.setOnClickListener(this)

        vb.spWorkoutType
            .also {
                val adapter =
                    ArrayAdapter(
                        this,
                        R.layout.item_workout_type_label,
                        resources.getStringArray(R.array.workout_type_options)
                    )
                adapter.setDropDownViewResource(R.layout.item_workout_type_option)
                it.setAdapter(adapter)
            }
            .setDropDownVerticalOffset(DensityUtil.dpToPx(ctx, 32F).toInt())

        vb.spWorkoutType
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Before the first successful load there is nothing to filter, so the
                    // selection is ignored.
                    val workouts = workouts ?: return
                    if (userInteracted) {
                        when {
                            position == 0 -> {
                                workoutAdapter.submitItems(workouts)
                            }

                            // The range check guards positions that do not map to a known type,
                            // for example if the spinner still holds options from an earlier load.
                            position - 1 in 0 until existedWorkoutTypes.size -> {
                                // Example: types [1, 3] give options [all, walking, biking];
                                // position 2 picks type 3 and keeps only records whose detail.type
                                // is 3.
                                val workoutType = existedWorkoutTypes[position - 1]
                                val targetWorkouts = ArrayList<WorkoutWrapper>()
                                workouts.forEach {
                                    if (it.detail.type == workoutType) {
                                        targetWorkouts.add(it)
                                    }
                                }
                                workoutAdapter.submitItems(targetWorkouts)
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })

        vb.ivWorkoutType.setOnClickListener(this)
        vb.ivTimeRange.setOnClickListener(this)


        vEmpty = LayoutInflater.from(ctx)
            .inflate(
                R.layout.layout_empty_record,
                vb.refresh, false
            )
            .also {
                // -1 is MATCH_PARENT for both width and height, so the empty view fills the
                // refresh container.
                it.layoutParams = LinearLayout.LayoutParams(-1, -1)
            }

        with(vb.refresh) {

            setColorSchemeResources(R.color.mainColor)

            setOnRefreshListener(this@WorkoutListActivity)

        }

        vb.recycler
            .also {
                it.addItemDecoration(
                    GridSpacingDecoration(
                        1,
                        DensityUtil.dpToPx(ctx, 12F).toInt(), true
                    )
                )
                it.adapter = workoutAdapter
            }

        // Initial load of the current week once all views and listeners are wired.
        with(vb.refresh) {
            isRefreshing = true
            onRefresh()
        }
    }

    /**
     * Binds one workout row: start time, type icon, title, duration, calories and a heart-rate
     * block, then routes taps to onItemClick.
     */
    private val workoutAdapter = object : ItemAdapter<ItemWorkoutRecordBinding, WorkoutWrapper>() {

        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            val binding = holder.binding
            if (binding is ItemWorkoutRecordBinding) {
                val workout = items[position]

                binding.apply {
                    tvTime.setText(DateUtils.formatDate(workout.startTime, "yyyy-MM-dd HH:mm:ss"))
                    ivWorkout.setImageResource(
                        when (workout.workoutType) {
                            1 -> {
                                R.mipmap.ic_workout_record_walking
                            }

                            2 -> {
                                R.mipmap.ic_workout_record_running
                            }

                            3 -> {
                                R.mipmap.ic_workout_record_biking
                            }

                            4 -> {
                                R.mipmap.ic_workout_record_jogging
                            }

                            5 -> {
                                R.mipmap.ic_workout_record_amble
                            }

                            else -> {
                                R.mipmap.ic_workout_record_unknown
                            }
                        }
                    )

                    tvWorkout.setText(workout.title)

                    val minutes = workout.duration / 60
                    // Integer division drops the remainder at each step: a duration of 7500 gives
                    // 125 minutes, shown as 2 h 5 min; exactly 60 minutes is not split and shows
                    // as 60 min.
                    if (minutes > 60) {
                        val hours = minutes / 60
                        val minute = (minutes % 60)
                        tvDuration.setText(
                            appContext().getString(R.string.workout_duration_h_and_min, hours, minute)
                        )
                    } else {
                        tvDuration.setText(
                            appContext().getString(R.string.workout_duration_min, minutes)
                        )
                    }

                    tvCalories.setText(appContext().getString(R.string.workout_calories_chn, workout.calories))

                    // The upper bound passed is 220 minus the follow's age, e.g. age 40 gives 180.
                    viewHr.setRange(220 - myFollow.age, workout.detail.minHeartRate, workout.detail.maxHeartRate)

                    // An average outside 30 to 300 makes the whole block show placeholder text,
                    // including the min and max values.
                    if (workout.detail.heartRate in 30..300) {
                        tvAverageHr.setText(workout.detail.heartRate.toString())

                        tvMaxHr.setText(appContext().getString(R.string.heart_rate_bpm_formatted, workout.detail.maxHeartRate))
                        tvMinHr.setText(appContext().getString(R.string.heart_rate_bpm_formatted, workout.detail.minHeartRate))

                        tvMaxHr.setTextColor(viewHr.maxHrColor)
                        tvMinHr.setTextColor(viewHr.minHrColor)
                    } else {
                        tvAverageHr.setText(appContext().getString(R.string.default_text))

                        tvMaxHr.setText(getString(R.string.default_text) + getString(R.string.heart_rate_unit))
                        tvMinHr.setText(getString(R.string.default_text) + getString(R.string.heart_rate_unit))
                    }
                }

                // Attaches the click handler with the activity as listener, which leads to
                // onItemClick for this row.
                bindClick(this@WorkoutListActivity, holder, workout, holder.itemView)
            }
        }
    }

    /**
     * Keeps the swipe indicator in step with the base activity's busy state, so it stops once no
     * request is running.
     */
    override fun updateRefreshState() {
        super.updateRefreshState()
        vb.refresh.isRefreshing = !isIdle()
    }

    override fun onRefresh() {
        // The two upload calls run on every refresh, before and regardless of the idle check
        // below.
        viewModel.apply {
            uploadEcg()
            uploadWorkout()
        }

        // While another request is running the reload is skipped, so repeated refresh triggers do
        // not overlap.
        if (isIdle()) {

            vb.tvTimeRange.setText(
                String.format(
                    getString(R.string.fill_time_range),
                    DateUtils.formatDate(timeRangeMinDate),
                    DateUtils.formatDate(timeRangeMaxDate)
                )
            )

            workoutAdapter.clear()

            // Range bounds are held in milliseconds and sent in seconds, hence the division by
            // 1000.
            viewModel
                .getWorkouts("custom", userId, timeRangeMinDate / 1000, timeRangeMaxDate / 1000)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<List<WorkoutWrapper>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)

                        showLoadingDialog()
                    }

                    override fun onSuccess(workouts: List<WorkoutWrapper>) {
                        hideLoading()

                        val options = ArrayList<String>().apply {
                            add(getString(R.string.workout_type_all))
                        }

                        if (workouts.isNotEmpty()) {
                            ViewUtils.toggleFirstChild(this@WorkoutListActivity.vb.refresh, vEmpty, false)

                            // LinkedHashSet drops duplicate types; the array is then sorted, so
                            // types [3, 1, 3] become [1, 3] no matter the record order.
                            val existedWorkoutTypes = LinkedHashSet<Int>()
                            var totalDuration = 0

                            workouts.forEach { record ->
                                totalDuration += record.duration
                                if (!existedWorkoutTypes.contains(record.detail.type)) {
                                    existedWorkoutTypes.add(record.detail.type)
                                }
                            }

                            this@WorkoutListActivity
                                .existedWorkoutTypes = existedWorkoutTypes.toTypedArray().sortedArray()

                            this@WorkoutListActivity.existedWorkoutTypes.forEach {
                                options.add(
                                    getString(
                                        when (it) {
                                            1 -> R.string.workout_type_walking
                                            2 -> R.string.workout_type_running
                                            3 -> R.string.workout_type_biking
                                            4 -> R.string.workout_type_jogging
                                            5 -> R.string.workout_type_amble
                                            8 -> R.string.workout_type_mountaineering
                                            else -> R.string.workout_type_unknown
                                        }
                                    )
                                )
                            }

                            this@WorkoutListActivity.vb.tvWorkoutCount.setText(workouts.size.toString())
                            // Total duration goes through the same division by 60 that the rows
                            // use for minutes; any remainder is dropped.
                            this@WorkoutListActivity.vb.tvWorkoutDuration.setText((totalDuration / 60).toString())
                        } else {
                            this@WorkoutListActivity.vb.tvWorkoutCount.setText(getString(R.string.default_text))
                            this@WorkoutListActivity.vb.tvWorkoutDuration.setText(getString(R.string.default_text))

                            // Reset to empty so the filter's range check rejects every position
                            // other than "all" after an empty load.
                            this@WorkoutListActivity.existedWorkoutTypes = emptyArray()
                            ViewUtils.toggleFirstChild(this@WorkoutListActivity.vb.refresh, vEmpty, true)
                        }

                        // The type spinner gets a new adapter on every load, so its options always
                        // match the types in the current range.
                        setWorkoutTypeOptions(options)

                        workoutAdapter.submitItems(workouts)

                        // The cache is set after existedWorkoutTypes has been assigned in both
                        // branches, so the filter listener, which returns early while the cache is
                        // null, never reads that lateinit field before it is set.
                        this@WorkoutListActivity.workouts = workouts as MutableList<WorkoutWrapper>
                        // Rechecked after every load so the right arrow reflects the newly shown
                        // range.
                        refreshRightButtonState()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        hideLoading()
                    }
                })
        }
    }

    private fun setWorkoutTypeOptions(options: ArrayList<String>) {
        val adapter =
            ArrayAdapter(this, R.layout.item_workout_type_label, options)
        adapter.setDropDownViewResource(R.layout.item_workout_type_option)
        vb.spWorkoutType.setAdapter(adapter)
    }

    /**
     * Swaps the time-range spinner's labels between the two string arrays depending on the flag
     * computed in refreshRightButtonState.
     */
    private fun updateTimeRangeOptions(usePrediction: Boolean) {
        val options = if (usePrediction) {
            resources.getStringArray(R.array.time_range_mode)
        } else {
            resources.getStringArray(R.array.time_range_mode2)
        }

        timeRangeAdapter.setItems(options.toList())
    }

    /**
     * Requests run in a fixed order: the sport file for the workout, then the record covering its
     * start and end times (in seconds), then all files of that record's measurement, passing the
     * record through unchanged.
     */
    override fun onItemClick(view: View, vh: ItemViewHolder<ItemWorkoutRecordBinding>, item: WorkoutWrapper?) {
        if (isIdle() && item != null) {
            viewModel
                .getFile(item.detail, ".sport")
                .flatMap {
                    viewModel.getRecord(
                        item.id,
                        item.startTime / 1000L,
                        item.endTime / 1000L
                    )
                }
                .flatMap { record ->
                    viewModel.getAllFile(record.measureRecord).map { record }
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<RecordWrapper>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)

                        showLoading(true)
                    }

                    override fun onSuccess(record: RecordWrapper) {
                        hideLoading()
                        WorkoutDetailsActivity.start(ctx, item.detail, record.measureRecord, follow = myFollow)
                    }

                    // Any failure in the chain still opens the details screen, but without a
                    // measurement record and without the follow.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        hideLoading()
                        WorkoutDetailsActivity.start(ctx, item.detail, null)
                    }
                })
        }
    }

    /**
     * Moves both range bounds by one period per step, with -1 going back and 1 going forward.
     * Example: in month mode, -1 moves both bounds back one month; in quarter mode the step is
     * three months.
     */
    private fun shiftTimeRange(timeRange: Int) {
        // A forward step is refused when the following period would end after the current one, so
        // the range cannot move into the future.
        if (timeRange == 1 && refreshRightButtonState()) {
            return
        }

        val (unit, scale) = when (timeRangeMode) {
            0 -> {
                Pair(Calendar.WEEK_OF_YEAR, 1)
            }

            1 -> {
                Pair(Calendar.MONTH, 1)
            }

            2 -> {
                Pair(Calendar.MONTH, 3)
            }

            3 -> {
                Pair(Calendar.YEAR, 1)
            }

            else -> {
                Pair(Calendar.WEEK_OF_YEAR, 1)
            }
        }

        timeRangeMinDate = DateUtils.addDate(timeRangeMinDate, unit, scale * timeRange)
        timeRangeMaxDate = DateUtils.addDate(timeRangeMaxDate, unit, scale * timeRange)

        // Reload the shifted range; the right arrow's state is rechecked when the load succeeds.
        with(vb.refresh) {
            isRefreshing = true
            onRefresh()
        }
    }

    /**
     * Returns true when moving one more period forward would put the range end past the end of the
     * current week, month, quarter or year, and shows the right arrow as disabled in that case.
     * Example: in week mode showing the current week, one more week ends after this week's end, so
     * it returns true; showing two weeks ago, the next end is last week's end, so it returns
     * false.
     */
    private fun refreshRightButtonState(): Boolean {
        // Must use the same unit and scale as shiftTimeRange, or the check would test a different
        // step than the one actually taken.
        val (unit, scale) = when (timeRangeMode) {
            0 -> {
                Pair(Calendar.WEEK_OF_YEAR, 1)
            }

            1 -> {
                Pair(Calendar.MONTH, 1)
            }

            2 -> {
                Pair(Calendar.MONTH, 3)
            }

            3 -> {
                Pair(Calendar.YEAR, 1)
            }

            else -> {
                Pair(Calendar.WEEK_OF_YEAR, 1)
            }
        }
        val nextTimeRangeMaxDate = DateUtils.addDate(timeRangeMaxDate, unit, scale * 1)

        val usePrediction = when (timeRangeMode) {
            0 -> {
                nextTimeRangeMaxDate > DateUtils.getWeekEndTime()
            }

            1 -> {
                nextTimeRangeMaxDate > DateUtils.getMonthEndTime()
            }

            2 -> {
                nextTimeRangeMaxDate > DateUtils.getQuarterEndTime()
            }

            3 -> {
                nextTimeRangeMaxDate > DateUtils.getYearEndTime()
            }

            else -> {
                // No current-period check exists for other mode values, so forward shifts are
                // never blocked for them.
                false
            }
        }

        if (usePrediction) {
            vb.btnTimeRight.setBackgroundResource(R.mipmap.bg_arrow_right_disabled)
            updateTimeRangeOptions(true)
        } else {
            vb.btnTimeRight.setBackgroundResource(R.mipmap.bg_arrow_right)
            updateTimeRangeOptions(false)
        }

        return usePrediction
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_time_left -> {
                // Arrows act only while idle, so a range change cannot start a second load during
                // one already running.
                if (isIdle()) shiftTimeRange(-1)
            }

            R.id.btn_time_right -> {
                if (isIdle()) shiftTimeRange(1)
            }

            R.id.iv_workout_type -> {
                // The icons next to the spinners just open the spinner's drop-down.
                vb.spWorkoutType.performClick()
            }

            R.id.iv_time_range -> {
                vb.spTimeRange.performClick()
            }
        }
    }

    /**
     * Called by the framework on any touch, key or trackball event on this activity; from then on
     * spinner selections are treated as the user's.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        userInteracted = true
    }
}
