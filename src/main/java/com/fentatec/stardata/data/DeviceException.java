/*
 * Decodes a one-byte device fault mask into three 0/1 flags for the sensor, flash and clock, set
 * by invoke and read back through the getters.
 */
package com.fentatec.stardata.data;

public class DeviceException {

    public int gesensor;
    public int flash;
    public int rtc;

    public static DeviceException invoke(byte[] bytes) {
        DeviceException deviceException = new DeviceException();
        // Masking with 0xFF gives the byte's unsigned value; only bits 0-2 are used, so 0x05 gives
        // gesensor 1, flash 0 and rtc 1.
        int value = bytes[0] & 0xFF;
        //bit0: 传感器异常
        deviceException.setGesensor((value & 0x01));
        //bit1: flash异常
        deviceException.setFlash((value >> 1) & 0x01);
        //bit2: rtc异常
        deviceException.setRtc((value >> 2) & 0x01);
        return deviceException;
    }

    public int getGesensor() {
        return gesensor;
    }

    public void setGesensor(int gesensor) {
        this.gesensor = gesensor;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getRtc() {
        return rtc;
    }

    public void setRtc(int rtc) {
        this.rtc = rtc;
    }
}
