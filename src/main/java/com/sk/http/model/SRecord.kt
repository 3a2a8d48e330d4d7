/*
 * Models one ECG recording in three forms: a row stored through LitePal, a Parcelable passed
 * between Android components, and a JSON shape for Gson. While packs arrive, addPack extends the
 * time and package range, keeps running heart-rate statistics behind a gate that drops rates after
 * a channel-off, and moves state between 16, 32 and 48. Afterwards createHrAndStFile reads the
 * cached .ekg file, writes a .hr file and, for C-Belt sources, a .st file, then stores summary
 * strings in st and qtc. getObjectKey, getZipFile, getFile and unzipFile map one fileName onto
 * zipped keys and unzipped cache files. The attached Patient is loaded, saved and deleted
 * alongside the record through separate queries.
 */
package com.sk.http.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.util.FileUtils
import com.sk.common.HeartRate
import com.sk.common.Patient
import com.sk.common.Qtc
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack
import com.fentatec.starjni.ScmMeasQtc
import com.google.gson.annotations.SerializedName
import app.util.isValidHeartRate
import app.util.unzipTo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Objects
import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * Every constructor parameter has a default, so the JVM also gets a no-argument constructor that
 * LitePal and Gson can use.
 */
class SRecord constructor (
    var userId: String = "",
    var deviceId: String = "",
    var deviceType: String = "311Patch",
    var deviceBelong: Int = 0,
    var pacemark:Int = 0,
    var fileName: String = "",
    var state: Int = 0
):LitePalSupport(),Parcelable
{
    // Named CREATOR so the Android Parcelable lookup finds it as a static field; it also holds the
    // file suffixes and the lookup helpers.
    companion object CREATOR : Parcelable.Creator<SRecord> {
        const val FILE_EKG = ".ekg"
        const val FILE_HR = ".hr"
        const val FILE_BIN = ".bin"
        const val FILE_ST = ".st"
        private const val FILE_SC = ".sc"
        private const val FILE_ZIP = ".zip"
        /**
         * Minimum length, counted in packs, before addPack raises state above 16.
         */
        const val MIN_DURATION = 300
        override fun createFromParcel(parcel: Parcel): SRecord {
            return SRecord(parcel)
        }

        override fun newArray(size: Int): Array<SRecord?> {
            return arrayOfNulls(size)
        }

        /**
         * 获取解压后的文件
         */
        @JvmStatic
        @Throws(IOException::class)
        fun unzipFile(zipFile: File): File {
            // Strips ".sc" when the name ends with it, otherwise the last four characters, the
            // length of ".zip"; "a.hr.zip" gives "a.hr". The archive is deleted whether or not
            // unzipping works, and failure throws IllegalStateException rather than IOException.
            val parent: File = zipFile.parentFile
            val fileName: String = if (zipFile.name.endsWith(FILE_SC))
                zipFile.name.substring(0, zipFile.name.length - FILE_SC.length)
            else
                zipFile.name.substring(0, zipFile.name.length - FILE_ZIP.length)
            val unzipFile: File = File(parent, fileName)
            // Success needs unzipTo to report true and the expected file to exist in the same
            // folder, so an archive holding a differently named entry counts as a failure.
            if (zipFile.unzipTo(zipFile.parentFile) && FileUtils.isFileExists(unzipFile)) {
                zipFile.delete()
                return unzipFile
            }
            zipFile.delete()
            throw IllegalStateException("Unzip file failed")
        }

        /**
         * The first condition is the where clause and the rest fill its placeholders. The Patient
         * is not joined by LitePal; a second query fetches the one whose srecord_id equals this
         * record's local id, and patient stays null when none matches.
         */
        @JvmStatic
        fun findFirst(vararg conditions: String): SRecord? {
            return LitePal.where(*conditions)
                .findFirst(SRecord::class.java)?.apply {
                    val findFirst = LitePal.where("srecord_id = ?", id.toString())
                        .findFirst(Patient::class.java)
                    if (findFirst != null) {
                        patient = findFirst
                    }
                }
        }

        /**
         * Same as findFirst but takes the last matching record; the Patient lookup still takes the
         * first match.
         */
        @JvmStatic
        fun findLast(vararg conditions: String): SRecord? {
            return LitePal.where(*conditions)
                .findLast(SRecord::class.java)?.apply {
                    val findFirst = LitePal.where("srecord_id = ?", id.toString())
                        .findFirst(Patient::class.java)
                    if (findFirst != null) {
                        patient = findFirst
                    }
                }
        }
    }


    @SerializedName(value = "recordId")  // 此字段是本地数据库主键，非服务器提供的record id
    var id: Long = 0

    // The server's record id travels in JSON as "id", the name the local key above would otherwise
    // use; it is not the LitePal primary key.
    @SerializedName(value = "id")
    var recordId: String = ""
    // Compared with length in addPack when choosing state 48.
    var fileSize: Long = 0
    // Number of packs added through addPack since the first pack set startTime.
    var length: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    // These ids bound getDuration; addPack only raises lastPackageId, and sets firstPackageId
    // once, from the first pack.
    var firstPackageId: Int = 0
    var lastPackageId: Int = 0
    var sourceType: Int = 0
    var favorite: Int = 0
    var diagnosed: Int = 0
    // Read and written in JSON as "heartRate"; addPack keeps it as a running mean.
    @SerializedName("heartRate")
    var avgHeartRate: Float = 0.toFloat()
    // Zero or below means no valid rate has been seen, so addPack lets the first valid rate
    // replace it.
    var minHeartRate: Int = 0
    var maxHeartRate: Int = 0
    var phase: Int = 0
    var existingReportTypes: String? = null
    // Stored in its own table and linked by srecord_id; save and delete act on it before acting on
    // the record.
    var patient: Patient? = null
    var beatCount: Int = 0  //总搏动次数
    var beatCountS: Int = 0  // 房早次数
    var beatCountV: Int = 0  // 室早次数
    var conclusion: String? = null   // 诊断结论
    var conclusionLevel: Int = 0  // 诊断结论的报警等级
    var validDuration: Int = 0   // 有效诊断收集时长
    var st:String? = null  // "time,j60,stSlope,qtc,level"
    var qtc:String? = null // "time,j60,stSlope,qtc,qtcLevel"
    var diagnoseTime:String? = null // 诊断时间
    var pushedPingAn:Boolean = false
    var createTime:String? = null // 创建时间
    var abnormalHrRadio: Float = 0f

    // 不入库字段
    @Column(ignore = true)
    var skipHrCount: Int = 0

    // Valid heart-rate samples included in avgHeartRate.
    @Column(ignore = true)
    var hrSampleCount: Long = 0

    // Gate shared with skipHrCount: a channel-off closes it and clears the count, and it opens
    // again on the tenth valid rate, which need not be consecutive. Rates are dropped while it is
    // closed. It starts true, so the first packs count at once.
    @Column(ignore = true)
    var isHrValid: Boolean =true

    // Copies id, type and belong from the SDevice into deviceId, deviceType and deviceBelong.
    constructor(
        userId:String,
        device: SDevice,
        pacemark:Int,
        fileName:String,
        state:Int = 0
    ):this(
        userId,
        device.id,
        device.type,
        device.belong,
        pacemark,
        fileName,
        state)
    {
    }

    // Reads in exactly the order writeToParcel writes. The local id and the three ignored fields
    // are not parcelled, so a copy has id 0 and fresh gate state. Null strings fall back to the
    // primary constructor's defaults.
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"311Patch",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readInt()
    )
    {
        recordId = parcel.readString()?:""
        fileSize = parcel.readLong()
        length = parcel.readLong()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        firstPackageId = parcel.readInt()
        lastPackageId = parcel.readInt()
        sourceType = parcel.readInt()
        favorite = parcel.readInt()
        diagnosed = parcel.readInt()
        avgHeartRate = parcel.readFloat()
        minHeartRate = parcel.readInt()
        maxHeartRate = parcel.readInt()
        phase = parcel.readInt()
        existingReportTypes = parcel.readString()
        patient = parcel.readParcelable(Patient::class.java.classLoader)
        beatCount = parcel.readInt()
        beatCountS = parcel.readInt()
        beatCountV = parcel.readInt()
        conclusion = parcel.readString()
        conclusionLevel = parcel.readInt()
        validDuration = parcel.readInt()
        st = parcel.readString()
        qtc = parcel.readString()
        diagnoseTime= parcel.readString()
        // The boolean travels as one byte; any nonzero value reads as true.
        pushedPingAn = parcel.readByte() != 0.toByte()
        createTime = parcel.readString()
        abnormalHrRadio = parcel.readFloat()
    }

    // Any non-empty existingReportTypes reports 2; otherwise the stored diagnosed value is
    // returned.
    fun getAllDiagnosed(): Int {
        return if (TextUtils.isEmpty(existingReportTypes)) diagnosed else 2
    }

    // Counts packages by id range, gaps included: first 100 and last 399 give 300, which can
    // exceed length when packs were lost.
    fun getDuration() =  lastPackageId - firstPackageId + 1
    // JvmName keeps this property's getter from clashing on the JVM with the getDuration()
    // function above.
    val duration: Int @JvmName("durationValue") get() = getDuration()

    // Returns the fifth comma field of qtc, the level written by createHrAndStFile:
    // "1000,50,2,420,1" gives 1. A null or empty string, or fewer than five fields, gives null; a
    // non-numeric fifth field throws NumberFormatException.
    fun getQtcResult(): Int?{
        qtc?.let {
            if (TextUtils.isEmpty(it)){
                return null
            }else{
                val split = it.split(",")
                if (split.size < 5) return null
                return split[4].toInt()
            }
        }
        return null
    }

    // Same parsing as getQtcResult, applied to st.
    fun getStResult(): Int?{
        st?.let {
            if (TextUtils.isEmpty(it)){
                return null
            }else{
                val split = it.split(",")
                if (split.size < 5) return null
                return split[4].toInt()
            }
        }
        return null
    }

    // Rebuilds a Qtc from the first four fields of st; the fifth field, the level, is not
    // restored. Unlike getStResult, fewer than four fields throw instead of returning null.
    fun getMaxSt(): Qtc?{
        val st = st
        if (st.isNullOrEmpty()){
            return null
        }
        val split = st.split(",")
        val maxSt = Qtc(split[0].toLong(), split[1].toInt(), split[2].toInt())
        maxSt.qtc = split[3].toInt()
        return maxSt
    }

    // Same rebuilding as getMaxSt, applied to qtc.
    fun getMedQtc(): Qtc?{
        val qtc = qtc
        if (qtc.isNullOrEmpty()){
            return null
        }
        val split = qtc.split(",")
        val medQtc = Qtc(split[0].toLong(), split[1].toInt(), split[2].toInt())
        medQtc.qtc = split[3].toInt()
        return medQtc
    }



    fun isFavorite(): Boolean = favorite == 1

    // The range covers 16, 32 and 48, every state that addPack assigns.
    fun isRecording(): Boolean = state in 16..48

    // Rebuilds the cached .hr file, and the .st file for C-Belt sources with an initialized
    // measQtc, from the cached .ekg. Nothing happens when the .ekg is missing. Any exception is
    // printed and swallowed, so st and qtc keep their earlier values and the .hr file may be
    // partial.
    fun createHrAndStFile(context: Context, measQtc: ScmMeasQtc) {
        val ekg = getFile(context, FILE_EKG)
        val hr = getFile(context, FILE_HR)
        val st = getFile(context, FILE_ST)

        if (!FileUtils.isFileExists(ekg)) return

        var def: FileInputStream? = null
        var binDef: FileOutputStream? = null
        var stDef: FileOutputStream? = null

        try{
            val header = EcgHead()
            def = ekg.inputStream()
            val headerBuf = ByteArray(512)  // EKG文件 头部长度512字节
            // A short header read skips all of the work below and leaves any old .hr and .st files
            // in place.
            if (def.read(headerBuf) == 512) {
                val headerBB = ByteBuffer.wrap(headerBuf).order(ByteOrder.nativeOrder())
                header.parse(3, headerBB)

                FileUtils.deleteRecursively(hr)
                binDef = hr.outputStream()
                // Header bytes built from sourceType and sourceSN come first, then one record for
                // each pack.
                binDef.write(HeartRate.headBytes(header.sourceType ?: "311Patch",header.sourceSN?:""))

                // 创建st file
                if (header.sourceType == "C-Belt" && measQtc.isInit){
                    FileUtils.deleteRecursively(st)
                    stDef = st.outputStream()
                }

                stDef?.write(Qtc.headBytes(header.sourceType ?: "311Patch",header.sourceSN?:""))

                val bodyLen = header.ecgPackSize
                val body = ByteArray(bodyLen)

                // Same gate as addPack, but local to this pass: after a channel-off, rates are
                // written as 0 until ten valid rates have been seen, the tenth included.
                var validHr = true
                var validHrCount = 0
                var sourcePack: MutableList<EcgPack> = mutableListOf()
                var lastSourcePack: MutableList<EcgPack>? = null
                val hrRaw = HeartRate()
                // Reads whole packs of ecgPackSize bytes; a trailing partial pack ends the loop
                // and is ignored.
                while (def.read(body) == bodyLen) {
                    val pack = EcgPack(header)
                    val bb = ByteBuffer.wrap(body).order(ByteOrder.nativeOrder())
                    pack.parse(3, bb)
                    hrRaw.time = pack.time
                    if (pack.isChannelOff){
                        validHr = false
                        validHrCount = 0
                        hrRaw.heartRate = 0
                    }else if (!validHr){
                        if (pack.isHeartRateValid) validHrCount++
                        if (validHrCount >= 10) validHr = true
                        hrRaw.heartRate = 0
                    }else{
                        hrRaw.heartRate = pack.heartRate
                    }
                    binDef.write(hrRaw.toBytes(3))

                    // Every 15 packs, one Qtc is computed from the previous group followed by the
                    // current one, 30 packs in all, with the heart rate of the current group's
                    // first pack. For the first group there is no previous group, so the current
                    // group is added twice. Only valid results are written.
                    if (stDef !=null){
                        sourcePack.add(pack)
                        // 每15个包计算一次ST/QTc，数据前面拼接上一组包
                        if (sourcePack.size >= 15){
                            val sourceData: ArrayList<EcgPack> = ArrayList()
                            lastSourcePack?.let { sourceData.addAll(it) }?:run {
                                sourceData.addAll(sourcePack)
                            }
                            sourceData.addAll(sourcePack)
                            val qtc = Qtc.fromEcgPack(sourceData,sourcePack[0].heartRate,measQtc)
                            if (qtc.isValid()){
                                val qtcBuffer = qtc.toBytes(3)
                                stDef.write(qtcBuffer)
                            }
                            lastSourcePack = sourcePack
                            sourcePack = mutableListOf()
                        }
                    }
                }

                // Reads the .st file back to pick the maximum ST and the QTc summary; the strings
                // follow the field order that getMaxSt and getStResult parse.
                val qtcList = Qtc.fromFile(st)
                val maxSt = Qtc.max(qtcList)
                if (maxSt != null){
                    this.st = "${maxSt.time},${maxSt.j60},${maxSt.stSlope},${maxSt.qtc},${maxSt.level}"
                }
                val qtc = Qtc.findQTC(qtcList.toMutableList())
                if (qtc != null){
                    this.qtc = "${qtc.time},${qtc.j60},${qtc.stSlope},${qtc.qtc},${qtc.qtcLevel}"
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            // Each stream is closed here even when an exception ended the work early.
            FileUtils.closeQuietly(stDef)
            FileUtils.closeQuietly(binDef)
            FileUtils.closeQuietly(def)
        }
    }

    // Maps a zip key to its unzipped cache file by cutting the key at its first dot and adding
    // suffix. A fileName of "rec.ekg" with ".hr" gives the key "rec.hr.zip" and the file "rec.hr";
    // "rec.sc" with ".ekg" gives "rec.ekg".
    fun getFile(context: Context,suffix: String):File{
        val srecordId = getObjectKey(suffix)
        val dot = srecordId.indexOf('.')
        val fileName: String = if (dot == -1) {
            srecordId
        } else {
            srecordId.substring(0, dot)
        }
        val pathname = fileName + suffix
        return File(context.cacheDir, pathname)
    }

    // Cuts fileName at its first dot, then appends suffix and ".zip": "rec.ekg" with ".st" gives
    // "rec.st.zip". An .ekg request on a fileName ending in ".sc" returns fileName unchanged,
    // because that archive does not end in ".zip".
    fun getObjectKey(suffix: String): String {
        if (suffix.endsWith(FILE_EKG) && (fileName.endsWith(FILE_SC))){
            return fileName
        }
        val dot = fileName.indexOf('.')
        var fName = if (dot == -1) {
            fileName
        } else {
            fileName.substring(0, dot)
        }
        fName += suffix
        return "$fName$FILE_ZIP"
    }

    fun getZipFile(context: Context, suffix: String): File {
        return File(context.cacheDir, getObjectKey(suffix))
    }

    // Called once for each arriving pack. The first pack, seen while startTime is 0 or below,
    // starts the record and resets length and hrSampleCount. endTime and lastPackageId only move
    // forward, so out-of-order packs do not shrink the range.
    fun addPack(p: EcgPack) {
        if (startTime <= 0) {
            startTime = p.time
            firstPackageId = p.id
            length = 0
            hrSampleCount = 0
        }
        if (p.time > endTime) endTime = p.time
        if (p.id > lastPackageId) lastPackageId = p.id
        length++

        var heartRate = 0

        // Channel-off and gated packs have heartRate set to 0 on the pack itself, so callers also
        // see the dropped rate.
        if (p.isChannelOff){
            skipHrCount = 0
            isHrValid = false
            p.heartRate = 0
        }else if (!isHrValid){
            // Because && short-circuits, skipHrCount grows only on valid rates; invalid rates
            // neither count nor reset it.
            if (p.heartRate.isValidHeartRate && ++skipHrCount >= 10) isHrValid = true
            p.heartRate = 0
        }else{
            heartRate = p.heartRate
            if (heartRate.isValidHeartRate) {
                // Running mean over hrSampleCount, which counts only valid rates. With avg 70,
                // count 3 and a rate of 76, avg becomes 70 + 6/3 = 72.
                hrSampleCount++
                avgHeartRate += (heartRate - avgHeartRate) / hrSampleCount
                if (minHeartRate <= 0 || heartRate < minHeartRate) {
                    minHeartRate = heartRate
                }
                if (maxHeartRate <= 0 || heartRate > maxHeartRate) {
                    maxHeartRate = heartRate
                }
            }
        }
        // With MIN_DURATION 300: length 300, fileSize 280 and a duration of 300 give 48; a
        // duration of 320 from missing ids gives 32; length 299 gives 16.
        state = when {
            length >= MIN_DURATION && length>=fileSize && length>=getDuration() -> 48
            length >= MIN_DURATION -> 32
            else -> 16
        }
    }

    // Identity is deviceId plus startTime, matching equals, so two objects with the same device
    // and start time are one record in sets and maps, whatever their local ids.
    override fun hashCode(): Int {
        return Objects.hash(deviceId, startTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as SRecord

        if (this.startTime!=other.startTime) return false
        if (this.deviceId != other.deviceId) return false
        return true
    }

    override fun toString(): String {
        return "SRecord(state=$state, " +
                "recordId=$recordId, " +
                "deviceId=$deviceId, " +
                "deviceType=$deviceType, " +
                "userId=$userId, " +
                "fileName=$fileName, " +
                "fileSize=$fileSize, " +
                "length=$length, " +
                "startTime=$startTime, " +
                "endTime=$endTime, " +
                "firstPackageId=$firstPackageId, " +
                "lastPackageId=$lastPackageId, " +
                "sourceType=$sourceType, " +
                "favorite=$favorite, " +
                "diagnosed=$diagnosed, " +
                "avgHeartRate=$avgHeartRate, " +
                "minHeartRate=$minHeartRate, " +
                "maxHeartRate=$maxHeartRate, " +
                "pacemark=$pacemark, " +
                "deviceBelong=$deviceBelong, " +
                "phase=$phase,"+
                "createTime=$createTime,abnormalHrRadio=$abnormalHrRadio"+
                ",existingReportTypes=$existingReportTypes)"
    }

    // The patient is deleted first and its result is ignored; the returned count is the record's
    // alone.
    override fun delete(): Int {
        patient?.delete()
        return super.delete()
    }

    // The patient is saved first and its result is ignored; only the record's save result is
    // returned.
    override fun save(): Boolean {
        patient?.save()
        return super.save()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Copies the fields that come from the server; device, file, timing, heart-rate statistics,
    // userId, local id and patient are left as they are.
    fun update(rec: SRecord) {
        recordId = rec.recordId
        state = rec.state
        fileSize = rec.fileSize
        sourceType = rec.sourceType
        favorite = rec.favorite
        diagnosed = rec.diagnosed
        phase = rec.phase
        existingReportTypes = rec.existingReportTypes
        beatCount = rec.beatCount
        beatCountS = rec.beatCountS
        beatCountV = rec.beatCountV
        conclusion = rec.conclusion
        conclusionLevel = rec.conclusionLevel
        validDuration = rec.validDuration
        st = rec.st
        qtc = rec.qtc
        diagnoseTime = rec.diagnoseTime
        pushedPingAn = rec.pushedPingAn
        createTime = rec.createTime
        abnormalHrRadio = rec.abnormalHrRadio
    }

    // The order must match the Parcel constructor field for field; a new field needs the same
    // position in both.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(deviceId)
        parcel.writeString(deviceType)
        parcel.writeInt(deviceBelong)
        parcel.writeInt(pacemark)
        parcel.writeString(fileName)
        parcel.writeInt(state)
        parcel.writeString(recordId)
        parcel.writeLong(fileSize)
        parcel.writeLong(length)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(firstPackageId)
        parcel.writeInt(lastPackageId)
        parcel.writeInt(sourceType)
        parcel.writeInt(favorite)
        parcel.writeInt(diagnosed)
        parcel.writeFloat(avgHeartRate)
        parcel.writeInt(minHeartRate)
        parcel.writeInt(maxHeartRate)
        parcel.writeInt(phase)
        parcel.writeString(existingReportTypes)
        parcel.writeParcelable(patient, flags)
        parcel.writeInt(beatCount)
        parcel.writeInt(beatCountS)
        parcel.writeInt(beatCountV)
        parcel.writeString(conclusion)
        parcel.writeInt(conclusionLevel)
        parcel.writeInt(validDuration)

        parcel.writeString(st)
        parcel.writeString(qtc)
        parcel.writeString(diagnoseTime)
        parcel.writeByte(if (pushedPingAn) 1 else 0)
        parcel.writeString(createTime)
        parcel.writeFloat(abnormalHrRadio)
    }
}
