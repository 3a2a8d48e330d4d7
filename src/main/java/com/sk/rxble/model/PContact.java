/*
 * Holds a contact's phone, address and email and maps them to a fixed 256-byte version-1 block of
 * 20, 150 and 64 byte text slots plus 22 trailing bytes. parse decodes each slot with
 * ByteUtil.byteToStr, and toBytes writes the strings back zero-padded. Other versions read and
 * write nothing.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PContact implements Parsable, Serializable {
    @Override
    public int bytes(int version) {
        // 20 + 150 + 64 + 22 reserved bytes = 256; other versions report 0.
        if (version == 1) return 256;
        return 0;
    }

    private String phone;
    private String address;
    private String email;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean parse(int version, ByteBuffer byteBuffer) {
        if (version == 1) {
            byte[] bytes = new byte[20]; // (20b)
            byteBuffer.get(bytes);
            phone = ByteUtil.byteToStr(bytes);
            bytes = new byte[150]; // (150b)
            byteBuffer.get(bytes);
            address = ByteUtil.byteToStr(bytes);
            bytes = new byte[64]; // (64b)
            byteBuffer.get(bytes);
            email = ByteUtil.byteToStr(bytes);
            // The trailing 22 bytes are read and discarded so that the buffer position ends at the
            // end of the 256-byte block.
            bytes = new byte[22]; //  (22b)
            byteBuffer.get(bytes);
        }
        return true;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public byte[] toBytes(int version) {
        // For versions other than 1 the buffer has length 0 and an empty array is returned.
        ByteBuffer buffer = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());
        if (version == 1) {
            // phone
            ByteBuffer buffer1 = ByteBuffer.allocate(20).order(ByteOrder.nativeOrder()); // (20b)
            // getBytes uses the platform default charset. Text longer than its slot is cut at the
            // slot's size, and shorter text is zero-padded. The last 22 bytes stay zero from
            // allocate.
            buffer1.put(phone.getBytes(), 0, Math.min(phone.getBytes().length, 20));
            // Each slot is a fresh zeroed buffer copied whole into the result. Phone, address and
            // email must be non-null or getBytes throws a NullPointerException.
            buffer.put(buffer1.array());
            // address
            buffer1 = ByteBuffer.allocate(150).order(ByteOrder.nativeOrder()); // (150b)
            buffer1.put(address.getBytes(), 0, Math.min(address.getBytes().length, 150));
            buffer.put(buffer1.array());
            // email
            buffer1 = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder()); // (64b)
            buffer1.put(email.getBytes(), 0, Math.min(email.getBytes().length, 64));
            buffer.put(buffer1.array());
        }
        return buffer.array();
    }

    @Override
    public String toString() {
        return "Contact{" +
                "phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
