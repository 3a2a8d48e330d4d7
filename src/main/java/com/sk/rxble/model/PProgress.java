/*
 * Wraps a single progress value, stored in one byte for type 1.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PProgress implements Parsable, Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 1;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // The byte is sign-extended, so raw values 0x80–0xFF read as -128..-1.
            value = buffer.get();
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // Only the low 8 bits are written; for example, 300 becomes 44.
            buf.put((byte) value);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "Progress{" +
                "value=" + value +
                '}';
    }
}
