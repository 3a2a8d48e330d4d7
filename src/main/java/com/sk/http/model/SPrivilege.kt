/*
 * Carries one privilege record, with its balance, activation flag and time stamps, between Android
 * components as a Parcelable. It also answers whether the record is activated, whether it is of
 * type 100, and whether it has not yet expired. The eight fields are parcelled in one fixed order.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class SPrivilege(
    var type: Int,
    var balance: Int,
    var balanceUnit: Int,
    var reportType: Int,
    var activate: Int,
    var activatedTime: Long,
    var effectAt: Long,

    var expireAt: Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SPrivilege> {
        override fun createFromParcel(parcel: Parcel): SPrivilege {
            return SPrivilege(parcel)
        }

        override fun newArray(size: Int): Array<SPrivilege?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The read order must match writeToParcel: five ints, then activatedTime, effectAt and
     * expireAt as longs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(balance)
        parcel.writeInt(balanceUnit)
        parcel.writeInt(reportType)
        parcel.writeInt(activate)
        parcel.writeLong(activatedTime)
        parcel.writeLong(effectAt)
        parcel.writeLong(expireAt)
    }

    fun isActivated() = activate == 1

    fun isPingan() = type == 100

    /**
     * True only when all three checks hold, so an activated type-100 record that has expired still
     * returns false.
     */
    fun isPinganValid() = isPingan() && isActivated() && isValid()

    /**
     * Only expireAt, in epoch milliseconds, decides the result, and the comparison is strict. For
     * example, an expireAt 1000 ms ahead of now gives true, while an expireAt of 0 or below gives
     * false rather than counting as no expiry.
     */
    fun isValid(): Boolean {
        if (expireAt > 0L) {
            val now = Calendar.getInstance().time
            val expirationTime = Calendar.getInstance()
            expirationTime.timeInMillis = expireAt
            return expirationTime.time.after(now)
        }
        return false
    }
}
