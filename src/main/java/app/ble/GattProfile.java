/*
 * Two fixed GATT UUID sets, each holding service, notify and write characteristic UUID strings
 * passed to the constructor in that order, so the second string of each constant is its notify
 * UUID and the third its write UUID.
 */
package app.ble;

public enum GattProfile{

    /* NUS */
    ATTR1(
            "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
            "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
            "6e400003-b5a3-f393-e0a9-e50e24dcca9e"),
    ATTR2(
            "00000001-0000-1000-8000-00805f9b34fb",
            "00000002-0000-1000-8000-00805f9b34fb",
            "00000003-0000-1000-8000-00805f9b34fb");


    public String serviceUuid;
    public String notifyUuid;
    public String writeUuid;

    GattProfile(String serviceUuid, String notifyUuid, String writeUuid) {
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUuid;
        this.writeUuid = writeUuid;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }


}
