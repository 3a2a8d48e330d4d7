/*
 * Binds a workout's summary values into single-text cards in a staggered grid. It chooses each
 * card by an integer key in items, under an optional full-width header. setItems and addHeaderView
 * replace their state and redraw the whole list. The positions of the items are shifted by one
 * when a header is present.
 */
package com.fentatec.ekg.ui.workout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fentatec.ekg.R
import com.sk.common.WorkoutWrapper
import com.sk.http.model.RecordWrapper
import com.sk.http.model.SFollow

/**
 * The summary cards of a workout, one per item key (0 duration, 1 distance, 2 calories, 3 speed,
 * 4 pace, 5 steps, 6 heart rate), below an optional header spanning both columns.
 */
class WorkoutSummaryAdapter(
        private val context: Context,
        private val workout: WorkoutWrapper,
        private val record: RecordWrapper?,
        private val follow: SFollow
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Int>()
    /**
     * The header is shown as given, never bound; headerCount turns its presence into a position
     * offset of 0 or 1.
     */
    private var headerView: View? = null

    fun setItems(list: MutableList<Int>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    private fun headerCount(): Int = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = items.size + headerCount()

    /**
     * View type 1 is the header and can only occur when headerView is set, which the later !!
     * relies on.
     */
    override fun getItemViewType(position: Int): Int = if (position < headerCount()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) {
            headerView!!.also {
                val params = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Full span makes the header cross both grid columns instead of sitting in one.
                params.isFullSpan = true
                it.layoutParams = params
            }
        } else {
            // The root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder
            // depends on.
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < headerCount()) {
            // The header keeps whatever content its caller gave it.
            return
        }
        // Used only by the heart-rate card for its average, minimum and maximum values.
        val w = workout.getWorkout()
        (holder.itemView as TextView).text = when (items[position - headerCount()]) {
            0 -> context.getString(R.string.duration, workout.getDurationText())
            1 -> context.getString(R.string.summary_total_distance_format, workout.getDistanceText())
            2 -> context.getString(R.string.workout_calories_chn, workout.getCalorieText())
            3 -> context.getString(R.string.speed) + " " + workout.getAvgSpeedText()
            // The pace text is shown without a label, unlike the other cards.
            4 -> workout.getPaceText()
            5 -> context.getString(R.string.summary_total_step_format, workout.getSteps().toString())
            else -> context.getString(R.string.heart_rate_bpm_formatted, w.heartRate) + "\n" +
                    context.getString(R.string.report_heart_rate_min, w.minHeartRate) + "\n" +
                    context.getString(R.string.report_heart_rate_max, w.maxHeartRate)
        }
    }
}
