package com.fentatec.ekg.data

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.api.ApiService
import app.api.UserRepository
import app.device.DeviceManager
import com.fentatec.ekg.data.model.UserInfo
import com.fentatec.ekg.ui.user.UserViewModel
import app.network.CallLiveData
import androidx.lifecycle.LiveData
import app.api.Result
import com.fentatec.ekg.ui.app.AppContext
import com.fentatec.stardata.data.DeviceStatus
import com.sk.common.LocalUser
import com.sk.common.Qtc
import com.sk.common.User
import com.sk.http.model.MqBody
import com.sk.http.model.MqDelivery
import com.google.gson.Gson
import com.rabbitmq.client.AMQP
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.DefaultConsumer
import com.rabbitmq.client.Envelope
import io.reactivex.rxjava3.schedulers.Schedulers
import com.sk.http.model.SFollow
import com.sk.http.model.SFollowState
import com.sk.rxble.model.Device
import com.sk.rxble.model.EcgPack
import com.sk.rxble.model.PDock
import com.sk.rxble.model.PDockNet
import com.sk.rxble.model.PDockNetStatus
import com.sk.rxble.model.PProgress
import com.sk.rxble.model.SysStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The repository of the Kotlin screens and services, over the app's device layer (DeviceManager)
 * and the account kept by UserRepository. Made once by the application component.
 */
class AppRepository(val app: AppContext) {
    val users: UserRepository by lazy { UserRepository.getInstance(ApiService()) }

    /** The patch as the newer screens see it, rebuilt from DeviceManager's live data. */
    var device: Device? = null
        private set
    val belt = CBeltLink(this)
    val deviceChanges: BehaviorSubject<Device> = BehaviorSubject.create()
    val dockChanges: BehaviorSubject<PDock> = BehaviorSubject.create()
    val progressChanges: PublishSubject<PProgress> = PublishSubject.create()
    val ecgPackChanges: PublishSubject<EcgPack> = PublishSubject.create()
    val qtcChanges: PublishSubject<Qtc> = PublishSubject.create()
    val userChanges: BehaviorSubject<User> = BehaviorSubject.create()

    val monitorApi = MonitorApi()
    val locationClient = LocationClient(app)

    init {
        // Bound first, so every later subscriber sees the device with its bound record.
        deviceChanges.subscribe { bind(it) }
        Handler(Looper.getMainLooper()).post {
            val manager = DeviceManager.getInstance()
            manager.deviceLiveData.observeForever { ble ->
                val old = device
                if (ble == null && old?.model() == "C-Belt") return@observeForever
                val now = if (ble == null) old else Device(manager.deviceName, "311Patch")
                now?.setConnectState(if (ble == null) Device.STATE_DISCONNECTED else Device.STATE_CONNECTED)
                device = now
                now?.let { deviceChanges.onNext(it) }
            }
            manager.statusLive.observeForever { status -> device?.takeIf { it.model() != "C-Belt" }?.let { update(it, status) } }
            manager.hostInfoLive.observeForever { info ->
                if (info != null) dockChanges.onNext(PDock().apply {
                    type = PDock.TYPE_WIFI
                    net = PDockNet(info.wifiName, info.wifiPassword, info.wifiName, info.wifiPassword)
                    status = PDockNetStatus().apply { status = info.networkStatus }
                    version = com.sk.rxble.model.PDockVersion().apply { sn = info.sn; version = info.version }
                })
            }
            manager.progressLive.observeForever { value ->
                if (value != null) progressChanges.onNext(PProgress().apply { setValue(value) })
            }
            // The patch records on the phone: DeviceManager counts the packets of the running record,
            // which the model reads as its status (STATUS_ON) and as the length of the record startRecord set.
            manager.ecgCounterLive.observeForever { count ->
                device?.takeIf { it.model() != "C-Belt" }?.let {
                    if (count != null) it.record?.lastPackageId = count.toInt() - 1
                    update(it, manager.statusLive.value)
                }
            }
            // The bound list arriving re-sends the device, now with its bound record.
            users.devices.observeForever { device?.let { deviceChanges.onNext(it) } }
        }
    }

    fun setDevice(now: Device) {
        device = now
        deviceChanges.onNext(now)
    }

