/*
 * Holds a counted list of int ids and converts it to and from a binary record: a one-byte count
 * followed by that many 4-byte ints. Versions 1 and 2 share this layout. The size from bytes is
 * computed from the stored length alone, so setLength and setIds must agree before toBytes is
 * called.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class PatientTag implements Parsable, Serializable {
    private int[] ids;
    private int length;


    @Override
    public int bytes(int version) {
        // The result is the same for every version: a length of 3 gives 3 * 4 + 1 = 13 bytes.
        return length * Integer.BYTES + 1;
    }

    public int[] getIds() {
        return ids;
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            // The count is read as an unsigned byte, 0-255. With 0, no ids are
            // read and ids keeps its previous value.
            length = bb.get() & 0xFF;
            if (length > 0) {
                ids = new int[length];
                for (int i = 0; i < length; i++) {
                    ids[i] = bb.getInt();
                }
            }
        } else if (version == 2) {
            length = bb.get() & 0xFF;
            if (length > 0) {
                ids = new int[length];
                for (int i = 0; i < length; i++) {
                    ids[i] = bb.getInt();
                }
            }
        }
        return true;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());
        if (version == 1) {
            // The count is written as a single byte, so only lengths 0-255 read back unchanged.
            // ids must hold at least length entries.
            bb.put((byte) length);
            for (int i =0; i < length; i ++) {
                bb.putInt(ids[i]);
            }
        } else if (version == 2) {
            bb.put((byte) length);
            for (int i =0; i < length; i ++) {
                bb.putInt(ids[i]);
            }
        }
        // For versions other than 1 and 2 this array still has bytes(version) entries, all zero.
        return bb.array();
    }
    @Override
    public String toString() {
        return "PatientTag{" +
                "length=" + length +
                ", ids=" + Arrays.toString(ids) +
                '}';
    }
}
