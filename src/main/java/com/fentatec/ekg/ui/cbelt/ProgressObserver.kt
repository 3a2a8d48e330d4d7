/*
 * Decides what to do with the stored file count before a new session. While the request is
 * pending, its handle sits in countSubscription and loading is shown. Any value dismisses loading.
 * A positive count is saved as ecgFileCount, the progress bar is reset to 0 of 86400, llTime and
 * tvMode are hidden, and the stop dialog opens with that count. A count of zero or less clears the
 * cached storage and remain and starts Workout(9) with Target(1, 0), the same as
 * CleanStartObserver does on completion.
 */
package com.fentatec.ekg.ui.cbelt

import app.util.hide
import com.sk.common.Target
import com.sk.common.Workout
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import io.reactivex.rxjava3.disposables.Disposable

class ProgressObserver(private val holterActivity: HolterActivity) :
        BaseActivity.ApiObserver<Long>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        holterActivity.countSubscription = d

        holterActivity.showLoading(true)
    }

    override fun onNext(count: Long) {
        super.onNext(count)

        holterActivity.dismissLoading()
        if (count > 0) {
            val fileCount = count.toInt()
            holterActivity.ecgFileCount = fileCount
            holterActivity.binding.progress.max = 86400
            holterActivity.binding.progress.progress = 0
            hide(holterActivity.binding.llTime, holterActivity.binding.tvMode)

            holterActivity.showStopDialog(fileCount)
        } else {
            holterActivity.deviceInfo?.sysStatus?.storage = 0
            holterActivity.deviceInfo?.sysStatus?.remain = 0
            holterActivity.startWorkout(Workout(9, target = Target(1, 0)))
        }
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
        holterActivity.dismissLoading()
    }
}
