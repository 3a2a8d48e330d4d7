/*
 * Serializable holder for one device's id plus its connection status and record time, which are
 * left null by the constructor and set directly on the public fields; toString prints all three.
 */
package app.model.device;

import java.io.Serializable;

/**
 * 设备视图，用于执行数据在绑定设备显示用
 */
public class DeviceView implements Serializable
{
    public String deviceId;

    /** 连接状态 */


    public String connectStatus;


    public String recordTime;

    public DeviceView(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    @Override
    public String toString()
    {
        return "DeviceView{" +
                "deviceId='" + deviceId + '\'' +
                ", connectStatus='" + connectStatus + '\'' +
                ", recordTime='" + recordTime + '\'' +
                '}';
    }
}
