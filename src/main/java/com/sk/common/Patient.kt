/*
 * Holds a patient record that is stored through LitePal, passed between Android components as a
 * Parcel and exchanged as a fixed binary block. Only version 1 of the binary form exists. bytes
 * gives its 256-byte size, toBytes writes it and parse reads it back, and all three follow one
 * field layout. The binary form carries only first name, gender, age, weight, height, birthday and
 * ID number, so parse changes just those fields.
 */
package com.sk.common

import android.os.Parcel
import android.os.Parcelable
import com.sk.rxble.model.Parsable
import com.google.gson.annotations.SerializedName
import com.fentatec.stardata.utils.ByteUtil
import app.util.LocaleUtils
import app.util.DateUtils
import org.litepal.crud.LitePalSupport
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class Patient(
        @SerializedName("id")
        var recordId:String?=null,
        var patientId:String?=null,//住院号
        var firstName:String?=null,
        var lastName:String?=null,
        var gender: Int = 0, //性别
        var birthday: Long = 0, //出生日期
        var pacemaker: Int = 0, //有无起搏器
        var height: Int = 0, //身高
        var weight: Int = 0, //体重
        var department:String?=null,//科室
        var bedNumber:String?=null,//床号
        var operator:String?=null,//操作员
        var idNum: String? = null //身份证号
):LitePalSupport(), Parsable,Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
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
            parcel.readString())

    val isMale: Boolean
        get() = gender == 1

    val age: Int
        get() = DateUtils.getAge(birthday)



    val displayName:String
        get(){
            var str = this.firstName ?: ""
            // The last name is appended after a space only when it is non-empty and the locale
            // language is not zh; for example Ann and Lee give Ann Lee, but under zh give just
            // Ann.
            this.lastName.takeUnless { it.isNullOrEmpty() }?.run {
                str = if(LocaleUtils.getCurrentLocale().language == "zh") str else "$str ${this@Patient.lastName}"
            }
            return str
        }

    override fun bytes(
            version: Int
    ): Int {
        // Any other version has size 0, which toBytes treats as nothing to write.
        return when(version) {
            1 -> 256
            else -> 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun parse(
            version: Int,
            buffer: ByteBuffer
    ): Boolean {
        if(version != 1) return false
        // Version 1 layout is a 64-byte name, 1-byte gender, 2-byte age, 4-byte weight, 4-byte
        // height, 8-byte birthday, an 18-byte ID and 155 unused bytes, 256 in all; byte order
        // comes from the caller's buffer.
        val nameBuf = ByteArray(64)
        buffer.get(nameBuf)
        this.firstName = ByteUtil.byteToStr(nameBuf)
        this.gender = buffer.get().toInt()
        // Skips the 2-byte age, since age is always derived from birthday.
        buffer.short
        this.weight = buffer.int
        this.height = buffer.int
        this.birthday = buffer.long
        val idBuf = ByteArray(18)
        buffer.get(idBuf)
        this.idNum = ByteUtil.byteToStr(idBuf)
        //skip rest
        buffer.get(ByteArray(155))
        // The trailing read leaves the buffer just past this 256-byte record.
        return true
    }

    override fun toBytes(version: Int): ByteArray {
        val byteSize = bytes(version)
        if(byteSize<=0) return ByteArray(0)
        when(version) {
            1->{
                // The new buffer is zero-filled, so the 155 bytes after the ID stay zero and
                // array() returns the full 256-byte block.
                return ByteBuffer.allocate(byteSize).order(ByteOrder.nativeOrder()).run {
                    //name
                    val nameBuf = if(firstName.isNullOrEmpty()) ByteArray(64) else ByteUtil.toBytes(firstName ?: "").copyOf(64)
                    // copyOf cuts the encoded name to 64 bytes or pads it with zeros, so later
                    // fields never shift.
                    put(nameBuf)
                    //gender
                    put(gender.toByte())
                    //age
                    putShort(age.toShort())
                    //weight
                    putInt(weight)
                    //height
                    putInt(height)
                    //birthday
                    putLong(birthday)
                    val idBuf = if(idNum.isNullOrEmpty()) ByteArray(18) else ByteUtil.toBytes(idNum ?: "").copyOf(18)
                    put(idBuf)
                    //skip rest
                    array()
                }
            }
            else->{
                return ByteArray(0)
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(patientId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeInt(gender)
        parcel.writeLong(birthday)
        parcel.writeInt(pacemaker)
        parcel.writeInt(height)
        parcel.writeInt(weight)
        parcel.writeString(department)
        parcel.writeString(bedNumber)
        parcel.writeString(operator)
        parcel.writeString(idNum)
    }

    companion object CREATOR : Parcelable.Creator<Patient> {
        override fun createFromParcel(parcel: Parcel): Patient {
            return Patient(parcel)
        }

        override fun newArray(size: Int): Array<Patient?> {
            return arrayOfNulls(size)
        }

    }


}
