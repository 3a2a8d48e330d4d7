/*
 * Keeps one Bluetooth LE connection to the belt at a time, held in ble. While it is set, a
 * main-thread poller asks for status each second, and every notification goes through the frame
 * builder and is dispatched by command. Callers either fire a frame with write or send, or use
 * request to pair a written command with the first matching reply on frames, bounded by eight
 * seconds. Every disconnection path ends in closed, which stops polling and republishes the belt
 * device as disconnected.
 */
package com.fentatec.ekg.data

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import app.ble.BleManager
import app.ble.GattProfile
import app.ble.callback.BleConnectCallback
import app.ble.callback.BleNotifyCallback
import app.ble.callback.BleWriteCallback
import app.ble.error.BleError
import com.fentatec.starble.data.BleDevice
import com.sk.common.Workout
import com.sk.jni.Native
import com.sk.rxble.model.Device
import com.sk.rxble.model.DeviceType
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack
import com.sk.rxble.model.Pack
import com.sk.rxble.model.SysStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * The C-Belt over Bluetooth LE (service GattProfile.ATTR2): the belt's frames (Pack) written and
 * parsed here; its status and workout go to the repository's device, its real-time ECG packs to
 * ecgPackChanges, and every other answer to [frames].
 */
class CBeltLink(private val repository: AppRepository) {
    /**
     * Main-looper handler: the poller and request's writes are posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reassembles notification bytes into whole frames; receive drains the frames it yields and
     * then clears it.
     */
    private val builder = Pack.Builder()
    /**
     * Created on the first ecgPack call, when a pack is first analysed.
     */
    private val native by lazy { Native() }
    private val profile = GattProfile.ATTR2
    /**
     * Set only between a successful connect and closed; the poller, write, request and send all
     * check it.
     */
    private var ble: BleDevice? = null
    /**
     * The belt's address with the colons removed, used as the device name and as the ECG head's
     * name.
     */
    private var name = ""
    val frames: PublishSubject<Pack> = PublishSubject.create()

    /**
     * Sends command 0x01 each second, and receive parses the belt's 0x01 frames as SysStatus. It
     * stops rescheduling itself once ble is null.
     */
    private val poller = object : Runnable {
        override fun run() {
            if (ble == null) return
            write(0x01, null)
            handler.postDelayed(this, 1000L)
        }
    }

    /** Connects to the belt of this name (its address without colons) or address. */
    fun connect(id: String) {
        // Example: "AA:BB:CC:DD:EE:FF" gives the name AABBCCDDEEFF and keeps the address as it is;
        // "AABBCCDDEEFF" is split into pairs and rejoined with colons.
        name = id.replace(":", "")
        val address = if (id.contains(":")) id else id.chunked(2).joinToString(":")
        BleManager.getInstance().connect(address, object : BleConnectCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(device: BleDevice?, error: BleError?) = closed()

            override fun onConnectSuccess(device: BleDevice, gatt: BluetoothGatt?, status: Int) {
                // Stored before notifications are enabled so writes can target the device; the
                // device is published only once notify succeeds.
                ble = device
                BleManager.getInstance().notify(device, profile.serviceUuid, profile.notifyUuid, object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        repository.setDevice(Device(name, DeviceType.CBELT).apply { setConnectState(Device.STATE_CONNECTED) })
                        // Polling starts only after notifications are on, so the status replies
                        // have a channel to arrive on.
                        handler.post(poller)
                    }

                    // Without notifications no reply can arrive, so the link is torn down.
                    override fun onNotifyFailure(error: BleError?) = disconnect()

                    override fun onCharacteristicChanged(data: ByteArray) = receive(data)
                })
            }

