/*
 * Holds battery, storage and lead alarm settings plus two light flags, and converts them to and
 * from a Parcel and a packed 2-byte form. Each alarm int keeps vibration in bit 0 and light in bit
 * 1, which the CREATOR helpers read and the two setters change across all three alarms at once.
 * parse and toBytes support versions 1 and 2, each with its own bit layout. The Parcel constructor
 * must read fields in the same order writeToParcel writes them.
 */
package com.sk.rxble.model

import android.os.Parcel
import android.os.Parcelable
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AlarmStatus(
    var batteryAlarm: Int = 0,
    var storageAlarm: Int = 0,
    var leadAlarm: Int = 0,
    var btLightEnabled: Boolean = false,
    var holterLightEnabled: Boolean = false
) : Parsable, Parcelable {
    /**
     * Reads three ints and then two bytes, the order writeToParcel uses. Any nonzero byte becomes
     * true.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readByte() != 0.toByte(),
        holterLightEnabled = parcelIn.readByte() != 0.toByte()
    )

    /**
     * True when any alarm has bit 1 set or either light flag is on.
     */
    val isLightEnabled
        get() = CREATOR.isLightEnabled(batteryAlarm) ||
                CREATOR.isLightEnabled(storageAlarm) ||
                CREATOR.isLightEnabled(leadAlarm) ||
                btLightEnabled ||
                holterLightEnabled

    /**
     * Checks only bit 0 of the three alarms; the light flags play no part here.
     */
    val isVibrationEnabled
        get() = CREATOR.isVibrationEnabled(batteryAlarm) ||
                CREATOR.isVibrationEnabled(storageAlarm) ||
                CREATOR.isVibrationEnabled(leadAlarm)

    /**
     * Sets or clears bit 1 (value 2) in every alarm and leaves bit 0 alone, then copies the flag
     * into both btLightEnabled and holterLightEnabled. Example: batteryAlarm 1 with true becomes
     * 3.
     */
    fun setLightEnable(btLightEnabled: Boolean) {
        if (btLightEnabled) {
            batteryAlarm = batteryAlarm or 0b10
            storageAlarm = storageAlarm or 0b10
            leadAlarm = leadAlarm or 0b10
        } else {
            batteryAlarm = batteryAlarm and 0b10.inv()
            storageAlarm = storageAlarm and 0b10.inv()
            leadAlarm = leadAlarm and 0b10.inv()
        }
        this.btLightEnabled = btLightEnabled
        this.holterLightEnabled = btLightEnabled
    }

    /**
     * Sets or clears bit 0 only; for example, an alarm of 3 with false becomes 2.
     */
    fun setVibrationEnable(enable: Boolean) {
        if (enable) {
            batteryAlarm = batteryAlarm or 1
            storageAlarm = storageAlarm or 1
            leadAlarm = leadAlarm or 1
        } else {
            batteryAlarm = batteryAlarm and 1.inv()
            storageAlarm = storageAlarm and 1.inv()
            leadAlarm = leadAlarm and 1.inv()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batteryAlarm)
        dest.writeInt(storageAlarm)
        dest.writeInt(leadAlarm)
        dest.writeByte((if (btLightEnabled) 1 else 0).toByte())
        dest.writeByte((if (holterLightEnabled) 1 else 0).toByte())
    }

    /**
     * Other versions change nothing and still return true.
     */
    override fun parse(version: Int, buffer: ByteBuffer): Boolean {
        when (version) {
            // Two bits per alarm: battery in bits 0-1, storage in bits 2-3, lead in bits 4-5, and
            // the bt light in bit 6. holterLightEnabled keeps its current value.
            1 -> {
                val values = buffer.short.toInt()
                batteryAlarm = values and 0b11
                storageAlarm = values ushr 0b10 and 0b11
                leadAlarm = values ushr 0b100 and 0b11
                btLightEnabled = values ushr 0b110 and 0b1 == 1
            }

            // One bit per flag. A set alarm bit becomes 2, so only the light bit is on and
            // vibration is off.
            2 -> {
                val values = buffer.short.toInt()
                batteryAlarm = if (values and 1 == 1) 2 else 0
                storageAlarm = if (values ushr 1 and 1 == 1) 2 else 0
                leadAlarm = if (values ushr 2 and 1 == 1) 2 else 0
                btLightEnabled = values ushr 3 and 1 == 1
                holterLightEnabled = values ushr 4 and 1 == 1
            }
        }
        return true
    }

    /**
     * Allocates a 2-byte buffer in native byte order, so the reader must use the same order. An
     * unknown version returns two zero bytes.
     */
    override fun toBytes(version: Int): ByteArray {
        val bytes = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder())
        when (version) {
            1 -> {
                // Example: bt on, lead 1, storage 0 and battery 3 give ((1 shl 2 + 1) shl 2 + 0)
                // shl 2 + 3 = 83.
                val values =
                    ((((((if (btLightEnabled) 1 else 0) shl 2) + leadAlarm) shl 2) + storageAlarm) shl 2) + batteryAlarm
                bytes.putShort(values.toShort())
            }

            // Only each alarm's light bit is sent and vibration bits are dropped. Example: holter
            // on, bt off, lead light on and the others off give 0b10100 = 20.
            2 -> {
                // one bit per flag: holter, bt, lead, storage, battery (lowest)
                val values =
                    ((((((((if (holterLightEnabled) 1 else 0) shl 1) + (if (btLightEnabled) 1 else 0)) shl 1) +
                            (if (CREATOR.isLightEnabled(leadAlarm)) 1 else 0)) shl 1) +
                            (if (CREATOR.isLightEnabled(storageAlarm)) 1 else 0)) shl 1) +
                            (if (CREATOR.isLightEnabled(batteryAlarm)) 1 else 0)
                bytes.putShort(values.toShort())
            }
        }
        return bytes.array()
    }

    /**
     * Both versions use a fixed 2 bytes, which also sets the size of the toBytes buffer.
     */
    override fun bytes(version: Int) = 2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlarmStatus) return false

        if (batteryAlarm != other.batteryAlarm) return false
        if (storageAlarm != other.storageAlarm) return false
        if (leadAlarm != other.leadAlarm) return false
        if (btLightEnabled != other.btLightEnabled) return false
        return holterLightEnabled == other.holterLightEnabled
    }

    /**
     * Mixes all five fields that equals compares, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = batteryAlarm.hashCode()
        result = 31 * result + storageAlarm.hashCode()
        result = 31 * result + leadAlarm.hashCode()
        result = 31 * result + (if (btLightEnabled) 1 else 0)
        result = 31 * result + (if (holterLightEnabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AlarmStatus(batteryAlarm=$batteryAlarm, storageAlarm=$storageAlarm, leadAlarm=$leadAlarm, btLightEnabled=$btLightEnabled, holterLightEnabled=$holterLightEnabled)"
    }

    /**
     * Also serves as the Parcelable creator that Android looks up under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AlarmStatus> {
        fun isVibrationEnabled(status: Int) = status and 1 == 1

        /**
         * Reads bit 1: a status of 2 or 3 is true, while 1 is false.
         */
        fun isLightEnabled(status: Int) = status ushr 1 and 1 == 1

        override fun createFromParcel(parcel: Parcel) = AlarmStatus(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AlarmStatus>(size)
    }
}
