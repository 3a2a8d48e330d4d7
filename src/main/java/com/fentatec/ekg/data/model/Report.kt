/*
 * Holds a custom report's detail values and lets them pass between Android components as a
 * Parcelable, writing and reading the same five values in one fixed order.
 */
package com.fentatec.ekg.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A custom report's detail file: start time, average heart rate and per-minute beat counts with
 * their S and V counts.
 */
data class Report(
    @SerializedName("StartTime")
    val startTime: Long = 0,
    @SerializedName("AverageHr")
    val averageHr: Int = 0,
    @SerializedName("MinuteStatisBeat")
    val minuteStatisBeat: IntArray = IntArray(0),
    @SerializedName("MinuteStatisS")
    val minuteStatisS: IntArray = IntArray(0),
    @SerializedName("MinuteStatisV")
    val minuteStatisV: IntArray = IntArray(0)
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Report> {
        override fun createFromParcel(parcel: Parcel): Report {
            return Report(parcel)
        }

        override fun newArray(size: Int): Array<Report?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes: long, int, then the beat, S and V arrays. A null
     * array read back becomes an empty one, so the properties are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.createIntArray() ?: IntArray(0),
        parcel.createIntArray() ?: IntArray(0),
        parcel.createIntArray() ?: IntArray(0)
    )

    override fun describeContents(): Int = 0

    /**
     * Any write added, removed or reordered here needs the same change in the Parcel constructor,
     * or every later read picks up the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeInt(averageHr)
        parcel.writeIntArray(minuteStatisBeat)
        parcel.writeIntArray(minuteStatisS)
        parcel.writeIntArray(minuteStatisV)
    }
}
