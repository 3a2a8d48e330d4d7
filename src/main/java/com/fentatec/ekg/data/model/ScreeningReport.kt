package com.fentatec.ekg.data.model

import android.os.Parcel
import android.os.Parcelable

import i8.c_2

/**
 * Every field is a val with a default, so the no-arg constructor builds an all-default report.
 */
data class ScreeningReport(
    @c_2("StartTime")
    val startTime: Long = 0,
    @c_2("EndTime")
    val endTime: Long = 0,
    @c_2("TimeZone")
    val timezone: String? = null,
    @c_2("TotalSampleCount")
    val totalSampleCount: Int = 0,
    @c_2("MaxHr_Value")
    val maxHrValue: Int = 0,
    @c_2("MaxHr_Pos")
    val maxHrPos: Int = 0,
    @c_2("MinHr_Value")
    val minHrValue: Int = 0,
    @c_2("MinHr_Pos")
    val minHrPos: Int = 0,

    @c_2("AverageHr")
    val averageHr: Int = 0,

    @c_2("ScreeningResult")
    val screeningResult: List<Screening>? = null,

    @c_2("Remark")
    val remark: String? = null
) : Parcelable {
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
     * Reads nothing, keeping step with the empty writeToParcel; any field written later must be
     * read here in the same order.
     */
    constructor(parcel: Parcel) : this()
}
