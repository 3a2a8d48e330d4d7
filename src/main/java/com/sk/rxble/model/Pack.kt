/*
 * Frames commands on a byte stream as lead, 2-byte length, cmd, payload, checksum and tail, so a
 * packet is always its payload length plus 6 bytes. Senders call bytes(cmd, content), which fills
 * the fields, computes the checksum and serializes with the PATCH source. Receivers feed arbitrary
 * chunks into Builder.append, which buffers them, resynchronises on the lead byte, cuts out whole
 * packets once enough bytes have arrived and keeps only those that parse as valid. Both directions
 * use native byte order for the length field, so both ends must share it.
 */
package com.sk.rxble.model

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * //Lead  A数据包的头部，填充一个特定的字段指示数据包的开始。
 * //Length    数据包中数据段的长度。
 * //CMD    Command code of the packet.
 * //Data    Payload used to transmit packet information. The length of Data shall be represented by
 * //      Length
 * //Checksum    Checksum byte = CMD byte + Data bytes (including Packet CMD and Packet Data fields)
 * //Tail    the packet terminal.
 */
class Pack(
    //Lead 数据包的头部，填充一个特定的字段指示数据包的开始
    var lead: Byte = 0,
    //Length 数据包中数据段的长度
    var contentLength: Short = 0,
    //CMD Command code of the packet
    var cmd: Byte = 0,
    //Data Payload used to transmit packet information
    //              The length of Data shall be represented by Length.
    var content: ByteArray? = null,
    //Checksum Checksum byte = CMD byte + Data bytes (including Packet CMD and Packet Data fields)
    var checksum: Byte = 0,
    //Tail the packet terminal.
    var end: Byte = 0
    ) : Parsable, Serializable {

    companion object {
        /**
         * Upper bound on the length field accepted by Builder; larger or negative values are
         * treated as corrupt.
         */
        private const val CONTENT_LENGTH_MAX : Short = 0x1000    //4096
        const val PACK_LEAD :Byte = 0x7F    // 127
        const val PACK_END :Byte = 0xF7.toByte() // -9
        const val FAILED :Byte = 0x00
        const val SUCCESS :Byte = 0x01


        @JvmStatic
        fun bytes(cmd:Byte, content:ByteArray?) :ByteArray {
            val pack = Pack()
            pack.lead = PACK_LEAD
            if (content == null) {
                pack.contentLength = 0
                pack.content = null
            } else {
                // The length is content.size truncated to a short.
                pack.contentLength = content.size.toShort()
                pack.content = content
            }
            pack.cmd = cmd
            // The checksum is computed only after cmd and content are set, because check() reads
            // both.
            pack.checksum = pack.check()
            pack.end = PACK_END
            return pack.toBytes(Parsable.PATCH)
        }



        @JvmStatic
        fun bytes(cmd:Byte) : ByteArray {
            return bytes(cmd, null)
        }


    }

    /**
     * Sums cmd and every payload byte with byte wraparound, that is, modulo 256. Example: cmd 0x02
     * with content 0x10, 0xF5 gives 0x02+0x10+0xF5 = 0x107, kept as 0x07.
     */
    fun check(): Byte {
        var checked = cmd
        if (null != content) {
            for (byte in content!!) {
                checked = (checked + byte).toByte()
            }
        }
        return checked
    }

    fun isValid(): Boolean {
        return checksum == check()
    }

    override fun bytes(@Parsable.Source source: Int): Int {
        // Uses contentLength rather than content.size, so the two must agree before toBytes is
        // called.
        return contentLength + 6
    }

    /**
     * Reads in the buffer's byte order and overwrites every field even when the result is false;
     * the lead byte is not checked here.
     */
    override fun parse(@Parsable.Source source: Int, buffer: ByteBuffer): Boolean {
        lead = buffer.get()
        contentLength = buffer.short
        cmd = buffer.get()
        if (contentLength > 0) {
            content = ByteArray(contentLength.toInt())
            buffer.get(content!!)
        } else {
            content = null
        }
        checksum = buffer.get()
        end = buffer.get()
        // True only when the stored checksum matches the recomputed one and the tail is PACK_END.
        return isValid() && end == PACK_END
    }

    override fun toBytes(@Parsable.Source source: Int): ByteArray {
        val byteBuffer = ByteBuffer.allocate(bytes(source)).order(ByteOrder.nativeOrder())
        byteBuffer.put(lead)
        byteBuffer.putShort(contentLength)
        byteBuffer.put(cmd)
        // When the length is positive, content must be non-null and hold exactly contentLength
        // bytes for the written layout to match bytes().
        if (contentLength > 0) {
            byteBuffer.put(content!!)
        }
        byteBuffer.put(checksum)
        byteBuffer.put(end)
        return byteBuffer.array()
    }


    override fun toString(): String {
        return "Pack(lead=$lead, contentLength=$contentLength, cmd=$cmd, content=${content?.size}, checksum=$checksum, end=$end, checked=${check()})"
    }


    /**
     * Reassembles packets from chunked input. Parsed packets accumulate in packs until clear() is
     * called, and unconsumed bytes stay in byteQueue between calls.
     */
    class Builder {
        private val byteQueue : Queue<Byte> = ConcurrentLinkedQueue()
        private val packs : Queue<Pack> = ConcurrentLinkedQueue()

        /**
         * A Pack whose parse failed is reused for the next attempt, since parse overwrites every
         * field; a new one is created only after a success.
         */
        private var pack = Pack()


        fun append(bytes:ByteArray) {
            for (byte in bytes) {
                byteQueue.add(byte)
            }
            while (byteQueue.size > 0) {
                var head = byteQueue.peek()
                // Discards bytes until the head is PACK_LEAD; if nothing is left, head becomes
                // null and the outer loop exits.
                while (head != null && head != PACK_LEAD) {
                    byteQueue.poll()
                    head = byteQueue.peek()
                }

                // The lead and both length bytes must be buffered before the length can be read;
                // otherwise append waits for more input.
                if (head != null && 3 <= byteQueue.size) {
                    val buffer = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder())
                    val iterator = byteQueue.iterator()
                    // Skips the lead, then copies the next two bytes without removing them, so an
                    // incomplete packet stays buffered.
                    iterator.next()
                    for (i in 0..1) {
                        buffer.put(iterator.next())
                    }
                    buffer.flip()
                    val length = buffer.short.toInt()
                    // On an impossible length only the lead and length bytes are dropped, so the
                    // scan for the next lead resumes at the cmd byte.
                    if (length < 0 || length > CONTENT_LENGTH_MAX) {
                        byteQueue.poll()
                        byteQueue.poll()
                        byteQueue.poll()
                    } else {
                        // Example: length 4 needs 10 buffered bytes; with only 9 the loop breaks
                        // and waits.
                        val realLength = length + 6
                        if (byteQueue.size >= realLength) {
                            val packBytes = ByteArray(realLength)
                            for (i in 0 until realLength) {
                                packBytes[i] = byteQueue.remove()
                            }
                            val packBuffer = ByteBuffer.wrap(packBytes).order(ByteOrder.nativeOrder())
                            // A packet that fails parse is dropped whole, including its bytes,
                            // without rescanning inside it for another lead.
                            if (pack.parse(Parsable.PATCH, packBuffer)) {
                                packs.add(pack)
                                pack = Pack()
                            }
                        } else {
                            break
                        }
                    }
                } else {
                    break
                }
            }
        }

        /**
         * Clears only parsed packets; partially received bytes in byteQueue remain.
         */
        fun clear() {
            packs.clear()
        }

        /**
         * Iterating does not remove packets; they stay until clear() is called.
         */
        fun iterator(): Iterator<Pack> {
            return packs.iterator()
        }

        fun size() : Int {
            return packs.size
        }
    }
}
