/*
 * Keeps one shared connection to a BLE ECG device and turns its notifications into LiveData values
 * and recorded ECG packets. connect goes through BleManager with connectCallback, which picks the
 * GattProfile of the first service whose UUID matches a known one and opens notifications 150 ms
 * later. Once notifications succeed, incoming bytes go to StarData, decoded values come back
 * through dataReceiver, an initial batch of commands is written and status polling begins.
 * sendCommand needs a device in deviceData and a chosen profile. A disconnect the app did not
 * request clears all device LiveData and retries after three seconds, while startRecording and
 * stopRecording bracket the packets given to an EcgRecordWriter.
 */
package app.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ble.BleManager;
import app.ble.GattProfile;
import app.ble.callback.BleConnectCallback;
import app.ble.callback.BleNotifyCallback;
import app.ble.callback.BleWriteCallback;
import app.ble.error.BleError;
import app.core.ble.utils.HexFormatter;
import app.util.PrefsUtils;

import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.StarData;
import com.fentatec.stardata.common.DataPointReceiver;
import com.fentatec.stardata.common.DataReceiver;
import com.fentatec.stardata.common.DataReceiverSample;
import com.fentatec.stardata.data.AlertSwitch;
import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.data.SoftVersion;
import com.fentatec.stardata.data.UpgradeStatus;
import com.fentatec.stardata.utils.CommandUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
  A central class representing the data and behaviours of an EKG device.
 */
