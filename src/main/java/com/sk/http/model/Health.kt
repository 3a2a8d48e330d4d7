/*
 * Restricts an Int to health levels through a source-only IntDef; NONE is -1, so 0 is a real
 * level, GOOD.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    Health.NONE,
    Health.GOOD,
    Health.SUB_HEALTH,
    Health.MEDICAL_ADVISE
)
annotation class Health {
    companion object {
        const val NONE = -1
        const val GOOD = 0
        const val SUB_HEALTH = 1
        const val MEDICAL_ADVISE = 2
    }
}
