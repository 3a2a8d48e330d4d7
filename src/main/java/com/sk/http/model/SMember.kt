/*
 * Describes a user's membership: its end time as a string, a ticket and a list of privileges, read
 * from JSON by Gson and sent as a Parcelable. isValid, pingan, isPinganValid and dueOn are derived
 * from endTime and privileges on each read. writeToParcel writes endTime, ticket and then the
 * list, in the order the Parcel constructor reads them.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.util.DateUtils
import java.util.Calendar

/**
 * Member information
 */
class SMember(
    @SerializedName("membershipEndTime")
    var endTime: String? = null,
    var ticket: String? = null,
    @SerializedName("userRightsList")
    var privileges: List<SPrivilege>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(SPrivilege.CREATOR)
    ) {
    }

    /**
     * whether the membership has not expired yet
     */
    val isValid: Boolean get() {
        val endTime = endTime
        var isValid = false
        // A null endTime means not valid. Otherwise endTime is parsed as yyyy-MM-dd HH:mm:ss and
        // must be strictly after the current moment.
        if ( null != endTime ) {
            val now  = Calendar.getInstance().time
            val etc  = Calendar.getInstance()
            etc.time = DateUtils.parseDate( endTime, "yyyy-MM-dd HH:mm:ss" )

            isValid = etc.time.after(now)
        }

        return isValid
    }

    /**
     * get pingAn privilege in this membership
     */
    val pingan: SPrivilege? get() {
        return privileges?.find { it.isPingan() }
    }

    val isPinganValid: Boolean get() {
        return null != privileges?.find { it.isPinganValid() }
    }

    val dueOn: String get() {
        // With the yyyy-MM-dd HH:mm:ss format, the first ten characters are the date part, and a
        // null endTime gives an empty string.
        return endTime?.substring(0, 10) ?: ""
    }

    /**
     * Also prints the derived values, so each call parses endTime and scans the privileges.
     */
    override fun toString(): String {
        return "SMember(endTime=$endTime, ticket=$ticket, privileges=$privileges, isValid=$isValid, pingan=$pingan, isPinganValid=$isPinganValid, dueOn='$dueOn')"
    }

    companion object CREATOR : Parcelable.Creator<SMember> {
        override fun createFromParcel(parcel: Parcel): SMember {
            return SMember(parcel)
        }

        override fun newArray(size: Int): Array<SMember?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(endTime)
        dest.writeString(ticket)
        dest.writeTypedList(privileges)
    }
}
