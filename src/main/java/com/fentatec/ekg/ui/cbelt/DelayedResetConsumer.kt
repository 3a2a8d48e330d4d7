/*
 * Timer callback that ignores the emitted value and calls fetchStorageCount, as scheduled by
 * CleanStartObserver.
 */
package com.fentatec.ekg.ui.cbelt

import io.reactivex.rxjava3.functions.Consumer

class DelayedResetConsumer(private val holterActivity: HolterActivity) : Consumer<Long> {

    override fun accept(l: Long) {
        holterActivity.fetchStorageCount()
    }
}
