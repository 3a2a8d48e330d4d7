package com.fentatec.ekg.ui.cbelt

import vb.e_2

class StopWorkoutAction(private val activity: HolterActivity) : e_2<Long> {

    /**
     * The emitted tick value is ignored; only the delay before the fetch matters.
     */
    override fun accept(t: Long?) {
        activity.callFetchStorageCount()
    }
}
