/*
 * Turns a two-byte alert word into four small integer flags: invoke reads the word once through
 * ByteUtil.getShort and stores each shifted, masked bit group through the setters, and the getters
 * return them.
 */
package com.fentatec.stardata.data;

import com.fentatec.stardata.utils.ByteUtil;

public class AlertSwitch {

    public int lowPower;
    public int flash;
    public int leadOff;
    public int bleStatus;

    public static AlertSwitch invoke(byte[] bytes) {
        AlertSwitch alertSwitch = new AlertSwitch();
        // Only bits 0-6 are read, and masking after each shift keeps results in 0-3 or 0-1 even
        // for a negative short. For 0x0056, lowPower is 2, flash 1, leadOff 1 and bleStatus 1.
        short statusFlash = ByteUtil.getShort(bytes, 0);
        //bit0-1 低电报警
        alertSwitch.setLowPower(statusFlash & 0x03);
        //bit2-3 flash保存报警
        alertSwitch.setFlash((statusFlash >> 2) & 0x03);
        //bit4-5 脱导联报警
        alertSwitch.setLeadOff((statusFlash >> 4) & 0x03);
        //bit6 ble链接异常报警
        alertSwitch.setBleStatus((statusFlash >> 6) & 0x01);
        return alertSwitch;
    }

    public int getLowPower() {
        return lowPower;
    }

    public void setLowPower(int lowPower) {
        this.lowPower = lowPower;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getLeadOff() {
        return leadOff;
    }

    public void setLeadOff(int leadOff) {
        this.leadOff = leadOff;
    }

    public int getBleStatus() {
        return bleStatus;
    }

    public void setBleStatus(int bleStatus) {
        this.bleStatus = bleStatus;
    }
}
