/*
 * Holds firmware version and type strings for two components and converts them to and from
 * fixed-width text blocks chosen by a version number. Version 1 uses two 20-byte blocks, one for
 * mcuVersion and one for bleVersion, and takes each type from bytes 11-19 of its block. Version 2
 * uses an 11-byte mcuVersion field and a 9-byte type field, 20 bytes in all. Any other version has
 * no layout.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SysVersion implements Parsable, Serializable {
    private String mcuVersion;
    private String type;
    private String bleVersion;
    private String bleType;

    @Override
    public int bytes(int version) {
        if (version == 1) {
            return 40;
        } else if (version == 2) {
            return 20;
        }
        return 0;
    }

    public String getBleType() {
        return bleType;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {

        if (version == 1) {
            byte[] bytes20 = new byte[20];

            bb.get(bytes20);
            mcuVersion = ByteUtil.byteToStr(bytes20);
            // type comes from bytes 11-19 of the same block that supplied mcuVersion, so the two
            // overlap. The array is then reused for the second block.
            type = ByteUtil.byteToStr(Arrays.copyOfRange(bytes20, 11, 20));
            bb.get(bytes20);
            bleVersion = ByteUtil.byteToStr(bytes20);
            bleType = ByteUtil.byteToStr(Arrays.copyOfRange(bytes20, 11, 20));
        } else if (version == 2) {
            // Version 2 carries no BLE fields, so bleVersion and bleType keep their previous
            // values.
            byte[] bytes11 = new byte[11];
            bb.get(bytes11);
            mcuVersion = ByteUtil.byteToStr(bytes11);
            byte[] bytes9 = new byte[9];
            bb.get(bytes9);
            type = ByteUtil.byteToStr(bytes9);
        }
        return true;
    }

    public void setBleType(String bleType) {
        this.bleType = bleType;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());

        if (version == 1) {
            // Each string is zero-padded to 20 bytes in the default charset and must fit in them.
            // type and bleType are not written on their own and read back only from bytes 11-19 of
            // the version text.
            ByteBuffer mcu = ByteBuffer.allocate(20).order(ByteOrder.nativeOrder());
            mcu.put(mcuVersion.getBytes());
            bb.put(mcu.array());


            ByteBuffer ble = ByteBuffer.allocate(20).order(ByteOrder.nativeOrder());
            ble.put(bleVersion.getBytes());
            bb.put(ble.array());

        } else if (version == 2) {
            // Written as 11 + 9 bytes, so the total is still 20.
            ByteBuffer mcu = ByteBuffer.allocate(11).order(ByteOrder.nativeOrder());
            mcu.put(mcuVersion.getBytes());
            bb.put(mcu.array());

            ByteBuffer type = ByteBuffer.allocate(9).order(ByteOrder.nativeOrder());
            type.put(this.type.getBytes());
            bb.put(type.array());

        }

        return bb.array();
    }

    @Override
    public String toString() {
        return "SysVersion{" +
                "mcuVersion='" + mcuVersion + '\'' +
                ", type='" + type + '\'' +
                ", bleVersion='" + bleVersion + '\'' +
                ", bleType='" + bleType + '\'' +
                '}';
    }
}
