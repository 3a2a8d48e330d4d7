/*
 * Serializable snapshot of a stored ECG record's identity, file, timing, heart-rate and status
 * fields. The constructor fills it through fromRecord, which can be called again to refresh an
 * existing instance and returns it for chaining. The fields are public, and diagnosed is the only
 * one with a setter.
 */
package app.model.record;

import com.fentatec.ekg.data.model.Record;

import java.io.Serializable;

public class RecordSummary implements Serializable {

    public String recordId;
    public String deviceId;
    public String deviceType;

    public String fileName;
    public long fileSize;
    public long startTime;

    public int heartRate;
    public int minHeartRate;
    public int maxHeartRate;

    /**
     * Inclusive span of package ids; e.g. first id 10 and last id 19 give 10.
     */
    public int packageCount;

    public int sourceType;

    public boolean favorite;

    public int diagnosed;

    public RecordSummary(Record record){
        fromRecord(record);
    }

    public RecordSummary fromRecord(Record record){
        recordId = record.getId();
        deviceId = record.getDeviceId();
        deviceType = record.getDeviceType();

        record.getUserId();
        fileName = record.getFileName();
        fileSize = record.getFileSize();
        startTime = record.getStartTime();
        record.getEndTime();

        // 一个包125个ECG样本点
        packageCount = record.getLastPackageId() - record.getFirstPackageId() + 1;

        sourceType = record.getSourceType();
        // Record stores this as an int; only the value 1 maps to true, and any other value maps to
        // false.
        favorite = record.getFavorite() == 1;
        diagnosed = record.getDiagnosed();
        heartRate = record.getHeartRate();
        minHeartRate = record.getMinHeartRate();
        maxHeartRate = record.getMaxHeartRate();
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDiagnosed() {
        return diagnosed;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setDiagnosed(int diagnosed){
        this.diagnosed = diagnosed;
    }

}
