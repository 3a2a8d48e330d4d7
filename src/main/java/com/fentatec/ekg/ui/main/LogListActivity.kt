/*
 * Lists the log files supplied by the view model's logFiles. A tapped file opens in LogActivity,
 * and a multi-selection can delete files from storage. The selection observer drives a contextual
 * action mode: it starts on the first selection, shows the count, and finishes when nothing is
 * selected. Each change to the file set ends in loadLogs, which resubmits the list from the view
 * model and toggles the empty placeholder.
 */
package com.fentatec.ekg.ui.main

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import app.util.DialogUtils
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityListBinding
import com.fentatec.ekg.databinding.EmptyNoDataBinding
import com.fentatec.ekg.databinding.ItemLogFileBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.selection.SelectionTracker
import androidx.viewbinding.ViewBinding
import java.io.File
import androidx.appcompat.view.ActionMode.Callback
import androidx.appcompat.view.ActionMode
import io.reactivex.rxjava3.disposables.Disposable

import app.util.ViewUtils
@AndroidEntryPoint
class LogListActivity :
    BaseActivity<ActivityListBinding, RecordViewModel>(),
    Callback,
    ItemClickListener<ItemLogFileBinding, File> {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LogListActivity::class.java))
        }
    }

    private var actionMode: ActionMode? = null

    private lateinit var vEmpty: View

    /**
     * Inline adapter that binds each File by its name. The row checkbox appears only while a
     * selection exists.
     */
    val adapter: ItemAdapter<ItemLogFileBinding, File> = object : ItemAdapter<ItemLogFileBinding, File>() {
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, i: Int) {
            val binding = holder.binding
            if (binding is ItemLogFileBinding) {
                val file = items[i]

                binding.title.text = file.name

                // With a selection present, the row shows its checked state from its selection
                // key. The click binding to this activity is made only in the no-selection branch.
                if (hasSelection()) {
                    binding.checkbox.isChecked = isSelected(holder.details.getSelectionKey())
                    binding.checkbox.visibility = View.VISIBLE
                } else {
                    binding.checkbox.visibility = View.GONE
                    ItemAdapter.bindClick(this@LogListActivity, holder, file, holder.itemView)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // InitToolbar
        initToolbar(true, null)
        vb.recycler.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        vb.recycler.adapter = adapter
        // Long keys, matching the long storage strategy that the adapter's selection setup
        // receives.
        val tracker = StorageStrategy.createLongStorage()
        adapter.initSelection(
            tracker,
            object : SelectionTracker.SelectionObserver<Long>() {
                override fun onItemStateChanged(key: Long, selected: Boolean) = Unit

                // The first selection starts the action mode and later changes retitle it with the
                // count. An empty selection finishes the mode, and onDestroyActionMode then clears
                // the selection and the field.
                override fun onSelectionChanged() {
                    if (adapter.hasSelection()) {
                        if (actionMode == null) {
                            actionMode = startSupportActionMode(this@LogListActivity)
                        }

                        // title shows the number of selected items
                        actionMode?.setTitle(getString(R.string.format_selected_count, adapter.selectedCount()))
                    } else {
                        actionMode?.finish()
                    }
                }

                override fun onSelectionRestored() = Unit
            }
        )
        // Inflated detached from the card so loadLogs can add or remove it. The match-parent
        // params let it cover the card.
        vEmpty = EmptyNoDataBinding.inflate(layoutInflater, vb.card, false).root
        vEmpty.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        loadLogs()
    }

    /**
     * Replaces the adapter contents with the view model's files instead of appending, so repeated
     * calls do not duplicate rows. The placeholder flag is true only when the list is empty.
     */
    fun loadLogs() {
        adapter.submitItems(requireViewModel().logFiles)

        if (adapter.itemCount > 0) {
            ViewUtils.toggleFirstChild(vb.card, vEmpty, false)
        } else {
            ViewUtils.toggleFirstChild(vb.card, vEmpty, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private var disposable: Disposable? = null

    /**
     * Ignores a null item. Otherwise it opens the file's text in LogActivity.
     */
    override fun onItemClick(v: View, h: ItemViewHolder<ItemLogFileBinding>, item: File?) {
        if (item != null) {
            LogActivity.start(activity, item)
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.getMenuInflater().inflate(R.menu.menu_delete, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    /**
     * Deletes every selected File from storage and ignores the boolean each delete returns. It
     * then clears the selection and reloads the list from the view model.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                if (adapter.hasSelection()) {
                    adapter.selectedItems().forEach {
                        it.delete()
                    }
                }
                adapter.clearSelection()
                loadLogs()
                return true
            }

            else -> false
        }
    }

    /**
     * Clears the selection so the checkboxes are hidden, and resets the field so the next
     * selection starts a new mode.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        adapter.clearSelection()
        actionMode = null
    }
}
