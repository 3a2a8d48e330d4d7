/*
 * Represents pace as a distance and a time, and splits a location track into consecutive paces of
 * fixed distance with a shorter final remainder.
 */
package com.sk.common

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import app.util.distance
import app.util.durationBetween

data class Pace(var distance: Float = 0f, var time: Int = 0) : Parcelable {

    /**
     * Time per unit distance, e.g. 600 over 2500 with unit 1000 gives 240.
     */
    fun getPace(unit: Float) = (time / (distance / unit)).toInt()

    fun isValid() = distance > 0 && time > 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(distance)
        parcel.writeInt(time)
    }

    companion object CREATOR : Parcelable.Creator<Pace> {

        override fun createFromParcel(parcel: Parcel): Pace {
            return Pace(parcel)
        }

        override fun newArray(size: Int): Array<Pace?> {
            return arrayOfNulls(size)
        }

        fun fromLocations(locations: List<Location>, unit: Float): List<Pace> {
            val result = mutableListOf<Pace>()
            if (locations.size > 1) {
                var time = locations.first().time
                val iterator = locations.listIterator(1)
                var remain = 0f
                iterator.forEach {
                    // After next() returns element k, previousIndex() is k, so this is the
                    // location before it.
                    val prev = locations[iterator.previousIndex() - 1]
                    val distance = prev.distance(it)
                    val preTime = it.time - prev.time

                    remain += distance

                    while (remain >= unit) {
                        remain -= unit
                        // Interpolates where the unit boundary fell inside this segment: with
                        // distance 300 over 60000 ms and remain going from 900 to 1200, 200 is
                        // left, so the split is 40000 ms before this fix.
                        val pt = (remain / distance * preTime).toLong()
                        val duration = durationBetween(time, it.time - pt)
                        result.add(Pace(unit, duration))
                        time = it.time - pt
                    }
                }
                if (remain > 0f) {
                    result.add(Pace(remain, durationBetween(time, locations.last().time)))
                }
            }
            return result
        }
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt()
    )
}
