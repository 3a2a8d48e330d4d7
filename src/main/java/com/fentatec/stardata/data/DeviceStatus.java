/*
 * Parses a device status record: two storage-time counts read with ByteUtil.get2Int at offsets 0
 * and 2, and a 16-bit flag word at offset 4 split into memory, BLE, power, host, acquisition and
 * lead fields. invoke fills everything through the setters. The constants name values of
 * memoryStatus and host; LEAD_OFF, LOW_POWER and HOST_NOT_CONNECT all equal 0.
 */
package com.fentatec.stardata.data;

import com.fentatec.stardata.utils.ByteUtil;

public class DeviceStatus {
    public static final int LEAD_OFF = 0;
    public static final int LOW_POWER = 0;
    public static final int HOST_NOT_CONNECT = 0;
    /**
     * HOST_* line up with the 0-3 host codes given in the bit comment inside invoke.
     */
    public static final int HOST_HIGH_VERSION = 1;
    public static final int HOST_LOW_VERSION = 2;
    public static final int HOST_CHECKING = 3;
    /**
     * MEMORY_* cover values 0-2 of the two-bit memoryStatus group; 3 has no name.
     */
    public static final int MEMORY_FULL = 1;
    public static final int MEMORY_EXCEPTION = 2;
    public static final int MEMORY_NORMAL = 0;

    public int totalStorageTime;
    public int remainingStorageTime;
    public int memoryStatus;
    public int bleConnectStatus;
    public int power;
    public int host;
    public int status;
    public int lead;

    public static DeviceStatus invoke(byte[] bytes) {
        DeviceStatus deviceStatus = new DeviceStatus();
        // The two storage times occupy bytes 0-3, ahead of the flag word at offset 4.
        deviceStatus.setTotalStorageTime(ByteUtil.get2Int(bytes, 0));
        deviceStatus.setRemainingStorageTime(ByteUtil.get2Int(bytes, 2));
        // Power is a three-bit group, so it ranges 0-7, while the others are 0-1 or 0-3; bits
        // 12-15 are never read. For flags 0x0C4A, memoryStatus is 2 (MEMORY_EXCEPTION),
        // bleConnectStatus 0, power 1, host 1 (HOST_HIGH_VERSION), status 0 and lead 3.
        short flash = ByteUtil.getShort(bytes, 4);
        //bit0-1 flash存储器
        deviceStatus.setMemoryStatus(flash & 0x03);
        //bit2 手机ble连接状态, 0 设备未连接 1设备连接
        deviceStatus.setBleConnectStatus((flash >> 2) & 0x01);
        //bit3-5 电量状态
        deviceStatus.setPower((flash >> 3) & 0x07);
        //bit6-7 主机状态 0主机未连接 1高版本 2低版本 3检查中
        deviceStatus.setHost((flash >> 6) & 0x03);
        //bit8-9 采集状态 0 :采集 1：休眠 2：主机运动 3: 摔倒
        deviceStatus.setStatus((flash >> 8) & 0x03);
        //bit10-11: 导联状态 0： 都在线 1：导联1 2：导联2 3：都脱落
        deviceStatus.setLead((flash >> 10) & 0x03);
        return deviceStatus;
    }

    public int getTotalStorageTime() {
        return totalStorageTime;
    }

    public void setTotalStorageTime(int totalStorageTime) {
        this.totalStorageTime = totalStorageTime;
    }

    public int getRemainingStorageTime() {
        return remainingStorageTime;
    }

    public void setRemainingStorageTime(int remainingStorageTime) {
        this.remainingStorageTime = remainingStorageTime;
    }

    public int getMemoryStatus() {
        return memoryStatus;
    }

    public void setMemoryStatus(int memoryStatus) {
        this.memoryStatus = memoryStatus;
    }

    public int getBleConnectStatus() {
        return bleConnectStatus;
    }

    public void setBleConnectStatus(int bleConnectStatus) {
        this.bleConnectStatus = bleConnectStatus;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }
}
