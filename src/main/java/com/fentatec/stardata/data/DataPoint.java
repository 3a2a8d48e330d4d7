/*
 * Mutable holder for one waveform sample: packet id, heart rate, filtered and raw values, flags
 * for red marking, pacing and mark dots, plus j60, stSlope and a list of dot x positions, all set
 * and read through plain accessors.
 */
package com.fentatec.stardata.data;

import java.util.List;

public class DataPoint {
    //数据点
    public int packetId;
    //心率
    public int heartRate;
    //经过滤波后的值
    public int value;
    //原始值
    public int originalValue;
    // 是否将该数据点设置为红色
    public boolean markRed = false;
    // 该数据点是否为起搏点
    public boolean pace = false;
    //起搏点MarkDot
    public boolean dot = false;
    /**
     * Like the other int fields, j60 and stSlope read as 0 until their setters are called.
     */
    public int j60;
    public int stSlope;
    /**
     * Not initialised, so getDotXList returns null until setDotXList runs; the setter keeps the
     * caller's list itself, so later changes to that list show through here.
     */
    public List<Integer> dotXList;

    public List<Integer> getDotXList() {
        return dotXList;
    }

    public void setDotXList(List<Integer> dotXList) {
        this.dotXList = dotXList;
    }

    public boolean isDot() {
        return dot;
    }

    public void setDot(boolean dot) {
        this.dot = dot;
    }

    public int getStSlope() {
        return stSlope;
    }

    public void setStSlope(int stSlope) {
        this.stSlope = stSlope;
    }

    public int getJ60() {
        return j60;
    }

    public void setJ60(int j60) {
        this.j60 = j60;
    }

    public boolean isPace() {
        return pace;
    }

    public void setPace(boolean pace) {
        this.pace = pace;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(int originalValue) {
        this.originalValue = originalValue;
    }

    public boolean isMarkRed() {
        return markRed;
    }

    public void setMarkRed(boolean markRed) {
        this.markRed = markRed;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
