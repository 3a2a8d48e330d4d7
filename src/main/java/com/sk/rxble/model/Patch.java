/*
 * Carries a numeric device id and a serial string, read from and written to a binary record whose
 * layout depends on a version number. Version 1 spans 32 bytes and version 2 spans 20. Both begin
 * with an 8-byte long followed by a 12-byte serial field, and other versions carry no data.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Patch implements Parsable, Serializable {
    private long mcuId;
    private String sn;

    @Override
    public int bytes(int version) {

        if (version == 1) {
            return 32;
        } else if (version == 2) {
            return 20;
        }
        return 0;
    }

    public long getMcuId() {
        return mcuId;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            mcuId = bb.getLong();
            byte[] bytes13 = new byte[12];
            bb.get(bytes13);
            sn = ByteUtil.byteToStr(bytes13);
            // Version 1 has a second 12-byte field after the serial. It is read into the same
            // array only to move the buffer past it, so all 32 bytes of the record are consumed.
            bb.get(bytes13);
        } else if (version == 2) {
            mcuId = bb.getLong();
            byte[] bytes11 = new byte[12];
            bb.get(bytes11);
            sn = ByteUtil.byteToStr(bytes11);
        }
        return true;
    }

    public void setMcuId(long mcuId) {
        this.mcuId = mcuId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());

        if (version == 1) {
            bb.putLong(mcuId);
            // The serial is zero-padded to 12 bytes, and one longer than 12 bytes in the default
            // charset throws BufferOverflowException. In version 1 the last 12 bytes of the
            // 32-byte array stay zero.
            ByteBuffer sBB = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder());
            sBB.put(sn.getBytes());
            bb.put(sBB.array());

        } else if (version == 2) {
            bb.putLong(mcuId);
            ByteBuffer sBB = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder());
            sBB.put(sn.getBytes());
            bb.put(sBB.array());
        }

        return bb.array();
    }

    @Override
    public String toString() {
        return "Patch{" +
                "mcuId=" + mcuId +
                ", sn='" + sn + '\'' +
                '}';
    }
}
