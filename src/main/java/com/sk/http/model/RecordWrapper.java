/*
 * Wraps an SRecord for the screens and passes most getters straight through. The report type and
 * status are kept in the wrapper's own fields. They are set from the record on construction, and
 * the setters can then change them without touching the record.
 */
package com.sk.http.model;

import android.content.Context;

import java.io.File;

/**
 * An ECG record as the screens use it, with the type and status of its report (type 10 the
 * screening report, 20 the doctor's report; status 1 applied, 2 done).
 */
public class RecordWrapper {
    private final SRecord record;
    private int reportType;
    private int reportStatus;

    public RecordWrapper(SRecord record) {
        this.record = record;
        String types = record.getExistingReportTypes();
        // The doctor's report wins when both codes appear: text containing "10" and "20" gives 20,
        // text with only "10" gives 10, and null or neither gives 0.
        reportType = types == null ? 0 : types.contains("20") ? 20 : types.contains("10") ? 10 : 0;
        reportStatus = record.getAllDiagnosed();
    }

    public SRecord getRecord() {
        return record;
    }

    public SRecord record() {
        return record;
    }

    public SRecord getMeasureRecord() {
        return record;
    }

    /** Whole beats per minute, as the workout's own heart rate. */
    public int getAvgHeartRate() {
        // Math.round rounds halves up, e.g. an average of 72.5 gives 73.
        return Math.round(record.getAvgHeartRate());
    }

    public int getMinHeartRate() {
        return record.getMinHeartRate();
    }

    public int getMaxHeartRate() {
        return record.getMaxHeartRate();
    }

    public String getRecordId() {
        return record.getRecordId();
    }

    public String getUserId() {
        return record.getUserId();
    }

    public String getDeviceId() {
        return record.getDeviceId();
    }

    public String getDeviceType() {
        return record.getDeviceType();
    }

    public long getStartTime() {
        return record.getStartTime();
    }

    public int getDuration() {
        return record.getDuration();
    }

    public long startTime() {
        return record.getStartTime();
    }

    public File getFile(Context context, String suffix) {
        return record.getFile(context, suffix);
    }

    public File fileFor(Context context, String suffix) {
        return record.getFile(context, suffix);
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        // Changes only this wrapper; the SRecord keeps its own values.
        this.reportType = reportType;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }
}
