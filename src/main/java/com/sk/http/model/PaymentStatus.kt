/*
 * Restricts an Int to order payment states 0 to 6 through a source-only IntDef; lint flags other
 * values where it is applied, but nothing checks them at runtime.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    PaymentStatus.CREATED,
    PaymentStatus.OBLIGATION,
    PaymentStatus.PAID,
    PaymentStatus.CANCELED,
    PaymentStatus.REFUNDING,
    PaymentStatus.REFUNDED,
    PaymentStatus.COMPLETED
)
annotation class PaymentStatus {
    companion object {
        const val CREATED = 0  //创建
        const val OBLIGATION = 1 //待支付
        const val PAID = 2  //已支付
        const val CANCELED = 3 //已取消
        const val REFUNDING = 4 //退款中
        const val REFUNDED = 5 //已退款
        const val COMPLETED = 6 //已完成
    }
}
