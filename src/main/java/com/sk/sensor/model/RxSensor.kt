/*
 * Wraps sensor callbacks in one open base type: a reading becomes Sensor, an accuracy change
 * becomes Accuracy, each made through create.
 */
package com.sk.sensor.model

import android.hardware.SensorEvent

open class RxSensor {
    class Sensor(val event: SensorEvent) : RxSensor()
    class Accuracy(val sensor: android.hardware.Sensor, val accuracy: Int) : RxSensor()

    companion object {
        fun create(event: SensorEvent) = Sensor(event)
        fun create(sensor: android.hardware.Sensor, accuracy: Int) = Accuracy(sensor, accuracy)
    }
}
