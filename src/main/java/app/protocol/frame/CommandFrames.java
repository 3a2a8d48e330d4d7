package app.protocol.frame;

import android.text.TextUtils;

import com.fentatec.stardata.data.DeviceSettings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

/**
 * 命令帧构建器
 * 负责生成设备需要的各种命令帧字节流
 */
public class CommandFrames {
    
    /**
     * 计算校验和
     * 校验和算法：从命令类型字节（下标3）开始，一直加到数组的最后一个字节
     */
    public static byte computeChecksum(byte[] data) {
        int sum = 0;
        for (int i = 3; i < data.length; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) (sum & 0xFF);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x47)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest71() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令47][校验][包尾F9]
        return buildEmptyFrame((byte) 0x47);
    }
    
    /**
     * 带4字节数值的命令帧 (帧类型: 0x10)
     *
     * @param value 4字节数值
     * @return 命令帧字节数组
     */
    public static byte[] buildSetValue16(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 4);  // 数据长度 = 4
        buffer.put((byte) 0x10);  // 命令类型 = 16
        buffer.putInt(value);  // 4字节数值
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x11)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest17() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令11][校验][包尾F9]
        return buildEmptyFrame((byte) 0x11);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x12)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest18() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令12][校验][包尾F9]
        return buildEmptyFrame((byte) 0x12);
    }
    
    /**
     * 当前时间命令帧 (帧类型: 0x13)
     *
     * @return 时间命令帧字节数组
     */
    public static byte[] buildTimeFrame() {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 4);  // 数据长度 = 4
        buffer.put((byte) 0x13);  // 命令类型 = 19
        
        // 年(减2000)、月、日、时、分、秒分别左移 0、6、10、15、20、26 位后相加
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long fileTime = 0;
        long value;
        value = (calendar.get(Calendar.YEAR) - 2000) & 0xff;
        fileTime += value;
        value = (calendar.get(Calendar.MONTH) + 1) & 0xff;
        fileTime += value << 6;
        value = (calendar.get(Calendar.DAY_OF_MONTH)) & 0xff;
        fileTime += value << 10;
        value = (calendar.get(Calendar.HOUR_OF_DAY)) & 0xff;
        fileTime += value << 15;
        value = (calendar.get(Calendar.MINUTE)) & 0xff;
        fileTime += value << 20;
        value = (calendar.get(Calendar.SECOND)) & 0xff;
        fileTime += value << 26;
        
        buffer.putInt((int) fileTime);  // 4字节，打包后的时间
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x14)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest20() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令14][校验][包尾F9]
        return buildEmptyFrame((byte) 0x14);
    }
    
    /**
     * 导联配置命令帧 (帧类型: 0x15)
     *
     * @param leftHand  左手标志
     * @param autoMatch 自动匹配标志
     * @return 导联配置命令帧字节数组
     */
    public static byte[] buildLeadConfig(boolean leftHand, boolean autoMatch) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);      // 帧头
        buffer.putShort((short) 2);   // 数据长度 = 2
        buffer.put((byte) 0x15);      // 命令类型 = 21
        
        int value = 2;
        int flag = 1;
        
        if (autoMatch) {
            if (leftHand) {
                value = 3;
            }
        } else if (leftHand) {
            value = 1;
            flag = 0;
        } else {
            value = 0;
            flag = 0;
        }
        
        int left_right = value & 0xFF;
        
        // 同一取值分别放在 bit1-0、bit3-2、bit5-4，标志位放在 bit6
        buffer.putShort((short) ((left_right << 2) + left_right + (left_right << 4) + ((flag & 0xFF) << 6)));
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);   // 校验和
        buffer.put((byte) 0xF9);// 包尾
        return buffer.array();
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x16)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest22() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令16][校验][包尾F9]
        return buildEmptyFrame((byte) 0x16);
    }
    
    /**
     * 设备设置命令帧 (帧类型: 0x17)
     *
     * @return 设备设置命令帧字节数组
     */
    public static byte[] buildSettingsFrame(DeviceSettings settings) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 2);  // 数据长度 = 2
        buffer.put((byte) 0x17);  // 命令类型 = 23
        
        // 各设置项按位组合
        int channels = settings.getChannels() & 0xFF;                    // 从 b0 起
        int pacemark = (settings.getPacemark() & 0xFF) << 4;            // 从 b4 起
        int breath = (settings.getBreath() & 0xFF) << 5;                    // 从 b5 起
        int powerFrequencyNotch = (settings.getPowerFrequencyNotch() & 0xFF) << 7;   // 从 b7 起
        int hdDisplay = (settings.getHdDisplay() & 0xFF) << 9;          // 从 b9 起
        int transmissionMode = (settings.getTransmissionMode() & 0xFF) << 10; // 从 b10 起
        int lowerFilter = (settings.getLowerFilter() & 0xFF) << 12;      // 从 b12 起
        int zoom = (settings.getZoom() & 0xFF) << 14;                   // 从 b14 起
        
        short configValue = (short) (
                channels + pacemark + breath + powerFrequencyNotch + hdDisplay + transmissionMode + lowerFilter + zoom);
        buffer.putShort(configValue);  // 2字节配置信息
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x18)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest24() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令18][校验][包尾F9]
        return buildEmptyFrame((byte) 0x18);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x19)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest25() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令19][校验][包尾F9]
        return buildEmptyFrame((byte) 0x19);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x1A)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest26() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令1A][校验][包尾F9]
        return buildEmptyFrame((byte) 0x1A);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x1B)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest27() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令1B][校验][包尾F9]
        return buildEmptyFrame((byte) 0x1b);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x1C)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest28() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令1C][校验][包尾F9]
        return buildEmptyFrame((byte) 0x1c);
    }
    
    /**
     * 设备注册与寻址信息帧 (帧类型: 0x1D)
     *
     * @param sn              设备SN
     * @param model           设备型号
     * @param hardwareVersion 硬件版本号
     * @param softwareVersion 软件版本号
     * @param serverIP        点分十进制的IP地址
     * @param macAddress      44字节文本字段
     * @param serverGateway   点分十进制的网关地址
     * @param componentCode   1字节代码
     * @param ecgCollectState 1字节状态
     * @return 设备注册与寻址信息帧字节数组
     */
    public static byte[] buildRegistrationFrame(String sn, String model, String hardwareVersion,
            String softwareVersion, String serverIP, String macAddress, String serverGateway,
            byte componentCode, byte ecgCollectState) {
        // 创建整帧 (238字节)
        ByteBuffer buffer = ByteBuffer.allocate(238);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 232);  // 数据长度 = 232
        buffer.put((byte) 0x1d);  // 命令类型 = 29
        
        // 设备SN (32字节)
        byte[] snBytes = sn.getBytes(StandardCharsets.UTF_8);
        buffer.put(snBytes);
        
        ((Buffer) buffer).position(4 + 32);  // 移动到下一个字段
        // 设备型号 (32字节)
        byte[] modelBytes = model.getBytes(StandardCharsets.UTF_8);
        buffer.put(modelBytes);
        
        ((Buffer) buffer).position(4 + 32 + 32);  // 移动到下一个字段
        // 硬件版本号 (32字节)
        byte[] hwVersionBytes = hardwareVersion.getBytes(StandardCharsets.UTF_8);
        buffer.put(hwVersionBytes);
        
        ((Buffer) buffer).position(4 + 32 + 32 + 32);  // 移动到下一个字段
        // 软件版本号 (32字节)
        byte[] swVersionBytes = softwareVersion.getBytes(StandardCharsets.UTF_8);
        buffer.put(swVersionBytes);
        
        ((Buffer) buffer).position(4 + 32 + 32 + 32 + 32);  // 移动到下一个字段
        // IP地址 (4字节)
        if (!TextUtils.isEmpty(serverIP)) {
            // 将IP地址从点分十进制格式转换为字节
            String[] ipParts = serverIP.split("\\.");
            for (String ipPart : ipParts) {
                buffer.put((byte) Integer.parseInt(ipPart));
            }
        }
        
        ((Buffer) buffer).position(4 + 32 + 32 + 32 + 32 + 4);  // 移动到下一个字段
        // 设备MAC地址 (44字节)
        if (!TextUtils.isEmpty(macAddress)) {
            byte[] macBytes = macAddress.getBytes(StandardCharsets.UTF_8);
            buffer.put(macBytes);
        }
        
        ((Buffer) buffer).position(4 + 32 + 32 + 32 + 32 + 4 + 44);  // 移动到下一个字段
        // 网关 (4字节)
        if (!TextUtils.isEmpty(serverGateway)) {
            String[] ipParts = serverGateway.split("\\.");
            for (String ipPart : ipParts) {
                buffer.put((byte) Integer.parseInt(ipPart));
            }
        }
        
        ((Buffer) buffer).position(4 + 32 + 32 + 32 + 32 + 4 + 44 + 4);  // 4字节
        // 端口号 (2字节)
        buffer.putShort((short) 9091);
        
        // 数据中心组件代码 (1字节)
        buffer.put(componentCode);
        
        // 心电采集状态 (1字节)
        buffer.put(ecgCollectState);
        
        // 跳到校验和位置
        ((Buffer) buffer).position(236);
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);        // 校验和
        buffer.put((byte) 0xF9);     // 包尾
        return buffer.array();
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x1E)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest30() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令1E][校验][包尾F9]
        return buildEmptyFrame((byte) 0x1e);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x1F)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest31() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令1F][校验][包尾F9]
        return buildEmptyFrame((byte) 0x1f);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x20)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest32() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令20][校验][包尾F9]
        return buildEmptyFrame((byte) 0x20);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x23)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest35() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令23][校验][包尾F9]
        return buildEmptyFrame((byte) 0x23);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x24)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest36() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令24][校验][包尾F9]
        return buildEmptyFrame((byte) 0x24);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x35)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest53() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令35][校验][包尾F9]
        return buildEmptyFrame((byte) 0x35);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x37)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest55() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令37][校验][包尾F9]
        return buildEmptyFrame((byte) 0x37);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x39)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest57() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令39][校验][包尾F9]
        return buildEmptyFrame((byte) 0x39);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x41)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest65() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令41][校验][包尾F9]
        return buildEmptyFrame((byte) 0x41);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x43)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest67() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令43][校验][包尾F9]
        return buildEmptyFrame((byte) 0x43);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0x45)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest69() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令45][校验][包尾F9]
        return buildEmptyFrame((byte) 0x45);
    }
    
    /**
     * 空数据命令帧 (帧类型: 0xB2)
     *
     * @return 命令帧字节数组
     */
    public static byte[] buildRequest178() {
        // 请求帧格式: [帧头7F][数据长度00 00][命令B2][校验][包尾F9]
        return buildEmptyFrame((byte) 0xB2);
    }
    
    /**
     * 构建数据长度为20的命令帧
     *
     * @param commandType 命令类型
     * @param value       4字节数值
     * @return 命令帧字节数组
     */
    public static byte[] buildConfig24(byte commandType, int value) {
        ByteBuffer buffer = ByteBuffer.allocate(26);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 20);  // 数据长度 = 20
        buffer.put(commandType);  // 命令类型
        buffer.putInt(value);
        ((Buffer) buffer).position(24);
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 带4字节数值的命令帧 (帧类型: 0x80)
     *
     * @param value 4字节数值
     * @return 命令帧字节数组
     */
    public static byte[] buildSetValue128(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 4);  // 数据长度 = 4
        buffer.put((byte) 0x80);  // 命令类型 = 0x80
        buffer.putInt(value);  // 4字节数值
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 带4字节数值的命令帧 (帧类型: 0x81)
     *
     * @param value 4字节数值
     * @return 命令帧字节数组
     */
    public static byte[] buildSetValue129(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 4);  // 数据长度 = 4
        buffer.put((byte) 0x81);  // 命令类型 = 0x81
        buffer.putInt(value);  // 4字节数值
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);  // 校验和
        buffer.put((byte) 0xF9);  // 包尾
        return buffer.array();
    }
    
    /**
     * 构建空数据帧（请求帧）
     *
     * @param commandType 命令类型
     * @return 空数据帧字节数组
     */
    public static byte[] buildEmptyFrame(byte commandType) {
        ByteBuffer buffer = ByteBuffer.allocate(6);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) 0);  // 数据长度0
        buffer.put(commandType);      // 命令类型
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);         // 校验和
        buffer.put((byte) 0xF9);     // 包尾
        return buffer.array();
    }
    
    /**
     * 构建带载荷的数据帧
     *
     * @param commandType 命令类型
     * @param packetNo    包序号
     * @param payload     载荷数据
     * @return 带载荷的数据帧字节数组
     */
    public static byte[] buildPayloadFrame(byte commandType, short packetNo, byte[] payload) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + payload.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x7F);  // 帧头
        buffer.putShort((short) (payload.length + 2));  // 数据长度
        buffer.put(commandType);                            // 命令类型
        buffer.putShort(packetNo);                          // 包序号
        buffer.put(payload, 0, payload.length);             // 载荷数据
        
        // 构建帧（不含校验和和包尾）计算校验和
        byte[] frameForChecksum = buffer.array();
        byte checksum = computeChecksum(frameForChecksum);
        
        buffer.put(checksum);        // 校验和
        buffer.put((byte) 0xF9);     // 包尾
        return buffer.array();
    }
}
