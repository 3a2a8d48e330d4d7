/*
 * Wraps an OSS request with either its result or a progress pair; the secondary constructor leaves
 * result null and sets both sizes.
 */
package com.sk.http.model

import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult

class RxOssCallback<T1 : OSSRequest, T2 : OSSResult>(
    var request: T1, //原始request
    var result: T2?= null //原始response
) {
    var currentSize: Long = 0 //当前进度
    var totalSize: Long = 0 //总进度

    constructor(request: T1, currentSize: Long, totalSize: Long) : this(request) {
        this.currentSize = currentSize
        this.totalSize = totalSize
    }
}
