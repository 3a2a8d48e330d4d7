/*
 * Wraps one status byte for type 1, with constants grouped by range: 0–5 for setup, 20–31 for
 * network feedback, the 60s for the service link and the 80s for the mobile link.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 联网状态
 */
@SuppressWarnings("unused")
public class PDockNetStatus implements Parsable, Serializable {
    public static final int IDLE = 0;
    public static final int HOTSPOT_CONNECTING = 1;
    public static final int INVALID_USER = 2;
    public static final int INVALID_PATCH_SN = 3;
    public static final int SERVER_CONNECTING = 4;
    public static final int USB_CONNECTING = 5;

    //联网反馈（连接失败等）
    public static final int NET_CONNECT_FAILED = 20;
    public static final int NET_RECONNECTING = 21;
    public static final int NET_CONNECTED = 22;
    public static final int DATA_TRANSMITTING = 23;
    public static final int PATCH_UPGRADING = 25;
    public static final int DATA_TRANSMIT_COMPLETE = 28;
    public static final int SERVICE_ERR = 29;
    public static final int INVALID_USER_ID = 30;
    public static final int INVALID_USER_DEVICE = 31;

    public static final int SERVICE_CONNECTING = 60;
    public static final int SERVICE_CONNECT_FAILED = 61;
    public static final int SERVICE_RECONNECT = 62;

    public static final int MOBILE_CONNECTING = 80;
    public static final int MOBILE_CONNECT_FAILED = 81;
    public static final int MOBILE_RECONNECT = 82;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 1;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // The byte is sign-extended. Every constant is below 128 and so round-trips, but a raw
            // 0xC8 would read as -56.
            status = buffer.get();
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // Only the low 8 bits of status are written.
            buf.put((byte) status);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "DockNetStatus{" +
                "status=" + status +
                '}';
    }
}
