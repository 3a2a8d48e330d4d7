/*
 * Restricts marked ints to the day, month or year codes 1 to 3, a check lint makes only at compile
 * time.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(TimeUnit.DAY, TimeUnit.MONTH, TimeUnit.YEAR)
annotation class TimeUnit {
    companion object {
        // 日
        const val DAY = 0x01

        // 月
        const val MONTH = 0x02

        // 年
        const val YEAR = 0x03
    }
}
