/*
 * Decodes and encodes a device status record: two 16-bit values, storage and remain, followed by a
 * 16-bit word of bit fields for storage state, link, battery, dock, run status, channel and model.
 * The public constants name the values those fields take. Versions 1 and 2 pack the word
 * differently. Dock, storage status and model type appear only in version 1, and the holter flag
 * only in version 2, so parsing one version leaves the other's fields at their previous values.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SysStatus implements Parsable, Serializable {

    /**
     * Values of the 2-bit storageStatus field in the version 1 word.
     */
    public static final int STORAGE_NORMAL = 0;
    public static final int STORAGE_FULL = 1;
    public static final int STORAGE_ERR = 2;


    /**
     * Values of the 3-bit battery field, present in both layouts.
     */
    public static final int BATTERY_0 = 0;
    public static final int BATTERY_25 = 1;
    public static final int BATTERY_50 = 2;
    public static final int BATTERY_75 = 3;
    public static final int BATTERY_100 = 4;
    public static final int BATTERY_CHARGING = 6;
    public static final int BATTERY_FULLY_CHARGED = 7;


    /**
     * Values of the 2-bit dock field, which only the version 1 word carries.
     */
    public static final int DOCK_DISCONNECTED = 0;
    public static final int DOCK_PRO_CONNECTED = 1;
    public static final int DOCK_CONNECTED = 2;
    public static final int DOCK_CONNECTING = 3;


    public static final int LEAD_OFF = 0;
    public static final int LEAD_ON = 1;


    /**
     * Values of the status field, 2 bits wide in version 1 and 3 bits in version 2.
     */
    public static final int STATUS_OFF = 0;
    public static final int STATUS_INIT = 1;


    /**
     * STATUS_FILE_UPLOADING and STATUS_UPGRADING share the value 3.
     */
    public static final int STATUS_ON = 2;
    public static final int STATUS_FILE_UPLOADING = 3;
    public static final int STATUS_UPGRADING = 3;


    private int storageStatus;




    private boolean btStatus;

    private int battery;

    private int dock;


    /**
     * Model code set by a version 1 parse: 17, or 34 to 37 when the 4G flag bit is set.
     */
    private int type;


    private int status;


    private int channelStatus;

    private boolean holterSupport;


    private short storage;
    private short remain;


    @Override
    public int bytes(int version) {
        if (version == 1) {
            return 6;
        }
        if (version == 2) {
            return 8;
        }
        return 0;
    }


    public int getBattery() {
        return battery;
    }

    public int getChannelStatus() {
        return channelStatus;
    }

    public int getDock() {
        return dock;
    }

    public boolean getHolterSupport() {
        return holterSupport;
    }

    public short getRemain() {
        return remain;
    }

    public int getStatus() {
        return status;
    }

    public short getStorage() {
        return storage;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public int getType() {
        return type;
    }

    /**
     * After a version 1 parse this is true exactly when bit 12 of the status word was set, because
     * parse assigns only 17 or 34-37.
     */
    public boolean is4G() {
        return type == 34 || type == 35 || type == 36 || type == 37;
    }

    public boolean isBtStatus() {
        return btStatus;
    }

    public boolean isChannelOff() {
        return channelStatus==LEAD_OFF;
    }


    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            storage = bb.getShort();
            remain = bb.getShort();
            short value = bb.getShort();

            // status word: storage(2) | bt(1) | battery(3) | dock(2) | status(2) | channel(2) | 4G flag(1) | 4G model(3)
            storageStatus = value & 0x3;
            btStatus = (value >>> 2 & 1) == 1;
            battery = value >>> 3 & 0x7;
            dock = value >>> 6 & 0x3;

            status = value >>> 8 & 0x3;
            channelStatus = value >>> 10 & 0x3;
            // If bit 12 is clear the type is 17. If it is set, the 3-bit model field in bits 13-15
            // picks 36, 37, 34 or 35 for values 1-4 and leaves 34 otherwise, so a word of 0x3000
            // yields 36.
            if ((value >>> 12 & 1) == 0) {
                type = 17;
            } else {
                type = 34;
                int modelBits = value >>> 13 & 0x7;
                if (modelBits == 1) {
                    type = 36;
                } else if (modelBits == 2) {
                    type = 37;
                } else if (modelBits == 3) {
                    type = 34;
                } else if (modelBits == 4) {
                    type = 35;
                }
            }
        } else if (version == 2) {
            storage = bb.getShort();
            remain = bb.getShort();
            short value = bb.getShort();

            // status word: channel(3) | battery(3) | status(3) | bt(2) | holter(1)
            channelStatus = value & 0x7;
            battery = value >>> 3 & 0x7;
            status = value >>> 6 & 0x7;
            // The bt field is 2 bits wide, but only the value 1 counts as true; 2 and 3 read as
            // false.
            btStatus = (value >>> 9 & 0x3) == 1;
            holterSupport = (value >>> 11 & 0x1) == 1;
        }
        return true;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBtStatus(boolean btStatus) {
        this.btStatus = btStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setDock(int dock) {
        this.dock = dock;
    }

    public void setRemain(short remain) {
        this.remain = remain;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStorage(short storage) {
        this.storage = storage;
    }

    public void setStorageStatus(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());

        if (version == 1) {
            bb.putShort(storage);
            bb.putShort(remain);

            short value = 0;
            // Fields are shifted in from highest to lowest so they land where parse reads them:
            // channel in bits 10-11, status 8-9, dock 6-7, battery 3-5, bt 2, storage 0-1. Channel
            // 1, status 2, dock 0, battery 4, bt true and storage 0 give 1572 (0x624). Values are
            // added unmasked, and bits 12-15 stay zero, so type is not written.
            value = (short) ((value << 2) + channelStatus);

            value = (short) ((value << 2) + status);

            value = (short) ((value << 2) + dock);
            value = (short) ((value << 3) + battery);
            value = (short) ((value << 1) + (btStatus ? 1 : 0));
            value = (short) ((value << 2) + storageStatus);

            bb.putShort(value);
        } else if (version == 2) {
            bb.putShort(storage);
            bb.putShort(remain);

            short value = 0;
            // bt goes to bits 9-10 as 0 or 1, status to 6-8, battery to 3-5 and channel to 0-2,
            // matching the version 2 parse. The holter bit 11 stays zero, and only 6 of the 8
            // allocated bytes are written.
            value = (short) ((value << 2) + (btStatus ? 1 : 0));

            value = (short) ((value << 3) + status);

            value = (short) ((value << 3) + battery);
            value = (short) ((value << 3) + channelStatus);

            bb.putShort(value);
        }

        return bb.array();
    }

    @Override
    public String toString() {
        return "SysStatus{" +
                "storage=" + storage +
                ", remain=" + remain +
                ", storageStatus=" + storageStatus +
                ", btStatus=" + btStatus +
                ", battery=" + battery +
                ", dock=" + dock +
                ", type=" + type +
                ", status=" + status +
                ", channelStatus=" + channelStatus +
                ", holterSupport=" + holterSupport +
                '}';
    }
}
