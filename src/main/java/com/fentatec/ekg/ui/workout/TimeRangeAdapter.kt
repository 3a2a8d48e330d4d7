/*
 * Keeps its own copy of the strings, so later changes to the list passed to setItems reach the
 * spinner only when setItems runs again. Each position serves as its own id. Both view methods
 * reuse a recycled view by binding to it and inflate a new one only when none is given.
 */
package com.fentatec.ekg.ui.workout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.fentatec.ekg.databinding.ItemTimeRangeModeSpinnerDisplayBinding
import com.fentatec.ekg.databinding.ItemTimeRangeSpinnerBinding

/**
 * The time range choices of a spinner: the chosen one in the display layout, the others in the
 * drop-down layout.
 */
class TimeRangeAdapter(private val context: Context) : BaseAdapter() {
    private val items = mutableListOf<String>()

    fun setItems(list: List<String>) {
        // Clearing first makes this a replace, not an append; notifyDataSetChanged makes the
        // spinner read the new count.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * Indexes directly, so a position outside the list throws.
     */
    override fun getItem(position: Int): String = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { ItemTimeRangeModeSpinnerDisplayBinding.bind(it) }
            ?: ItemTimeRangeModeSpinnerDisplayBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.text1.text = items[position]
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { ItemTimeRangeSpinnerBinding.bind(it) }
            ?: ItemTimeRangeSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.tvSpinnerItem.text = items[position]
        return binding.root
    }
}
