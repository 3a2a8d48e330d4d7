/*
 * Keeps three device exception flags and maps them to and from a single status byte: bit 0 for the
 * ge sensor, bit 1 for storage and bit 2 for the RTC. parse and toBytes use the same layout, and
 * version 2 drops the RTC bit.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CheckStatus implements Parsable, Serializable {
    @Override
    public int bytes(int version) {
        // One byte for any version, including versions that parse and toBytes leave untouched.
        return Byte.BYTES;
    }

    /**
     * 0 - No exception
     * 1 - Exception
     */
    private boolean geSensorException; // 1
    public boolean isGeSensorException() {
        return geSensorException;
    }
    public boolean isRtcException() {
        return rtcException;
    }
    public boolean isStorageException() {
        return storageException;
    }
    @Override
    public boolean parse(int version, ByteBuffer byteBuffer) {
        if (version == 1) {
            byte data = byteBuffer.get();
            // Each flag is one masked bit, so a byte of 0x05 sets the ge sensor and RTC flags and
            // clears storage; the other bits are ignored.
            geSensorException = ((byte) (data & 0x01)) == 1; //  (1b)
            storageException = (byte) (data >>> 1 & 0x01) == 1; //  (1b)
            rtcException = (byte) (data >>> 2 & 0x01) == 1; //  (1b)
        } else if (version == 2) {
            // Version 2 still consumes the byte but never assigns rtcException, which keeps its
            // earlier value; any other version reads nothing yet returns true.
            byte data = byteBuffer.get();
            geSensorException = ((byte) (data & 0x01)) == 1;
            storageException = (byte) (data >>> 1 & 0x01) == 1;
        }
        return true;
    }

    public void setGeSensorException(boolean geSensorException) {
        this.geSensorException = geSensorException;
    }

    public void setRtcException(boolean rtcException) {
        this.rtcException = rtcException;
    }

    public void setStorageException(boolean storageException) {
        this.storageException = storageException;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());
        if (version == 1) {
            // Shifted flags are added instead of ORed, which gives the same byte because no two
            // share a bit: ge and RTC set give 1 + 0 + 4 = 5. Other versions leave the byte zero.
            byte r = (byte) ((byte) (rtcException ? 1 : 0) << 2);
            byte s = (byte) ((byte) (storageException ? 1 : 0) << 1);
            byte g = (byte) ((byte) (geSensorException ? 1 : 0));
            buffer.put((byte) (g + (byte) (s + r)));
        } else if (version == 2) {
            byte s = (byte) ((byte) (storageException ? 1 : 0) << 1);
            byte g = (byte) ((byte) (geSensorException ? 1 : 0));
            buffer.put((byte) (g + s));
        }

        return buffer.array();
    }

    /**
     * 0 - No exception
     * 1 - Exception
     */
    private boolean storageException; // 1

    /**
     * 0 - No exception
     * 1 - Exception
     */
    private boolean rtcException; // 1


    @Override
    public String toString() {
        return "Status{" +
                "geSensorException=" + geSensorException +
                ", storageException=" + storageException +
                ", rtcException=" + rtcException +
                '}';
    }
}
