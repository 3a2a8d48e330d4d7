/*
 * Lets the user pick one workout from a searchable three-column grid and returns it to the caller.
 * start launches the screen for a result. Each edit of the search field is passed to
 * WorkoutSelectAdapter.search, and tapping an item sends that workout back under "data" with
 * RESULT_OK and closes the screen.
 */
package com.fentatec.ekg.ui.workout

import com.fentatec.ekg.ui.workout.WorkoutSelectAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.fentatec.ekg.databinding.ActivityWorkoutSelectBinding
import com.fentatec.ekg.databinding.ItemWorkoutBinding
import com.fentatec.ekg.ui.user.UserViewModel
import app.datepicker.GridSpacingDecoration
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import com.sk.common.WorkoutWrapper
import app.util.ToastUtils

import app.util.DensityUtil
class WorkoutSelectActivity : Hilt_WorkoutSelectActivity<ActivityWorkoutSelectBinding, UserViewModel>(),
    ItemClickListener<ItemWorkoutBinding, WorkoutWrapper>, TextWatcher {
    private val adapter = WorkoutSelectAdapter(this)

    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, WorkoutSelectActivity::class.java)
            // The same request code is also stored as an extra; the caller receives the result in
            // onActivityResult under that code.
            intent.putExtra("requestCode", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        vb.recycler.layoutManager = GridLayoutManager(mContext, 3)
        vb.recycler.addItemDecoration(
            GridSpacingDecoration(
                3,
                DensityUtil.dpToPx(mContext, 8f).toInt(),
                true
            )
        )
        vb.recycler.adapter = adapter
        vb.etSearch.addTextChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here so no further search reaches the adapter once the activity is destroyed.
        vb.etSearch.removeTextChangedListener(this)
    }

    override fun onItemClick(view: View, viewHolder: ItemViewHolder<ItemWorkoutBinding>, item: WorkoutWrapper?) {
        // A null item is ignored and the screen stays open.
        item?.let {
            val intent = Intent()
            intent.putExtra("data", it.getWorkout())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
       // Do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // Runs after every edit with the full current text, not just the changed part.
        adapter.search(s.toString())
    }
}
