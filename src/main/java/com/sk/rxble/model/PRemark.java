/*
 * Carries one free-text string whose type-1 form is just its encoded bytes, with no length prefix
 * and no padding. The array size is the full encoded length, while the content is capped at 512
 * bytes.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@SuppressWarnings("unused")
public class PRemark implements Parsable, Serializable {
    public static final int MAX_LENGTH = 512;

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int bytes(int type) {
        // Uses the platform default charset; a null info throws NullPointerException here and in
        // toBytes.
        if (type == 1) return info.getBytes().length;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // Decodes the entire backing array, ignoring position and limit, so the buffer's array
            // needs to hold only this text.
            info = ByteUtil.byteToStr(buffer.array());
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            byte[] bytes = info.getBytes();
            // Past 512 bytes the buffer keeps its full size and the uncopied tail stays zero; for
            // example, 700 bytes gives 512 copied and 188 zero.
            buf.put(bytes.length > MAX_LENGTH ? Arrays.copyOf(bytes, MAX_LENGTH) : bytes);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "Remark{" +
                "info='" + info + '\'' +
                '}';
    }
}
