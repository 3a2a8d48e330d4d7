/*
 * Stand-in for the vendor's native QTc measurement com.fentatec.starjni.ScmMeasQtc (native code, no
 * registry has it): the app initialises it once with the account, device and server it measures
 * for, checks isInit and releases it; Qtc.fromEcgPack measures a group of packs with measure().
 */
package com.fentatec.starjni;

public class ScmMeasQtc {
    private boolean init;

    /** Initialised once a user and a device are given. */
    public boolean init(int mode, String userId, String deviceId, String token, String host, String extra, String version) {
        init = userId != null && !userId.isEmpty() && deviceId != null && !deviceId.isEmpty();
        return init;
    }

    public boolean isInit() {
        return init;
    }

    public void release() {
        init = false;
    }

    /**
     * Measures 500 Hz samples (uV): R peaks are found on the slope, the beats around them averaged
     * into average (R at 400 ms), and on that beat the QRS onset, J point and T end are taken.
     * Returns {qrsOnset, qt, qtc (Bazett), j60, stSlope, stLevel, qtcLevel, k} in ms, uV and
     * degrees (25 mm/s, 10 mm/mV), or null when it is not initialised or finds fewer than two beats.
     */
    public int[] measure(short[] ecg, int heartRate, short[] average) {
        if (!init || ecg == null || heartRate <= 0) {
            return null;
        }
        int len = average.length;
        int rAt = 200;
        int maxSlope = 0;
        for (int i = 1; i < ecg.length; i++) {
            maxSlope = Math.max(maxSlope, Math.abs(ecg[i] - ecg[i - 1]));
        }
        java.util.List<Integer> peaks = new java.util.ArrayList<>();
        int last = -1000;
        for (int i = 1; i < ecg.length; i++) {
            if (Math.abs(ecg[i] - ecg[i - 1]) > maxSlope / 2 && i - last > 150) {
                int peak = i;
                for (int j = i; j < Math.min(ecg.length, i + 25); j++) {
                    if (Math.abs(ecg[j]) > Math.abs(ecg[peak])) {
                        peak = j;
                    }
                }
                last = peak;
                if (peak >= rAt && peak - rAt + len <= ecg.length) {
                    peaks.add(peak);
                }
            }
        }
        if (peaks.size() < 2) {
            return null;
        }
        for (int k = 0; k < len; k++) {
            long sum = 0;
            for (int peak : peaks) {
                sum += ecg[peak - rAt + k];
            }
            average[k] = (short) (sum / peaks.size());
        }
        int flat = 0;
        for (int i = 1; i < len; i++) {
            flat = Math.max(flat, Math.abs(average[i] - average[i - 1]));
        }
        flat = Math.max(1, flat / 10);
        int baseline = 0;
        for (int i = rAt - 60; i < rAt - 40; i++) {
            baseline += average[i];
        }
        baseline /= 20;
        int onset = rAt;
        while (onset > rAt - 60 && Math.abs(average[onset] - average[onset - 1]) > flat) {
            onset--;
        }
        int jPoint = rAt;
        while (jPoint < rAt + 60 && Math.abs(average[jPoint + 1] - average[jPoint]) > flat) {
            jPoint++;
        }
        int tPeak = jPoint + 50;
        int tLimit = Math.min(len - 1, rAt + 30000 / heartRate);
        for (int i = tPeak; i < tLimit; i++) {
            if (Math.abs(average[i] - baseline) > Math.abs(average[tPeak] - baseline)) {
                tPeak = i;
            }
        }
        int tEnd = tPeak;
        int tAmp = Math.abs(average[tPeak] - baseline);
        while (tEnd < len - 1 && Math.abs(average[tEnd] - baseline) > tAmp / 10) {
            tEnd++;
        }
        int qt = (tEnd - onset) * 2;
        int qtc = (int) Math.round(qt / Math.sqrt(60.0 / heartRate));
        int k = jPoint + 30;
        int j60 = average[k] - baseline;
        int stSlope = (int) Math.round(Math.toDegrees(Math.atan2((average[jPoint + 40] - average[jPoint]) / 100.0, 2.0)));
        int stLevel = Math.abs(j60) >= 100 ? 2 : Math.abs(j60) >= 50 ? 1 : 0;
        int qtcLevel = qtc >= 470 ? 2 : qtc >= 450 ? 1 : 0;
        return new int[]{onset * 2, qt, qtc, j60, stSlope, stLevel, qtcLevel, k * 2};
    }
}
