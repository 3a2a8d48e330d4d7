/*
 * Binds rows of the local record list, where each item is either an ECG SRecord or a Workout. For
 * each kind it picks an icon, formats the start time and duration, and maps the numeric state to
 * incomplete, not uploaded or uploaded. The selection checkbox shows only while a selection
 * exists.
 */
package com.fentatec.ekg.ui.main

import com.fentatec.ekg.R
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import android.view.View
import com.sk.common.Workout
import com.sk.http.model.SRecord
import com.fentatec.ekg.databinding.ItemLocalRecordBinding
import app.util.DateUtils
import androidx.viewbinding.ViewBinding
import org.litepal.crud.LitePalSupport

class RecordAdapter : ItemAdapter<ItemLocalRecordBinding, LitePalSupport>() {

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, i: Int) {
        val binding = holder.binding
        if (binding is ItemLocalRecordBinding) {
            if (items[i] is SRecord) {
                val r = items[i] as SRecord
                binding.ivIcon.setImageResource(R.mipmap.ic_record_ecg)

                binding.tvTime.text = DateUtils.formatDate(r.startTime, "yyyy-MM-dd HH:mm:ss")
                binding.tvDuration.text = DateUtils.formatDuration(r.getDuration())

                // SRecord states: up to 32 is incomplete, 33 to 64 is not uploaded, and above 64
                // is uploaded. For example, state 40 reads as not uploaded, but
                // LocalRecordActivity only uploads states 48 to 64.
                if (r.state <= 32) binding.tvState.setText(R.string.record_state_incomplete) else if (r.state <= 64) binding.tvState.setText(R.string.record_state_not_uploaded) else binding.tvState.setText(R.string.record_state_uploaded)
            } else if (items[i] is Workout) {
                val w = items[i] as Workout

                // icon depends on the workout type
                binding.ivIcon.setImageResource(
                    when (w.type) {
                        // Types 1 to 5 have their own icons. Any other value, including 0, uses
                        // the generic workout icon.
                        1 -> R.mipmap.ic_workout_treadmill
                        2 -> R.mipmap.ic_workout_running
                        3 -> R.mipmap.ic_workout_cycling
                        4 -> R.mipmap.ic_workout_walking
                        5 -> R.mipmap.ic_workout_spinning
                        else -> R.mipmap.ic_workout_other
                    }
                )

                binding.tvTime.text = DateUtils.formatDate(w.startTime, "yyyy-MM-dd HH:mm:ss")
                binding.tvDuration.text = DateUtils.formatDuration(w.durationInSec)

                // Workout states: below 3 is incomplete, exactly 3 is not uploaded, and above 3 is
                // uploaded. State 3 is also the one uploadRecords accepts.
                if (w.state < 3) binding.tvState.setText(R.string.record_state_incomplete) else if (w.state == 3) binding.tvState.setText(R.string.record_state_not_uploaded) else binding.tvState.setText(R.string.record_state_uploaded)
            }

            // Items of any other class get only this checkbox binding. The checkbox is hidden
            // whenever nothing is selected.
            if (hasSelection()) {
                binding.check.isChecked = isSelected(holder.details.getSelectionKey())
                binding.check.visibility = View.VISIBLE
            } else {
                binding.check.visibility = View.GONE
            }
        }
    }
}
