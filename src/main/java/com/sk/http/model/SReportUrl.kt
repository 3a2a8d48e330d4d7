/*
 * Carries a report's identifiers and file names between Android components as a Parcelable. Its
 * six fields are written and read in one fixed order.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable

class SReportUrl(
    var id: String? = null,
    var type: Int = 0,
    var ecgDataId: String? = null,
    var userId: String? = null,
    var fileName: String? = null,
    var detailFileName: String? = null
) : Parcelable {

    /**
     * Parcelable looks for the field named CREATOR, so it must keep that name. It rebuilds each
     * instance through the constructor that reads a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SReportUrl> {
        override fun createFromParcel(parcel: Parcel): SReportUrl {
            return SReportUrl(parcel)
        }

        override fun newArray(size: Int): Array<SReportUrl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The single int, type, sits second, between the id and ecgDataId strings, and the reads must
     * keep this same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(ecgDataId)
        parcel.writeString(userId)
        parcel.writeString(fileName)
        parcel.writeString(detailFileName)
    }
}
