/*
 * Tracks progress of one url against a local file, with a byte total, bytes done and a state code,
 * and serializes under Parsable where only type 1 yields bytes.
 */
package com.sk.common

import com.sk.rxble.model.Parsable
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FileProgress(
    var url: String,
    var file: File,
    var total: Long = 0,
    var length: Long = 0,
    var state: Int = 0,
    var info: String? = null
) : Parsable {

    constructor(url: String, file: File) : this(url, file, file.length(), 0, 0)

    constructor(url: String, file: File, length: Long, state: Int) : this(url, file, file.length(), length, state)

    override fun parse(type: Int, buffer: ByteBuffer): Boolean {
        return false
    }

    override fun toBytes(type: Int): ByteArray {
        val bytes = bytes(type)
        return if (bytes > 0) {
            ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder()).run {
                // Type 1 fills only the first four bytes with total, narrowed to Int; the other 16
                // of the 20 stay zero.
                if (type == 1) putInt(total.toInt())
                array()
            }
        } else byteArrayOf()
    }

    override fun bytes(type: Int) = when (type) {
        1 -> 20
        else -> 0
    }

    /**
     * Percent done, e.g. length 50 of total 200 gives 25f; 0 when total is not positive.
     */
    val progress get() = if (total > 0) length * 100f / total else 0f

    fun isComplete() = state == Int.MAX_VALUE

    override fun toString(): String {
        return "FileProgress(url='$url', file=$file, total=$total, length=$length, state=$state, info=$info)"
    }
}
