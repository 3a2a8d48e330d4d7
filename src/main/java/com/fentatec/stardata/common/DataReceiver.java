/*
 * Callbacks for each kind of decoded device message. An implementation is attached through
 * StarData.setDataReceiver to the dispatcher installed on the FrameBuffer. The dispatcher then
 * calls the matching method as frames are parsed. Every method must be implemented;
 * DataReceiverSample supplies empty ones to extend.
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

public interface DataReceiver {

    /**
     * Raw ECG bytes, alongside the parsed points delivered by onDataPoints.
     */
    void onECGData(byte[] ecgData);

    void onDataPoints(List<DataPoint> dataPoints);

    void onTime(long secondTimeStamp);

    void onDeviceStatus(DeviceStatus deviceStatus);

    void onDeviceSettings(DeviceSettings deviceSettings);

    void onSoftVersion(SoftVersion softVersion);

    void onUpgradeStatus(UpgradeStatus upgradeStatus);

    /**
     * Kept apart from onECGData so resent ECG bytes can be told from live ones.
     */
    void onRetransmissionEcgData(byte[] ecgData);

    void onUserInfo(PersonInformation personInformation);

    void onUserHospitalInfo(HospitalInfo hospitalInfo);

    void onUserContactInfo(ContactInfo contactInfo);

    void onLeadStatus(int state);

    void onProgress(int progress);

    void onLostPackets(int count);

    /**
     * The data point type used by the ET-Check protocol path, which StarData sets up with a
     * DeviceFrameDispatcher.
     */
    void onETCheckDataPoints(List<ETCheckDataPoint> rawData);

    void onSamplingDuration(short rate);

    void onStartRecordTime(long timestamp);

    void onHostInfo(HostInfo hostInfo);

    void onDeviceException(DeviceException deviceException);

    void onMedicationStatus(String value);

    void onAlertSwitch(AlertSwitch alertSwitch);

    void onQtc(List<Qtc> qtcList);

    void onNotes(String notes);
}
