/*
 * Handles the completion of a device command. While the command runs, its handle is kept in
 * ecgSubscription and loading is shown. On completion, loading is dismissed, the cached storage
 * and remain are zeroed, and Workout(9) with Target(1, 0) starts. After 300 ms on the main thread,
 * DelayedResetConsumer asks for the storage count again. On error, only loading is dismissed.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.common.Target
import com.sk.common.Workout
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class CleanStartObserver(private val holterActivity: HolterActivity) :
        BaseActivity.BaseCompletableObserver() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        holterActivity.ecgSubscription = d

        holterActivity.showLoading(true)
    }

    override fun onComplete() {
        super.onComplete()

        holterActivity.dismissLoading()

        // Both writes use safe calls, so a null deviceInfo or sysStatus skips the zeroing, but the
        // workout below still starts.
        holterActivity.deviceInfo?.sysStatus?.storage = 0
        holterActivity.deviceInfo?.sysStatus?.remain = 0
        holterActivity.startWorkout(Workout(9, target = Target(1, 0)))

        // re-read the storage count after a short delay
        Single.timer(300L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                DelayedResetConsumer(holterActivity)
        )
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
        holterActivity.dismissLoading()
    }
}
