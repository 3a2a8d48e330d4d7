/*
 * Parses a host information record at fixed offsets: a signed error code, then error message,
 * serial number, a four-byte version, a network status byte, and Wi-Fi name and password strings,
 * all stored by invoke and read back through getters.
 */
package com.fentatec.stardata.data;

import com.fentatec.stardata.utils.ByteUtil;

import java.util.Arrays;
import java.util.Locale;

public class HostInfo {

    public static final String VERSION_FORMAT = "%02d.%02d.%02d.%02d";

    public int errorCode;
    public String errorMsg;
    public String sn;
    public String version;
    public int networkStatus;
    public String wifiName;
    public String wifiPassword;

    public static HostInfo invoke(byte[] contact) {
        HostInfo hostInfo = new HostInfo();
        hostInfo.errorCode = ByteUtil.getShort(contact, 0);
        hostInfo.errorMsg = new String(Arrays.copyOfRange(contact, 2, 62)).trim();
        hostInfo.sn = new String(Arrays.copyOfRange(contact, 62, 74)).trim();
        hostInfo.version = String.format(Locale.getDefault(), VERSION_FORMAT,
                contact[74] & 0xFF, contact[75] & 0XFF, contact[76] & 0XFF, contact[77] & 0XFF);
        hostInfo.networkStatus = contact[78] & 0XFF;
        // Bytes 79-81 are skipped; the Wi-Fi name comes from bytes 82-113 and the password from
        // 114-144, with zero padding trimmed.
        hostInfo.wifiName = new String(Arrays.copyOfRange(contact, 82, 114)).trim();
        hostInfo.wifiPassword = new String(Arrays.copyOfRange(contact, 114, 145)).trim();
        return hostInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSn() {
        return sn;
    }

    public String getVersion() {
        return version;
    }

    public int getNetworkStatus() {
        return networkStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
