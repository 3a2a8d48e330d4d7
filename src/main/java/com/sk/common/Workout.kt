/*
 * Models one recorded activity session (a workout, daily activity or monitoring mode) and moves it
 * between a device binary format, JSON, Android parcels and a LitePal table. Device bytes come in
 * through parse and go out through toBytes, and bytes gives each struct's fixed size. fromFile and
 * fromFileToWorkout read a file made of one 512-byte struct-4 header followed by 64-byte struct-3
 * records. During a live session, setLocation and setStep fold new samples into the running
 * totals, and update merges a newer copy by keeping the larger totals. The endTime setter stops
 * endTime from moving backwards and stamps target.completeTime until the target is reached. The
 * derived getters for duration, speed, pace, stride and target completion read those same shared
 * fields; save and delete also act on the separately stored Target, and findFirst and findLast
 * reattach it.
 */
package com.sk.common

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.sk.rxble.model.Parsable
import app.util.closeQuietly
import app.util.isFileExists
import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import app.util.DateUtils
import app.util.distance
import app.util.isDistinctFrom
import app.util.isValid
import app.util.unzipTo
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import kotlin.math.abs
import kotlin.math.roundToInt

data class Workout(var type: Int = 0, // 0-daily activities 1-indoor running 2-outdoor running 3-outdoor cycling 4-outdoor walking 5-indoor cycling 6-holter 7-monitor 8-remote 9-ecg
                   var source: Int = 0,
                   @Column(ignore = true) @SerializedName("id") var workoutId: String = "",
                   var userId: String = "",
                   var deviceId: String = "",
                   var fileName: String = "",
                   var level: Int = 0, // 0-basic 1-advance
                   var state: Int = 0,
                   var target: Target = Target(0, 0),
                   @SerializedName("workoutId") var id: Long = 0,
                   var startTime: Long = 0,
                   @Column(ignore = true) var _endTime: Long = 0,
                   var calorie: Float = 0f,
                   var distance: Float = 0f, // m
                   var rise: Float = 0f, // m
                   var decline: Float = 0f, // m
                   var speed: Float = 0f, // m/s
                   var steps: Int = 0,
                   var latitude: Double = 0.0,
                   var longitude: Double = 0.0,
                   var altitude: Double = 0.0,
                   var heartRate: Int = 0,
                   var minHeartRate: Int = 0,
                   var maxHeartRate: Int = 0,
                   @Column(ignore = true) var isAbnormal: Boolean = false) : LitePalSupport(), Parsable, Parcelable {

    /**
     * The companion doubles as the Parcelable.Creator, so it is exposed as the static CREATOR
     * field that the Android parcel machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<Workout> {
        /**
         * Session states. isStarted covers START and WORKING, and isFinished covers IDLE and
         * FINISH.
         */
        const val STATE_IDLE = 0
        const val STATE_START = 1
        const val STATE_WORKING = 2
        const val STATE_FINISH = 3

        /**
         * Type codes as listed in the comment on type. isWorkout treats codes below HOLTER_MODE as
         * workouts, and needLocation and needStep pick subsets of them.
         */
        const val DAILY_ACTIVITIES = 0
        const val INDOOR_RUNNING = 1
        const val OUTDOOR_RUNNING = 2
        const val OUTDOOR_CYCLING = 3
        const val OUTDOOR_WALKING = 4
        const val INDOOR_CYCLING = 5
        const val HOLTER_MODE = 6
        const val MONITOR_MODE = 7
        const val REMOTE_MODE = 8
        const val ECG_MODE = 9

        const val LEVEL_BASIC = 0
        const val LEVEL_ADVANCE = 1

        const val FILE_SPORT = ".sport"
        const val FILE_ZIP = ".zip"

        const val CBELT = 0
        const val WATCH = 1
        const val PHONE = 2

        /**
         * Seconds. isTargetComplete compares it with the secondsBetween result for type-2 targets.
         */
        const val MIN_DURATION = 300

        /**
         * Hand-written Gson adapter. Times are whole seconds in JSON and milliseconds in memory.
         * For example, startTime 1600000123456 is written as 1600000123 and read back as
         * 1600000123000, so the sub-second part is lost.
         */
        val adapter: TypeAdapter<Workout> = object : TypeAdapter<Workout>() {

            // Writes endTime through its getter and flattens the three target fields. The ids,
            // userId, state, speed and coordinates are not written.
            override fun write(out: JsonWriter, value: Workout?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                out.beginObject()
                out.name("deviceId")
                out.value(value.deviceId)
                out.name("type")
                out.value(value.type)
                out.name("source")
                out.value(value.source)
                out.name("level")
                out.value(value.level)
                out.name("targetType")
                out.value(value.target.type)
                out.name("targetValue")
                out.value(value.target.value)
                out.name("targetCompleteTime")
                out.value(value.target.completeTime / 1000)
                out.name("startTime")
                out.value(value.startTime / 1000)
                out.name("endTime")
                out.value(value.endTime / 1000)
                out.name("calorie")
                out.value(value.calorie)
                out.name("distance")
                out.value(value.distance)
                out.name("steps")
                out.value(value.steps)
                out.name("rise")
                out.value(value.rise)
                out.name("decline")
                out.value(value.decline)
                out.name("fileName")
                out.value(value.fileName)
                out.name("heartRate")
                out.value(value.heartRate)
                out.name("minHeartRate")
                out.value(value.minHeartRate)
                out.name("maxHeartRate")
                out.value(value.maxHeartRate)
                out.endObject()
            }

            // Starts from a default Workout, so any key missing from the JSON keeps its default
            // value. Target fields are set on that new instance's own Target.
            override fun read(input: JsonReader): Workout? {
                if (input.peek() == JsonToken.NULL) {
                    input.skipValue()
                    return null
                }
                input.beginObject()
                val workout = Workout()
                while (input.peek() != JsonToken.END_OBJECT) {
                    // organizeId and createTime are read and dropped, and unknown keys are
                    // skipped. The endTime setter also writes target.completeTime while completion
                    // is below 1. As a result, an endTime key read after targetCompleteTime can
                    // replace the value just read.
                    when (input.nextName()) {
                        "id" -> workout.workoutId = input.nextString()
                        "type" -> workout.type = input.nextInt()
                        "source" -> workout.source = input.nextInt()
                        "organizeId" -> input.nextString()
                        "deviceId" -> workout.deviceId = input.nextString()
                        "userId" -> workout.userId = input.nextString()
                        "level" -> workout.level = input.nextInt()
                        "targetType" -> workout.target.type = input.nextInt()
                        "targetValue" -> workout.target.value = input.nextInt()
                        "targetCompleteTime" -> workout.target.completeTime = input.nextLong() * 1000
                        "startTime" -> workout.startTime = input.nextLong() * 1000
                        "endTime" -> workout.endTime = input.nextLong() * 1000
                        "calorie" -> workout.calorie = input.nextDouble().toFloat()
                        "distance" -> workout.distance = input.nextDouble().toFloat()
                        "steps" -> workout.steps = input.nextInt()
                        "rise" -> workout.rise = input.nextDouble().toFloat()
                        "decline" -> workout.decline = input.nextDouble().toFloat()
                        "fileName" -> workout.fileName = input.nextString()
                        "heartRate" -> workout.heartRate = input.nextInt()
                        "minHeartRate" -> workout.minHeartRate = input.nextInt()
                        "maxHeartRate" -> workout.maxHeartRate = input.nextInt()
                        "createTime" -> input.nextString()
                        else -> input.skipValue()
                    }
                }
                input.endObject()
                return workout
            }
        }

        /**
         * Expects a name ending in a four-character extension such as .zip. The unzipped file is
         * looked for beside the archive under the name with those four characters cut, so
         * abc.sport.zip gives abc.sport. The archive is deleted whether or not extraction works.
         * On failure an IllegalStateException is thrown, and a name shorter than four characters
         * throws from substring.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun unzipFile(zipFile: File): File {
            val dir = zipFile.parentFile
            val name = zipFile.name.substring(0, zipFile.name.length - 4)
            val unzipFile = File(dir, name)
            if (!zipFile.unzipTo(zipFile.parentFile) || !unzipFile.isFileExists()) {
                zipFile.delete()
                throw IllegalStateException("Unzip file failed")
            }
            zipFile.delete()
            return unzipFile
        }

        /**
         * Reads one struct-4 header, then struct-3 records, all in native byte order. The loop
         * stops at the first read that returns fewer bytes than a whole record, including -1 at
         * end of file. Any exception is printed and the locations gathered so far are returned. A
         * missing file gives an empty list.
         */
        @JvmStatic
        fun fromFile(src: File): List<Location> {
            val list: MutableList<Location> = mutableListOf()
            if (src.isFileExists()) {
                var inputStream: FileInputStream? = null
                try {
                    inputStream = FileInputStream(src)
                    // One scratch Workout is reused for every record, but getLocation builds a new
                    // Location each time, so list entries are not shared. The endTime setter never
                    // moves backwards, so each Location's time is the largest record time seen so
                    // far.
                    val workout = Workout()
                    var buffer = ByteArray(workout.bytes(4))
                    var bytes = inputStream.read(buffer)
                    if (bytes == buffer.size) {
                        workout.parse(4, ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()))
                        buffer = ByteArray(workout.bytes(3))
                        bytes = inputStream.read(buffer)
                        while (bytes == buffer.size) {
                            workout.parse(3, ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()))
                            val location = workout.getLocation()
                            // Invalid fixes are dropped. A valid fix is kept only when
                            // isDistinctFrom says it differs from the last kept location, so
                            // repeats of a stationary point collapse into one.
                            if (location.isValid) {
                                if (list.isNotEmpty()) {
                                    val last = list[list.lastIndex.coerceAtLeast(0)]
                                    if (last.isDistinctFrom(location)) {
                                        list.add(location)
                                    }
                                } else {
                                    list.add(location)
                                }
                            }
                            bytes = inputStream.read(buffer)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    inputStream.closeQuietly()
                }
            }
            return list
        }

        /**
         * Uses the same file layout as fromFile, but each struct-3 record becomes its own fresh
         * Workout. Only the record's end time, speed, distance, steps and coordinates are set on
         * it. The header is parsed only to consume it, and records are kept without validity or
         * duplicate filtering.
         */
        @JvmStatic
        fun fromFileToWorkout(src: File): List<Workout> {
            val list = mutableListOf<Workout>()
            if (src.isFileExists()) {
                var inputStream: FileInputStream? = null
                try {
                    inputStream = FileInputStream(src)
                    val wnInfo = Workout()
                    var buffer = ByteArray(wnInfo.bytes(4))
                    var length = inputStream.read(buffer)
                    if (length == buffer.size) {
                        wnInfo.parse(4, ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()))
                        buffer = ByteArray(wnInfo.bytes(3))
                        length = inputStream.read(buffer)
                        while (length == buffer.size) {
                            val workout = Workout()
                            workout.parse(3,
                                    ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()))
                            list.add(workout)
                            length = inputStream.read(buffer)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    inputStream.closeQuietly()
                }
            }

            return list
        }

        override fun createFromParcel(parcel: Parcel): Workout {
            return Workout(parcel)
        }

        override fun newArray(size: Int): Array<Workout?> {
            return arrayOfNulls(size)
        }

        /**
         * conditions follow LitePal.where: the first string is the clause and the rest fill its
         * placeholders. The Target lives in its own table and is looked up by workout_id equal to
         * this row's id. If none is found, the default Target(0, 0) stays.
         */
        @JvmStatic
        fun findFirst(vararg conditions: String): Workout? {
            val workout: Workout?
            workout = LitePal.where(*conditions).findFirst(Workout::class.java)
            if (workout != null) {
                val target = LitePal.where("workout_id = ?", workout.id.toString()).findFirst(Target::class.java)
                if (target != null) {
                    workout.target = target
                }
            }
            return workout
        }

        /**
         * Works like findFirst but takes the last matching row.
         */
        @JvmStatic
        fun findLast(vararg conditions: String): Workout? {
            val workout: Workout?
            workout = LitePal.where(*conditions).findLast(Workout::class.java)
            if (workout != null) {
                val target = LitePal.where("workout_id = ?", workout.id.toString()).findFirst(Target::class.java)
                if (target != null) {
                    workout.target = target
                }
            }
            return workout
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    /**
     * The backing field starts from _endTime, which every constructor, including the Parcel one
     * and copy, supplies. While the completion computed from the old end time is below 1, each
     * assignment moves target.completeTime to the new value. completeTime therefore freezes at the
     * last value assigned before completion reached 1. The end time itself only grows: with a
     * current value of 5000, assigning 4000 leaves 5000.
     */
    var endTime: (Long) = _endTime
        set(value) {
            if (getTargetCompletion() < 1) {
                target.completeTime = value
            }
            if (value > field) {
                field = value
                this._endTime = value
            }
        }

    /**
     * Holds the last fix folded in by setLocation, which serves as the start point for distance
     * and climb. Its initializer reads endTime, so it must stay declared after endTime.
     */
    private var location: Location = Location(LocationManager.GPS_PROVIDER).apply {
        time = endTime
        latitude = this@Workout.latitude
        longitude = this@Workout.longitude
        altitude = this@Workout.altitude
        speed = this@Workout.speed
    }

    /**
     * Holds the last sample passed to setStep; the next cumulative difference is measured from it.
     */
    var step = Step(0L, 0L)
        private set

    /**
     * The Target is saved before the workout row. The returned flag reflects only the workout
     * save.
     */
    override fun save(): Boolean {
        target.save()
        return super.save()
    }

    /**
     * Deletes the Target first. The returned count covers only the workout rows.
     */
    override fun delete(): Int {
        target.delete()
        return super.delete()
    }

    /**
     * Decodes one of three device structs from the buffer's current position; the caller sets the
     * byte order. Only struct 2 returns true, while 3 and 4 fall through to false, and both file
     * readers ignore the result. Any other code reads nothing.
     */
    override fun parse(structInfo: Int, buffer: ByteBuffer): Boolean {
        when (structInfo) {
            2 -> {
                // The packed header word holds type in bits 0-4, source in 5-7, level in 8-10 and
                // state in 11-13. For example, 0x0A03 gives type 3, source 0, level 2 and state 1.
                val temp = buffer.int
                type = temp and 0x1f
                source = (temp ushr 5) and 7
                level = (temp ushr 8) and 7
                state = (temp ushr 11) and 7

                // Skips one padding byte, then reads the target's type byte and int value.
                buffer.get()
                target = Target(buffer.get().toInt(), buffer.int)
                // device times are seconds counted from this epoch (in ms)
                startTime = buffer.int * 1000L + 1577779200000L
                // Goes through the endTime setter, so it may also set target.completeTime. It is
                // ignored if it is not later than the current end time.
                endTime = buffer.int * 1000L + 1577779200000L
                calorie = buffer.float
                distance = buffer.float
                rise = buffer.float
                decline = buffer.float
                speed = buffer.float
                steps = buffer.int

                // The 42 bytes read so far plus these 12 make up the 54 reported by bytes(2).
                buffer.get(ByteArray(12))
                return true
            }
            3 -> {
                // The record time is a raw long, not offset seconds as in struct 2, and it still
                // passes through the endTime setter.
                endTime = buffer.long
                speed = buffer.float
                distance = buffer.float
                steps = buffer.int
                altitude = buffer.double
                longitude = buffer.double
                latitude = buffer.double
                // 44 bytes of fields plus these 20 make up the 64 reported by bytes(3).
                buffer.get(ByteArray(20))
            }
            4 -> {
                // The leading int is discarded here; toBytes(4) writes 1 in this slot.
                buffer.int
                type = buffer.get().toInt()
                source = buffer.get().toInt()
                level = buffer.get().toInt()
                buffer.get(ByteArray(30))
                target.type = buffer.get().toInt()
                target.value = buffer.int
                startTime = buffer.long
                // The 50 bytes read (4+1+1+1+30+1+4+8) plus these 462 make up 512.
                buffer.get(ByteArray(462))
            }
        }
        return false
    }

    /**
     * Mirrors parse for the same struct codes and returns an empty array for any code that bytes
     * reports as 0. ByteBuffer.allocate zero-fills, so the unwritten tails (20 bytes in struct 3,
     * 462 in struct 4) are zeros.
     */
    override fun toBytes(structInfo: Int): ByteArray {
        val bytes = bytes(structInfo)
        if (bytes > 0) {
            if (structInfo == 2) {
                val buffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder())
                // Infix shl binds looser than +, so the grouped sums are shifted as a whole,
                // matching the bit positions parse reads. For example, state 1, level 2, source 0
                // and type 3 give 8+2 = 10, 10 shl 3 = 80, 80 shl 5 = 2560, plus 3 = 2563
                // (0x0A03).
                val packed = ((((state shl 3) + level) shl 3) + source shl 5) + type
                buffer.putInt(packed)
                buffer.put(0)
                // Target supplies its own struct-2 bytes and their length. Together with the other
                // fields they must fit the 54-byte buffer, or put throws BufferOverflowException.
                buffer.put(target.toBytes(structInfo))
                // Converts milliseconds back to seconds from the struct-2 epoch; integer division
                // drops any sub-second part.
                buffer.putInt(((startTime - 1577779200000L) / 1000).toInt())
                buffer.putInt(((endTime - 1577779200000L) / 1000).toInt())
                buffer.putFloat(calorie)
                buffer.putFloat(distance)
                buffer.putFloat(rise)
                buffer.putFloat(decline)
                buffer.putFloat(speed)
                buffer.putInt(steps)
                return buffer.array()
            } else if (structInfo == 3) {
                val buffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder())
                buffer.putLong(endTime)
                buffer.putFloat(speed)
                buffer.putFloat(distance)
                buffer.putInt(steps)
                buffer.putDouble(altitude)
                buffer.putDouble(longitude)
                buffer.putDouble(latitude)
                return buffer.array()
            } else if (structInfo == 4) {
                val buffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder())
                buffer.putInt(1)
                buffer.put(type.toByte())
                buffer.put(source.toByte())
                buffer.put(level.toByte())
                buffer.put(ByteArray(30))
                buffer.put(target.type.toByte())
                buffer.putInt(target.value)
                buffer.putLong(startTime)
                return buffer.array()
            }
        }
        return ByteArray(0)
    }

    /**
     * Fixed record sizes for the three struct codes. 0 marks an unknown code, which toBytes turns
     * into an empty array.
     */
    override fun bytes(structInfo: Int): Int {
        when (structInfo) {
            2 -> return 54
            3 -> return 64
            4 -> return 512
        }
        return 0
    }

    /**
     * Folds one fix into the totals. The end time only moves forward, and speed and coordinates
     * are overwritten. Distance and climb are added relative to the previous fix, but only when
     * that fix is valid. For example, altitude 100 then 97 gives riseAmount -3, so decline grows
     * by 3; a flat move adds 0 to decline.
     */
    fun setLocation(location: Location) {
        if (endTime < location.time) {
            endTime = location.time
        }
        speed = location.speed
        altitude = location.altitude
        longitude = location.longitude
        latitude = location.latitude
        val last = this.location
        if (last.isValid) {
            this.distance += last.distance(location)
            val riseAmount = (location.altitude - last.altitude).toFloat()
            if (riseAmount > 0) {
                rise += riseAmount
            } else {
                decline -= riseAmount
            }
        }
        this.location = location
    }

    /**
     * step.step is treated as a cumulative counter: a last reading of 120 and a new one of 150 add
     * 30 to steps. A lower or equal reading adds nothing but still becomes the new base. Stride
     * distance is added only when needLocation is false, and the product is divided by 100 before
     * being added.
     */
    fun setStep(step: Step, userSize: Int) {
        if (endTime < step.time) {
            endTime = step.time
        }
        val last = this.step
        if (last.isValid() && step.step > last.step) {
            val count = (step.step - last.step).toInt()
            steps += count
            if (!needLocation()) {
                this.distance += count * step.getStride(last, userSize) / 100f
            }
        }
        this.step = step
    }

    /**
     * Merges a newer snapshot. The end time and each total keep the larger of the two values, so
     * an older or reset copy cannot lower them. Speed and state are always taken from the
     * argument. Heart rate, coordinates and target are not copied.
     */
    fun update(workout: Workout) {
        if (this.endTime < workout.endTime) {
            this.endTime = workout.endTime
        }
        if (this.calorie < workout.calorie) {
            this.calorie = workout.calorie
        }
        if (this.distance < workout.distance) {
            this.distance = workout.distance
        }
        if (this.rise < workout.rise) {
            this.rise = workout.rise
        }
        if (this.decline < workout.decline) {
            this.decline = workout.decline
        }
        if (this.steps < workout.steps) {
            this.steps = workout.steps
        }
        this.speed = workout.speed

        this.state = workout.state
    }

    /**
     * Two workouts are equal when type, level and target match and their start times are less than
     * 1000 ms apart, so 1000 and 1999 match but 1000 and 2000 do not. startTime is left out of
     * hashCode, so equal objects still hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != Workout::class.java) return false
        val workout = other as Workout
        return (type == workout.type && level == workout.level
                && target == workout.target
                && abs(startTime - workout.startTime) < 1000L)
    }

    override fun hashCode(): Int {
        return Objects.hash(type, level, target)
    }

    override fun toString(): String {
        return "Workout(type=$type, source=$source, workoutId='$workoutId', userId='$userId', deviceId='$deviceId', fileName='$fileName', level=$level, state=$state, target=$target, id=$id, startTime=$startTime, _endTime=$_endTime, calorie=$calorie, distance=$distance, rise=$rise, decline=$decline, speed=$speed, steps=$steps, latitude=$latitude, longitude=$longitude, altitude=$altitude, heartRate=$heartRate, minHeartRate=$minHeartRate, maxHeartRate=$maxHeartRate, endTime=$endTime, step=$step,isAbnormal=$isAbnormal)"
    }


    /**
     * Builds a new Location from the current fields on each call, timed by endTime. It is separate
     * from the fix that setLocation stores.
     */
    fun getLocation(): Location {
        return Location(LocationManager.GPS_PROVIDER).apply {
            time = endTime
            latitude = this@Workout.latitude
            longitude = this@Workout.longitude
            altitude = this@Workout.altitude
            speed = this@Workout.speed
        }
    }

    /**
     * Reads the endTime getter once. A start after the end yields 0 instead of a negative
     * duration.
     */
    fun getDuration(): Long {
        val endTime = endTime
        return if (endTime > startTime) {
            endTime - startTime
        } else {
            0
        }
    }

    val duration: Long @JvmName("durationValue") get() = getDuration()
    val durationInSec: Int @JvmName("durationInSecValue") get() = getDurationInSec()
    val avgPace: Int @JvmName("avgPaceValue") get() = getAvgPace()

    /**
     * Rounds milliseconds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
     */
    fun getDurationInSec(): Int {
        return (getDuration() / 1000f).roundToInt()
    }

    /**
     * Seconds per kilometre from the average speed in m/s. For example, 5000 m over 1500 s is
     * about 3.33 m/s, which gives 300. Zero speed gives 0.
     */
    fun getAvgPace(): Int {
        val speed = getAvgSpeed()
        return if (speed > 0f) {
            (1000f / speed).toInt()
        } else {
            0
        }
    }

    /**
     * Meters per second over the rounded duration. A duration under 0.5 s rounds to 0, and the
     * method then returns 0 instead of dividing.
     */
    fun getAvgSpeed(): Float {
        val duration = getDurationInSec()
        return if (duration > 0) {
            distance / duration
        } else {
            0f
        }
    }

    /**
     * Steps per minute, truncated: 3000 steps in 1500 s gives 120.
     */
    fun getAvgStepSpeed(): Int {
        val duration = getDurationInSec()
        return if (duration > 0) {
            (steps * 60f / duration).toInt()
        } else {
            0
        }
    }

    /**
     * 100 times meters per step, truncated: 5000 m over 6000 steps gives 83.
     */
    fun getAvgStride(): Int {
        return if (steps > 0) {
            (100 * distance / steps).toInt()
        } else {
            0
        }
    }

    /**
     * isFinished also holds in STATE_IDLE, so an idle workout counts as both idle and finished and
     * never as started.
     */
    val isStarted: Boolean
        get() = state == STATE_START || state == STATE_WORKING

    val isFinished: Boolean
        get() = state == STATE_IDLE || state == STATE_FINISH

    val isIdle: Boolean
        get() = state == STATE_IDLE

    fun isStart(): Boolean {
        return (state == STATE_START)
    }

    fun isFinish(): Boolean {
        return (state == STATE_FINISH)
    }

    /**
     * A target type of 0 or a non-positive value means no target, which also keeps
     * getTargetCompletion from dividing by zero.
     */
    fun hasTarget(): Boolean {
        return target.type != 0 && target.value > 0
    }

    /**
     * Completion must reach 1 first; any target type other than 2 then counts as complete at once.
     */
    fun isTargetComplete(): Boolean {
        return if (getTargetCompletion() >= 1f) {
            if (target.type == 2) {
                // A type-2 target also needs MIN_DURATION, measured by DateUtils.secondsBetween,
                // between completion and the end.
                DateUtils.secondsBetween(target.completeTime, endTime) >= Workout.MIN_DURATION
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * Fraction of the target reached. Type 1 compares duration in seconds, and any other type
     * compares distance in meters. For example, type 1 with value 1800 after 900 s gives 0.5. The
     * result can exceed 1.
     */
    fun getTargetCompletion(): Float {
        return if (hasTarget()) {
            if (target.type == 1) {
                getDurationInSec() * 1f / target.value
            } else {
                distance * 1f / target.value
            }
        } else {
            0f
        }
    }

    /**
     * Drops everything from the first '.' of fileName, then appends suffix and .zip. fileName
     * abc.sport with suffix .sport gives abc.sport.zip.
     */
    fun getObjectKey(suffix: String): String {
        val index = fileName.indexOf('.')
        return (if (index != -1) {
            fileName.substring(0, index)
        } else {
            fileName
        }) + suffix + FILE_ZIP
    }

    /**
     * Archive path in the app cache directory, named by getObjectKey.
     */
    fun getZipFile(context: Context, suffix: String): File {
        return File(context.cacheDir, getObjectKey(suffix))
    }

    /**
     * Cuts the object key at its first '.' and appends suffix again. With fileName abc and suffix
     * .sport, the key abc.sport.zip becomes abc.sport. That is the same name unzipFile produces
     * from the getZipFile archive.
     */
    fun getFile(context: Context, suffix: String): File {
        val objectKey = getObjectKey(suffix)
        val index = objectKey.indexOf('.')
        return File(context.cacheDir, (if (index != -1) {
            objectKey.substring(0, index)
        } else {
            objectKey
        }) + suffix)
    }

    /**
     * Covers codes 0 to 5; holter, monitor, remote and ECG modes are not workouts.
     */
    fun isWorkout(): Boolean {
        return type < HOLTER_MODE
    }

    /**
     * Covers outdoor running, cycling and walking. For these types setStep adds no stride
     * distance, so their distance comes only from setLocation.
     */
    fun needLocation(): Boolean {
        return type == OUTDOOR_CYCLING || type == OUTDOOR_RUNNING || type == OUTDOOR_WALKING
    }

    /**
     * Leaves out indoor and outdoor cycling, as well as modes 6 to 9.
     */
    fun needStep(): Boolean {
        return type == DAILY_ACTIVITIES || type == INDOOR_RUNNING || type == OUTDOOR_RUNNING || type == OUTDOOR_WALKING
    }

    /**
     * Field order here must match the Parcel constructor exactly. endTime is written through its
     * getter and read back into _endTime, which seeds endTime. location, step and isAbnormal are
     * not parcelled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(source)
        parcel.writeString(workoutId)
        parcel.writeString(userId)
        parcel.writeString(deviceId)
        parcel.writeString(fileName)
        parcel.writeInt(level)
        parcel.writeInt(state)
        parcel.writeParcelable(target, flags)
        parcel.writeLong(id)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeFloat(calorie)
        parcel.writeFloat(distance)
        parcel.writeFloat(rise)
        parcel.writeFloat(decline)
        parcel.writeFloat(speed)
        parcel.writeInt(steps)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
        parcel.writeInt(heartRate)
        parcel.writeInt(minHeartRate)
        parcel.writeInt(maxHeartRate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields in writeToParcel order. Null strings become empty, and a missing target becomes
     * Target(0, 0).
     */
    constructor(parcel: Parcel) : this (
        type = parcel.readInt(),
        source = parcel.readInt(),
        workoutId = parcel.readString().orEmpty(),
        userId = parcel.readString().orEmpty(),
        deviceId = parcel.readString().orEmpty(),
        fileName = parcel.readString().orEmpty(),
        level = parcel.readInt(),
        state = parcel.readInt(),
        target = parcel.readParcelable(Target::class.java.classLoader) ?: Target(0, 0),
        id = parcel.readLong(),
        startTime = parcel.readLong(),
        _endTime = parcel.readLong(),
        calorie = parcel.readFloat(),
        distance = parcel.readFloat(),
        rise = parcel.readFloat(),
        decline = parcel.readFloat(),
        speed = parcel.readFloat(),
        steps = parcel.readInt(),
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        altitude = parcel.readDouble(),
        heartRate = parcel.readInt(),
        minHeartRate = parcel.readInt(),
        maxHeartRate = parcel.readInt(),
    )
}
