/*
 * Carries one free-text string whose type-1 form is just its encoded bytes, with no length prefix
 * and no padding. The buffer size comes from the full encoded length, while the content is capped
 * at 512 bytes.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@SuppressWarnings("unused")
public class PMedicine implements Parsable, Serializable {
    public static final int MAX_LENGTH = 512;

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // Decodes the whole backing array regardless of position or limit, so any other bytes
            // held in the array become part of info.
            info = ByteUtil.byteToStr(buffer.array());
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            byte[] bytes = info.getBytes();
            // For example, a 600-byte encoding produces a 600-byte array: the first 512 bytes are
            // copied and the last 88 stay zero.
            buf.put(bytes.length > MAX_LENGTH ? Arrays.copyOf(bytes, MAX_LENGTH) : bytes);
        }
        return buf.array();
    }

    @Override
    public int bytes(int type) {
        // Uses the platform default charset; a null info throws NullPointerException.
        if (type == 1) return info.getBytes().length;
        else return 0;
    }

    @Override
    public String toString() {
        return "Medicine{" +
                "info='" + info + '\'' +
                '}';
    }
}
