package app.ble.callback;

import app.ble.error.BleError;

/**
 * Events of BleManager.notify, delivered on the main thread.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleError error);

    public abstract void onCharacteristicChanged(byte[] data);
}
