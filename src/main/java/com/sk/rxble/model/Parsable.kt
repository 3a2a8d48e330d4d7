/*
 * Common contract for wire objects: bytes gives the encoded size, toBytes encodes and parse
 * decodes, each switched by a source constant that selects the layout.
 */
package com.sk.rxble.model

import java.nio.ByteBuffer

interface Parsable {
    companion object {
        const val PATCH = 0x01
        const val CBELT = 0x02
        const val FILE = 0x03
        const val HEAD = 0x04
    }

    /**
     * A source-retained marker that performs no checks; it only documents which Int parameters
     * carry source values.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Source {
    }

    fun bytes(@Source source: Int): Int

    /**
     * 解析数据
     */
    fun parse(@Source source: Int, buffer: ByteBuffer): Boolean

    fun toBytes(@Source source: Int): ByteArray
}
