/*
 * Restricts an Int to two product kinds through a source-only IntDef: ECG diagnosis is 1, member
 * set is 2.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(ProductType.ECG_DIAGNOSE,ProductType.MEMBER_SET)
annotation class ProductType{
    companion object {
        const val ECG_DIAGNOSE = 1
        const val MEMBER_SET = 2
    }
}
