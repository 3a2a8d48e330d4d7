package com.fentatec.ekg.ui.cbelt

import vb.h_2

/**
 * Passes only counts above zero. The shared INSTANCE can be reused.
 */
class PositiveCountPredicate : h_2<Long> {
    override fun test(d: Long): Boolean = d > 0

    companion object {
        val INSTANCE = PositiveCountPredicate()
    }
}
