/*
 * Holds the app-side state of one device: its connection state, the latest SysStatus, the workout
 * and record running on it, the server SDevice once bound, and the upload counts. The connection
 * code pushes values in through the setters, and the queries combine them. The getters that read
 * SysStatus return fixed defaults while no status is held, which is the case after every
 * disconnect.
 */
package com.sk.rxble.model;

import com.sk.common.Workout;
import com.sk.http.model.SDevice;
import com.sk.http.model.SRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A patch or belt as the app sees it: its connection state, the last status it reported, the
 * workout and record running on it, and its server record once bound.
 */
public class Device {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSING = 3;

    private final String deviceName;
    private final String model;
    private int connectState;
    /**
     * True only between a change into STATE_CONNECTED and the next setConnectState call.
     */
    private boolean newConnection;
    private SysStatus sysStatus;
    private Workout workout;
    private SRecord record;
    private SDevice data;
    private int mode;
    private boolean paused;
    private int sentCount;
    private int totalCount;

    public Device(String deviceName, String model) {
        this.deviceName = deviceName;
        this.model = model;
    }

    // region state set by the connection

    /**
     * A change to connected marks a new connection until the next state change.
     */
    public void setConnectState(int connectState) {
        // Compares with the old state before overwriting it: disconnected to connected sets the
        // flag, while connected to connected clears it.
        newConnection = connectState == STATE_CONNECTED && this.connectState != STATE_CONNECTED;
        this.connectState = connectState;
        // Dropping the status on disconnect makes the status queries report off, lead off and an
        // empty battery until a new status arrives; a closing state keeps the last status.
        if (connectState == STATE_DISCONNECTED) {
            sysStatus = null;
        }
    }

    public void setSysStatus(SysStatus sysStatus) {
        this.sysStatus = sysStatus;
    }

    public void setWorkout(Workout workout) {
        this.workout = workout;
    }

    public void setRecord(SRecord record) {
        this.record = record;
    }

    public void setData(SDevice data) {
        this.data = data;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setTransmitCount(int sentCount, int totalCount) {
        this.sentCount = sentCount;
        this.totalCount = totalCount;
    }

    // endregion

    public String getDeviceName() {
        return deviceName;
    }

    public String getName() {
        return deviceName;
    }

    public String deviceNo() {
        return deviceName;
    }

    public String model() {
        return model;
    }

    public SDevice getData() {
        return data;
    }

    public String getDeviceId() {
        // The server's id once bound, otherwise the device name.
        return data != null ? data.getId() : deviceName;
    }

    public String getType() {
        // Likewise the server's type once bound, otherwise the model given at construction.
        return data != null ? data.getType() : model;
    }

    public boolean isBound() {
        return data != null;
    }

    public boolean isValid() {
        return deviceName != null && !deviceName.isEmpty();
    }

    public boolean isConnected() {
        return connectState == STATE_CONNECTED;
    }

    public boolean isClosing() {
        return connectState == STATE_CLOSING;
    }

    public boolean isNewConnection() {
        return newConnection;
    }

    public SysStatus getSysStatus() {
        return sysStatus;
    }

    public boolean hasStatus() {
        return sysStatus != null;
    }

    public boolean isOnline() {
        // Needs both a connection and a status received on it.
        return isConnected() && hasStatus();
    }

    public int status() {
        return sysStatus != null ? sysStatus.getStatus() : SysStatus.STATUS_OFF;
    }

    public boolean hasLeadDetection() {
        return hasStatus();
    }

    public int leadState() {
        return sysStatus != null ? sysStatus.getChannelStatus() : SysStatus.LEAD_OFF;
    }

    public boolean isLeadOff() {
        return sysStatus != null && sysStatus.isChannelOff();
    }

    public boolean isStarted() {
        return status() == SysStatus.STATUS_ON;
    }

    public boolean isMeasuring() {
        return isConnected() && isStarted();
    }

    public boolean isMonitoring() {
        return isConnected() && isStarted();
    }

    public boolean isStreaming() {
        return isConnected() && isStarted();
    }

    public boolean isRecording() {
        // Unlike isMeasuring, this does not check the connection, so it can stay true while
        // closing, because closing keeps the last status.
        return isStarted();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isBusy() {
        return status() == SysStatus.STATUS_FILE_UPLOADING;
    }

    public boolean isReady() {
        // Ready means online and past STATUS_INIT; isAvailable also requires that no file upload
        // is running.
        return isOnline() && status() != SysStatus.STATUS_INIT;
    }

    public boolean isAvailable() {
        return isReady() && !isBusy();
    }

    public boolean isTransmitting() {
        // Needs the counts set by setTransmitCount; a zero total reads as not transmitting even
        // while uploading.
        return isBusy() && totalCount > 0;
    }

    public int sentCount() {
        return sentCount;
    }

    public int totalCount() {
        return totalCount;
    }

    public int getMode() {
        return mode;
    }

    public int getBattery() {
        return sysStatus != null ? sysStatus.getBattery() : SysStatus.BATTERY_0;
    }

    public int getDockState() {
        return sysStatus != null ? sysStatus.getDock() : SysStatus.DOCK_DISCONNECTED;
    }

    public int getStorageState() {
        return sysStatus != null ? sysStatus.getStorageStatus() : SysStatus.STORAGE_NORMAL;
    }

    public int getRemainingMinutes() {
        return sysStatus != null ? sysStatus.getRemain() : 0;
    }

    public int getTotalMinutes() {
        return sysStatus != null ? sysStatus.getStorage() : 0;
    }

    public SRecord getRecord() {
        return record;
    }

    /**
     * When the running record started.
     */
    public String getRecordInfo() {
        // Empty text while no record is attached.
        return record != null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(record.getStartTime()))
                : "";
    }

    public Workout getWorkout() {
        return workout;
    }

    public Workout workout() {
        return workout;
    }

    public Workout currentWorkout() {
        // Null unless the workout has started, even when one is attached.
        return isWorkoutRunning() ? workout : null;
    }

    public int workoutType() {
        // -1 stands for no workout attached.
        return workout != null ? workout.getType() : -1;
    }

    public boolean isWorkoutMode() {
        return workout != null && workout.isWorkout();
    }

    public boolean isWorkoutRunning() {
        return workout != null && workout.isStarted();
    }

    public boolean isWorkoutFinished() {
        return workout != null && workout.isFinish();
    }
}
