/*
 * Keeps one scan and a set of GATT connections to BLE devices, and posts every platform callback
 * to the main-thread handler, where the shared maps and queues are read and changed. startScan
 * fills scanResults through onFound until the timeout or stopScan ends it. connect creates a
 * Connection, which is both the map entry and the GATT callback; it counts as connected only after
 * service discovery succeeds, and notify and write need that state. Notification descriptor writes
 * and write packets go into the connection's queue and run one at a time, each one completed by
 * its GATT callback.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import app.ble.callback.BleConnectCallback;
import app.ble.callback.BleNotifyCallback;
import app.ble.callback.BleWriteCallback;
import app.ble.callback.DeviceScanListener;
import app.ble.error.BleError;

import com.fentatec.starble.data.BleDevice;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans, connects, and opens notifications and writes on BLE devices over Android's Bluetooth LE
 * API. The scan rules (service UUIDs, timeout), the auto-connect flag, the connect timeout, the
 * packet size of writes and the number of connections come from ConnectionConfig. All callbacks
 * run on the main thread.
 */
public class BleManager {
    /**
     * Descriptor that notify looks up on a characteristic; when it is present,
     * ENABLE_NOTIFICATION_VALUE is written to it through the operation queue.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private Context context;
    private BluetoothAdapter adapter;
    /**
     * Every platform callback is posted here, so scan results, connections and queues are handled
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DeviceScanListener scanListener;
    /**
     * Devices of the current scan, keyed by address in the order first seen; cleared by each
     * startScan and kept after stopScan.
     */
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    /**
     * Posted by startScan when a positive scan timeout is configured; stopScan and scan failure
     * remove it.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Open or opening connections keyed by address, in insertion order. connect removes an address
     * and puts it back at the end, so the first entry is the oldest request, and the max-parallel
     * loop removes that one.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    /**
     * Synchronized so that two threads calling it at the same time cannot create two instances.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * Must run before connect, which fails while context is null. Only the application context is
     * kept. Falls back to the default adapter when the system service is missing.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) {
            adapter.enable();
        }
    }

    // region scan

    /**
     * Scans for devices that advertise one of the configured service UUIDs (any device when none
     * are configured) until the scan timeout or stopScan.
     */
    public void startScan(DeviceScanListener listener) {
        // Ends any running scan first, so its listener gets onScanFinished before the new listener
        // replaces it.
        stopScan();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            // The listener is not stored on this path, so a later stopScan reports nothing to it.
            listener.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanListener = listener;
        scanResults.clear();
        List<ScanFilter> filters = new ArrayList<>();
        String[] uuids = ConnectionConfig.getServiceUuids();
        // With no UUIDs the filter list stays empty and every advertising device is reported.
        if (uuids != null) {
            for (String uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid)).build());
            }
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, scanCallback);
        // scanResults was cleared just above, so the listener starts from an empty list.
        listener.onScanStarted(new ArrayList<>(scanResults.values()));
        // A timeout of zero or less leaves the scan running until stopScan is called.
        if (ConnectionConfig.getScanTimeoutMillis() > 0) {
            handler.postDelayed(scanTimeout, ConnectionConfig.getScanTimeoutMillis());
        }
    }

    public void stopScan() {
        // Cancels a pending timeout so that it cannot stop a later scan.
        handler.removeCallbacks(scanTimeout);
        DeviceScanListener listener = scanListener;
        // A null listener means no scan is running (never started, already stopped or failed), so
        // a repeat call does nothing.
        if (listener == null) {
            return;
        }
        scanListener = null;
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        // The platform stop call is skipped while the adapter is off. The listener still gets
        // onScanFinished with the devices found.
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        listener.onScanFinished(new ArrayList<>(scanResults.values()));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Results are posted to the main handler, so onFound works on scanResults on the same
            // thread as the other callbacks.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFound(result);
                }
            });
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanResult result : results) {
                        onFound(result);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed scan ends without onScanFinished. The timeout is cancelled and the
                    // listener cleared, so a later stopScan reports nothing.
                    handler.removeCallbacks(scanTimeout);
                    DeviceScanListener listener = scanListener;
                    scanListener = null;
                    if (listener != null) {
                        listener.onScanFailed(errorCode);
                    }
                }
            });
        }
    };

    private void onFound(ScanResult result) {
        // Results that arrive after the scan ended are dropped, because the listener has been
        // cleared.
        if (scanListener == null || result.getDevice() == null) {
            return;
        }
        String address = result.getDevice().getAddress();
        // Only the first result for an address is kept. Its RSSI and scan record stay as first
        // seen, and onDeviceFound fires once per address per scan.
        if (scanResults.containsKey(address)) {
            return;
        }
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                SystemClock.elapsedRealtime());
        scanResults.put(address, device);
        scanListener.onDeviceFound(device);
    }

    // endregion

    // region connection

    public void connect(String address, BleConnectCallback callback) {
        // An invalid address still gets the start-then-fail pair of calls, with a placeholder
        // BleDevice that has no platform device.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            callback.onStartConnect();
            callback.onConnectFail(new BleDevice(null, 0, null, SystemClock.elapsedRealtime()),
                    new BleError(BleError.ERROR_OTHER, "Invalid address: " + address));
            return;
        }
        connect(new BleDevice(adapter.getRemoteDevice(address), 0, null, SystemClock.elapsedRealtime()), callback);
    }

    public void connect(BleDevice device, BleConnectCallback callback) {
        callback.onStartConnect();
        // onStartConnect has already run, so every failure below comes after it.
        if (context == null || device == null || device.getDevice() == null || !isBluetoothEnabled()) {
            callback.onConnectFail(device, new BleError(BleError.ERROR_OTHER, "Bluetooth not available"));
            return;
        }
        String address = device.getAddress();
        // A connection already kept for this address is closed. Its owner hears only the failures
        // of its queued operations, and the new connection takes its place.
        Connection old = connections.remove(address);
        if (old != null) {
            old.close();
        }
        // The oldest connection gives way when the configured number is reached.
        while (connections.size() >= Math.max(1, ConnectionConfig.getMaxParallel())) {
            // disconnect removes the entry, so each pass shrinks the map. Example: with a maximum
            // of 2 and A and B open, connecting C disconnects A first. A maximum of 0 or less
            // counts as 1.
            disconnect(connections.values().iterator().next().device);
        }
        Connection connection = new Connection(device, callback);
        connections.put(address, connection);
        // The Connection itself is passed as the GATT callback. autoConnect follows the configured
        // reconnect flag, and the transport is forced to LE.
        connection.gatt = device.getDevice().connectGatt(context, ConnectionConfig.isAutoReconnect(),
                connection, BluetoothDevice.TRANSPORT_LE);
        if (connection.gatt == null) {
            connections.remove(address);
            callback.onConnectFail(device, new BleError(BleError.ERROR_GATT, "connectGatt failed"));
            return;
        }
        // Cancelled by a successful service discovery or by close. Otherwise it fails the connect
        // after the configured delay.
        handler.postDelayed(connection.timeout, ConnectionConfig.getConnectTimeoutMillis());
    }

    public void disconnect(BleDevice device) {
        // Removing the entry first makes the later disconnect state change and the timeout treat
        // this connection as no longer current.
        Connection connection = device != null ? connections.remove(device.getAddress()) : null;
        if (connection == null) {
            return;
        }
        // Marks the drop as caused by the caller. onDisconnected then reports true, and a
        // connection that never finished connecting gets no onConnectFail.
        connection.activeDisconnect = true;
        if (connection.connected) {
            connection.gatt.disconnect();
        } else {
            // The connection never finished connecting, so it is closed at once and its queued
            // operations fail. The connect callback hears nothing more, because activeDisconnect
            // is set and the entry is gone.
            connection.close();
        }
    }

    // endregion

    // region notify and write

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = device != null ? connections.get(device.getAddress()) : null;
        // find returns null until services are discovered, so a notify call made before
        // onConnectSuccess fails here.
        BluetoothGattCharacteristic characteristic = connection != null ? connection.find(serviceUuid, notifyUuid) : null;
        if (characteristic == null) {
            callback.onNotifyFailure(new BleError(BleError.ERROR_OTHER, "Characteristic not found: " + notifyUuid));
            return;
        }
        // Notifications are first enabled locally on the GATT client; the descriptor write below
        // tells the device.
        if (!connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleError(BleError.ERROR_GATT, "setCharacteristicNotification failed"));
            return;
        }
        // Stored before the descriptor write completes and keyed by characteristic UUID, so a
        // second notify on the same UUID replaces the earlier callback.
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            // Without the descriptor nothing is written, and success is reported at once.
            callback.onNotifySuccess();
            return;
        }
        // finish or close reports success or failure later.
        connection.enqueue(new Operation(descriptor, callback));
    }

    /**
     * Writes data in packets of the configured size, one after another.
     */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = device != null ? connections.get(device.getAddress()) : null;
        BluetoothGattCharacteristic characteristic = connection != null ? connection.find(serviceUuid, writeUuid) : null;
        if (characteristic == null || data == null) {
            callback.onWriteFailure(new BleError(BleError.ERROR_OTHER, "Characteristic not found: " + writeUuid));
            return;
        }
        // A configured packet size below 1 counts as 1.
        int size = Math.max(1, ConnectionConfig.getPacketSize());
        // Ceiling division. Example: 45 bytes with size 20 gives total (45+19)/20 = 3, so the
        // packets hold 20, 20 and 5 bytes. Empty data still gives one empty packet.
        int total = Math.max(1, (data.length + size - 1) / size);
        for (int i = 0; i < total; i++) {
            byte[] packet = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
            // Packets are queued in order and run one at a time; current counts from 1 to total.
            connection.enqueue(new Operation(characteristic, packet, i + 1, total, callback));
        }
    }

    // endregion

    /**
     * One queued GATT operation: a descriptor write that opens a notification, or one packet of a
     * characteristic write.
     */
    private static class Operation {
        BluetoothGattDescriptor descriptor;
        BleNotifyCallback notifyCallback;
        BluetoothGattCharacteristic characteristic;
        byte[] packet;
        int current;
        int total;
        BleWriteCallback writeCallback;

        Operation(BluetoothGattDescriptor descriptor, BleNotifyCallback callback) {
            this.descriptor = descriptor;
            this.notifyCallback = callback;
        }

        Operation(BluetoothGattCharacteristic characteristic, byte[] packet, int current, int total, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packet = packet;
            this.current = current;
            this.total = total;
            this.writeCallback = callback;
        }

        /**
         * Each constructor sets only one of the two callbacks, and fail reports to that one.
         */
        void fail(BleError error) {
            if (notifyCallback != null) {
                notifyCallback.onNotifyFailure(error);
            } else {
                writeCallback.onWriteFailure(error);
            }
        }
    }

    /**
     * One device's GATT connection; the Android callbacks are moved onto the main thread, where
     * the operations run one at a time.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleConnectCallback callback;
        BluetoothGatt gatt;
        /**
         * True only from successful service discovery until the disconnected state. find, changed
         * and the timeout check it.
         */
        boolean connected;
        boolean activeDisconnect;
        /**
         * Callbacks registered by notify, keyed by characteristic UUID and read by changed.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final ArrayDeque<Operation> queue = new ArrayDeque<>();
        /**
         * The operation whose GATT callback is being awaited. When it is null, next may start the
         * head of the queue.
         */
        Operation running;

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Acts only if discovery has not finished and this connection is still the map
                // entry, so a replaced or removed connection reports no timeout.
                if (!connected && connections.get(device.getAddress()) == Connection.this) {
                    connections.remove(device.getAddress());
                    close();
                    callback.onConnectFail(device, new BleError(BleError.ERROR_TIMEOUT, "Connect timeout"));
                }
            }
        };

        Connection(BleDevice device, BleConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            if (!connected || serviceUuid == null || characteristicUuid == null) {
                return null;
            }
            // UUID.fromString throws IllegalArgumentException when a UUID string is malformed.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        }

        void close() {
            // Cancels the connect timeout and releases the GATT client. It then fails the running
            // operation and every queued one, in order, with Disconnected.
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.close();
            }
            if (running != null) {
                running.fail(new BleError(BleError.ERROR_OTHER, "Disconnected"));
            }
            while (!queue.isEmpty()) {
                queue.poll().fail(new BleError(BleError.ERROR_OTHER, "Disconnected"));
            }
            running = null;
        }

        void enqueue(Operation operation) {
            queue.add(operation);
            // Starts the operation at once only when nothing else is running.
            next();
        }

        @SuppressWarnings("deprecation")
        void next() {
            // Requests are serialized: the next one starts only after finish or a start failure
            // clears running.
            if (running != null || queue.isEmpty()) {
                return;
            }
            running = queue.poll();
            boolean started;
            if (running.descriptor != null) {
                running.descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                started = gatt.writeDescriptor(running.descriptor);
            } else {
                running.characteristic.setValue(running.packet);
                started = gatt.writeCharacteristic(running.characteristic);
            }
            // A request the stack refuses fails at once and the queue moves on, so one refusal
            // does not stall the later packets.
            if (!started) {
                Operation failed = running;
                running = null;
                failed.fail(new BleError(BleError.ERROR_GATT, "GATT operation not started"));
                next();
            }
        }

        /**
         * Completes the running operation whichever write callback arrived, and a status other
         * than success becomes the error code. Example: the last of three packets calls
         * onWriteSuccess(3, 3, packet).
         */
        void finish(int status) {
            Operation done = running;
            running = null;
            if (done != null) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    done.fail(new BleError(status, "GATT status " + status));
                } else if (done.notifyCallback != null) {
                    done.notifyCallback.onNotifySuccess();
                } else {
                    done.writeCallback.onWriteSuccess(done.current, done.total, done.packet);
                }
            }
            // Runs even when nothing was running, so the queue keeps moving.
            next();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This is only the link-level connection; success waits for service discovery.
                    // If discovery cannot start, the link is dropped, which comes back as a
                    // disconnected state and a connect failure.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!g.discoverServices()) {
                            g.disconnect();
                        }
                        return;
                    }
                    // Intermediate states such as connecting are ignored.
                    if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                        return;
                    }
                    // Removes the entry only if it is still this connection, so a newer connect to
                    // the same address stays in place.
                    if (connections.get(device.getAddress()) == Connection.this) {
                        connections.remove(device.getAddress());
                    }
                    boolean wasConnected = connected;
                    connected = false;
                    close();
                    // A connection whose services were discovered reports onDisconnected. One that
                    // never got that far reports onConnectFail with the GATT status as its code,
                    // unless disconnect caused the drop.
                    if (wasConnected) {
                        callback.onDisconnected(activeDisconnect, device, g, status);
                    } else if (!activeDisconnect) {
                        callback.onConnectFail(device, new BleError(status, "Connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores repeat discoveries and connections that were already replaced or
                    // removed.
                    if (connected || connections.get(device.getAddress()) != Connection.this) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        // A failed discovery drops the link, and onConnectionStateChange then
                        // reports the failure.
                        g.disconnect();
                        return;
                    }
                    // The timeout is cancelled before connected is set, and then the caller is
                    // told.
                    handler.removeCallbacks(timeout);
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        /**
         * Neither write callback checks which descriptor or characteristic completed. Only one
         * request runs at a time, so the completion belongs to the running operation.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(status);
                }
            });
        }

        /**
         * The two overloads cover the older and newer forms of the platform callback, and both
         * lead to changed.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        void changed(final UUID uuid, byte[] value) {
            // The bytes are copied before posting, so the main-thread callback gets this
            // notification's value; null becomes an empty array.
            final byte[] data = value != null ? value.clone() : new byte[0];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                    // Dropped when no notify is registered for the UUID or the connection is no
                    // longer connected.
                    if (notifyCallback != null && connected) {
                        notifyCallback.onCharacteristicChanged(data);
                    }
                }
            });
        }
    }
}
