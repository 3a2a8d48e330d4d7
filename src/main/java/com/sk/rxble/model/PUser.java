/*
 * Holds a user id and converts it to and from a fixed-size binary record through the Parsable
 * methods, with the layout chosen by a version number. Only version 1 has a layout, 32 bytes of id
 * text. For any other version, parse reads nothing and toBytes returns an empty array.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PUser implements Parsable, Serializable {
    private String userId;

    public PUser() {
    }

    @Override
    public int bytes(int version) {
        if (version == 1) {
            return 32;
        }
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            byte[] uid = new byte[32];
            bb.get(uid);
            userId = ByteUtil.byteToStr(uid);
        }
        return true;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public byte[] toBytes(int version) {
        // The id is encoded in the platform default charset and zero-padded to 32 bytes. A null
        // id, or one longer than 32 encoded bytes, throws here.
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());
        if (version == 1) {
            bb.put(userId.getBytes());
        }
        return bb.array();
    }


    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                '}';
    }

    public PUser(String userId) {
        this.userId = userId;
    }
}
