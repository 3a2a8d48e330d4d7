/*
 * Holds one order so it can pass between Android components as a Parcelable, and turns its fee,
 * currency and pay type into display text. Parcelling writes and then reads all eleven fields in
 * one fixed order, so the constructor that reads a Parcel and writeToParcel must always change
 * together.
 */
package com.sk.http.model

import android.os.Parcel
import android.os.Parcelable
import app.util.LocaleUtils

class SOrder(
    var id: String? = null,
    var userId: String? = null,
    var status: Int = 0,
    var amount: Double = 0.0,
    var payFee: Double = 0.0,
    var payType: Int = 3,
    var serialNumber: String? = null,
    var currency: String? = null,
    var productId: String? = null,
    var productName: String? = null,
    var productType: Int = 1
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SOrder> {
        override fun createFromParcel(parcel: Parcel): SOrder {
            return SOrder(parcel)
        }

        override fun newArray(size: Int): Array<SOrder?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, dropping or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeInt(status)
        parcel.writeDouble(amount)
        parcel.writeDouble(payFee)
        parcel.writeInt(payType)
        parcel.writeString(serialNumber)
        parcel.writeString(currency)
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeInt(productType)
    }

    /**
     * Uses payFee, not amount. The symbol looked up for currency is put in front of the formatted
     * fee.
     */
    fun getDisplayPrice(): String {
        return LocaleUtils.getCurrencySymbol(currency) + LocaleUtils.formatAmount(payFee)
    }

    /**
     * Any payType outside 1 to 3 falls through to StarMember, so both 0 and 4 show as StarMember.
     * The default value of 3 shows as StarCoin.
     */
    fun getDisplayPayType(): String {
        return when (payType) {
            1 -> "AliPay"
            2 -> "WeChat"
            3 -> "StarCoin"
            else -> "StarMember"
        }
    }
}
