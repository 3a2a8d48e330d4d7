/*
 * Holds a device system configuration and converts it between the Kotlin properties, a 10-byte
 * binary record in one of two layouts chosen by mode, and an Android Parcel. parse reads a 32-bit
 * word at the buffer's current position, unpacks its bit fields into the properties, then skips
 * six bytes. toBytes packs the mode 1 fields back into that same layout. bytes(mode) gives the
 * record length for both directions, so a caller should make sure that many bytes remain before
 * calling parse. Parceling writes and reads the fifteen fields in one fixed order.
 */
package com.sk.rxble.model

import android.os.Parcel
import android.os.Parcelable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Properties hold decoded values, not raw bit codes: pfnFilter is 50f, 60f or 0f, and channelTime
 * is 1000 or 2000. connections is never set by parse, only through the constructor or a Parcel.
 */
data class SysConfig(
        var channel: Int = 0,
        var channelTime: Int = 0,
        var isPacemaker: Boolean = false,
        var breath: Int = 0,
        var pfnFilter: Float = 0.0f,
        var isLossless: Boolean = false,
        var storageMode: Int = 0,
        var btTransferMode: Int = 0,
        var dockTransferMode: Int = 0,
        var lpf: Float = 0.0f,
        var hpf: Float = 0.0f,
        var zoom: Boolean = false,
        var isAutoFreeUp: Boolean = false,
        var fileFilter: Int = 0,
        var connections: Int = 0
                ) : Parsable, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans stored as single
     * bytes; changing either order alone corrupts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    companion object CREATOR : Parcelable.Creator<SysConfig> {
        override fun createFromParcel(parcel: Parcel): SysConfig {
            return SysConfig(parcel)
        }

        override fun newArray(size: Int): Array<SysConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both layouts take a 4-byte word plus 6 reserved bytes. Any other mode gives 0, so toBytes
     * then returns an empty array.
     */
    override fun bytes(mode: Int): Int {
        return when (mode) {
            1, 2 -> 10
            else -> 0
        }
    }

    /**
     * Reads relatively, so the position advances by 10 for modes 1 and 2. Other modes read nothing
     * but still return true. Properties absent from the chosen layout keep their previous values.
     */
    override fun parse(mode: Int, buffer: ByteBuffer): Boolean {
        when (mode) {
            1 -> {
                // Bit-packed configuration word followed by 6 reserved bytes
                val sysConfig: Int = buffer.int
                // Example: word 0x11083 gives channel 3, breath 0, pfn code 1 (50f), lpf code 1
                // (20f) and channelTime 2000.
                channel = sysConfig and 0x0F
                isPacemaker = sysConfig ushr 4 and 0x01 == 1
                breath = sysConfig ushr 5 and 0x03
                pfnFilter = when (sysConfig ushr 7 and 0x03) {
                    1 -> 50.0f
                    2 -> 60.0f
                    else -> 0.0f
                }
                isLossless = sysConfig ushr 9 and 0x01 == 1
                btTransferMode = sysConfig ushr 10 and 0x03
                lpf = when (sysConfig ushr 12 and 0x03) {
                    1 -> 20.0f
                    2 -> 40.0f
                    3 -> 150.0f
                    else -> 0.0f
                }
                zoom = sysConfig ushr 14 and 0x01 == 1
                isAutoFreeUp = sysConfig ushr 15 and 0x01 == 1
                // This field is 3 bits wide, but only the value 1 maps to 2000; 0 and 2 through 7
                // all give 1000.
                channelTime = if (sysConfig ushr 16 and 0x07 == 1) 2000 else 1000
                dockTransferMode = sysConfig ushr 19 and 0x03
                buffer.get(ByteArray(6))
            }
            2 -> {
                val sysConfig: Int = buffer.int
                channel = sysConfig and 0x0F
                storageMode = sysConfig ushr 4 and 0x01
                // In this layout the lossless bit is set when cleared
                isLossless = sysConfig ushr 5 and 0x01 == 0
                pfnFilter = when (sysConfig ushr 6 and 0x03) {
                    1 -> 50.0f
                    2 -> 60.0f
                    else -> 0.0f
                }
                lpf = if (sysConfig ushr 8 and 0x01 == 1) 40.0f else 0.0f
                hpf = when (sysConfig ushr 9 and 0x03) {
                    1 -> 0.05f
                    2 -> 0.56f
                    else -> 0.0f
                }
                // Eight bits, 11 through 18, so values range 0 to 255.
                fileFilter = sysConfig ushr 11 and 0xFF
                buffer.get(ByteArray(6))
            }
        }
        return true
    }

    override fun toBytes(mode: Int): ByteArray {
        // Writes in native order, while parse uses whatever order the caller's buffer has.
        val buffer = ByteBuffer
                .allocate(bytes(mode))
                .order(ByteOrder.nativeOrder())

        when (mode) {
            1 -> {
                // Exact float equality is used here; any other lpf value encodes 0, which parse
                // reads back as 0f.
                val lpfCode: Int = when (lpf) {
                    20f -> 0x01
                    40f -> 0x02
                    150f -> 0x03
                    else -> 0x00
                }
                val pfnCode: Int = when (pfnFilter) {
                    50f -> 0x01
                    60f -> 0x02
                    else -> 0x00
                }
                // Same bit layout as read by parse for this mode
                val sysConfig = (
                        channel +
                                ((if (isPacemaker) 1 else 0) shl 4) +
                                (breath shl 5) +
                                (pfnCode shl 7) +
                                ((if (isLossless) 1 else 0) shl 9) +
                                (btTransferMode shl 10) +
                                (lpfCode shl 12) +
                                ((if (zoom) 1 else 0) shl 14) +
                                ((if (isAutoFreeUp) 1 else 0) shl 15) +
                                ((if (channelTime == 2000) 0x01 else 0x00) shl 16) +
                                (dockTransferMode shl 19)
                        )
                // The terms are added, not masked, so each value must fit its bit width. For
                // example, channel 16 would read back as channel 0 with the pacemaker flag set.
                // Only the first 4 of the 10 bytes are written; the rest stay zero.
                buffer.putInt(sysConfig)
            }
            2 -> {
                // Nothing is encoded for this mode
                if (pfnFilter == 50.0f) {
                }
                if (hpf == 0.05f) {
                }
            }
        }
        return buffer.array()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in step with the Parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channel)
        parcel.writeInt(channelTime)
        parcel.writeByte(if (isPacemaker) 1 else 0)
        parcel.writeInt(breath)
        parcel.writeFloat(pfnFilter)
        parcel.writeByte(if (isLossless) 1 else 0)
        parcel.writeInt(storageMode)
        parcel.writeInt(btTransferMode)
        parcel.writeInt(dockTransferMode)
        parcel.writeFloat(lpf)
        parcel.writeFloat(hpf)
        parcel.writeByte(if (zoom) 1 else 0)
        parcel.writeByte(if (isAutoFreeUp) 1 else 0)
        parcel.writeInt(fileFilter)
        parcel.writeInt(connections)
    }

}
