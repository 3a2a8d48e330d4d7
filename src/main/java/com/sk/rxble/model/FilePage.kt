/*
 * Groups a file's 128-byte frames into pages of up to 32 frames and tracks, per page, which frames
 * have passed. For outgoing data, toBytes sends the page number plus a checksum chained over all
 * frame payloads. For incoming data, parse reads the page number plus a 32-bit flags mask in which
 * a set bit i marks frame i as passed. getFrameObservable then re-emits only the frames whose bit
 * is clear, and isSuccess reports when every bit is set.
 */
package com.sk.rxble.model

import app.util.Checksum
import io.reactivex.rxjava3.kotlin.toObservable
import io.reactivex.rxjava3.core.Observable
import app.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FilePage(frames: MutableList<FileFrame> = mutableListOf(),
               pageNum:Int = 0,
               flags:Int = 0): Parsable {
    var pageNum = pageNum
    var flags = flags
    var frames: MutableList<FileFrame> = frames
    override fun bytes(@Parsable.Source source: Int): Int {
        return 5
    }

    /**
     * Folds Checksum.update over the frames in list order, feeding each result in as the next
     * start value; a page with no frames gives 0.
     */
    fun getCrc(): Int {
        var checksum = 0
        val iterator = frames.iterator()
        while (iterator.hasNext()) {
            val frame = iterator.next()
            checksum = Checksum.update(frame.bytes, checksum)
        }
        return checksum
    }

    /**
     * Builds the list eagerly, so flags changed after the call do not alter what the returned
     * Observable emits.
     */
    fun getFrameObservable(): Observable<FileFrame> {
        val list = mutableListOf<FileFrame>()
        val iterator = frames.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val frame = iterator.next()
            //pass成功与否 --- 跳过成功
            if (((flags.ushr(index)) and 0x01) != 0x00) {
                index++
                continue
            }
            list.add(frame)
            index++
        }
        return list.iterator().toObservable()
    }

    fun isSuccess() : Boolean {
        // 0xFFFFFFFF is a Long literal, and toInt gives -1, the Int with all 32 bits set. A page
        // with fewer than 32 frames therefore succeeds only when its unused bits are also set.
        return flags == 0xFFFFFFFF.toInt()
    }

    override fun parse(@Parsable.Source source: Int, buffer: ByteBuffer): Boolean {
        // The page number is read unsigned (0..255), then the 4-byte mask in the buffer's own byte
        // order. Exactly the 5 bytes that bytes() reports are consumed, and the result is always
        // true.
        pageNum = buffer.get().toInt() and 0xFF
        flags = buffer.int
        return true
    }

    override fun toBytes(@Parsable.Source source: Int): ByteArray {
        // Writes the page number truncated to one byte and the checksum in native order, not the
        // flags that parse reads.
        val byteBuffer = ByteBuffer.allocate(bytes(source)).order(ByteOrder.nativeOrder())
        byteBuffer.put(pageNum.toByte())
        byteBuffer.putInt(getCrc())
        return byteBuffer.array()
    }

    companion object {

        const val MAX_LENGTH = 32

        fun from(file: File) : MutableList<FilePage> {
            var inputStream: FileInputStream? = null
            val pages = mutableListOf<FilePage>()
            try {
                val byteArray = ByteArray(FileFrame.MAX_LENGTH_CBELT)
                var length : Int
                inputStream = FileInputStream(file)

                var pageNum = 0
                // available() decides whether another page starts, so a file whose length is a
                // multiple of 4096 ends without an empty page, and an empty file gives no pages.
                while (inputStream.available() > 0) {   //循环取文件内容
                    val frames = mutableListOf<FileFrame>()
                    var frameNum = 0
                    while (((inputStream.read(byteArray).also { length = it }) != -1)) {   //循环取文件内容
                        val temp = ByteArray(length)
                        System.arraycopy(byteArray, 0, temp, 0, length)
                        frames.add(FileFrame(temp, pageNum, frameNum++))
                        // Caps a page at 32 frames (4096 bytes). Example: a 10000-byte file gives
                        // pages 0 and 1 with 32 frames each, and page 2 with 14 full frames plus
                        // one 16-byte frame.
                        if (frameNum == MAX_LENGTH) {
                            break
                        }
                    }
                    // New pages start with flags 0, so every frame counts as pending.
                    pages.add(FilePage(frames, pageNum++))
                }

            } catch (e: IOException) {
                e.printStackTrace()
                pages.clear()
            } finally {
                FileUtils.closeQuietly(inputStream)
            }
            return pages
        }
    }
}
