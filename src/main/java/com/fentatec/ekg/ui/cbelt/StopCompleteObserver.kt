/*
 * Drives the stop request. Subscribing stores the handle as ecgSubscription, disposes any pending
 * count request and shows loading. On completion, loading and the sync dialog close and
 * startEcgRecording(mode) runs. The app then opens the record list when stopDuringSafe is set, or
 * else the first adapter file's record if its recordId is non-empty. On error, only loading is
 * dismissed.
 */
package com.fentatec.ekg.ui.cbelt

import android.text.TextUtils
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.fentatec.ekg.ui.record.RecordActivity
import com.fentatec.ekg.ui.record.RecordListActivity
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Handles the end of a stop request. mode is passed unchanged to startEcgRecording.
 */
class StopCompleteObserver(private val holterActivity: HolterActivity, private val mode: Int) :
        BaseActivity.BaseCompletableObserver() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        holterActivity.ecgSubscription = d
        // Disposing countSubscription cancels whichever count, list or load request stored it, so
        // its callbacks stop reaching the activity once the stop begins.
        holterActivity.countSubscription?.dispose()

        holterActivity.showLoading(true)
    }

    override fun onComplete() {
        super.onComplete()

        holterActivity.dismissLoading()
        holterActivity.syncDialog?.dismiss()

        holterActivity.startEcgRecording(mode)

        val files = holterActivity.ecgAdapter.getEcgFiles()
        val records = files.map { file -> file.record }

        if (records.isNotEmpty()) {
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

    override fun onError(ex: Throwable) {
        super.onError(ex)
        holterActivity.dismissLoading()
    }
}
