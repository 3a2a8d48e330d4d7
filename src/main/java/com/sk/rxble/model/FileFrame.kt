/*
 * Cuts a file into numbered chunks and encodes each chunk with a small header chosen by the
 * Parsable source. PATCH prefixes a 2-byte frame number, while CBELT prefixes a 1-byte page number
 * and a 1-byte frame number and pads to a fixed 128-byte body. from(file) produces frames sized
 * for PATCH, and FilePage.from builds CBELT-sized frames grouped into pages. Frames are only ever
 * encoded; parse reads nothing.
 */
package com.sk.rxble.model

import app.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The frame number is kept as an Int but written as a short for PATCH and as a byte for CBELT, so
 * frame 300 goes out as 44 under CBELT; the page number is written only for CBELT.
 */
class FileFrame(bytes: ByteArray, pageNum:Int = 0, frameNum:Int = 0): Parsable {
    var bytes: ByteArray = bytes

    var pageNum: Int = pageNum

    var frameNum: Int = frameNum

    override fun bytes(@Parsable.Source source: Int): Int {
        return when (source) {
            // The PATCH size follows the payload: a 452-byte frame encodes to 454 bytes.
            Parsable.PATCH -> bytes.size + 2
            // The CBELT size is fixed at 130 bytes whatever the payload length.
            Parsable.CBELT -> MAX_LENGTH_CBELT + 2
            else -> 0
        }
    }

    override fun parse(@Parsable.Source source: Int, buffer: ByteBuffer): Boolean {
        // Always false and leaves the buffer position untouched, so a frame cannot be decoded from
        // a buffer.
        return false
    }

    override fun toBytes(@Parsable.Source source: Int): ByteArray {
        val size = bytes(source)
        if (size > 0) {
            // Native byte order, so the byte layout of the 2-byte PATCH frame number follows the
            // running platform.
            val byteBuffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder())
            when (source) {
                Parsable.PATCH -> {
                    byteBuffer.putShort(frameNum.toShort())
                    byteBuffer.put(bytes)
                }

                // ByteBuffer.allocate zero-fills, so a 100-byte frame is followed by 28 zero bytes
                // to reach the fixed 130.
                Parsable.CBELT -> {
                    byteBuffer.put(pageNum.toByte())
                    byteBuffer.put(frameNum.toByte())
                    byteBuffer.put(bytes)
                }
            }
            return byteBuffer.array()
        }
        // Unknown sources have size 0 and encode to an empty array.
        return byteArrayOf()
    }


    companion object {

        const val MAX_LENGTH_CBELT = 128

        const val MAX_LENGTH_PATCH = 1024

        fun from(file: File) : MutableList<FileFrame> {
            var inputStream: FileInputStream? = null
            val frames = mutableListOf<FileFrame>()
            try {
                val byteArray = ByteArray(MAX_LENGTH_PATCH)
                var length : Int
                inputStream = FileInputStream(file)

                var frameNum = 0
                // Each read yields at most 1024 bytes, and a frame keeps exactly the bytes read.
                // On IOException no frames are returned.
                while ((inputStream.read(byteArray).also { length = it }) != -1) {   //循环取文件内容
                    val temp = ByteArray(length)
                    // The copy is required because byteArray is reused by every read; storing it
                    // directly would leave all frames sharing the last chunk.
                    System.arraycopy(byteArray, 0, temp, 0, length)
                    frames.add(FileFrame(temp, 0, frameNum++))
                }
            } catch (e: IOException) {
                e.printStackTrace()
                frames.clear()
            } finally {
                FileUtils.closeQuietly(inputStream)
            }
            return frames
        }
    }
}
