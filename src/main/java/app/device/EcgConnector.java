/*
 * A singleton that connects to an ECG device through BleManager, feeds the notification bytes into
 * the StarData parser, and publishes the connected device, the running lost-packet total and the
 * lead status as LiveData. When connectCallback reports success, it picks the first GattProfile
 * whose service UUID the device offers, posts the device and enables notifications 150 ms later.
 * notifyCallback passes each received chunk to StarData and registers dataReceiver once
 * notifications are on. dataReceiver then updates the LiveData and forwards parsed points to
 * dataPointsListener. After a disconnect the connector releases the parser and clears all state,
 * and an unrequested disconnect schedules a reconnect after 3 s.
 */
package app.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.ble.BleManager;
import app.ble.GattProfile;
import app.ble.callback.BleConnectCallback;
import app.ble.callback.BleNotifyCallback;
import app.ble.error.BleError;

import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.StarData;
import com.fentatec.stardata.common.DataReceiver;
import com.fentatec.stardata.common.DataReceiverSample;
import com.fentatec.stardata.data.ETCheckDataPoint;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙连接器
 */
public class EcgConnector {
    public static final String TAG = "b";

    /**
     * Volatile, so the unlocked first check in getInstance never sees a partly built instance.
     */
    public static volatile EcgConnector instance;

    public static EcgConnector getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (EcgConnector.class) {
                if (instance == null) {
                    instance = new EcgConnector();
                }
            }
        }

        return instance;
    }

    public MutableLiveData<BleDevice> deviceLiveData = new MutableLiveData<>();
    /**
     * Built as a MediatorLiveData, but no sources are added here, so it only holds values set with
     * postValue.
     */
    public MutableLiveData<Integer> lostPacketsLiveData = new MediatorLiveData<>();
    public MutableLiveData<Integer> leadStatusLiveData = new MediatorLiveData<>();
    /**
     * Running total that onLostPackets adds to and clearData resets to 0. For example, reports of
     * 3 and then 2 post 3 and then 5.
     */
    private final AtomicInteger lostPacketsCount = new AtomicInteger();

    /**
     * Uses postValue so it can run off the main thread. Observers see the nulls only after the
     * posted values are dispatched.
     */
    public final void clearData() {
        lostPacketsCount.set(0);
        deviceLiveData.postValue(null);
        lostPacketsLiveData.postValue(null);
        leadStatusLiveData.postValue(null);
    }

    public MutableLiveData<BleDevice> getDeviceLiveData() {
        return deviceLiveData;
    }

    public LiveData<Integer> getLostPacketsLiveData() {
        return lostPacketsLiveData;
    }

    public LiveData<Integer> getLeadStatusLiveData() {
        return leadStatusLiveData;
    }

    /**
     * Chosen in onConnectSuccess and left null when no service matches. The delayed notify
     * runnable reads it later.
     */
    public GattProfile serviceType;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first run on a Looper thread or this constructor throws.
     */
    public Handler handler = new Handler();
    public DataPointsListener dataPointsListener;

    /**
     * 连接设备
     *
     * @param target 字符串或 BleDevice
     */
    public void connect(Object target) {
        // Strings go to the address-based overload. Anything else is cast to BleDevice, so another
        // type throws ClassCastException and null throws NullPointerException at getName.
        if (target instanceof String) {
            Log.d(TAG, "Connect: " + target);
            BleManager.getInstance().connect((String) target, connectCallback);
        } else {
            BleDevice device = (BleDevice) target;
            Log.d(TAG, "Connect: " + device.getName());
            BleManager.getInstance().connect(device, connectCallback);
        }
    }

    public boolean isDeviceConnected() {
        // True only once a posted device has been dispatched, so it can read false just after
        // onConnectSuccess posts.
        return deviceLiveData != null && deviceLiveData.getValue() != null;
    }

    public BleConnectCallback connectCallback = new BleConnectCallback() {
        @Override
        public void onConnectFail(BleDevice device, BleError error) {
            deviceLiveData.postValue(null);
            Log.d(TAG, "Connect failure: " + device.getName());
        }

        @Override
        public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
            // Re-initialises the parser with turbo off on every successful connect, overriding any
            // earlier initDataParser choice.
            StarData.initETCheck(false);
            // 找到第一个匹配的服务后停止查找
            serviceType = null;
            // The labelled break leaves both loops on the first match, so gatt service order wins
            // over GattProfile order. UUID.toString gives lowercase hex, so only lowercase profile
            // UUIDs can match.
            services:
            for (BluetoothGattService service : gatt.getServices()) {
                for (GattProfile profile : GattProfile.values()) {
                    if (profile.getServiceUuid().equals(service.getUuid().toString())) {
                        serviceType = profile;
                        break services;
                    }
                }
            }

            // Posted even when no profile matches, so the device counts as connected although
            // notifications are never enabled.
            deviceLiveData.postValue(device);
            if (serviceType == null) {
                Log.d(TAG, "No matching service: " + device.getName());
                return;
            }

            // The device is read from deviceLiveData when the runnable runs, not captured now. The
            // profile's write UUID is passed as the characteristic to notify on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().notify(deviceLiveData.getValue(),
                            serviceType.getServiceUuid(),
                            serviceType.getWriteUuid(), notifyCallback);
                }
            }, 150);
        }

        @Override
        public void onDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // Parser and state are torn down before any reconnect is scheduled, so a reconnect
            // starts from empty values.
            StarData.release();
            clearData();
            // Only a disconnect that was not requested reconnects, through the BleDevice branch of
            // connect. A failed reconnect ends in onConnectFail, which schedules no further
            // attempt.
            if (!isActiveDisConnected) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect(device);
                    }
                }, 3000);
            }
        }

        @Override
        public void onStartConnect() {

        }
    };

    public BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Every chunk goes to the parser. Parsed results reach this class only after
            // dataReceiver is registered.
            StarData.putData(data);
        }

        @Override
        public void onNotifyFailure(BleError error) {
            Log.d(TAG, "Notification opened failed");
        }

        @Override
        public void onNotifySuccess() {
            // Registering here means parsed output flows only once notifications are confirmed on.
            StarData.setDataReceiver(dataReceiver);
            Log.d(TAG, "Notification opened successfully");
        }
    };

    public DataReceiver dataReceiver = new DataReceiverSample() {
        @Override
        public void onLostPackets(int length) {
            // addAndGet returns the updated total, so observers get the cumulative count, not this
            // report's length.
            lostPacketsLiveData.postValue(lostPacketsCount.addAndGet(length));
        }

        @Override
        public void onETCheckDataPoints(List<ETCheckDataPoint> dataPoints) {
            // Points are dropped while no listener is set.
            if (dataPointsListener != null) {
                dataPointsListener.onDataPoints(dataPoints);
            }
        }

        @Override
        public void onLeadStatus(int status) {
            leadStatusLiveData.postValue(status);
        }
    };

    public interface DataPointsListener {
        void onDataPoints(List<ETCheckDataPoint> dataPoints);
    }

    public void setDataPointsListener(DataPointsListener listener) {
        this.dataPointsListener = listener;
    }

    /**
     * 初始化算法库
     */
    public void initDataParser(boolean turbo) {
        // On success, registers the same dataReceiver that onNotifySuccess registers. On failure,
        // only logs, and any previously set receiver stays as it was.
        if (StarData.initETCheck(turbo)) {
            StarData.setDataReceiver(dataReceiver);
        } else {
            Log.d(TAG, "初始化数据解析算法失败");
        }
    }

}
