/*
 * Pairs a zero-padded 12-byte serial number with a four-part version, packed into 16 bytes for
 * type 1. parse turns the four version bytes into dotted two-digit text, and toBytes splits that
 * text back into bytes, so the text form is what round-trips.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

@SuppressWarnings("unused")
public class PDockVersion implements Parsable, Serializable {
    private String sn;
    private String version;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 16;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            byte[] bytes = new byte[12];
            buffer.get(bytes);
            sn = ByteUtil.byteToStr(bytes);
            version = String.format(Locale.getDefault(), "%02d.%02d.%02d.%02d", buffer.get(), buffer.get(), buffer.get(), buffer.get());
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder());
            // A serial number longer than 12 encoded bytes throws BufferOverflowException.
            buffer.put(sn.getBytes());
            buf.put(buffer.array());
            String[] ss = version.split("\\.");
            if (ss.length > 0) {
                for (String s : ss) {
                    // Each part must lie in -128..127, or Byte.parseByte throws
                    // NumberFormatException. Fewer than four parts leave trailing zero bytes, and
                    // more than four overflow the 16-byte buffer.
                    buf.put(Byte.parseByte(s));
                }
            }
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "PDockVersion{" +
                "sn='" + sn + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
