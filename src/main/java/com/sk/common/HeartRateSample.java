/*
 * Wraps one ECG pack and reads its time, heart rate and validity from it. Several getters give the
 * same values under different names.
 */
package com.sk.common;

import com.sk.rxble.model.EcgPack;

/**
 * One real-time ECG pack as the screens read it: its time, heart rate and samples.
 */
public class HeartRateSample {
    private final EcgPack pack;
    /**
     * Taken from the pack once, at construction, while isHeartRateValid asks the pack again on
     * each call.
     */
    public final boolean hasHeartRate;

    public HeartRateSample(EcgPack pack) {
        this.pack = pack;
        this.hasHeartRate = pack.isHeartRateValid();
    }

    /**
     * getData, ecg, getEcg and getEcgData all return the same wrapped pack.
     */
    public EcgPack getData() {
        return pack;
    }

    public EcgPack ecg() {
        return pack;
    }

    public EcgPack getEcg() {
        return pack;
    }

    public EcgPack getEcgData() {
        return pack;
    }

    public long getTime() {
        return pack.getTime();
    }

    public long time() {
        return pack.getTime();
    }

    public int getHeartRate() {
        return pack.getHeartRate();
    }

    public int heartRate() {
        return pack.getHeartRate();
    }

    public boolean isHeartRateValid() {
        return pack.isHeartRateValid();
    }

    public boolean isValid() {
        return pack.isValid();
    }
}
