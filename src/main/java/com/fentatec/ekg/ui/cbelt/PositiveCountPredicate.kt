/*
 * Passes only counts above zero; INSTANCE can be shared because the predicate holds no state.
 */
package com.fentatec.ekg.ui.cbelt

import io.reactivex.rxjava3.functions.Predicate

class PositiveCountPredicate : Predicate<Long> {
    override fun test(d: Long): Boolean = d > 0

    companion object {
        val INSTANCE = PositiveCountPredicate()
    }
}
