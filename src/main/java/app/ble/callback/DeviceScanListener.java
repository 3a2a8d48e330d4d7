package app.ble.callback;

import com.fentatec.starble.data.BleDevice;

import java.util.List;

/**
 * Scan events of BleManager.startScan, delivered on the main thread.
 */
public interface DeviceScanListener {

    /**
     * devices holds the devices found so far, empty when a scan starts afresh.
     */
    void onScanStarted(List<BleDevice> devices);

    /**
     * Called once for each address the scan meets for the first time.
     */
    void onDeviceFound(BleDevice device);

    void onScanFinished(List<BleDevice> devices);

    void onScanFailed(int status);
}
