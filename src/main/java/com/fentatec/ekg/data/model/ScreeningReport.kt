/*
 * Holds a whole screening report as Gson reads it: start and end times as Longs, a time zone
 * string, a sample count, the MaxHr, MinHr and AverageHr values with MaxHr_Pos and MinHr_Pos, the
 * list of Screening results and a remark. Every property is a val with a default, so absent JSON
 * keys leave 0 or null.
 */
package com.fentatec.ekg.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScreeningReport(
    @SerializedName("StartTime")
    val startTime: Long = 0,
    @SerializedName("EndTime")
    val endTime: Long = 0,
    @SerializedName("TimeZone")
    val timezone: String? = null,
    @SerializedName("TotalSampleCount")
    val totalSampleCount: Int = 0,
    @SerializedName("MaxHr_Value")
    val maxHrValue: Int = 0,
    @SerializedName("MaxHr_Pos")
    val maxHrPos: Int = 0,
    @SerializedName("MinHr_Value")
    val minHrValue: Int = 0,
    @SerializedName("MinHr_Pos")
    val minHrPos: Int = 0,

    @SerializedName("AverageHr")
    val averageHr: Int = 0,

    @SerializedName("ScreeningResult")
    val screeningResult: List<Screening>? = null,

    @SerializedName("Remark")
    val remark: String? = null
) : Parcelable {
    /**
     * createFromParcel goes through the Parcel constructor, so a rebuilt report holds only
     * defaults, with screeningResult and remark both null.
     */
    companion object CREATOR : Parcelable.Creator<ScreeningReport> {
        override fun createFromParcel(parcel: Parcel): ScreeningReport {
            return ScreeningReport(parcel)
        }

        override fun newArray(size: Int): Array<ScreeningReport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    // Nothing is written; the parcel constructor yields a report with default values.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Delegates to the primary constructor with no arguments, which Kotlin allows because every
     * parameter has a default.
     */
    constructor(parcel: Parcel) : this()
}
