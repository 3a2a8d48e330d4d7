/*
 * Lists the ECG records and workouts stored locally in the LitePal database, and lets the user
 * select several of them to delete or upload. onRefresh rebuilds the adapter from both tables and
 * shows or hides the empty placeholder. The selection observer starts a contextual action mode on
 * the first selection and finishes it when the selection becomes empty. Both action paths end by
 * clearing the selection and calling onRefresh. The upload stream that is running is kept in
 * disposable, which blocks a second upload and is disposed in onDestroy.
 */
package com.fentatec.ekg.ui.main

import tt.tt.component.ItemAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.DialogUtils
import app.util.ToastUtils
import com.sk.common.Workout
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityListBinding
import com.fentatec.ekg.databinding.EmptyNoDataBinding
import com.fentatec.ekg.databinding.ItemLocalRecordBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.selection.SelectionTracker
import app.util.RxUtils
import io.reactivex.rxjava3.kotlin.toObservable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport
import io.reactivex.rxjava3.core.Completable
import kotlin.jvm.internal.Ref
import androidx.appcompat.view.ActionMode.Callback
import androidx.appcompat.view.ActionMode
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import app.util.ViewUtils
@AndroidEntryPoint
class LocalRecordActivity :
    BaseActivity<ActivityListBinding, RecordViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    Callback {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LocalRecordActivity::class.java))
        }
    }

    /**
     * Non-null only while the contextual action mode is showing. onSelectionChanged checks it so a
     * second mode is never started, and onDestroyActionMode resets it.
     */
    private var actionMode: ActionMode? = null

    /**
     * Placeholder put into the card when neither table has rows. It is built once in onCreate and
     * reused on every refresh.
     */
    private lateinit var vEmpty: View

    /**
     * Holds SRecord and Workout entities together under their common LitePalSupport type.
     * RecordAdapter chooses what to show from each item's class.
     */
    val adapter: ItemAdapter<ItemLocalRecordBinding, LitePalSupport> = RecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // InitToolbar
        initToolbar(true, null)
        vb.recycler.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        vb.recycler.adapter = adapter
        // The selection keys are Long values, so the tracker stores them with the long storage
        // strategy.
        val tracker = StorageStrategy.createLongStorage()
        adapter.initSelection(
            tracker,
            object : SelectionTracker.SelectionObserver<Long>() {
                override fun onItemStateChanged(key: Long, selected: Boolean) = Unit

                // The first selected item starts the action mode. Later changes only retitle it
                // with the selected count, and an empty selection finishes it.
                override fun onSelectionChanged() {
                    if (adapter.hasSelection()) {
                        if (actionMode == null) {
                            actionMode = startSupportActionMode(this@LocalRecordActivity)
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
        // Inflated without attaching it, so the card can take it in or drop it later. The
        // match-parent params make it fill the card once added.
        vEmpty = EmptyNoDataBinding.inflate(layoutInflater, vb.card, false).root
        vEmpty.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Fills the list right after setup, so the first screen already shows the stored data or
        // the placeholder.
        onRefresh()
    }

    override fun onRefresh() {
        // Clearing first stops repeated refreshes from duplicating rows. SRecords are added before
        // workouts, so ECG records come first in the list.
        adapter.clear()

        val sRecordList = LitePal.findAll(SRecord::class.java)
        adapter.addAll(sRecordList)

        val workoutList = LitePal.findAll(Workout::class.java)
        adapter.addAll(workoutList)

        // The placeholder flag is true only when both queries return nothing. For example, 0
        // records and 2 workouts gives itemCount 2 and passes false.
        if (adapter.itemCount > 0) {
            ViewUtils.toggleFirstChild(vb.card, vEmpty, false)
        } else {
            ViewUtils.toggleFirstChild(vb.card, vEmpty, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(disposable)
    }

    private var disposable: Disposable? = null

    /**
     * Uploads the eligible items one after another and reports how many succeeded. Calling it does
     * nothing while an earlier upload stream is still active.
     */
    fun uploadRecords(list: Iterable<LitePalSupport>) {
        if (RxUtils.isDisposed(disposable)) {
            // Shared by both counter functions. It grows only when an upload emits a result, so it
            // ends as the number of successful uploads.
            val counter = Ref.IntRef()
            // concatMapCompletable uploads strictly in sequence. An SRecord qualifies when
            // getDuration() is at least 300 and its state is in 48..64. A Workout qualifies when
            // durationInSec is at least 300 and its state is exactly 3. Anything else completes at
            // once with no request, for example a workout of 299 seconds or one with state 4.
            list.toObservable()
                .concatMapCompletable { item ->
                    if (item is SRecord &&
                        item.getDuration() >= 300 &&
                        item.state in 48..64
                    ) {
                        // onErrorComplete turns a failed upload into completion, so one failure
                        // neither stops the remaining items nor increments the counter.
                        requireViewModel().uploadEcg(item).flatMapCompletable(SRecordCounter(counter)).onErrorComplete()
                    } else if (item is Workout &&
                        item.durationInSec >= 300 &&
                        item.state == 3
                    ) {
                        requireViewModel().uploadWorkout(item).flatMapCompletable(WorkoutCounter(counter)).onErrorComplete()
                    } else {
                        Completable.complete()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver() {
                    // The disposable is stored in the activity field as well, so later calls skip
                    // while this stream runs and onDestroy can cancel it.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        subscription = d
                        disposable = d

                        showLoading(true)
                    }

                    // Runs on the main thread after every item has been processed. If 2 of 3
                    // selected items upload, the toast shows 2.
                    override fun onComplete() {
                        hideProgress()
                        ToastUtils.show(activity, getString(R.string.fill_upload_items, counter.element))
                        adapter.clearSelection()
                        onRefresh()

                        RxUtils.dispose(subscription)
                    }

                    // Reached only by errors that get past the per-item onErrorComplete. The
                    // selection and list are reset as on completion, but no count is shown.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideProgress()
                        adapter.clearSelection()
                        onRefresh()

                        RxUtils.dispose(subscription)
                    }
                })
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.getMenuInflater().inflate(R.menu.menu_local_record, menu)
        return true
    }

    /**
     * Returning false tells the framework that the menu inflated in onCreateActionMode needs no
     * update.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    /**
     * Delete removes each selected entity from the LitePal database and then reloads the list.
     * Upload hands the selection to uploadRecords, which clears it and refreshes when its stream
     * ends.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                if (adapter.hasSelection()) {
                    adapter.selectedItems().forEach { it.delete() }
                }
                adapter.clearSelection()
                onRefresh()
                return true
            }

            R.id.action_upload -> {
                if (adapter.hasSelection()) {
                    uploadRecords(adapter.selectedItems())
                }
                return true
            }

            else -> false
        }
    }

    /**
     * Called whenever the mode ends, including by the back button. The selection is cleared to
     * match, and the field is reset so the next selection opens a new mode.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        adapter.clearSelection()
        actionMode = null
    }
}
