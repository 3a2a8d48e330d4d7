/*
 * Carries Wi-Fi and hotspot names and passwords and converts them to and from a 128-byte type-1
 * record of four zero-padded 32-byte slots. parse and toBytes walk the slots in the same order, so
 * reordering either one breaks the round trip. PDockConfig embeds this record at the start of its
 * own.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class PDockNet implements Parsable, Serializable {
    private String wifiName;
    private String wifiPwd;
    private String hotspotName;
    private String hotspotPwd;

    public PDockNet() {
    }

    public PDockNet(String wifiName, String wifiPwd, String hotspotName, String hotspotPwd) {
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
        this.hotspotName = hotspotName;
        this.hotspotPwd = hotspotPwd;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getHotspotPwd() {
        return hotspotPwd;
    }

    public void setHotspotPwd(String hotspotPwd) {
        this.hotspotPwd = hotspotPwd;
    }

    @Override
    public int bytes(int type) {
        // Four 32-byte slots; any other type serializes to an empty array.
        if (type == 1) return 32 * 4;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // One array is reused for all four slots, which works because each slot is turned into
            // a String before the next get overwrites the array.
            byte[] bytes = new byte[32];
            buffer.get(bytes);
            wifiName = ByteUtil.byteToStr(bytes);
            buffer.get(bytes);
            wifiPwd = ByteUtil.byteToStr(bytes);
            buffer.get(bytes);
            hotspotName = ByteUtil.byteToStr(bytes);
            buffer.get(bytes);
            hotspotPwd = ByteUtil.byteToStr(bytes);
            return true;
        }
        // Unknown types consume nothing and report failure.
        return false;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            // Each string goes into a fresh zeroed 32-byte buffer in the platform default charset.
            // More than 32 bytes throws BufferOverflowException, and a null field throws
            // NullPointerException.
            buffer.put(wifiName.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            buffer.put(wifiPwd.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            buffer.put(hotspotName.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            buffer.put(hotspotPwd.getBytes());
            buf.put(buffer.array());
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "DockNet{" +
                "wifiName='" + wifiName + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", hotspotName='" + hotspotName + '\'' +
                ", hotspotPwd='" + hotspotPwd + '\'' +
                '}';
    }
}
