/*
 * Describes an ECG recording header: the source device type and serial, the ECG channel layout and
 * an optional respiration channel. The two-string constructor fills preset values by device type.
 * The Parcel constructor and writeToParcel share one field order, and parse and toBytes handle
 * only version 3, a 512-byte block. Derived properties compute the mark size, packet size and
 * sampling rate from the layout fields. equals and hashCode use only version, sourceType and
 * sourceSN.
 */
package com.sk.rxble.model

import android.os.Parcel
import android.os.Parcelable
import app.util.encodeToBytes
import com.fentatec.stardata.utils.ByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil

data class EcgHead(
    var version: Int = 1,
    var sourceType: String? = null,
    var sourceSN: String? = null,
    var channel: Int = 0,
    var adu: Int = 0,
    var channelLength: Int = 0,
    var channelTime: Int = 0,
    var ecgBytes: Int = 0,
    var respChannel: Int = 0,
    var respAdu: Int = 0,
    var respSamplingRate: Int = 0
) : Parsable, Parcelable {

    /**
     * Starts from version 1 defaults, then sets the layout by sourceType, and PATCH_322 adds the
     * respiration settings. Any other type, including ETCHECK or null, leaves the layout fields at
     * 0, so isValid() returns false.
     */
    constructor(sourceType: String?, sourceSN: String?) : this(
        version = 1,
        sourceType = sourceType,
        sourceSN = sourceSN
    ) {
        when (sourceType) {
            DeviceType.PATCH -> {
                channel = 1
                adu = 200
                channelLength = PATCH_CHANNEL_LENGTH //125
                channelTime = 1000
                ecgBytes = 2
            }
            DeviceType.PATCH_322 -> {
                channel = 1
                adu = 200
                channelLength = PATCH_CHANNEL_LENGTH //125
                channelTime = 1000
                ecgBytes = 2
                respChannel = 1
                respAdu = 400
                respSamplingRate = 125
            }
            DeviceType.CBELT -> {
                channel = 1
                adu = 200
                channelLength = CBELT_CHANNEL_LENGTH //250
                channelTime = 1000 // ms
                ecgBytes = 2
            }
        }
    }

    /**
     * Reads an int, two nullable strings and then eight ints, the exact order writeToParcel
     * writes.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readInt(),
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt(),
        parcelIn.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeString(sourceType)
        dest.writeString(sourceSN)
        dest.writeInt(channel)
        dest.writeInt(adu)
        dest.writeInt(channelLength)
        dest.writeInt(channelTime)
        dest.writeInt(ecgBytes)
        dest.writeInt(respChannel)
        dest.writeInt(respAdu)
        dest.writeInt(respSamplingRate)
    }

    /**
     * Version 3 reads a 4-byte version, a 16-byte type field, a 32-byte serial field, eight ints
     * and 428 reserved bytes: 512 bytes in all. The caller must set the buffer's byte order, and
     * ByteBuffer throws if fewer bytes remain. Other versions read nothing and return false.
     */
    override fun parse(version: Int, buffer: ByteBuffer): Boolean {
        when (version) {
            3 -> {
                // Overwrites this.version with the stored value. This is separate from the version
                // argument, which only picks the layout.
                this.version = buffer.int
                val sourceTypeBuffer = ByteArray(16)
                buffer[sourceTypeBuffer]
                sourceType = ByteUtil.byteToStr(sourceTypeBuffer)

                val sourceSNBuffer = ByteArray(32)
                buffer[sourceSNBuffer]
                sourceSN = ByteUtil.byteToStr(sourceSNBuffer)

                channel = buffer.int
                adu = buffer.int
                channelLength = buffer.int
                channelTime = buffer.int
                ecgBytes = buffer.int
                respChannel = buffer.int
                respAdu = buffer.int
                respSamplingRate = buffer.int
                // reserved 428 bytes
                val byteArray = ByteArray(428)
                // Read only to move the buffer position to the end of the 512-byte header.
                buffer[byteArray]

                return true
            }
        }
        return false
    }

    /**
     * Writes the version 3 layout into a 512-byte array. The trailing 428 reserved bytes stay zero
     * because allocate zero-fills. Any other version returns an empty array.
     */
    override fun toBytes(version: Int): ByteArray {
        val bytes = bytes(version)
        when {
            bytes > 0 && version == 3 -> {
                val ecgHeadBuffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder())
                ecgHeadBuffer.putInt(this.version)

                // A null or empty value gives all-zero bytes. Otherwise copyOf cuts the encoding
                // to the field size (16 here, 32 for the serial) or pads it with zeros.
                val sourceTypeBuffer =
                    if (sourceType == null || sourceType?.isEmpty() == true) ByteArray(16) else sourceType!!.encodeToBytes().copyOf(
                        16
                    )
                ecgHeadBuffer.put(sourceTypeBuffer)

                val sourceSNBuffer =
                    if (sourceSN == null || sourceSN?.isEmpty() == true) ByteArray(32) else sourceSN!!.encodeToBytes().copyOf(
                        32
                    )
                ecgHeadBuffer.put(sourceSNBuffer)

                ecgHeadBuffer.putInt(channel)
                ecgHeadBuffer.putInt(adu)
                ecgHeadBuffer.putInt(channelLength)
                ecgHeadBuffer.putInt(channelTime)
                ecgHeadBuffer.putInt(ecgBytes)
                ecgHeadBuffer.putInt(respChannel)
                ecgHeadBuffer.putInt(respAdu)
                ecgHeadBuffer.putInt(respSamplingRate)

                return ecgHeadBuffer.array()
            }
            else -> return ByteArray(0)
        }
    }

    /**
     * Only version 3 has a size. Others report 0, which toBytes treats as unsupported.
     */
    override fun bytes(version: Int): Int {
        when (version) {
            3 -> return FILE_BYTES
        }
        return 0
    }

    /**
     * One mark bit per sample, rounded up to whole bytes: 125 samples give ceil(15.625) = 16. For
     * PATCH_322, ecgPackSize is then 16 + 28 + 1*125*2 + 1*125*2 = 544.
     */
    val markSize
        get() = ceil(channelLength.toDouble() / 8).toInt()

    // 28 header bytes, lead-off marks, ECG samples and 2-byte respiration samples
    val ecgPackSize
        get() = markSize + 28 +
                (channel * channelLength * ecgBytes) +
                (respChannel * respSamplingRate * 2)

    /**
     * Samples per second, found by dividing channelLength by channelTime in seconds; 250 over 1.0
     * s gives 250. A channelTime of 0 yields Infinity or NaN from float division instead of
     * throwing.
     */
    val samplingRate
        get() = channelLength / (channelTime / 1000F)

    /**
     * Two heads that differ only in layout or respiration fields compare equal, and hashCode uses
     * the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EcgHead

        if (version != other.version) return false
        if (sourceType != other.sourceType) return false
        if (sourceSN != other.sourceSN) return false

        return true
    }

    /**
     * Respiration fields are not checked, so a head with no respiration channel can still be
     * valid.
     */
    fun isValid() =
        channel > 0 && channelLength > 0 && adu > 0 && channelTime > 0 && ecgBytes > 0

    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (sourceType?.hashCode() ?: 0)
        result = 31 * result + (sourceSN?.hashCode() ?: 0)
        return result
    }

    /**
     * Leaves out the three respiration fields.
     */
    override fun toString(): String {
        return "EcgHead(version=$version, sourceType=$sourceType, sourceSN=$sourceSN, channel=$channel, adu=$adu, channelLength=$channelLength, channelTime=$channelTime, ecgBytes=$ecgBytes)"
    }

    /**
     * The PATCH and CBELT channel lengths feed the type constructor, and FILE_BYTES is the version
     * 3 header size.
     */
    companion object CREATOR : Parcelable.Creator<EcgHead> {
        const val PATCH_CHANNEL_LENGTH = 125
        const val CBELT_CHANNEL_LENGTH = 250

        const val FILE_BYTES = 512

        override fun createFromParcel(parcel: Parcel) = EcgHead(parcel)
        override fun newArray(size: Int) = arrayOfNulls<EcgHead>(size)
    }

}
