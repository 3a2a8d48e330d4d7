/*
 * Holds the signed-in account together with its health profile, and is passed between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. update() merges account data from a
 * login result, and updateInfo() merges a subset of profile fields. The query methods derive login
 * state, profile completeness, gender, pacemaker use and age from the stored values. Because User
 * is a data class, equality and copy() cover every constructor field, including token.
 */
package com.sk.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.DateUtils
import java.io.File

/*<div><strong>gender</strong><i>This value is 0(female), 1(male), 2(other)</i></div>*/
data class User(
    var id: String = "",
    var token: String = "",
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var avatar: String = "",
    var areaCode: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var gender: Int = 0,
    var birthday: Long = 0,
    var height: Int = 0,
    var weight: Int = 0,
    var ethnicity: Int = 0,
    var pastHistory: String? = null,
    var medication: String? = null,
    var discomfort: String? = null,
    var emergencyContactName: String? = null,
    var emergencyContactNumber: String? = null,
    var relationship: Int = 0,
    var pacemaker: Int = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }

        /**
         * gender defaults to 0, which is FEMALE, so a user whose gender was never set reads as
         * female rather than UNKNOWN.
         */
        const val UNKNOWN = -1
        const val FEMALE = 0
        const val MALE = 1
        const val OTHER = 2

        /**
         * Used for pacemaker; isPacemaker() treats any value other than 1 as no.
         */
        const val YES = 1
        const val NO = 0

        /**
         * Login method codes.
         */
        const val LOGIN_PWD = 0
        const val LOGIN_SMS_CODE = 1
        const val LOGIN_WECHAT = 2
        const val LOGIN_EMAIL = 3

    }

    /**
     * Recomputed from birthday on every read. It is not a constructor property, so it is not
     * parcelled, compared or copied.
     */
    val age: Int
        get() = DateUtils.getAge(birthday)

    /**
     * The seventh value (areaCode) falls back to "", so a null areaCode comes back as an empty
     * string after a parcel round trip. The later nullable strings keep null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Copies identity and contact fields but replaces token only when the incoming one is
     * non-empty. A login result without a token therefore keeps the existing session, and profile
     * fields are untouched.
     */
    fun update(login: User) {
        this.id = login.id
        this.name = login.name
        this.phone = login.phone
        this.email = login.email
        this.avatar = login.avatar
        this.areaCode = login.areaCode
        if (!login.token.isNullOrEmpty()) {
            this.token = login.token
        }
    }

    /**
     * Copies only names, gender, birthday, height, weight and pacemaker. Ethnicity, history,
     * medication, discomfort, emergency contact and relationship keep their current values.
     */
    fun updateInfo(userInfo: User) {
        this.firstName = userInfo.firstName
        this.lastName = userInfo.lastName
        this.gender = userInfo.gender
        this.birthday = userInfo.birthday
        this.height = userInfo.height
        this.weight = userInfo.weight
        this.pacemaker = userInfo.pacemaker
    }

    /**
     * Needs both values. For example, an id with an empty token still counts as logged out.
     */
    fun isLoggedIn(): Boolean {
        return id.isNotEmpty() && token.isNotEmpty()
    }

    /**
     * Only firstName is checked, so null or "" gives false even when other profile fields are
     * filled.
     */
    fun isFilledUserInfo(): Boolean {
        return firstName?.isNotEmpty() == true
    }

    fun isMale(): Boolean = gender == MALE

    fun isPacemaker(): Boolean = pacemaker == YES

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must mirror the parcel constructor's read order and types (Int versus Long for birthday).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(token)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(avatar)
        parcel.writeString(areaCode)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeInt(gender)
        parcel.writeLong(birthday)
        parcel.writeInt(height)
        parcel.writeInt(weight)
        parcel.writeInt(ethnicity)
        parcel.writeString(pastHistory)
        parcel.writeString(medication)
        parcel.writeString(discomfort)
        parcel.writeString(emergencyContactName)
        parcel.writeString(emergencyContactNumber)
        parcel.writeInt(relationship)
        parcel.writeInt(pacemaker)
    }

    /**
     * Treats avatar as a file name relative to the app cache directory. The returned File is not
     * created or checked for existence.
     */
    fun getAvatarFile(context: Context): File {
        return File(context.cacheDir, avatar)
    }
}
