/*
 * Holds a protocol version string and converts it to and from bytes whose form depends on a
 * version number. Version 1 packs four numeric parts, one per byte, and renders them as dotted
 * two-digit decimals. Version 2 stores the string as raw text.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class Protocol implements Parsable, Serializable {
    private String version;

    @Override
    public int bytes(int version) {
        if (version == 1) {
            return 4;
        } else if (version == 2) {
            return 6;
        }
        return 0;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            this.version = String.format(Locale.getDefault(), "%02d.%02d.%02d.%02d", bb.get(), bb.get(), bb.get(), bb.get());
        } else if (version == 2) {
            byte[] bytes5 = new byte[5];
            bb.get(bytes5);
            this.version = ByteUtil.byteToStr(bytes5);
        }
        return true;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());

        if (version == 1) {
            String[] ss = this.version.split("\\.");
            if (ss.length > 0) {
                for (String s : ss) {
                    bb.put(Byte.parseByte(s));
                }
            }

        } else if (version == 2) {
            bb.put(this.version.getBytes());
        }

        return bb.array();
    }

    @Override
    public String toString() {
        return "Protocol{" +
                "version=" + version +
                '}';
    }
}
