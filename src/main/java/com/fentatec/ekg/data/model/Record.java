/*
 * Describes one recording: the user and device that made it, its file's name and size, start and
 * end times, first and last package ids, a source type, favourite and diagnosed values stored as
 * ints, and average, minimum and maximum heart rate. Most fields have a getter and setter pair, so
 * callers can fill a record one field at a time.
 */
package com.fentatec.ekg.data.model;

public class Record {
    /**
     * id, deviceType, favorite and diagnosed have getters but no setters, so once they are filled
     * from outside, no code in this class changes them.
     */
    private String id;
    private String userId;
    private String deviceId;
    private String deviceType;
    private String fileName;
    private long fileSize;
    /**
     * startTime and endTime are set by separate setters, and the class keeps no rule between them,
     * such as endTime not coming before startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * firstPackageId and lastPackageId are stored as given, with no range or order check between
     * the two.
     */
    private int firstPackageId;
    private int lastPackageId;
    private int sourceType;
    private int favorite;
    private int diagnosed;
    private int heartRate;
    private int minHeartRate;
    private int maxHeartRate;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFirstPackageId() {
        return firstPackageId;
    }

    public void setFirstPackageId(int firstPackageId) {
        this.firstPackageId = firstPackageId;
    }

    public int getLastPackageId() {
        return lastPackageId;
    }

    public void setLastPackageId(int lastPackageId) {
        this.lastPackageId = lastPackageId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getDiagnosed() {
        return diagnosed;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
}
