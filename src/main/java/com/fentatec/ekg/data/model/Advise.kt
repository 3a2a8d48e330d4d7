/*
 * Holds one entry of three nullable strings that Gson fills from the JSON keys Icon, Word and
 * Content. It also implements Parcelable so it can be passed between Android components.
 */
package com.fentatec.ekg.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Advise(
    @SerializedName("Icon")
    var icon: String?,
    @SerializedName("Word")
    var word: String?,
    @SerializedName("Content")
    var content : String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the three strings in a fixed order that the Parcel constructor reads back in the same
     * order, so reordering either side would swap fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(word)
        parcel.writeString(content)
    }

    /**
     * Overrides the generated data class toString, and a null field prints as 'null' inside the
     * quotes.
     */
    override fun toString(): String {
        return "Advise(icon='$icon', word='$word', content='$content')"
    }

    companion object CREATOR : Parcelable.Creator<Advise> {
        override fun createFromParcel(parcel: Parcel): Advise {
            return Advise(parcel)
        }

        override fun newArray(size: Int): Array<Advise?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(), // icon
        parcel.readString(), // word
        parcel.readString() // content
    )
}
