/*
 * Holds six pages, one per entry of TYPES, built in init with only the type set, so page order
 * follows TYPES and positionOf can find a type's page. Each bound page shows the icon picked by
 * iconOf and the title resource from WorkoutWrapper.
 */
package com.fentatec.ekg.ui.workout

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ItemWorkoutBinding
import com.sk.common.Workout
import com.sk.common.WorkoutWrapper
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder

/**
 * The pages of the sport pager on the target screen, one Workout of each sport type.
 */
class SportPagerAdapter : ItemAdapter<ItemWorkoutBinding, Workout>() {

    companion object {
        val TYPES = intArrayOf(Workout.DAILY_ACTIVITIES, Workout.INDOOR_RUNNING, Workout.OUTDOOR_RUNNING,
                Workout.OUTDOOR_CYCLING, Workout.OUTDOOR_WALKING, Workout.INDOOR_CYCLING)

        /**
         * DAILY_ACTIVITIES and any type not listed here fall through to the generic icon.
         */
        fun iconOf(type: Int): Int {
            return when (type) {
                Workout.INDOOR_RUNNING -> R.mipmap.ic_workout_treadmill
                Workout.OUTDOOR_RUNNING -> R.mipmap.ic_workout_running
                Workout.OUTDOOR_CYCLING -> R.mipmap.ic_workout_cycling
                Workout.OUTDOOR_WALKING -> R.mipmap.ic_workout_walking
                Workout.INDOOR_CYCLING -> R.mipmap.ic_workout_spinning
                else -> R.mipmap.ic_workout_other
            }
        }

        fun bind(binding: ItemWorkoutBinding, workout: Workout) {
            binding.icon.setImageResource(iconOf(workout.type))
            binding.text1.setText(WorkoutWrapper(workout).titleRes())
        }
    }

    init {
        // One Workout per type in TYPES order, so DAILY_ACTIVITIES is page 0 and INDOOR_CYCLING
        // page 5.
        items.addAll(TYPES.map { Workout(type = it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ViewBinding> {
        val holder = super.onCreateViewHolder(parent, viewType)
        // ViewPager2 pages must fill the pager.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding
        if (binding is ItemWorkoutBinding) {
            bind(binding, items[position])
        }
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getItem(position: Int): Workout? = items.getOrNull(position)

    /** The page of the given sport type, or -1 when no page has it. */
    fun positionOf(type: Int): Int = items.indexOfFirst { it.type == type }
}
