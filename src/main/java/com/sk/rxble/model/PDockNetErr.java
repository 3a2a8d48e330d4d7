/*
 * Decodes and encodes an error report for type 1: a 16-bit code followed by a zero-padded 60-byte
 * message, 62 bytes in total.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class PDockNetErr implements Parsable, Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 62;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // getShort follows the byte order the caller set on the buffer and sign-extends, so a
            // code above 0x7FFF arrives negative.
            code = buffer.getShort();
            byte[] bytes = new byte[60];
            buffer.get(bytes);
            msg = ByteUtil.byteToStr(bytes);
        }
        // Returns true for any type, even when nothing was read.
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            buf.putShort((short) code);
            ByteBuffer buffer = ByteBuffer.allocate(60).order(ByteOrder.nativeOrder());
            // A message over 60 encoded bytes throws BufferOverflowException; a null message
            // throws NullPointerException.
            buffer.put(msg.getBytes());
            buf.put(buffer.array());
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "DockNetErr{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
