/*
 * Holds one screening result that Gson parses from Code, Title, SubTitle and Description, with
 * defaults so a missing key leaves 0 or null. It is Parcelable, and writeToParcel and the Parcel
 * constructor must keep the same order: one int, then three strings.
 */
package com.fentatec.ekg.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Screening(
    @SerializedName("Code")
    var code: Int = 0,
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("SubTitle")
    var subtitle: String? = null,
    @SerializedName("Description")
    var description: String? = null
) : Parcelable {
    /**
     * Constants declared in this companion are reached as Screening.NONE and so on, and code
     * defaults to 0, the same value as NONE.
     */
    companion object CREATOR : Parcelable.Creator<Screening> {
        const val NONE = 0
        const val SERIOUS = 1
        const val NORMAL = 2
        const val LIGHT = 3
        const val ST_EVENT = 4

        override fun createFromParcel(parcel: Parcel): Screening {
            return Screening(parcel)
        }

        override fun newArray(size: Int): Array<Screening?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(), // code
        parcel.readString(), // title
        parcel.readString(), // subtitle
        parcel.readString() // description
    )
}
