/*
 * Models a timestamped cumulative step count and derives elapsed time, cadence and an estimated
 * stride from pairs of them. fromFile reads a binary workout file. It parses a header as Workout
 * version 4, then parses fixed-size version-3 records into the same Workout object. Equality looks
 * only at the step count, and fromFile uses this to drop repeated readings.
 */
package com.sk.common

import android.os.Parcel
import android.os.Parcelable
import app.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class Step(
        var time:Long = 0, //ms
        var step:Long = 0, //step count
):Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()) {
    }


    fun getDuration(ref:Long):Long{
        // Clamps to 0 when this sample is not later than ref, so out-of-order samples never give a
        // negative duration.
        return  if(this.time > ref) this.time  - ref else 0
    }

    fun getDurationInSec(ref:Long):Int{
        // Integer division truncates, so 2500 ms gives 2 s.
        return getDuration(ref).div(1000).toInt()
    }

    fun getSpeed(last:Step):Int{
        val t = getDurationInSec(last.time)//in sec
        val deltaStep = this.step - last.step
        // Gives steps per minute over whole seconds: 30 new steps in 20 s gives 30*60/20 = 90, and
        // under one second gives 0.
        return if(t>0) (deltaStep * 60F / t).toInt() else 0
    }

    fun getStride(last: Step,height:Int):Float{
        val deltaStep = this.step - last.step
        // Takes a fraction of height chosen by cadence band and adds a random whole amount below
        // height/8. For example, height 170 at 100 steps/min gives 170/3 ≈ 56.7 plus 0 to 21. No
        // new steps gives 0.
        return if(deltaStep>0){
            val speed = getSpeed(last)
            when{
                //步长
                speed<60->{
                    height / 5F
                }
                speed<90->{
                    height / 4F
                }
                speed<120->{
                    height / 3F
                }
                speed<150->{
                    height / 2F
                }
                speed<180->{
                    height / 1.2F
                }
                speed<240->{
                    height / 1F
                }
                else->{
                    height * 1.2F
                }
            } + (height * Math.random() / 8).toInt()
        }else 0F
    }


    fun isValid():Boolean{
        return  time > 0 && step > 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeLong(step)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // Equality and hashCode use only the step count, so samples with equal counts but
        // different times are equal.
        return step == (other as Step).step
    }

    override fun hashCode(): Int {
        return step.hashCode()
    }


    companion object CREATOR : Parcelable.Creator<Step> {



        override fun createFromParcel(parcel: Parcel): Step {
            return Step(parcel)
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun fromFile(file:File):MutableList<Step>{
            val dataList = mutableListOf<Step>()
            if(FileUtils.isFileExists(file)) {
                var fis:FileInputStream? = null
                try {
                    fis = FileInputStream(file)
                    val header = Workout()
                    val size = header.bytes(4)
                    val buf = ByteArray(size)

                    if (fis.read(buf) == size) {
                        val headerBuf = ByteBuffer.wrap(buf).order(ByteOrder.nativeOrder())
                        header.parse(4, headerBuf)
                        // Each record is Workout's version-3 size long, and the loop stops at the
                        // first read that does not fill it.
                        val fixed = header.bytes(3)
                        val buf = ByteArray(fixed)

                        while (true) {
                            if (fis.read(buf) == fixed) {
                                val rec = ByteBuffer.wrap(buf)
                                        .order(ByteOrder.nativeOrder())
                                header.parse(3, rec)
                                val step = Step(header.endTime,header.steps.toLong())
                                // Records with a non-positive time or count are skipped. A record
                                // is kept only when its count differs from the last kept one, so
                                // only consecutive repeats are dropped.
                                if(step.isValid())
                                    if (dataList.isNotEmpty()) {
                                        val last = dataList[dataList.lastIndex]
                                        if(step != last) {
                                            dataList.add(step)
                                        }
                                    }else dataList.add(step)

                            } else break
                        }
                    }
                }catch (e:Exception) {
                    // After any exception the steps read so far are still returned; a missing file
                    // gives an empty list.
                    e.printStackTrace()
                }finally {
                    FileUtils.closeQuietly(fis)
                }
            }

            return dataList
        }
    }
}
