/*
 * Shows Screening rows whose open or folded state is kept per adapter position in a set, apart
 * from the items. setData empties that set before new items arrive. onBindViewHolder reads the set
 * to show or hide the details container and turn the arrow, and hands the whole row view to the
 * listener.
 */
package com.fentatec.ekg.ui.record

import android.view.View
import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.data.model.Screening
import com.fentatec.ekg.databinding.ItemScreeningBinding
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder

/**
 * The screening results, each row folded to its title until toggled open to show its details.
 * A tap on a row goes to the listener.
 */
class ScreeningAdapter(
    private val listener: ItemClickListener<ItemScreeningBinding, Screening>
) : ItemAdapter<ItemScreeningBinding, Screening>() {
    private val unfolded = mutableSetOf<Int>()

    fun setData(list: List<Screening>) {
        unfolded.clear()
        submitItems(list)
    }

    fun toggle(position: Int) {
        // remove returns false when the position was folded, so that case adds it, and the next
        // toggle removes it again; only that row is redrawn.
        if (!unfolded.remove(position)) unfolded.add(position)
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding as? ItemScreeningBinding ?: return
        val item = items[position]
        binding.tvTitle.text = item.title
        binding.tvSubtitle.text = item.subtitle
        binding.tvDetails.text = item.description
        val open = position in unfolded
        binding.llContainer.visibility = if (open) View.VISIBLE else View.GONE
        binding.ivFold.rotation = if (open) 180f else 0f
        ItemAdapter.bindClick(listener, holder, item, holder.itemView)
    }
}
