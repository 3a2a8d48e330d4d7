package com.fentatec.ekg.ui.cbelt

import vb.e_2

/**
 * The emitted value is ignored. Each call only fetches the storage count again.
 */
class DelayedResetConsumer(private val holterActivity: HolterActivity) : e_2<Long> {

    override fun accept(l: Long) {
        holterActivity.callFetchStorageCount()
    }
}
