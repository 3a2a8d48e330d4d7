/*
 * Defines the int codes accepted wherever State is applied; source retention limits the check to
 * compile-time tools.
 */
package com.sk.common

import androidx.annotation.IntDef

@IntDef(
        State.INIT,
        State.START
        ,
        State.LOADING,
        State.PROCESSING2,
        State.PROCESSING3,
        State.PROCESSING4,

        State.COMPLETE,State.ERROR)
@Retention(AnnotationRetention.SOURCE)
annotation class State {
    companion object {
        const val ERROR = -1
        const val INIT = 0
        const val START = 1


        const val LOADING = 0x10
        const val PROCESSING2 = 0x20
        const val PROCESSING3 = 0x30
        const val PROCESSING4 = 0x40




        /**
         * Int.MAX_VALUE makes COMPLETE compare above every other code.
         */
        const val COMPLETE = Int.MAX_VALUE
    }
}
