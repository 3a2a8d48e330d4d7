/*
 * Holds a target of one of three kinds (AIMLESS, DURATION, DISTANCE) with an integer value and a
 * completion time, and can be stored through LitePal, sent as a Parcelable, or packed into a small
 * binary record. The binary form exists only for modes 2 and 3. bytes() sizes the buffer,
 * toBytes() fills it, and parse() reads it back in the same field order. completeTime is left out
 * of the binary form and is also ignored by equals() and hashCode().
 */
package com.sk.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.sk.rxble.model.Parsable
import org.litepal.crud.LitePalSupport
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects

class Target(
    var type: Int = AIMLESS,
    var value: Int = 0,
    var completeTime: Long = 0
) : LitePalSupport(), Parsable, Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so its read order must match
     * writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            return Target(parcel)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }

        /**
         * Type codes all fit in the single byte that the binary form gives to type.
         */
        const val AIMLESS = 0
        const val DURATION = 1
        const val DISTANCE = 2

    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(AIMLESS, DURATION, DISTANCE)
    annotation class Type;

    /**
     * Reads type, value and completeTime in exactly the order writeToParcel writes them;
     * reordering either side corrupts every field after the change.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        value = parcel.readInt()
        completeTime = parcel.readLong()
    }

    /**
     * Five bytes are one byte for type plus four for the Int value; any other mode has no encoding
     * and reports 0.
     */
    override fun bytes(mode: Int): Int {
        return when (mode) {
            2 -> 5
            3 -> 5
            else -> 0
        }
    }

    /**
     * Reads from the buffer's current position in the buffer's own byte order, consuming five
     * bytes; completeTime is left unchanged. With fewer than five bytes remaining, ByteBuffer
     * throws BufferUnderflowException. Other modes return false without reading.
     */
    override fun parse(mode: Int, buffer: ByteBuffer): Boolean {
        return when (mode) {
            2 -> {
                type = buffer.get().toInt()
                value = buffer.int
                true
            }
            3 -> {
                type = buffer.get().toInt()
                value = buffer.int
                true
            }
            else -> false
        }
    }

    override fun toBytes(mode: Int): ByteArray {
        val bytes = bytes(mode)
        return if (bytes > 0 && (mode == 2 || mode == 3)) {
            // Native byte order means parse() must read with the same order. For example, DURATION
            // with value 30 on a little-endian device encodes as 01 1E 00 00 00.
            val byteBuffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder())
            byteBuffer.put(type.toByte())
            byteBuffer.putInt(value)
            return byteBuffer.array()
        } else {
            ByteArray(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(value)
        parcel.writeLong(completeTime)
    }

    override fun toString(): String {
        return "Target(type=$type, value=$value, completeTime=$completeTime)"
    }

    /**
     * Hashes only type and value, which keeps it consistent with equals().
     */
    override fun hashCode(): Int {
        return Objects.hash(type, value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != Target::class.java) return false
        val target = other as Target
        return type == target.type
            && value == target.value
    }
}
