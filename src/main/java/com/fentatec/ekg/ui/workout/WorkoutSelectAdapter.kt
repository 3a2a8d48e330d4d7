/*
 * Lists every sport type from SportPagerAdapter.TYPES as a selectable item and narrows the list by
 * a title search.
 */
package com.fentatec.ekg.ui.workout

import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.databinding.ItemWorkoutBinding
import com.sk.common.Workout
import com.sk.common.WorkoutWrapper
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder

/**
 * The grid of sport types to choose from; search keeps the types whose title holds the text.
 */
class WorkoutSelectAdapter(private val listener: ItemClickListener<ItemWorkoutBinding, WorkoutWrapper>) :
        ItemAdapter<ItemWorkoutBinding, WorkoutWrapper>() {

    /**
     * Built once and never changed; search always filters this full list, not the items currently
     * shown.
     */
    private val all = SportPagerAdapter.TYPES.map { WorkoutWrapper(Workout(type = it)) }

    init {
        items.addAll(all)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding
        if (binding is ItemWorkoutBinding) {
            val item = items[position]
            SportPagerAdapter.bind(binding, item.getWorkout())
            // A click hands this type's wrapper to the listener.
            bindClick(listener, holder, item, binding.root)
        }
    }

    fun search(text: String) {
        val query = text.trim()
        submitItems(all.filter {
            // An empty or blank query shows every type; otherwise matching ignores case, so "run"
            // matches a title containing "Running".
            query.isEmpty() || context.getString(it.titleRes()).contains(query, true)
        })
    }
}
