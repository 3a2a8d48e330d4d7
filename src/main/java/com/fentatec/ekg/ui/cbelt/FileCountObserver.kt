/*
 * Turns the device's file count into the activity's isRecording flag and the visibility of tvDot.
 * The subscription handle is kept in otherSubscription.
 */
package com.fentatec.ekg.ui.cbelt

import app.util.hide
import app.util.show
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import io.reactivex.rxjava3.disposables.Disposable

class FileCountObserver(private val holterActivity: HolterActivity) :
        BaseActivity.ApiObserver<Long>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        holterActivity.otherSubscription = d
    }

    override fun onNext(fileCount: Long) {
        super.onNext(fileCount)

        println("------------> fileCount:$fileCount")

        // A count above 0 with workout type 6 counts as not recording. A count above 0 with any
        // other type, or with a null deviceInfo, counts as recording. A count of 0 or below always
        // clears the flag and hides the dot.
        if (fileCount > 0) {
            val holter = holterActivity.deviceInfo?.workout?.type == 6
            if (holter) {
                holterActivity.isRecording = false
                hide(holterActivity.binding.tvDot)
            } else {
                holterActivity.isRecording = true
                show(holterActivity.binding.tvDot)
            }
        } else {
            holterActivity.isRecording = false
            hide(holterActivity.binding.tvDot)
        }
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
    }
}
