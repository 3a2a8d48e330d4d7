/*
 * Reports upgrade progress for type 1 as a 16-bit status followed by a 16-bit packet id, 4 bytes
 * in total. The status constants fall into three ranges: 0x10–0x14, 0x20, and 0xF0–0xFE for the
 * error and cancel codes.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class PUpgradeStatus implements Parsable, Serializable {
    public static final int UPGRADING = 0x10;
    public static final int RECEIVING = 0x11;
    public static final int RECEIVED = 0x12;
    public static final int CHECKING = 0x13;
    public static final int DATA_UPGRADED = 0x14;


    public static final int UPGRADED = 0x20;

    public static final int ERR = 0xf0;
    public static final int ROM_ERR = 0xf1;
    public static final int CHECK_ERR = 0xf2;
    public static final int ID_ERR = 0xf3;
    public static final int LENGTH_ERR = 0xf4;
    public static final int MARK_ERR = 0xf6;
    public static final int NOT_START = 0xf5;
    public static final int CANCELED = 0xfe;

    private int status;
    private int packId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 4;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // Both values are read as signed shorts in the caller's byte order. Every status
            // constant is below 0x8000 and keeps its value, but a packet id above 32767 arrives
            // negative.
            status = buffer.getShort();
            packId = buffer.getShort();
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // Only the low 16 bits of each value are written.
            buf.putShort((short) status);
            buf.putShort((short) packId);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "UpgradeStatus{" +
                "status=" + status +
                ", packId=" + packId +
                '}';
    }
}
