/*
 * Models one timestamped heart-rate reading that moves through Android parcels and a fixed 10-byte
 * binary record. Its companion reads such records from a file behind a 512-byte header, builds
 * that header, and thins long reading lists. Type 3 is the only record layout, and fromFile reuses
 * parse for each record, so the file layout and toBytes must stay in step.
 */
package com.sk.common

import android.os.Parcel
import android.os.Parcelable
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.Parsable
import app.util.closeQuietly
import app.util.fileExists
import app.util.isValidHeartRate
import app.util.outliers
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class HeartRate(
    var time: Long = 0,
    var heartRate: Int = 0
) : Parcelable, Parsable {

    override fun parse(type: Int, buffer: ByteBuffer): Boolean {
        return if (type == 3) {
            time = buffer.long
            // Type 3 layout is an 8-byte time followed by a 2-byte rate, read from the buffer's
            // current position in its set order.
            heartRate = buffer.short.toInt()
            true
        } else false
    }

    override fun bytes(type: Int): Int {
        return when (type) {
            3 -> 10
            else -> 0
        }
    }

    override fun toBytes(type: Int): ByteArray {
        val bytes = bytes(type)
        return if (bytes > 0 && type == 3) {
            ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder()).run {
                putLong(time)
                // Rates beyond the Short range are truncated when written.
                putShort(heartRate.toShort())
                array()
            }
        } else byteArrayOf()
    }

    fun isValid() = heartRate.isValidHeartRate && time > 0

    companion object CREATOR : Parcelable.Creator<HeartRate> {

        override fun createFromParcel(parcel: Parcel): HeartRate {
            return HeartRate(parcel)
        }

        override fun newArray(size: Int): Array<HeartRate?> {
            return arrayOfNulls(size)
        }

        // Drops the outliers of each group of three readings, repeating while more than 900 remain
        // and the last pass removed something
        @JvmStatic
        fun medFilter(hrs: MutableList<HeartRate>): List<HeartRate> {
            if (hrs.size <= 300 * 3) return hrs
            val size = hrs.size
            // Walks groups of three from the end so removals never shift groups still to visit;
            // with 901 readings, groups start at 898 down to 1 and reading 0 is never checked.
            for (i in size - 3 downTo 0 step 3) {
                val result = outliers(hrs[i].heartRate, hrs[i + 1].heartRate, hrs[i + 2].heartRate)
                when {
                    result.isEmpty() -> {

                    }
                    result.size == 1 -> {
                        hrs.removeAt(i + result[0])
                    }
                    else -> {
                        // At most one reading per group is removed: offset 0 when the outliers are
                        // 0 and 2, otherwise the middle one.
                        if (result.size == 2 && intArrayOf(0, 2).contentEquals(result)) {
                            hrs.removeAt(i)
                        } else {
                            hrs.removeAt(i + 1)
                        }
                    }
                }
            }
            // Recurses until a pass removes nothing or the list is at most 900.
            return if (hrs.size == size) hrs else medFilter(hrs)
        }

        @JvmStatic
        fun fromFile(src: File, interval: Int): MutableList<HeartRate> {
            val list = mutableListOf<HeartRate>()
            if (fileExists(src)) {
                var fis: FileInputStream? = null
                try {
                    fis = FileInputStream(src)
                    val head = EcgHead()
                    ByteArray(512).run {
                        if (fis.read(this) == 512) {
                            head.parse(
                                3,
                                ByteBuffer.wrap(this).order(ByteOrder.nativeOrder())
                            )

                            ByteArray(10).apply {
                                // A short read at end of file stops the loop, so a trailing
                                // partial record is dropped.
                                while (fis.read(this) == 10) {
                                    HeartRate().run {
                                        parse(
                                            3,
                                            ByteBuffer.wrap(this@apply)
                                                .order(ByteOrder.nativeOrder())
                                        )
                                        list.add(this)
                                    }
                                    // Skips interval records after each kept one, so interval 2
                                    // keeps records 0, 3, 6 and so on.
                                    fis.skip(10L * interval)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors are only printed; records read before the failure are still returned.
                    e.printStackTrace()
                } finally {
                    fis.closeQuietly()
                }
            }
            return list
        }

        fun headBytes(deviceType: String, sourceSN: String): ByteArray {
            return ByteBuffer.allocate(512).order(ByteOrder.nativeOrder()).run {
                putInt(1)
                // Names are cut or zero-padded to 16 and 32 bytes after the leading Int 1, and the
                // rest of the 512 bytes stays zero.
                put(deviceType.encodeToByteArray().copyOf(16))
                put(sourceSN.encodeToByteArray().copyOf(32))
                array()
            }
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeInt(heartRate)
    }

    override fun describeContents(): Int {
        return 0
    }
}
