/*
 * Shows a workout summary as a two-column staggered grid with a header row, built from the
 * workout, an optional record and the person the workout belongs to. onCreate reads the arguments
 * written by newInstance and, when no follow is supplied, builds one from the local user.
 * onCreateView then creates WorkoutSummaryAdapter with these values, gives it the item list and
 * adds the header.
 */
package com.fentatec.ekg.ui.workout

import com.fentatec.ekg.ui.workout.WorkoutSummaryAdapter
import app.util.DialogUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sk.common.User
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentWorkoutSummaryBinding
import com.fentatec.ekg.ui.record.RecordViewModel
import com.sk.http.model.RecordWrapper
import com.sk.common.WorkoutWrapper

class WorkoutSummaryFragment : Hilt_WorkoutSummaryFragment<FragmentWorkoutSummaryBinding, RecordViewModel>() {
    lateinit var workout: WorkoutWrapper
    private var record: RecordWrapper? = null
    private lateinit var user: User
    private lateinit var myFollow: SFollow
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var adapter: WorkoutSummaryAdapter? = null

    companion object Factory {
        /**
         * The keys "data", "extra" and "title" must match onCreate; a null record or follow is
         * simply left out.
         */
        fun newInstance(workout: Workout, record: SRecord?, follow: SFollow?): WorkoutSummaryFragment {
            val fragment = WorkoutSummaryFragment()
            val args = Bundle()
            args.putParcelable("data", workout)
            record?.let { nonNullRecord ->
                args.putParcelable("extra", nonNullRecord)
            }
            follow?.let { nonNullFollow ->
                args.putParcelable("title", nonNullFollow)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded before the arguments because the fallback follow below is built from this user.
        user = viewModel.getLocalUser().getUser()
        // Arguments are required: without them workout and myFollow stay uninitialized and
        // setupRecycler would throw.
        arguments?.let { bundle ->
            workout = WorkoutWrapper(bundle.getParcelable<Workout>("data")!!)
            bundle.getParcelable<SRecord>("extra")?.let { nonNullRecord ->
                record = RecordWrapper(nonNullRecord)
            }
            // The elvis branch runs only when no "title" entry exists, since the let block itself
            // returns Unit, which is never null.
            bundle.getParcelable<SFollow>("title")?.let { nonNullFollow ->
                myFollow = nonNullFollow
            } ?: let {
                // Null first and last names become empty strings, and the other fields are copied
                // from the user as they are.
                myFollow = SFollow(user.id,
                    user.phone,
                    user.firstName ?: "",
                    user.lastName ?: "",
                    user.avatar,
                    user.gender,
                    birthday = user.birthday,
                    pacemaker = user.pacemaker)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setupRecycler()
        return view
    }

    private fun setupRecycler() {
        layoutManager = StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL)
        vb.rvWorkoutSummary.layoutManager = layoutManager
        adapter = WorkoutSummaryAdapter(ctx, workout, record, myFollow)
        // Seven entries, 0 to 6, one for each summary item the adapter draws.
        adapter?.setItems(listOf(0, 1, 2, 3, 4, 5, 6).toMutableList())
        vb.rvWorkoutSummary.adapter = adapter
        // The header is added after the adapter is attached, and it goes through the adapter
        // rather than the RecyclerView.
        addHeader(vb.rvWorkoutSummary)
        DialogUtils.showStatement(ctx, vb.tvStatement)
    }

    private fun addHeader(recyclerView: RecyclerView) {
        // Inflated with the RecyclerView as parent for layout params but not attached, since the
        // adapter places it.
        val headerView = LayoutInflater.from(ctx).inflate(R.layout.item_summary_header, recyclerView, false)
        adapter?.addHeaderView(headerView)
    }

}
