/*
 * Handles the ECG file list read from the device. While the list is pending, its handle sits in
 * countSubscription and loading is shown. When a list arrives, the timer subscription is disposed
 * and loading is dismissed. A non-empty list goes to the adapter and to exportEcgFiles with the
 * mode. An empty list shows a toast and goes straight to startEcgRecording(mode). Errors only
 * dismiss loading.
 */
package com.fentatec.ekg.ui.cbelt

import app.util.ToastUtils
import com.sk.rxble.model.EcgFile
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import io.reactivex.rxjava3.disposables.Disposable

class EcgFileListObserver(private val holterActivity: HolterActivity, private val mode: Int) :
        BaseActivity.ApiObserver<List<EcgFile>>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        holterActivity.countSubscription = d
        holterActivity.showLoading(true)
    }

    override fun onNext(files: List<EcgFile>) {
        super.onNext(files)
        done() // the list request has answered, so the export may start (exportEcgFiles checks countSubscription)

        println("-----------------> EcgFile list:$files")

        holterActivity.timerSubscription?.dispose()
        holterActivity.dismissLoading()
        if (files.isNotEmpty()) {
            holterActivity.ecgAdapter.setEcgFiles(files)
            holterActivity.exportEcgFiles(files, mode)

            // The total sums file.length from 0. For example, lengths 3000 and 5000 give 8000,
            // which passes the 7200 check.
            val total = files.fold(0) { total, file -> total + file.length }
            if (total > 7200) {
                holterActivity.deviceInfo?.sysStatus?.let {
                    // The warning needs a non-null sysStatus with battery below 2; a null
                    // deviceInfo skips it without any message.
                    if (it.battery < 2) {
                        ToastUtils.show(holterActivity,
                                holterActivity.getText(R.string.holter_low_battery), 1
                        )
                    }
                }
            }
        } else {
            ToastUtils.show(holterActivity, R.string.file_downloaded)
            holterActivity.startEcgRecording(mode)
        }
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
        holterActivity.dismissLoading()
    }
}
