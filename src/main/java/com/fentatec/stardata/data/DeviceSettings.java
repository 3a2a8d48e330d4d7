/*
 * Unpacks a 16-bit settings word into eight small integer fields with invoke, and names some of
 * their values as constants. Each field is a shifted, masked bit group of the one short read from
 * the start of the array; the getters and setters then read or overwrite the fields one at a time.
 */
package com.fentatec.stardata.data;

import com.fentatec.stardata.utils.ByteUtil;

public class DeviceSettings {

    /**
     * The notch constants match the values 0-2 of powerFrequencyNotch; its two-bit group can also
     * yield 3, which has no constant.
     */
    public static final int POWER_FREQUENCY_NOTCH_OFF = 0;
    public static final int POWER_FREQUENCY_NOTCH_50HZ = 1;
    public static final int POWER_FREQUENCY_NOTCH_60HZ = 2;
    /**
     * HD_DISPLAY_* are the two values hdDisplay can take from its single bit, and PACEMARK_ON is
     * the set value of pacemark.
     */
    public static final int HD_DISPLAY_OFF = 0;
    public static final int HD_DISPLAY_ON = 1;
    public static final int PACEMARK_ON = 1;

    public int channels;
    public int pacemark;
    public int breath;
    public int powerFrequencyNotch;
    public int hdDisplay;
    public int transmissionMode;
    public int lowerFilter;
    public int zoom;

    public static DeviceSettings invoke(byte[] bytes) {
        // Only the first two bytes are read, and because every group is masked after the shift, a
        // negative short still yields non-negative fields. For 0x0092, channels is 2, pacemark 1,
        // breath 0 and powerFrequencyNotch 1, the 50 Hz value.
        short settings = ByteUtil.getShort(bytes, 0);
        DeviceSettings deviceSettings = new DeviceSettings();
        //bit0-3 通道数
        deviceSettings.setChannels(settings & 0x0F);
        //bit4 起搏标注开关
        deviceSettings.setPacemark((settings >> 4) & 0x01);
        //bit5-6 呼吸波
        deviceSettings.setBreath((settings >> 5) & 0x03);
        //bit7-8 工频
        deviceSettings.setPowerFrequencyNotch((settings >> 7) & 0x03);
        //bit9 高清显示器(脉冲卷积/运动伪差移除)
        deviceSettings.setHdDisplay((settings >> 9) & 0x01);
        //bit10-11 设置为0
        deviceSettings.setTransmissionMode((settings >> 10) & 0x03);
        //bit12-13 下限滤波
        deviceSettings.setLowerFilter((settings >> 12) & 0x03);
        //bit14 显示放大 设置为0
        deviceSettings.setZoom((settings >> 14) & 0x01);
        //bit15 保留
        return deviceSettings;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getPacemark() {
        return pacemark;
    }

    public void setPacemark(int pacemark) {
        this.pacemark = pacemark;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getPowerFrequencyNotch() {
        return powerFrequencyNotch;
    }

    public void setPowerFrequencyNotch(int powerFrequencyNotch) {
        this.powerFrequencyNotch = powerFrequencyNotch;
    }

    public int getHdDisplay() {
        return hdDisplay;
    }

    public void setHdDisplay(int hdDisplay) {
        this.hdDisplay = hdDisplay;
    }

    public int getTransmissionMode() {
        return transmissionMode;
    }

    public void setTransmissionMode(int transmissionMode) {
        this.transmissionMode = transmissionMode;
    }

    public int getLowerFilter() {
        return lowerFilter;
    }

    public void setLowerFilter(int lowerFilter) {
        this.lowerFilter = lowerFilter;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
