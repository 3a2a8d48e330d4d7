package app.ble.callback;

import app.ble.error.BleError;

/**
 * Events of BleManager.write, delivered on the main thread. Data longer than the packet size is
 * written in packets; current counts them from 1 to total.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleError error);
}
