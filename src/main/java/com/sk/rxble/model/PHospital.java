/*
 * Holds four patient-record text fields in a 256-byte type-1 record: department in 60 bytes, bed
 * and patient numbers in 32 each, staff in 64, then 68 bytes with no field. parse consumes all 256
 * bytes. toBytes fills 188 bytes and leaves the 68-byte tail zero.
 */
package com.sk.rxble.model;

import com.fentatec.stardata.utils.ByteUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class PHospital implements Parsable, Serializable {
    private String department;
    private String sickbedNo;
    private String patientNo;
    private String staff;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSickbedNo() {
        return sickbedNo;
    }

    public void setSickbedNo(String sickbedNo) {
        this.sickbedNo = sickbedNo;
    }

    public String getPatientNo() {
        return patientNo;
    }

    public void setPatientNo(String patientNo) {
        this.patientNo = patientNo;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    @Override
    public int bytes(int type) {
        // 256 equals 60 + 32 + 32 + 64 + 68, the slot sizes parse walks.
        if (type == 1) return 4 * 64;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            // The department slot is 60 bytes, unlike the 32- and 64-byte slots after it.
            byte[] bytes = new byte[60];
            buffer.get(bytes);
            department = ByteUtil.byteToStr(bytes);
            bytes = new byte[32];
            buffer.get(bytes);
            sickbedNo = ByteUtil.byteToStr(bytes);
            bytes = new byte[32];
            buffer.get(bytes);
            patientNo = ByteUtil.byteToStr(bytes);
            bytes = new byte[64];
            buffer.get(bytes);
            staff = ByteUtil.byteToStr(bytes);
            bytes = new byte[68];
            // Reads the trailing 68 bytes only so the buffer position ends at the end of the
            // record.
            buffer.get(bytes);
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            ByteBuffer buffer = ByteBuffer.allocate(60).order(ByteOrder.nativeOrder());
            // Each string must fit its slot, or BufferOverflowException is thrown; a null field
            // throws NullPointerException.
            buffer.put(department.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            buffer.put(sickbedNo.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            buffer.put(patientNo.getBytes());
            buf.put(buffer.array());

            buffer = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
            buffer.put(staff.getBytes());
            buf.put(buffer.array());
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "Hospital{" +
                "department='" + department + '\'' +
                ", sickbedNo='" + sickbedNo + '\'' +
                ", patientNo='" + patientNo + '\'' +
                ", staff='" + staff + '\'' +
                '}';
    }
}
