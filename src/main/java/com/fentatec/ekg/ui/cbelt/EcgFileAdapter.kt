package com.fentatec.ekg.ui.cbelt

import android.view.View
import androidx.viewbinding.ViewBinding
import app.util.DateUtils
import com.fentatec.ekg.databinding.ItemEcgFileDialogBinding
import com.sk.http.model.SRecord
import com.sk.rxble.model.EcgFile
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder

/**
 * The ECG files of the sync dialog: number, start time, duration, and in export mode (0) how
 * much of each file has been received, counted the same way as the dialog's overall bar.
 */
class EcgFileAdapter : ItemAdapter<ItemEcgFileDialogBinding, EcgFile>() {
    private var mode = 0

    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    fun getEcgFiles(): List<EcgFile> = items

    fun setEcgFiles(files: List<EcgFile>) = submitItems(files)

    /** Redraws the row of the file that holds this record. */
    fun updateRecord(record: SRecord) {
        val index = items.indexOfFirst { it.record === record || (it.record != null && it.record.id == record.id) }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding as? ItemEcgFileDialogBinding ?: return
        val file = items[position]
        binding.tvIndex.text = (position + 1).toString()
        binding.tvTime.text = DateUtils.formatDate(file.startTime, "yyyy-MM-dd HH:mm")
        binding.tvDuration.text = DateUtils.formatDuration((file.endTime - file.startTime) / 1000)
        binding.cbCheck.isChecked = file.isExported
        val record = file.record
        val received = when {
            record == null -> 0L
            record.state == Int.MAX_VALUE -> file.length.toLong()
            else -> record.length
        }
        val percent = if (file.length > 0) (received * 100 / file.length).toInt().coerceAtMost(100) else 0
        val visibility = if (mode == 0) View.VISIBLE else View.GONE
        binding.progress.visibility = visibility
        binding.tvProgress.visibility = visibility
        binding.progress.progress = percent
        binding.tvProgress.text = "$percent%"
    }
}
