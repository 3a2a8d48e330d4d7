/*
 * Forwards each Qtc delivered through onData to updateQtc; it keeps no subscription handle and
 * adds no error handling.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.common.Qtc
import com.fentatec.ekg.databinding.ActivityHolterBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel

class QtcObserver(private val holterActivity: HolterActivity) :
        BaseActivity.BaseObserver<Qtc>() {

    override fun onData(qtc: Qtc) {
        holterActivity.updateQtc(qtc)
    }
}
