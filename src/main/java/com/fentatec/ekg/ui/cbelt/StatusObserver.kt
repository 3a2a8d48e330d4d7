package com.fentatec.ekg.ui.cbelt

import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.sk.rxble.model.Device

class StatusObserver(private val holterActivity: HolterActivity) :
        BaseActivity.BaseObserver<Device>() {

    override fun onData(device: Device) {
        // An offline or busy device finishes the activity. deviceInfo is replaced only by an
        // online, idle device.
        if (device.isOnline && !device.isBusy) {
            holterActivity.deviceInfo = device

            if (device.isRecording) {
                holterActivity.ecgFileCount = 0
                holterActivity.updateDevice(device)
            } else {
                // Files are fetched only while ecgFileCount is 0 or less. Recording resets it to 0, so
                // the next idle status fetches again.
                if (holterActivity.ecgFileCount <= 0) {
                    holterActivity.fetchEcgFileCount(1)
                }
            }
        } else {
            holterActivity.finish()
        }
    }
}
