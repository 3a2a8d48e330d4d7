/*
 * EcgPack holds one packet of ECG samples, pacing flags, respiration samples and status fields,
 * and decodes them from three binary layouts chosen by a type code. Types 1 and 2 are bit-packed
 * packets, and type 3 is the fixed-size file record that toBytes also writes. Every sample array
 * is sized from head when the object is built, so head must describe the layout before parse is
 * called. The companion reads records from .ekg files (a 512-byte header followed by records of
 * head.ecgPackSize bytes) or from legacy 300-byte files, and can recode a legacy file into the
 * .ekg layout. analyse runs native QRS detection on the first channel and writes the heart rate
 * and QRS positions back into this object.
 */
package com.sk.rxble.model

import app.util.FileUtils
import com.sk.jni.Native
import com.fentatec.qrsjni.QrsResult
import app.util.FilterUtils
import app.util.ResampleUtils
import app.util.isValidHeartRate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import kotlin.experimental.or
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * As a data class, equals and hashCode compare the array properties by reference, so two packs
 * with equal samples in separate arrays are not equal.
 */
data class EcgPack(
    var head: EcgHead,
    var id: Int = 0,
    var time: Long = 0L,
    var pacemaker: Boolean = false,
    var channelStatus: Int = 0,
    var event: Int = 0,
    var pfnFilter: Int = FILTER_OFF,
    var heartRate: Int = 0,
    var heartRateValid: Boolean = false,
    var respiratoryRate: Int = 0,
    var respiratoryValid: Boolean = false,
    var invalidMark: Boolean = false,
    var workoutType: Int = 0,
    var orientation: Int = 0,
    var pacing: BooleanArray = BooleanArray(head.channelLength),
    var qrs: IntArray = intArrayOf(),
    var ecgsList: Array<ShortArray> = Array(head.channel) { ShortArray(head.channelLength) },
    var resps: Array<ShortArray> = Array(head.respChannel) { ShortArray(head.respSamplingRate) }
) : Parsable {

    constructor(head: EcgHead) : this(head, 0)

    // Copies the head reference but not the sample data: pacing and qrs are copied here, and the
    // ECG and respiration rows are copied in the body, so the two packs share no sample arrays.
    constructor(pack: EcgPack) : this(
        pack.head,
        pack.id,
        pack.time,
        pack.pacemaker,
        pack.channelStatus,
        pack.event,
        pack.pfnFilter,
        pack.heartRate,
        pack.heartRateValid,
        pack.respiratoryRate,
        pack.respiratoryValid,
        pack.invalidMark,
        pack.workoutType,
        pack.orientation,
        pack.pacing.copyOf(),
        pack.qrs.copyOf()
    ) {
        // The primary constructor has already allocated default rows, and each one is replaced
        // with a copy of the matching source row.
        for (i in pack.ecgsList.indices) {
            ecgsList[i] = pack.ecgsList[i].copyOf()
        }
        for (i in pack.resps.indices) {
            resps[i] = pack.resps[i].copyOf()
        }
    }

    val isChannelOff: Boolean
        get() = channelStatus == 0

    // Both the flag decoded from the packet and the range check must pass.
    val isHeartRateValid: Boolean
        get() = heartRateValid && heartRate.isValidHeartRate

    val isValid: Boolean
        get() = id > 0 && time > 0L

    // Mutates this pack and returns it for chaining, and only ecgsList[0] is analysed.
    fun analyse(native: Native): EcgPack {
        val signal = ecgsList[0]
        // Example: 250 samples give a scale of 2.0, so sample positions double in the resampled
        // signal and are halved again when QRS positions come back.
        val quantScale = 500F / signal.size
        val finalSignal = ResampleUtils.resample(quantScale, signal)
        val newSignal = ShortArray(finalSignal.size)
        finalSignal.forEachIndexed { index, value ->
            newSignal[index] = value
        }

        val newPacing = IntArray(finalSignal.size)

        // Pacing flags are moved to the scaled position, so with a scale of 2.0 flag 10 lands at
        // 20. Positions that the scaled array does not touch stay 0.
        pacing.forEachIndexed { index, b ->
            val newIndex = index * quantScale
            newPacing[newIndex.toInt()] = if (b) 1 else 0
        }

        val qrsResult = QrsResult()
        native.scmQrs.StarcareAlgAnalysis(newSignal, newSignal.size, newPacing, qrsResult)
        heartRate = qrsResult.m_nHr
        qrs = IntArray(qrsResult.m_nQrsNum)
        repeat(qrsResult.m_nQrsNum) {
            // Converts QRS positions back to original sample indices. For example, a delay of 101
            // at scale 2.0 gives 50.5, which roundToInt makes 51.
            qrs[it] = (qrsResult.m_nQrsDelay[it] / quantScale).roundToInt()
        }
        heartRateValid = heartRate.isValidHeartRate

        return this
    }

    // Only type 3 has a known size. Every other type reports 0, which makes toBytes return an
    // empty array.
    override fun bytes(type: Int): Int =
        when (type) {
            3 -> {
                head.ecgPackSize
            }

            else -> {
                0
            }
        }

    // Returns true only for type 3, and types 1 and 2 fill the fields but still return false.
    override fun parse(type: Int, buffer: ByteBuffer): Boolean {
        when (type) {
            // packet with bit-packed time and status words
            1 -> {
                // Only the low 24 bits of the first int form the id.
                id = buffer.int and 0xffffff
                parseTime(buffer)
                parseStatus(buffer)
                workoutType = 0
                // The ECG section is optional, so a packet that ends after the status keeps its
                // current sample arrays.
                if (buffer.hasRemaining())
                    parseEcg(buffer)
            }

            // compact packet: 32-byte sample mask, first channel only
            2 -> {
                id = buffer.int
                // Seconds from the packet become epoch milliseconds by adding a fixed offset.
                time = (buffer.int * 1000L) + 1577779200000
                pacemaker = false
                // Bits of the status word: 0–2 channel status, 3 event, 5–6 filter, 7–15 heart
                // rate, 16–20 workout type and 22 heart-rate validity.
                with(buffer.int) {
                    channelStatus = this.and(0x07)
                    event = if (this.ushr(3).and(0x01) == 1) EVENT_PAT else EVENT_NONE
                    pfnFilter = when (this.ushr(5).and(0x03)) {
                        0 -> {
                            FILTER_OFF
                        }

                        1 -> {
                            FILTER_50HZ
                        }

                        else -> {
                            FILTER_60HZ
                        }
                    }
                    heartRate = this.ushr(7).and(0x1ff)
                    workoutType = this.ushr(16).and(0x1f)
                    heartRateValid = this.ushr(22).and(0x01) == 1
                }
                // The 32 mask bytes give 256 flags, with the least significant bit first. A set
                // bit means a full 16-bit sample follows, and a clear bit means a signed byte
                // delta that is added to the previous sample.
                val indexes = ByteArray(32)
                buffer.get(indexes)
                var index = 0
                for (j in 0..31) {
                    val i = indexes[j].toInt()
                    for (bitPos in 0..7) {
                        // break only leaves the inner loop, but once the index passes
                        // channelLength every later inner loop breaks at once.
                        if (index >= head.channelLength)
                            break

                        if (i.ushr(bitPos).and(0x01) == 1)
                            ecgsList[0][index] = buffer.short
                        else
                            ecgsList[0][index] = (ecgsList[0][index - 1] + buffer.get()).toShort()

                        index++
                    }
                }
            }

            // file record, the layout written by toBytes
            3 -> {
                // Fixed header of 28 bytes: id 4, time 8, then one byte each for pacemaker, event
                // and filter, two bytes each for status and heart rate, four single bytes, and 5
                // reserved bytes.
                id = buffer.int
                time = buffer.long
                pacemaker = buffer.get().toInt().and(0x01) == 1
                channelStatus = buffer.short.toInt()
                event = buffer.get().toInt()
                pfnFilter = buffer.get().toInt()
                heartRate = buffer.short.toInt()
                // The record stores no validity flag, so validity is taken from the range alone,
                // which matches toBytes writing 0 for an invalid rate.
                heartRateValid = heartRate.isValidHeartRate
                workoutType = buffer.get().toInt()
                invalidMark = buffer.get().toInt() == 1
                orientation = buffer.get().toInt()
                respiratoryRate = buffer.get().toInt()
                buffer.get(ByteArray(5))
                // One pacing bit per sample, rounded up. For example, 250 samples need 31.25
                // bytes, which rounds up to 32.
                val markSize = ceil(head.channelLength / 8.0).toInt()
                val marks = ByteArray(markSize)
                buffer.get(marks)
                var index = 0
                for (j in 0 until markSize) {
                    val b = marks[j].toInt()
                    for (bitPos in 0..7) {
                        if (index >= head.channelLength)
                            break
                        pacing[index] = b.ushr(bitPos).and(0x01) == 1
                        index++
                    }
                }
                // Sample width comes from head.ecgBytes. Widths 1 and 2 are read as is, and any
                // other width reads a 4-byte int that is cut to a short.
                repeat(head.channel) { c ->
                    repeat(head.channelLength) { i ->
                        when (head.ecgBytes) {
                            1 -> ecgsList[c][i] = buffer.get().toShort()
                            2 -> ecgsList[c][i] = buffer.short
                            else -> ecgsList[c][i] = buffer.int.toShort()
                        }
                    }
                }
                repeat(head.respChannel) { c ->
                    repeat(head.respSamplingRate) { i ->
                        resps[c][i] = buffer.short
                    }
                }
                return true
            }

            else -> {
            }
        }
        return false
    }

    // The buffer is exactly head.ecgPackSize bytes, so that size must equal the 28-byte header
    // plus pacing bytes plus samples, or a put overflows the buffer.
    override fun toBytes(type: Int): ByteArray {
        val size = bytes(type)
        if (size <= 0)
            return byteArrayOf()
        return when (type) {
            3 -> {
                // Native byte order matches the readers in the companion, so a file reads back
                // correctly only on a platform with the same byte order.
                ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()).also { buf ->
                    buf.putInt(id)
                    buf.putLong(time)
                    buf.put((if (pacemaker) 1 else 0).toByte())
                    buf.putShort(channelStatus.toShort())
                    buf.put(event.toByte())
                    buf.put(pfnFilter.toByte())
                    // An invalid heart rate is written as 0, so it reads back as invalid.
                    if (isHeartRateValid)
                        buf.putShort(heartRate.toShort())
                    else {
                        buf.putShort(0)
                    }
                    buf.put(workoutType.toByte())
                    buf.put((if (invalidMark) 1 else 0).toByte())
                    buf.put(orientation.toByte())
                    buf.put(respiratoryRate.toByte())
                    buf.put(byteArrayOf(0, 0, 0, 0, 0))
                    val data = ByteArray(ceil(head.channelLength / 8.0).toInt())
                    pacing.forEachIndexed { i, b ->
                        if (b)
                            // Flag i goes to bit i % 8 of byte i / 8. For example, flag 10 sets
                            // bit 2 of byte 1.
                            data[i / 8] = (data[i / 8] or (0x01.shl(i % 8)).toByte())
                    }
                    buf.put(data)
                    repeat(head.channel) { c ->
                        repeat(head.channelLength) { i ->
                            when (head.ecgBytes) {
                                // A 1-byte width keeps only the low 8 bits of each sample.
                                1 -> buf.put(ecgsList[c][i].toByte())
                                2 -> buf.putShort(ecgsList[c][i])
                                else -> buf.putInt(ecgsList[c][i].toInt())
                            }
                        }
                    }
                    repeat(head.respChannel) { c ->
                        repeat(head.respSamplingRate) { i ->
                            buf.putShort(resps[c][i])
                        }
                    }
                }.array()
            }

            else -> {
                byteArrayOf()
            }
        }
    }

    // Leaves out the arrays, invalidMark and orientation.
    override fun toString(): String {
        return "EcgPack(head=$head, " +
                "id=$id, " +
                "time=$time, " +
                "pacemaker=$pacemaker, " +
                "channelStatus=$channelStatus, " +
                "event=$event, " +
                "pfnFilter=$pfnFilter, " +
                "heartRate=$heartRate, " +
                "heartRateValid=$heartRateValid, " +
                "respiratoryRate=$respiratoryRate, " +
                "respiratoryValid=$respiratoryValid, " +
                "workoutType=$workoutType, " +
                "isChannelOff=$isChannelOff)"
    }

    // Filters only the first channel of a full copy, so the original pack is left unchanged.
    fun lpf(): EcgPack =
        EcgPack(this).also {
            it.ecgsList[0] = FilterUtils.lp20HzFirFilter(ecgsList[0])
        }

    // Uses head.markSize for the pacing mask and for one delta mask per channel. All masks are
    // read before any sample, and ECG channels come first, then respiration channels. The first
    // sample of each channel is always a full short.
    private fun parseEcg(buffer: ByteBuffer): Boolean {
        with(head) {
            val indexBuf = ByteArray(markSize)
            buffer.get(indexBuf)
            // Replaces the pacing array instead of filling the one built with the object.
            pacing = BooleanArray(channelLength) { k ->
                indexBuf[k / 8].toInt().ushr(k % 8).and(0x1) == 1
            }
            val indexes = Array(channel + respChannel) { ByteArray(markSize) }
            indexes.forEach { buffer.get(it) }
            (0 until channel + respChannel).forEach { c ->
                val index = indexes[c]
                var diff = 0
                var chan = if (c < channel) ecgsList[c] else resps[c - channel]

                for (j in index.indices) {
                    for (k in 0..7) {
                        if (diff >= chan.size)
                            break

                        // A clear mask bit means a signed byte delta from the previous sample, and
                        // a set bit means a full short follows.
                        if (diff != 0 && (index[j].toInt().ushr(k) and 0x1) != 1) {
                            val pre = chan[diff - 1].toInt()
                            val curr = buffer.get()
                            chan[diff] = (pre + curr).toShort()
                        } else {
                            chan[diff] = buffer.short
                        }

                        diff += 1
                    }
                }
            }

            return true
        }
    }

    // A "322Patch" source sends a 4-byte status word. Every other source sends 3 bytes, the low
    // byte first and then a short shifted up 8 bits.
    private fun parseStatus(buffer: ByteBuffer): Boolean {
        with(head) {
            val status = when (head.sourceType) {
                "322Patch" -> {
                    buffer.int
                }

                else -> {
                    buffer.get().toInt().and(0xff) + buffer.short.toInt().shl(8)
                }
            }

            channelStatus = status.and(0x03)
            event = if (status.ushr(2).and(0x01) == 1) EVENT_PAT else EVENT_NONE
            pacemaker = status.ushr(3).and(0x01) == 1
            // The literals 0, 50 and 60 equal FILTER_OFF, FILTER_50HZ and FILTER_60HZ.
            pfnFilter = when (status.ushr(4).and(0x3)) {
                0 -> 0
                1 -> 50
                else -> 60
            }
            // Bits 10–18 hold the heart rate and bit 19 its validity. Bits 4–5 hold the filter,
            // bit 3 the pacemaker flag, bit 2 the event and bits 0–1 the channel status.
            heartRate = status.ushr(10).and(0x01FF)
            heartRateValid = status.ushr(19) and 0x01 == 1
            // Only the 4-byte word carries respiration, with the rate in bits 23–30 and validity
            // in bit 31. One more trailing byte is then consumed so the ECG section starts at the
            // right place.
            if (head.sourceType == "322Patch") {
                respiratoryRate = status.ushr(23).and(0xff)
                respiratoryValid = status.ushr(31).and(0x01) == 1
                buffer.get()
            }
            return true
        }
    }

    // The time comes as a packed 4-byte word followed by a millisecond byte, and Calendar uses the
    // default time zone. The month field is 1-based in the packet, hence the minus 1 for
    // Calendar's 0-based months.
    private fun parseTime(buffer: ByteBuffer): Boolean {
        val time1 = buffer.int
        val ms = buffer.get()
        time = Calendar.getInstance().apply {
            set(Calendar.YEAR, (time1 and 0x3F) + 2000) // 6
            set(Calendar.MONTH, (time1.ushr(6) and 0xF) - 1) // 10
            set(Calendar.DAY_OF_MONTH, time1.ushr(10) and 0x1F) // 15
            set(Calendar.HOUR_OF_DAY, time1.ushr(15) and 0x1F) // 20
            set(Calendar.MINUTE, time1.ushr(20) and 0x3F) // 26
            set(Calendar.SECOND, time1.ushr(26))
            set(Calendar.MILLISECOND, ms.toInt())
        }.timeInMillis

        return true
    }

    // Reads a legacy record whose 16 mask bytes are pacing flags only. Every sample is a full
    // short, with at most 128 samples and never more than channelLength.
    fun parseOldFile(buffer: ByteBuffer): Boolean {
        id = buffer.int and 0xffffff
        parseTime(buffer)
        parseStatus(buffer)
        workoutType = 0

        val indexes = ByteArray(16)
        buffer.get(indexes)
        var index = 0
        for (j in 0..15) {
            val i = indexes[j].toInt()
            for (bitPos in 0..7) {
                if (index >= head.channelLength)
                    break
                pacing[index] = i.ushr(bitPos).and(0x01) == 1

                ecgsList[0][index] = buffer.short
                index++
            }
        }
        return true
    }

    companion object {
        @JvmStatic
        fun fromFile(input: InputStream): List<EcgPack> {
            val ecgs = mutableListOf<EcgPack>()

            try {
                val head = EcgHead()
                var buf = ByteArray(512)
                if (input.read(buf) == 512) {
                    head.parse(3, ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()))

                    buf = ByteArray(head.ecgPackSize)
                    while (input.read(buf) == head.ecgPackSize) {
                        ecgs.add(
                            EcgPack(head).apply {
                                parse(3, ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()))
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                FileUtils.closeQuietly(input)
            }

            return ecgs
        }

        @JvmStatic
        fun fromFile(src: File, offset: Int, cnt: Int): List<EcgPack> {
            val ecgs = mutableListOf<EcgPack>()

            var fi: FileInputStream? = null
            try {
                fi = FileInputStream(src)
                if (src.name.endsWith(".ekg")) {
                    val head = EcgHead()
                    var buf = ByteArray(512)
                    if (fi.read(buf) == 512) {
                        head.parse(3, ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()))
                        val offsetSize = offset.toLong() * head.ecgPackSize
                        // If the skip falls short, nothing is read and an empty list comes back.
                        if (offsetSize == 0L || fi.skip(offsetSize) == offsetSize) {
                            buf = ByteArray(head.ecgPackSize)
                            while (fi.read(buf) == head.ecgPackSize && ecgs.size < cnt) {
                                ecgs.add(
                                    EcgPack(head).apply {
                                        parse(3, ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()))
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // Legacy files carry no header, so a fixed "311Patch" head describes them.
                    val head = EcgHead("311Patch", "")
                    val offsetSize = (offset * 300).toLong()
                    if (offsetSize == 0L || fi.skip(offsetSize) == offsetSize) {
                        var buf = ByteArray(300)
                        while (fi.read(buf) == 300 && ecgs.size < cnt) {
                            ecgs.add(
                                EcgPack(head).apply {
                                    parseOldFile(ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder()))
                                }
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                FileUtils.closeQuietly(fi)
            }

            return ecgs
        }

        @JvmStatic
        fun recodeFile(sourceName: String, src: File, dest: File) {
            var fo: FileOutputStream? = null
            var fi: FileInputStream? = null
            var done = false
            try {
                fi = FileInputStream(src)
                FileUtils.ensureFileExists(dest)
                fo = FileOutputStream(dest)
                val head = EcgHead("311Patch", sourceName)
                fo.write(head.toBytes(3))
                val echBuffer = ByteArray(300)
                while (fi.read(echBuffer) == 300) {
                    fo.write(
                        EcgPack(head).apply {
                            parseOldFile(ByteBuffer.wrap(echBuffer).order(ByteOrder.nativeOrder()))
                        }.toBytes(3)
                    )
                }
                // Only set once every complete record has been written, and a trailing partial
                // record is dropped silently.
                done = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                FileUtils.closeQuietly(fo)
                FileUtils.closeQuietly(fi)
            }

            // Runs after the try; src is deleted only when conversion completed.
            if (done) src.delete()
        }

        /**
         * EVENT_PAT is set when the event bit of a status word is 1.
         */
        const val EVENT_NONE = 0
        const val EVENT_PAT = 1

        /**
         * These filter values are notch frequencies in hertz, with 0 meaning the filter is off.
         */
        const val FILTER_OFF = 0
        const val FILTER_50HZ = 50
        const val FILTER_60HZ = 60

        const val PACK_SIZE = 300
    }
}
