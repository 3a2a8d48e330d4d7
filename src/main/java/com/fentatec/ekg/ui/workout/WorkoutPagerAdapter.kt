/*
 * Supplies the five pages of one workout's detail pager, each built from the same workout, record
 * and follow data.
 */
package com.fentatec.ekg.ui.workout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord

/**
 * The pages of one workout, in the order of the R.array.tab_workout titles: summary, route,
 * charts, pace and safety.
 */
class WorkoutPagerAdapter(
    activity: FragmentActivity,
    private val workout: Workout,
    private val record: SRecord?,
    private val follow: SFollow?
) : FragmentStateAdapter(activity) {

    /**
     * Must match the branches of createFragment; any position from 4 up becomes the safety page.
     */
    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> WorkoutSummaryFragment.newInstance(workout, record, follow)
        1 -> WorkoutTrailFragment.newInstance(workout, record, follow)
        2 -> WorkoutGraphFragment.newInstance(workout, record, follow)
        3 -> WorkoutPaceFragment.newInstance(workout, record, follow)
        else -> WorkoutSafetyFragment.newInstance(workout, record, follow)
    }
}
