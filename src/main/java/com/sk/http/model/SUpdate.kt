/*
 * Describes one available update: its type, version, file name and size, and whether it must be
 * installed. It passes between components as a Parcelable and maps its file name to a file in the
 * app cache directory.
 */
package com.sk.http.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File

class SUpdate(
    var id: Int = 0,
    var type: String,
    var version: String,
    var memo: String? = null,
    var fileName: String,
    var size: Long = 0L,

    var mustUpgrade: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SUpdate> {
        override fun createFromParcel(parcel: Parcel): SUpdate {
            return SUpdate(parcel)
        }

        override fun newArray(size: Int): Array<SUpdate?> {
            return arrayOfNulls(size)
        }

        const val TYPE_311BLE = "SCI311_BLE"
        const val TYPE_CBELT = "Cbelt_nRF"
        const val TYPE_PERSON = "AndroidPerson"

        const val TYPE_311APOL = "SCI311_APOL"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * type, version and fileName cannot be null, so a null read for any of them throws through !!.
     * The flag comes back from a single byte, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readByte().toInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeString(version)
        parcel.writeString(memo)
        parcel.writeString(fileName)
        parcel.writeLong(size)
        parcel.writeByte((if (mustUpgrade) 1 else 0).toByte())
    }

    /**
     * Keeps only the last path segment. For "fw/a.bin", substring keeps "/a.bin", which File
     * resolves to a.bin inside cacheDir. A name with no separator is used whole.
     */
    fun getFile(context: Context): File {
        val index = fileName.lastIndexOf(File.separatorChar)
        return File(context.cacheDir, if (index != -1) fileName.substring(index) else fileName)
    }
}
