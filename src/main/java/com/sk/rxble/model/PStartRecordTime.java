/*
 * Wraps a 32-bit time value in a 16-byte type-1 record, of which only the first 4 bytes carry the
 * value.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PStartRecordTime implements Parsable, Serializable {
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // Reads only 4 bytes, so the buffer stops 12 bytes short of the end of the 16-byte
            // record.
            time = buffer.getInt();
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // Written in native order; the remaining 12 bytes of the array stay zero.
            buf.putInt(time);
        }
        return buf.array();
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 16;
        else return 0;
    }

    @Override
    public String toString() {
        return "StartRecordTime{" +
                "time=" + time +
                '}';
    }
}
