/*
 * Holds one user in a follow relationship, parsed from JSON by Gson (the avatar field reads the
 * avatarUrl key) and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the nine fields in the same order: five strings, then gender,
 * followState, birthday as a long, and pacemaker. followState takes one of the WAITING, FOLLOWED
 * or REJECTED codes kept in the companion. displayName, age and isPacemaker are worked out from
 * the current field values each time they are read.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.util.LocaleUtils
import app.util.DateUtils

/**
 * Follow user
 * userId: user's id
 * phone: user's phone
 * name: user's first name
 * lastName: user's last name
 * avatar: user's avatar
 */
data class SFollow(
    var userId: String = "",
    var phone: String = "",
    var name: String = "",
    var lastName: String = "",
    @SerializedName("avatarUrl")
    var avatar: String = "",
    var gender: Int = 0,
    var followState: Int = WAITING,
    var birthday: Long = 0,
    var pacemaker: Int = 0
) : Parcelable {
    /**
     * Reads the fields back in the exact order writeToParcel writes them, and a null string
     * becomes empty so the non-null properties still hold.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
    ) {
    }

    /** A follow record for a known user (the local one), still waiting; age carries the birthday (ms). */
    constructor(id: String, phone: String, firstname: String, lastname: String, avatar: String, gender: Int, age: Long, pacemaker: Int) :
            this(id, phone, firstname, lastname, avatar, gender, WAITING, age, pacemaker)

    /**
     * Without a last name this is just name. With one, it is name alone when the current locale
     * language is zh and "name lastName" otherwise, so name Ann with lastName Lee gives "Ann Lee"
     * in an English locale.
     */
    val displayName: String
        get() {
            var displayName = name
            if ( lastName.isNotEmpty() ) {
                val lang =  LocaleUtils.getCurrentLocale()
                displayName = if ( "zh" == lang.language ) {
                    "$name"
                } else {
                    "$name $lastName"
                }
            }
            return displayName
        }
    /**
     * DateUtils computes this from birthday each time it is read.
     */
    val age: Int
        get() = DateUtils.getAge(birthday)

    /**
     * Only gender code 1 counts as male, and every other value returns false, just as only
     * pacemaker code 1 makes isPacemaker true.
     */
    fun isMale(): Boolean {
        return  1 == gender
    }

    val isPacemaker: Boolean
        get() = 1 == pacemaker

    /**
     * Leaves out birthday and pacemaker, though equals and hashCode compare them.
     */
    override fun toString(): String {
        return "SFollow(userId='$userId', phone='$phone', name='$name', lastName='$lastName', avatar='$avatar', gender=$gender, followState=$followState)"
    }

    /**
     * It is named CREATOR so the Android runtime finds the Parcelable factory, and it also holds
     * the follow-state codes.
     */
    companion object CREATOR : Parcelable.Creator<SFollow> {
        /**
         * waiting target user to confirm
         */
        const val WAITING   = 0
        /**
         * target user has followed
         */
        const val FOLLOWED  = 1
        /**
         * target user has rejected
         */
        const val REJECTED  = 2

        override fun createFromParcel(parcel: Parcel): SFollow {
            return SFollow(parcel)
        }

        override fun newArray(size: Int): Array<SFollow?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(phone)
        dest.writeString(name)
        dest.writeString(lastName)
        dest.writeString(avatar)
        dest.writeInt(gender)
        dest.writeInt(followState)
        dest.writeLong(birthday)
        dest.writeInt(pacemaker)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ( other !is SFollow) return false

        if (userId != other.userId) return false
        if (phone != other.phone) return false
        if (name != other.name) return false
        if (lastName != other.lastName) return false
        if (avatar != other.avatar) return false
        if (gender != other.gender) return false
        if (followState != other.followState) return false
        if (birthday != other.birthday) return false
        if (pacemaker != other.pacemaker) return false
        return true
    }

    /**
     * Combines all nine fields with the multiplier 31, in the same order equals checks them, so
     * equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + followState.hashCode()
        result = 31 * result + birthday.hashCode()
        result = 31 * result + pacemaker.hashCode()
        return result
    }
}
