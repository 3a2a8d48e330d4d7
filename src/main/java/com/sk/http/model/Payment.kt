/*
 * Restricts an Int to payment methods numbered 1 to 4 through a source-only IntDef, so 0 matches
 * none.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(Payment.ALIPAY, Payment.WECHAT,Payment.STARCOIN,Payment.MEMBER)
annotation class Payment{
    companion object {
        const val ALIPAY = 1
        const val WECHAT = 2
        const val STARCOIN = 3
        const val MEMBER = 4
    }
}
