package app.ble.callback;

import android.bluetooth.BluetoothGatt;

import app.ble.error.BleError;

import com.fentatec.starble.data.BleDevice;

/**
 * Connection events of BleManager.connect, delivered on the main thread.
 */
public abstract class BleConnectCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device, BleError error);

    /**
     * Called once the services are discovered, so gatt.getServices() is filled.
     */
    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    /**
     * isActiveDisConnected is true when BleManager.disconnect caused it.
     */
    public abstract void onDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
