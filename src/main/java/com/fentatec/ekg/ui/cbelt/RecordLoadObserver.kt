/*
 * Follows a stream of ECG files as their records load. Subscribing keeps the handle in
 * countSubscription and opens the sync dialog for the mode. Each file that already carries a
 * record refreshes its adapter row. Completion and error both close the dialog, call
 * startEcgRecording(mode) and then open either the record list or the first file's record. Only
 * completion also clears isRecording and hides tvDot.
 */
package com.fentatec.ekg.ui.cbelt

import android.text.TextUtils
import app.util.hide
import com.sk.rxble.model.EcgFile
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.fentatec.ekg.ui.record.RecordActivity
import com.fentatec.ekg.ui.record.RecordListActivity
import io.reactivex.rxjava3.disposables.Disposable

class RecordLoadObserver(private val holterActivity: HolterActivity, private val mode: Int) :
        BaseActivity.BaseObserver<EcgFile>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        holterActivity.countSubscription = d
        holterActivity.showSyncDialog(mode)
    }

    override fun onData(file: EcgFile) {
        file.record?.run {
            holterActivity.ecgAdapter.updateRecord(this)
        }
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
        holterActivity.syncDialog?.dismiss()
        holterActivity.startEcgRecording(mode)
        val files = holterActivity.ecgAdapter.getEcgFiles()
        // records has one entry per adapter file, nulls included, so it is empty only when the
        // adapter holds no files.
        val records = files.map { file -> file.record }
        if (records.isNotEmpty()) {
            // When stopDuringSafe is set, the whole list opens. Otherwise only the first record
            // opens, and only if it is non-null with a non-empty recordId, so a null first record
            // opens nothing.
            if (holterActivity.stopDuringSafe) {
                RecordListActivity.start(holterActivity.activity)
            } else {
                val record = records.first()
                if (record != null && !TextUtils.isEmpty(record.recordId)) {
                    RecordActivity.start(holterActivity.activity, records.first(), null, true)
                }
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        holterActivity.syncDialog?.dismiss()
        holterActivity.startEcgRecording(mode)
        val files = holterActivity.ecgAdapter.getEcgFiles()
        val records = files.map { file -> file.record }
        if (records.isNotEmpty()) {
            holterActivity.isRecording = false
            hide(holterActivity.binding.tvDot)

            if (holterActivity.stopDuringSafe) {
                RecordListActivity.start(holterActivity.activity)
            } else {
                val record = records.first()
                if (record != null && !TextUtils.isEmpty(record.recordId)) {
                    RecordActivity.start(holterActivity.activity, records.first(), null, true)
                }
            }
        }
    }
}
