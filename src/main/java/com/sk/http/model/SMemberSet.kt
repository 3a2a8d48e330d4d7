/*
 * Describes one membership plan that can be bought: its id, its name, a duration with a unit code,
 * the fee and currency, and the privileges it grants. Gson reads it from JSON, where privileges
 * come from membershipRightsList, and it is sent between components as a Parcelable. displayPrice
 * joins the currency symbol and the formatted fee from LocaleUtils. isPingan reports whether any
 * privilege is the pingan one.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.util.LocaleUtils

/**
 * Membership configuration
 */
data class SMemberSet(
    var id: String,
    var name: String,
    var duration: Int     = 0,
    var unit: Int         = 0,
    var fee: Double       = 0.0,
    var currency: String? = null,
    /**
     * Privileges associated with this membership
     */
    @SerializedName("membershipRightsList")
    var privileges: MutableList<SPrivilege> = mutableListOf()
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them. A null id or name becomes empty, and
     * the privilege list starts empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString(),
        mutableListOf()
    ) {
        // Runs after the primary constructor, so the typed list written last is read into the
        // privileges list just created.
        parcel.readTypedList(privileges, SPrivilege.CREATOR)
    }

    /**
     * Returns true at the first privilege whose isPingan is true, and an empty list gives false.
     */
    val isPingan   : Boolean get() {
        privileges.forEach {
            if ( it.isPingan() ) {
                return true
            }
        }
        return false
    }

    val displayPrice: String get() {
        return "${LocaleUtils.getCurrencySymbol(currency)}${LocaleUtils.formatAmount(fee)}"
    }

    companion object CREATOR : Parcelable.Creator<SMemberSet> {
        override fun createFromParcel(parcel: Parcel): SMemberSet {
            return SMemberSet(parcel)
        }

        override fun newArray(size: Int): Array<SMemberSet?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(duration)
        dest.writeInt(unit)
        dest.writeDouble(fee)
        dest.writeString(currency)
        dest.writeTypedList(privileges)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SMemberSet) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (duration != other.duration) return false
        if (unit != other.unit) return false
        // compareTo treats two NaN fees as equal and treats 0.0 and -0.0 as different, which
        // matches fee.hashCode below.
        if (fee.compareTo(other.fee) != 0) return false
        if (currency != other.currency) return false
        if (privileges != other.privileges) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + fee.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + privileges.hashCode()
        return result
    }

    override fun toString(): String {
        return "SMemberSet(id=$id, name=$name, duration=$duration, unit=$unit, fee=$fee, currency=$currency, privileges=$privileges)"
    }


}
