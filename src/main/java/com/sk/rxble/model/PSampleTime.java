/*
 * Wraps a 16-bit hour count as a 2-byte type-1 record in native byte order.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class PSampleTime implements Parsable, Serializable {
    private short hours;

    public short getHours() {
        return hours;
    }

    public void setHours(short hours) {
        this.hours = hours;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 2;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // Uses the byte order the caller set on the buffer; a raw value above 32767 reads as
            // negative.
            hours = buffer.getShort();
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            buf.putShort(hours);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "SampleTime{" +
                "hours=" + hours +
                '}';
    }
}
