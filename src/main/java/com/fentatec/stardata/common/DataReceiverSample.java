/*
 * No-op implementation of every DataReceiver callback. Subclass it and override only the callbacks
 * you need, then pass the instance to StarData.setDataReceiver.
 */
package com.fentatec.stardata.common;

import com.fentatec.stardata.data.AlertSwitch;
import com.fentatec.stardata.data.ContactInfo;
import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.data.DeviceException;
import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.ETCheckDataPoint;
import com.fentatec.stardata.data.HospitalInfo;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.data.PersonInformation;
import com.fentatec.stardata.data.Qtc;
import com.fentatec.stardata.data.SoftVersion;
import com.fentatec.stardata.data.UpgradeStatus;

import java.util.List;

public class DataReceiverSample implements DataReceiver {

    /**
     * Empty body: live ECG bytes are dropped unless a subclass overrides this.
     */
    @Override
    public void onECGData(byte[] ecgData) {

    }

    /**
     * Parsed data points are ignored here.
     */
    @Override
    public void onDataPoints(List<DataPoint> dataPoints) {

    }

    @Override
    public void onTime(long secondTimeStamp) {

    }

    @Override
    public void onDeviceStatus(DeviceStatus deviceStatus) {

    }

    @Override
    public void onDeviceSettings(DeviceSettings deviceSettings) {

    }

    @Override
    public void onSoftVersion(SoftVersion softVersion) {

    }

    @Override
    public void onUpgradeStatus(UpgradeStatus upgradeStatus) {

    }

    /**
     * Resent ECG data is ignored, just as live data is in onECGData.
     */
    @Override
    public void onRetransmissionEcgData(byte[] ecgData) {

    }

    @Override
    public void onUserInfo(PersonInformation personInformation) {

    }

    @Override
    public void onUserHospitalInfo(HospitalInfo hospitalInfo) {

    }

    @Override
    public void onUserContactInfo(ContactInfo contactInfo) {

    }

    @Override
    public void onLeadStatus(int state) {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Lost-packet counts are not reported anywhere unless overridden.
     */
    @Override
    public void onLostPackets(int count) {

    }

    /**
     * ET-Check points are dropped; override this when using that protocol.
     */
    @Override
    public void onETCheckDataPoints(List<ETCheckDataPoint> rawData) {

    }

    @Override
    public void onSamplingDuration(short rate) {

    }

    @Override
    public void onStartRecordTime(long timestamp) {

    }

    @Override
    public void onHostInfo(HostInfo hostInfo) {

    }

    /**
     * Device exceptions are silently ignored by default.
     */
    @Override
    public void onDeviceException(DeviceException deviceException) {

    }

    @Override
    public void onMedicationStatus(String value) {

    }

    @Override
    public void onAlertSwitch(AlertSwitch alertSwitch) {

    }

    @Override
    public void onQtc(List<Qtc> qtcList) {

    }

    /**
     * Notes text is discarded by default.
     */
    @Override
    public void onNotes(String notes) {

    }
}