            override fun onDisconnected(active: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) = closed()
        })
    }

    fun disconnect() {
        ble?.let { BleManager.getInstance().disconnect(it) }
        closed()
    }

    private fun closed() {
        ble = null
        handler.removeCallbacks(poller)
        // Only a belt device is marked disconnected; any other device the repository holds is left
        // untouched.
        repository.device?.takeIf { it.model() == DeviceType.CBELT }?.let {
            it.setConnectState(Device.STATE_DISCONNECTED)
            repository.setDevice(it)
        }
    }

    /**
     * Fire-and-forget: write results are ignored, and with no belt connected the call does
     * nothing.
     */
    fun write(cmd: Int, content: ByteArray?) {
        val device = ble ?: return
        BleManager.getInstance().write(device, profile.serviceUuid, profile.writeUuid, Pack.bytes(cmd.toByte(), content), object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {}
            override fun onWriteFailure(error: BleError?) {}
        })
    }

    /** Writes a frame and answers the belt's next frame of the reply command. */
    fun request(cmd: Int, content: ByteArray?, reply: Int): Single<Pack> =
        Single.defer {
            // Deferred, so the connection is checked when subscribed rather than when built. The
            // reply filter is subscribed before the write is posted, so an immediate answer is not
            // missed. Command bytes are masked to 0..255 before comparison. With no matching frame
            // the Single fails with a timeout after 8 s.
            if (ble == null) Single.error(IllegalStateException("No C-Belt connected"))
            else frames.filter { it.cmd.toInt() and 0xFF == reply }.firstOrError().doOnSubscribe { handler.post { write(cmd, content) } }
        }.subscribeOn(AndroidSchedulers.mainThread()).timeout(8L, TimeUnit.SECONDS)

    fun send(cmd: Int, content: ByteArray?): Completable = Completable.fromAction {
        // Unlike write, send reports a missing connection as an error.
        if (ble == null) throw IllegalStateException("No C-Belt connected")
        write(cmd, content)
    }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * The belt answers both start and stop with a 0x02 workout frame, parsed the same way as the
     * ones receive handles.
     */
    fun startWorkout(workout: Workout): Single<Workout> = request(0x10, workout.toBytes(2), 0x02).map(::workout)

    fun stopWorkout(workout: Workout): Single<Workout> = request(0x11, workout.toBytes(2), 0x02).map(::workout)

    private fun workout(pack: Pack): Workout = Workout().apply { parse(2, buffer(pack)) }

    /**
     * A pack without content yields an empty buffer; the byte order is the phone's native order.
     */
    fun buffer(pack: Pack): ByteBuffer = ByteBuffer.wrap(pack.content ?: ByteArray(0)).order(ByteOrder.nativeOrder())

    /** A stored or real-time ECG pack of the belt, with its QRS found; the belt's own rate kept. */
    fun ecgPack(pack: Pack): EcgPack = EcgPack(EcgHead(DeviceType.CBELT, name)).also {
        // The belt's rate and its validity flag are saved before analyse and restored after it, so
        // analysis cannot overwrite them.
        it.parse(2, buffer(pack))
        val rate = it.heartRate
        val valid = it.heartRateValid
        it.analyse(native)
        it.heartRate = rate
        it.heartRateValid = valid
    }

    private fun receive(data: ByteArray) {
        // A notification can hold part of a frame or several frames; every complete pack is
        // collected before the builder is cleared.
        builder.append(data)
        val packs = builder.iterator().asSequence().toList()
        builder.clear()
        for (pack in packs) {
            // While the repository holds no device, frames are dropped entirely and do not reach
            // frames either.
            val device = repository.device ?: continue
            when (pack.cmd.toInt() and 0xFF) {
                0x01 -> {
                    device.setSysStatus(SysStatus().apply { parse(2, buffer(pack)) })
                    repository.setDevice(device)
                }
                0x02 -> {
                    val frame = workout(pack) // the running workout keeps what the phone added to it
                    // Uses equals: when the frame matches the held workout, that workout is
                    // updated in place; otherwise the frame replaces it.
                    if (frame == device.workout()) device.workout().update(frame) else device.setWorkout(frame)
                    repository.setDevice(device)
                }
                // Real-time ECG goes to the repository's stream, and the frame still reaches
                // frames afterwards.
                0x20 -> repository.ecgPackChanges.onNext(ecgPack(pack))
            }
            // Every dispatched pack, including 0x01, 0x02 and 0x20, is also published here so
            // request can match replies.
            frames.onNext(pack)
        }
    }
}
