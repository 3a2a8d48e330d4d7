/*
 * Sends a yyyy-MM-dd date string and a count through a Parcel, and turns the date into
 * milliseconds whenever timestamp is read.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable

import app.util.DateUtils

/**
 * @Desc: 每日统计信息
 */

data class SDailyStats(var date: String, var count: Int) : Parcelable {
    /**
     * Parsed again by DateUtils on every access; the value is never cached.
     */
    val timestamp: Long
        get() = DateUtils.parseTimeMillis(date, "yyyy-MM-dd")

    /**
     * Reads the fields in the order writeToParcel writes them; a null date fails here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SDailyStats> {
        override fun createFromParcel(parcel: Parcel): SDailyStats {
            return SDailyStats(parcel)
        }

        override fun newArray(size: Int): Array<SDailyStats?> {
            return arrayOfNulls(size)
        }
    }
}
