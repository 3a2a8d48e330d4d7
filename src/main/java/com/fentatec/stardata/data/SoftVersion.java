/*
 * Splits a 40-byte version buffer into two 20-byte UTF-8 strings, the main version followed by the
 * BLE version, each trimmed of padding.
 */
package com.fentatec.stardata.data;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SoftVersion {

    public String masterVersion;
    public String bleVersion;


    public static SoftVersion invoke(byte[] version) {
        SoftVersion softVersion = new SoftVersion();
        softVersion.masterVersion = (new String(Arrays.copyOfRange(version, 0, 20), StandardCharsets.UTF_8)).trim();
        // Input shorter than 20 bytes throws here; input shorter than 40 is zero-filled, and trim
        // removes the zeros.
        softVersion.bleVersion = (new String(Arrays.copyOfRange(version, 20, 40), StandardCharsets.UTF_8)).trim();
        return softVersion;
    }

    public String getMasterVersion() {
        return masterVersion;
    }

    public String getBleVersion() {
        return bleVersion;
    }

}
