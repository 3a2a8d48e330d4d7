/*
 * Runs when the stop delay fires; it ignores the emitted Long and has the activity refresh its
 * storage count.
 */
package com.fentatec.ekg.ui.cbelt

import io.reactivex.rxjava3.functions.Consumer

class StopWorkoutAction(private val activity: HolterActivity) : Consumer<Long> {

    override fun accept(t: Long) {
        activity.fetchStorageCount()
    }
}
