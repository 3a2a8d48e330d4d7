/*
 * Shows llTips only when the received count is exactly 2 and hides it for every other value.
 * updateTipsVisibility is public, so callers can apply the same rule without a stream.
 */
package com.fentatec.ekg.ui.cbelt

import app.util.hide
import app.util.show
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel

class TipsVisibilityObserver(private val holterActivity: HolterActivity) :
        BaseActivity.BaseObserver<Long>() {

    override fun onData(count: Long) {
        updateTipsVisibility(count)
    }

    fun updateTipsVisibility(count: Long) {
        if (count == 2L) {
            show(holterActivity.binding.llTips)
        } else {
            hide(holterActivity.binding.llTips)
        }
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
    }
}
