/*
 * Splits a hospital byte block into department (bytes 0-58), bed number (60-90) and patient id
 * (92-122) strings, decoded with the platform charset and trimmed of padding.
 */
package com.fentatec.stardata.data;

import java.util.Arrays;

public class HospitalInfo {

    public String department;
    public String bedNumber;
    public String patientId;

    public static HospitalInfo invoke(byte[] hospital) {
        HospitalInfo hospitalInfo = new HospitalInfo();
        hospitalInfo.department = new String(Arrays.copyOfRange(hospital, 0, 59)).trim();
        hospitalInfo.bedNumber = new String(Arrays.copyOfRange(hospital, 60, 91)).trim();
        // An array shorter than 92 bytes throws; one ending inside this last field is zero-filled,
        // and trim removes the zeros.
        hospitalInfo.patientId = new String(Arrays.copyOfRange(hospital, 92, 123)).trim();
        return hospitalInfo;
    }

    public String getDepartment() {
        return department;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public String getPatientId() {
        return patientId;
    }
}
