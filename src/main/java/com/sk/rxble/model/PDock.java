/*
 * Models a version-1 dock status record as a sequence of parts: network error flags, software
 * version, network status, three single bytes for type, battery and a reserved slot, then dock
 * network data. parse creates each nested object and lets it read from the shared buffer in that
 * order, so call order defines the layout. bytes and toBytes call into netErr, version, status and
 * net, which must already exist through parse or the setters.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PDock implements Parsable, Serializable {
    /**
     * Connection state codes come in disconnect/connected pairs: 0/1 Wi-Fi, 2/3 hotspot, 4/5 USB.
     */
    public static final int HOTSPOT_DISCONNECT = 2;
    public static final int HOTSPOT_CONNECTED = 3;
    public static final int USB_DISCONNECT = 4;
    public static final int USB_CONNECTED = 5;
    public static final int WIFI_DISCONNECT = 0;
    public static final int WIFI_CONNECTED = 1;

    public static final int TYPE_USB = 0;
    public static final int TYPE_4G_BLE_BATTERY = 34;
    public static final int TYPE_4G = 35;
    public static final int TYPE_4G_BLE = 36;
    public static final int TYPE_4G_BATTERY = 37;
    public static final int TYPE_WIFI = 17;

    /**
     * Battery levels fit in the 3 bits that parse keeps; 5 has no named constant.
     */
    public static final int BATTERY_EMPTY = 0;
    public static final int BATTERY_25 = 1;
    public static final int BATTERY_50 = 2;
    public static final int BATTERY_75 = 3;
    public static final int BATTERY_FULL = 4;
    public static final int BATTERY_CHARGING = 6;
    public static final int BATTERY_FULLY_CHARGED = 7;

    @Override
    public int bytes(int version) {
        if (version == 1) {
            // The constant 4 stands for status plus type, battery and reserved, so status is
            // counted as one byte rather than through status.bytes.
            return netErr.bytes(version)
                    + this.version.bytes(version)
                    + 4// status, type,battery, reverse
                    + net.bytes(version);
        }
        return 0;
    }

    public int getBattery() {
        return battery;
    }

    public PDockNet getNet() {
        return net;
    }

    public PDockNetErr getNetErr() {
        return netErr;
    }

    public PDockNetStatus getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public PDockVersion getVersion() {
        return version;
    }

    public boolean is4G() {
        // Types 34 to 37 are the 4G variants; 0 (USB) and 17 (Wi-Fi) are not.
        return type == TYPE_4G_BLE_BATTERY || type == TYPE_4G || type == TYPE_4G_BLE || type == TYPE_4G_BATTERY;
    }

    @Override
    public boolean parse(int version, ByteBuffer byteBuffer) {
        if (version == 1) {
            // network status errors
            netErr = new PDockNetErr();
            // Each nested parse starts where the previous one stopped, so reordering these calls
            // shifts every later field.
            netErr.parse(version, byteBuffer);

            // version
            this.version = new PDockVersion();
            this.version.parse(version, byteBuffer);

            // network status
            status = new PDockNetStatus();
            status.parse(version, byteBuffer);

            // type, battery (low 3 bits), reserved
            type = (int) byteBuffer.get();
            // Only the low 3 bits carry the battery level; for example, a byte of 0x86 gives 6,
            // BATTERY_CHARGING.
            battery = (int) (byteBuffer.get() & 0x7);
            byteBuffer.get();

            // dock network
            net = new PDockNet();
            net.parse(version, byteBuffer);
        }
        return true;
    }

    /**
     * dock can co so pin
     */
    private int battery;

    /**
     * network
     */
    private PDockNet net;
    /**
     * net status error, 1=error
     */
    private PDockNetErr netErr; // 1

    /**
     * version of software dock
     */
    private PDockVersion version; // 4

    /**
     * network status
     */
    private PDockNetStatus status;

    /**
     * Dock type:<br/>
     * - 0 : USB only<br/>
     * - 34 : 4G/BLE/Battery<br/>
     * - 35 : 4G/USB<br/>
     * - 36 : BLE/4G<br/>
     * - 37 : 4G/BLE/Battery <br/>
     * - 17 : WIFI Dock<br/>
     */
    private int type; // 1;

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setNet(PDockNet net) {
        this.net = net;
    }

    public void setNetErr(PDockNetErr netErr) {
        this.netErr = netErr;
    }

    public void setStatus(PDockNetStatus status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(PDockVersion version) {
        this.version = version;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());
        if (version == 1) {
            buffer.put(netErr.toBytes(version));
            buffer.put(this.version.toBytes(version));
            buffer.put(status.toBytes(version));
            buffer.put((byte) this.type);
            // Battery is not encoded: the two bytes after type are written as zero, matching the 4
            // counted in bytes.
            buffer.put(new byte[2]);
            buffer.put(net.toBytes(version));
        }
        return buffer.array();
    }

    @Override
    public String toString() {
        return "Dock{" +
                "netErr=" + netErr +
                ", version=" + version +
                ", status=" + status +
                ", type=" + type +
                ", battery=" + battery +
                ", net=" + net +
                '}';
    }
}