    private fun update(device: Device, status: DeviceStatus?) {
        device.setSysStatus(status?.let {
            SysStatus().apply {
                battery = it.power
                dock = it.host
                channelStatus = it.lead
                this.status = if (DeviceManager.getInstance().ecgCounterLive.value != null) SysStatus.STATUS_ON else SysStatus.STATUS_OFF
                storageStatus = it.memoryStatus
                storage = it.totalStorageTime.toShort()
                remain = it.remainingStorageTime.toShort()
            }
        })
        deviceChanges.onNext(device)
    }

    /** The signed-in account, from the stored login and profile. */
    val localUser: LocalUser
        get() {
            val login = users.loadUser()
            val info: UserInfo? = users.userInfo
            val user = User(id = login?.id ?: "", token = login?.token ?: "", phone = login?.phone ?: "",
                avatar = login?.avatar ?: "", name = info?.name ?: "", lastName = info?.lastName,
                gender = info?.gender ?: 0, birthday = info?.birthday ?: 0L, pacemaker = info?.pacemaker ?: 0)
            return LocalUser(user)
        }

    /** As BaseViewModel.logout: disconnects the patch, forgets the account and the settings. */
    fun logout() {
        if (DeviceManager.getInstance().isDeviceConnected) DeviceManager.getInstance().disconnect()
        users.clear()
        app.cacheManager.resetPreferences()
    }

    /** Remote messages for a device: the JSON bodies the broker delivers to the queue named by its number. */
    fun messages(deviceNo: String?): Observable<MqBody> = Observable.create<MqDelivery> { emitter ->
        val channel = monitorApi.mq().createChannel()
        channel.queueDeclare(deviceNo, false, false, true, null)
        channel.basicConsume(deviceNo, true, object : DefaultConsumer(channel) {
            override fun handleDelivery(tag: String, envelope: Envelope, properties: AMQP.BasicProperties, body: ByteArray) =
                emitter.onNext(MqDelivery(tag, envelope, properties, body))
        })
        emitter.setCancellable { if (channel.isOpen) channel.close() }
    }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map { Gson().fromJson(String(it.body, Charsets.UTF_8), MqBody::class.java) }

    fun followApi() = monitorApi

    /** Family monitoring; follow requests and answers go through the app's REST service (v1/follower), monitor data to the broker. */
    class MonitorApi {
        fun followRequests(): Single<List<SFollow>> = UserViewModel.single { CallLiveData(UserViewModel.remoteApi().getFollowers()).fetch() }
        fun uploadMonitor(bytes: ByteArray): Completable = Completable.fromAction {
            mq().createChannel().use { it.queueDeclare("monitor", true, false, false, null); it.basicPublish("", "monitor", null, bytes) }
        }.subscribeOn(Schedulers.io())
        fun setFollow(userId: String, state: Boolean): Single<SFollowState> =
            UserViewModel.completable { CallLiveData<Any>(UserViewModel.remoteApi().putResource("follower", userId, UserViewModel.body("followState", if (state) SFollow.FOLLOWED else SFollow.REJECTED))).fetch() as LiveData<Result<*>> }.toSingleDefault(SFollowState(followerUserId = userId, state = if (state) SFollow.FOLLOWED else SFollow.REJECTED))
        @Synchronized
        fun release() {
            mq?.let { Schedulers.io().scheduleDirect { it.abort() } }
            mq = null
        }

        /** The remote-interaction broker, at the setting ekg.mq.url (an amqp:// URI). */
        private var mq: Connection? = null

        @Synchronized
        fun mq(): Connection = mq?.takeIf { it.isOpen }
            ?: ConnectionFactory().apply { setUri(System.getProperty("ekg.mq.url", "amqp://api.vendor.example")) }.newConnection().also { mq = it }
    }

    /**
     * A patch whose name is among the account's bound devices (the list UserRepository caches)
     * carries its server record, as DeviceViewModel.devices() gives it, so the screens see it bound.
     */
    private fun bind(device: Device) = device.setData(users.devices.value?.find { it.id == device.deviceName }
        ?.let { com.sk.http.model.SDevice(it.id, device.model(), users.userId, 0, null, false, 0f, 0) })

    /** GPS fixes while subscribed. */
    class LocationClient(private val context: Context) {
        @SuppressLint("MissingPermission")
        fun locationUpdates(): Observable<Location> = Observable.create<Location> { emitter ->
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val listener = LocationListener { emitter.onNext(it) }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
            emitter.setCancellable { manager.removeUpdates(listener) }
        }
    }
}
