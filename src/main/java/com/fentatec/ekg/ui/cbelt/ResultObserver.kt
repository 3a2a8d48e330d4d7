package com.fentatec.ekg.ui.cbelt

import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.sk.common.HeartRateSample

/**
 * Forwards each HeartRateSample to updateRealTime unchanged. No error handling is added here.
 */
class ResultObserver(private val holterActivity: HolterActivity) :
        BaseActivity.BaseObserver<HeartRateSample>() {

    override fun onData(sample: HeartRateSample) {
        holterActivity.updateRealTime(sample)
    }
}
