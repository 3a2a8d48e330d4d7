/*
 * Describes a device with its owner, relay serial, online flag, battery level and online time, and
 * sends it through a Parcel. Equality and hash use only id, so two records with the same id match
 * in sets and maps even when their other fields differ. Writing to and reading from a Parcel
 * follow the same field order.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable

data class SDevice(
    var id: String,//设备编号
    var type: String = "311Patch",//设备型号
    var userId: String,//用户id
    var belong: Int = BELONG_PERSON,//归属
    var relaySn: String? = null,//该设备对应的中继存储的SN号
    var onlineSign: Boolean = false,//上线
    var electricQuantity: Float = 0F,//电量
    var onlineTime: Int = 0//当前在线时间统计

) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes: three non-null strings, an int, the
     * nullable relaySn, a byte taken as a boolean, a float, then an int; a null among the first
     * three strings throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readFloat(),
        parcel.readInt()
    )

    companion object CREATOR : Parcelable.Creator<SDevice> {
        const val BELONG_PERSON = 0 //个人归属
        const val BELONG_INSTITUTION = 1 //机构归属

        override fun createFromParcel(parcel: Parcel): SDevice {
            return SDevice(parcel)
        }

        override fun newArray(size: Int): Array<SDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SDevice


        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "SDevice(id='$id', type='$type', userId='$userId', belong=$belong, relaySn=$relaySn, onlineSign=$onlineSign, electricQuantity=$electricQuantity, onlineTime=$onlineTime)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(userId)
        parcel.writeInt(belong)
        parcel.writeString(relaySn)
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        parcel.writeByte(if (onlineSign) 1 else 0)
        parcel.writeFloat(electricQuantity)
        parcel.writeInt(onlineTime)
    }

    override fun describeContents(): Int {
        return 0
    }

}
