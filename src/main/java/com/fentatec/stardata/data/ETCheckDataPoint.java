/*
 * Holds one multi-channel sample: a packet id, a lead status and two parallel six-slot arrays of
 * filtered and raw values, addressed by channel index through get and put methods.
 */
package com.fentatec.stardata.data;

public class ETCheckDataPoint {
    //数据点id
    public int packetId;
    //导联状态
    public int leadStatus;
    //经过滤波后的值
    public int[] values = new int[6];
    //原始值
    public int[] originalValues = new int[6];

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getLeadStatus() {
        return leadStatus;
    }

    public void setLeadStatus(int leadStatus) {
        this.leadStatus = leadStatus;
    }

    /**
     * index must be 0-5, since anything else throws ArrayIndexOutOfBoundsException; slots never
     * put read as 0.
     */
    public int getValue(int index) {
        return values[index];
    }

    public void putValue(int index, int value) {
        values[index] = value;
    }

    public int getOriginalValue(int index) {
        return originalValues[index];
    }

    public void putOriginalValue(int index, int value) {
        originalValues[index] = value;
    }
}
