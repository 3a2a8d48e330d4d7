/*
 * A parcelable holder for a QRS count, a delay array of 100 ints by default, and a heart-rate
 * value. The Parcel constructor reads the three fields back in the same order that writeToParcel
 * writes them.
 */
package com.fentatec.qrsjni

import android.os.Parcel
import android.os.Parcelable

data class QrsResult(
    var m_nQrsNum : Int = 0,
    var m_nQrsDelay : IntArray = IntArray(100),
    var m_nHr : Int = 0,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.createIntArray()!!, parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(m_nQrsNum)
            writeIntArray(m_nQrsDelay)
            writeInt(m_nHr)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QrsResult> {
        override fun createFromParcel(parcel: Parcel): QrsResult {
            return QrsResult(parcel)
        }

        override fun newArray(size: Int): Array<QrsResult?> {
            return arrayOfNulls(size)
        }
    }

}
