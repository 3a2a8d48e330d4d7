/*
 * Builds command frames for the device as byte arrays, each method handing its arguments unchanged
 * to a static builder on CommandFrames and returning that builder's result as is. The class keeps
 * no state and enforces no order between calls, so any ordering the device expects, such as
 * starting an upgrade before sending content frames, is up to the caller.
 */
package com.fentatec.stardata.utils;

import app.protocol.frame.CommandFrames;

import com.fentatec.stardata.data.DeviceSettings;

/**
 * 命令帧的封装
 */
public class CommandUtil {

    public static byte[] getDeviceStatus() {
        return CommandFrames.buildRequest17();
    }

    public static byte[] getDeviceTime() {
        return CommandFrames.buildRequest18();
    }
    public static byte[] getAlarmStatus() {
        return CommandFrames.buildRequest20();
    }


    public static byte[] getDeviceSettings() {
        return CommandFrames.buildRequest22();
    }

    public static byte[] clearWIFI() {
        return CommandFrames.buildRequest32();
    }
    public static byte[] wipeDeviceCache() {
        return CommandFrames.buildRequest26();
    }
    public static byte[] getDeviceFunction() {
        return CommandFrames.buildRequest24();
    }
    public static byte[] getDeviceSoftwareVersion() {
        return CommandFrames.buildRequest25();
    }
    public static byte[] restartDevice() {
        return CommandFrames.buildRequest27();
    }

    public static byte[] getBaseDeviceInfo() {
        return CommandFrames.buildRequest28();
    }
    public static byte[] getDeviceFactoryInfo() {
        return CommandFrames.buildRequest30();
    }
    public static byte[] getBaseDeviceUploadProgress() {
        return CommandFrames.buildRequest31();
    }

    public static byte[] getUserInfo() {
        return CommandFrames.buildRequest53();
    }
    public static byte[] getUserContactInfo() {
        return CommandFrames.buildRequest55();
    }
    /***
     * 获取住院信息
     */
    public static byte[] getUserHospitalizationInfo() {
        return CommandFrames.buildRequest57();
    }
    public static byte[] getSamplingDuration() {
        return CommandFrames.buildRequest65();
    }
    /***
     * 获取开始采集时间
     */
    public static byte[] getStartRecordingTime() {
        return CommandFrames.buildRequest67();
    }
    /***
     * 获取换药状态
     */
    public static byte[] getMedicationStatus() {
        return CommandFrames.buildRequest69();
    }

    /***
     * 获取采集过程中的备注标记
     */
    public static byte[] getNotes() {
        return CommandFrames.buildRequest71();
    }

    /**获取心电数据通知包序号
     * @param num 包序号
     * @return 命令帧
     */
    public static byte[] getSpecificECGPacket(int num){
        // The packet number goes through as an int with no range check here; how it is encoded
        // into the frame is decided by CommandFrames.
        return CommandFrames.buildSetValue16(num);
    }

    /**读取心电包收到回复包命令
     * @param num 包序号
     * @return 命令帧
     */
    public static byte[] getECGPacketReply(int num){
        // Same int packet number as the request above, passed through unchecked for the receipt
        // reply.
        return CommandFrames.buildSetValue128(num);
    }
    /**心电重传包读取回复命令
     * @param num 包序号
     * @return 命令帧
     */
    public static byte[] getRetranECGPacketReply(int num){
        // Reply for a retransmitted packet; the number is forwarded exactly as for the normal
        // receipt reply.
        return CommandFrames.buildSetValue129(num);
    }

    public static byte[] startUpgrade(byte pid, int file_len) {
        // The pid byte and the int file length are forwarded together, so a length that does not
        // fit in an int cannot be expressed through this method.
        return CommandFrames.buildConfig24(pid, file_len);
    }

    public static byte[] sendUpgradeContent(byte file_type, short n, byte[] content) {
        // Builds one frame per content chunk; because n is a short, a caller counting chunks in an
        // int must keep the count at or below 32767 before casting.
        return CommandFrames.buildPayloadFrame(file_type, n, content);
    }

    public static byte[] mstUpgradeResultResponse() {
        return CommandFrames.buildRequest178();
    }


    public static byte[] selfCheckStatus() {
        return CommandFrames.buildRequest35();
    }

    public static byte[] shutdown() {
        return CommandFrames.buildRequest36();
    }


    public static byte[] setDeviceTime() {
        // Takes no arguments, so the time placed in the frame is chosen inside the builder, not by
        // the caller.
        return CommandFrames.buildTimeFrame();
    }

    public static byte[] setAlarmSwitch(boolean enableEcgAlarm, boolean enableTempAlarm) {
        // The two flags are positional, ECG first and temperature second; swapping them still
        // compiles but changes which alarm is switched.
        return CommandFrames.buildLeadConfig(enableEcgAlarm, enableTempAlarm);
    }

    /**
     * 设置设备设置
     */
    public static byte[] setDeviceSettings(DeviceSettings settings) {
        // The settings object is passed by reference with no null check at this level.
        return CommandFrames.buildSettingsFrame(settings);
    }

    public static byte[] configureBaseDeviceNetwork(String ssid, String password, String apn, String wifiType, String securityType,
                                             String apnPassword, String wifiBssid, byte securityCode, byte wifiTypeCode) {
        // All nine network values are forwarded in the same order; since seven of them are
        // Strings, swapping two still compiles but builds a wrong frame.
        return CommandFrames.buildRegistrationFrame(ssid, password, apn, wifiType, securityType, apnPassword, wifiBssid, securityCode, wifiTypeCode);
    }
}