public class DeviceManager {
    private static final String TAG = "a";
    private static volatile DeviceManager instance;
    private EcgRecordWriter recordCache;
    private UpgradeListener upgradeListener;
    private DataPointReceiver dataPointReceiver;
    /**
     * Set once the pacemaker setting has been written back to the device; clearLiveData resets it
     * so the next connection writes it again.
     */
    private boolean settingsSent = false;
    /**
     * Becomes true when host info arrives and stops repeated base-info requests while host status
     * is 1 or 2; reset when host is 0 or on disconnect.
     */
    private boolean baseInfoRequested = false;
    /**
     * Set to 0 on disconnect, 1 when a connect starts, 2 once notifications are open and 3 after a
     * connect or notify failure; connect ignores calls made while it is 1.
     */
    private int connectState = 0;
    private Handler handler = new Handler();
    /**
     * Holds the device after a connect or notify failure so hasDevice reports one; a successful
     * connect sets it back to null.
     */
    public Object connectedDevice;
    private GattProfile gattService;
    /**
     * A new flag is made on each successful connect and set to null by clearLiveData.
     */
    private OneShotFlag firmwareFile;
    private BleConnectCallback connectCallback = new BleConnectCallback() {
        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            connectedDevice = null;
            StarData.init();
            // The labelled break leaves both loops at the first service whose UUID matches any
            // known profile.
            outer: for (BluetoothGattService found: gatt.getServices()) {
                for (GattProfile prof: GattProfile.values())
                    if (prof.getServiceUuid().equals(found.getUuid().toString())) {
                        gattService = prof;
                        break outer;
                    }
            }
            firmwareFile = new OneShotFlag();
            deviceData.postValue(bleDevice);
            // Notifications are opened on the device then held in deviceData; with no matched
            // profile only an error is logged and no notification is opened.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gattService == null) {
                        Log.e(getTag(), "No known profile on device");
                        return;
                    }
                    BleManager.getInstance().notify(
                            deviceData.getValue(),
                            gattService.getServiceUuid(),
                            gattService.getNotifyUuid(),
                            notifyCallback
                    );
                }
            }, 150L);
            // Each successful connect resets the stored upgrade-dialog flag to false.
            PrefsUtils.putBoolean("deviceUpgradeDialogFlag", false);
        }

        @Override
        public void onDisconnected(boolean isActiveDisconnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            connectState = 0;
            clearLiveData();
            // An active disconnect stops here; any other loss reconnects to the same device after
            // 3 s, which connect skips if a connection attempt is already under way.
            if (isActiveDisconnect) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect(bleDevice);
                }
            }, 3000L);
        }

        @Override
        public void onStartConnect() {
            connectState = 1;
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleError exception) {
            connectState = 3;
            // Keeps the failed device so hasDevice stays true, and posts null so isDeviceConnected
            // becomes false.
            connectedDevice = bleDevice;
            deviceData.postValue(null);
            Log.e(getTag(), "Connect failure: " + bleDevice.getDevice().toString() + ", " + exception.getDescription());
        }
    };
    /**
     * Writes a status request and schedules itself again one second later; onDeviceStatus removes
     * the pending run on each non-null reply, so polling repeats only until a status arrives.
     */
    private Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            sendCommand(CommandUtil.getDeviceStatus());
            handler.postDelayed(statusPoller, 1000L);
        }
    };
    private BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Raw notification bytes go to StarData, whose decoded values come back through the
            // receiver set in onNotifySuccess.
            StarData.putData(data);
        }

        @Override
        public void onNotifyFailure(BleError exception) {
            connectState = 3;
            Log.e(getTag(), "Notification opened failed, Code: " + exception.getCode() + "--Description: " + exception.getDescription());
            // disconnect and notify BLE failure
            disconnect();
            connectedDevice = deviceData.getValue();
            deviceData.postValue(null);
        }

        @Override
        public void onNotifySuccess() { // BLE notification success
            connectState = 2;
            // The receiver is set before the initial commands are written so that their replies
            // are handled.
            StarData.setDataReceiver(dataReceiver);
            Log.d(getTag(), "Notification opened successfully");
            sendCommand(CommandUtil.selfCheckStatus());
            sendCommand(CommandUtil.setDeviceTime());
            sendCommand(CommandUtil.getAlarmStatus());
            sendCommand(CommandUtil.getDeviceSettings());
            sendCommand(CommandUtil.getDeviceSoftwareVersion());
            handler.postDelayed(statusPoller, 1000L);
        }
    };
    private Queue<byte[]> dataQueue = new LinkedList<>();
    private MutableLiveData<BleDevice> deviceData = new MutableLiveData<>();
    private MutableLiveData<DeviceSettings> settingsData = new MutableLiveData<>();
    private MutableLiveData<DeviceStatus> statusData = new MutableLiveData<>();
    private MutableLiveData<AlertSwitch> alertData = new MutableLiveData<>();
    private MutableLiveData<SoftVersion> softVersionData = new MutableLiveData<>();
    private MutableLiveData<HostInfo> hostInfoData = new MutableLiveData<>();
    private MutableLiveData<Integer> progressData = new MutableLiveData<>();
    private DataReceiver dataReceiver = new DataReceiverSample() {
        @Override
        public void onAlertSwitch(AlertSwitch alert) {
            alertData.postValue(alert);
        }

        @Override
        public void onDataPoints(List<DataPoint> data) {
            if (dataPointReceiver != null)
                dataPointReceiver.onDataPoints(data);
        }

        // Once per connection, when a stored profile exists, the settings are written back with
        // the profile's pacemaker value; later settings replies only update settingsData.
        @Override
        public void onDeviceSettings(DeviceSettings settings) {
            settingsData.postValue(settings);
            UserInfo user = PrefsUtils.getObject("userProfile", UserInfo.class);
            if (user != null && !settingsSent) {
                settingsSent = true;
                settings.setPacemark(user.getPacemaker());
                sendCommand(CommandUtil.setDeviceSettings(settings));
            }
        }

        // Host 0 clears host info and progress and allows a new base-info request; host 1 or 2
        // requests base info until onHostInfo sets baseInfoRequested. This callback publishes with
        // setValue rather than postValue, which LiveData allows only on the main thread.
        @Override
        public void onDeviceStatus(DeviceStatus status) {
            if (status == null)
                return;
            handler.removeCallbacks(statusPoller);
            if (status.getHost() == 0) {
                hostInfoData.postValue(null);
                progressData.postValue(null);
                baseInfoRequested = false;
            } else {
                if (status.getHost() == 1 || status.getHost() == 2)
                    if (!baseInfoRequested) {
                        sendCommand(CommandUtil.getBaseDeviceInfo());
                    }
            }
            statusData.setValue(status);
        }

        @Override
        public void onECGData(byte[] bytes) {
            if (recordCache != null) {
                recordCache.appendPacket(bytes);
                if (ecgCount != null) {
                    ecgCount = ecgCount + 1;
                    ecgCounter.postValue(ecgCount);
                }
            }
        }

        @Override
        public void onHostInfo(HostInfo data) {
            if (data != null) {
                baseInfoRequested = true;
                Log.e(getTag(), "BaseNetworkStatus:" + data.getNetworkStatus());
            }
            hostInfoData.postValue(data);
        }

        @Override
        public void onProgress(int data) {
            progressData.postValue(data);
        }

        @Override
        public void onRetransmissionEcgData(byte[] data) {
            if (recordCache != null) {
                recordCache.appendRetransmittedPacket(data);
                if (ecgCount != null) {
                    ecgCount = ecgCount + 1;
                    ecgCounter.postValue(ecgCount);
                }
            }
        }

        @Override
        public void onSoftVersion(SoftVersion version) {
            softVersionData.postValue(version);
        }

        @Override
        public void onUpgradeStatus(UpgradeStatus status) {
            if (upgradeListener != null)
                upgradeListener.onUpgradeStatus(status);
        }
    };
    private MutableLiveData<Long> ecgCounter = new MutableLiveData<>();
    private volatile Long ecgCount;

    // private constructor : singleton access
    private DeviceManager() { }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null)
                    instance = new DeviceManager();
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Accepts an address String or a BleDevice; any other type fails the cast.
     */
    public void connect(Object device) {
        if (connectState == 1) // connecting
            return;
        if (device instanceof String) {
            Log.d(TAG, "Connect: " + device);
            BleManager.getInstance().connect((String) device, connectCallback);
        } else {
            BleDevice bleDevice = (BleDevice) device;
            Log.d(TAG, "Connect: " + bleDevice.getName());
            BleManager.getInstance().connect((BleDevice) device, connectCallback);
        }
    }

    public void disconnect() {
        BleManager.getInstance().disconnect(deviceData.getValue());
    }

    @NonNull
    public LiveData<AlertSwitch> getAlertData() {
        return alertData;
    }

    @NonNull
    public LiveData<BleDevice> getDeviceLiveData() {
        return deviceData;
    }

    @NonNull
    public LiveData<Long> getEcgCounterLive() {
        return ecgCounter;
    }

    @NonNull
    public LiveData<HostInfo> getHostInfoLive() {
        return hostInfoData;
    }

    @NonNull
    public MutableLiveData<Integer> getProgressLive() {
        return progressData;
    }

    @Nullable
    public String getDeviceName() {
        // A device without a name is shown by its address with the colons removed.
        if (isDeviceConnected()) {
            String name = deviceData.getValue().getName();
            return (name == null) ?
                    deviceData.getValue().getAddress().replace(":", ""):
                    name;
        }
        return null;
    }

    @NonNull
    public LiveData<DeviceSettings> getSettingsLive() {
        return settingsData;
    }

    @NonNull
    public LiveData<SoftVersion> getSoftVersionLive() {
        return softVersionData;
    }

    @Nullable
    public OneShotFlag getFirmwareFile() {
        return firmwareFile;
    }

    @NonNull
    public LiveData<DeviceStatus> getStatusLive() {
        return statusData;
    }

    /**
     * True while deviceData holds a device: it is posted on connect success and set to null on
     * disconnect or failure.
     */
    public boolean isDeviceConnected() {
        return deviceData != null && deviceData.getValue() != null;
    }

    public boolean hasDevice() {
        return connectedDevice != null;
    }

    /**
     * Host and lead values of 0 mean not connected; before any status arrives both checks return
     * false.
     */
    public boolean isBaseConnected() {
        return statusData.getValue() != null && statusData.getValue().getHost() != 0;
    }

    public boolean isLeadConnected() {
        return statusData.getValue() != null && statusData.getValue().getLead() != 0;
    }

    /**
     * Writes to the chosen profile's write characteristic on the current device; a failure is only
     * logged with the command in hex and success is ignored.
     */
    public void sendCommand(final byte[] command) {
        BleManager.getInstance().write(
                deviceData.getValue(),
                gattService.getServiceUuid(), gattService.getWriteUuid(),
                command, new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleError exception) {
                        Log.e(getTag(), "Fail: " + HexFormatter.format(command, true));
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }
                }
        );
    }

    public void setDataPointReceiver(DataPointReceiver receiver) {
        this.dataPointReceiver = receiver;
    }

    public void setUpgradeListener(UpgradeListener listener) {
        this.upgradeListener = listener;
    }

    /**
     * The counter restarts at 0 and a new writer replaces any open one.
     */
    public void startRecording(Record record) {
        ecgCount = 0L;
        ecgCounter.postValue(0L);
        recordCache = new EcgRecordWriter(record);
    }

    /**
     * Returns null when no recording is open; otherwise the writer is finished and dropped and the
     * count set to null, so later packets are ignored.
     */
    public Record stopRecording() {
        Record record = null;
        if (recordCache != null) {
            ecgCount = null;
            ecgCounter.postValue(null);
            record = recordCache.finish();
            recordCache = null;
        }
        return record;
    }

    /**
     * Resets the per-connection flags so the next connection writes settings and requests base
     * info again; an open recording and the packet counter are left as they are.
     */
    private void clearLiveData() {
        deviceData.postValue(null);
        statusData.postValue(null);
        settingsData.postValue(null);
        alertData.postValue(null);
        softVersionData.postValue(null);
        hostInfoData.postValue(null);
        progressData.postValue(null);
        dataQueue.clear();
        settingsSent = false;
        baseInfoRequested = false;
        firmwareFile = null;
    }

    public interface UpgradeListener {
        void onUpgradeStatus(UpgradeStatus status);
    }
}
