/*
 * Stand-in for the vendor's native QRS detector com.fentatec.qrsjni.ScmQrs (native code, no
 * registry has it): a streaming Pan-Tompkins-style detector. Each call takes the next block of
 * ECG samples and reports the beats found, as positions relative to the block's first sample
 * (negative for a beat confirmed in a later block), and the heart rate from the last RR intervals.
 */
package com.fentatec.qrsjni;

public class ScmQrs {
    private final int sampleRate;
    private final int[] window;
    private final int[] raw;
    private int windowPos;
    private long windowSum;
    private int prev1, prev2;
    private long n;
    private int learnMax;
    private long learnSum;
    private double spk, npk;
    private int peakValue;
    private long peakAt;
    private long lastBeat = -1;
    private long blankUntil;
    private final long[] rr = new long[8];
    private int rrCount;

    /** At 500 samples a second, the rate the app resamples to. */
    public ScmQrs() {
        this(500);
    }

    public ScmQrs(int sampleRate) {
        this.sampleRate = sampleRate;
        window = new int[Math.max(1, sampleRate * 150 / 1000)];
        raw = new int[window.length * 2];
    }

    /** Resets the detector; returns 1. */
    public int StarcareAlgInit() {
        java.util.Arrays.fill(window, 0);
        windowPos = 0;
        windowSum = 0;
        prev1 = prev2 = 0;
        n = 0;
        learnMax = 0;
        learnSum = 0;
        spk = npk = 0;
        peakValue = 0;
        lastBeat = -1;
        blankUntil = 0;
        rrCount = 0;
        return 1;
    }

    /** Detects beats in signal[0..len); pacing[i] = 1 marks a pacemaker spike, which is blanked. */
    public void StarcareAlgAnalysis(short[] signal, int len, int[] pacing, QrsResult result) {
        long blockStart = n;
        int found = 0;
        int[] delays = result.getM_nQrsDelay();
        int learn = 2 * sampleRate;
        for (int i = 0; i < len; i++, n++) {
            if (pacing != null && i < pacing.length && pacing[i] == 1) blankUntil = n + sampleRate / 50;
            int x = signal[i];
            raw[(int) (n % raw.length)] = x;
            int d = n < blankUntil ? 0 : x - prev2;
            prev2 = prev1;
            prev1 = x;
            int sq = (int) Math.min((long) d * d, Integer.MAX_VALUE / window.length);
            windowSum += sq - window[windowPos];
            window[windowPos] = sq;
            windowPos = (windowPos + 1) % window.length;
            int mwi = (int) (windowSum / window.length);
            if (n < learn) {
                learnMax = Math.max(learnMax, mwi);
                learnSum += mwi;
                if (n == learn - 1) {
                    spk = learnMax / 3.0;
                    npk = learnSum / (double) learn / 2;
                }
                continue;
            }
            if (mwi > peakValue) {
                peakValue = mwi;
                peakAt = n;
            } else if (peakValue > 0 && mwi < peakValue / 2) {
                double threshold = npk + 0.25 * (spk - npk);
                long beat = rPeak();
                if (peakValue > threshold && (lastBeat < 0 || beat - lastBeat > sampleRate / 5)) {
                    spk = 0.125 * peakValue + 0.875 * spk;
                    if (lastBeat >= 0) {
                        System.arraycopy(rr, 0, rr, 1, rr.length - 1);
                        rr[0] = beat - lastBeat;
                        rrCount = Math.min(rrCount + 1, rr.length);
                    }
                    lastBeat = beat;
                    if (found < delays.length) delays[found++] = (int) (beat - blockStart);
                } else {
                    npk = 0.125 * peakValue + 0.875 * npk;
                }
                peakValue = 0;
            }
        }
        result.setM_nQrsNum(found);
        result.setM_nHr(heartRate());
    }

    /** The sample of largest deviation from the mean within the integration window before the peak. */
    private long rPeak() {
        long from = Math.max(n - raw.length + 1, peakAt - window.length);
        long sum = 0;
        for (long k = from; k <= peakAt; k++) sum += raw[(int) (k % raw.length)];
        double mean = sum / (double) (peakAt - from + 1);
        long best = peakAt;
        double bestDev = -1;
        for (long k = from; k <= peakAt; k++) {
            double dev = Math.abs(raw[(int) (k % raw.length)] - mean);
            if (dev > bestDev) {
                bestDev = dev;
                best = k;
            }
        }
        return best;
    }

    /** Beats a minute from the mean of the last RR intervals; 0 before the second beat. */
    int heartRate() {
        if (rrCount == 0) return 0;
        long sum = 0;
        for (int i = 0; i < rrCount; i++) sum += rr[i];
        return (int) Math.round(60.0 * sampleRate * rrCount / sum);
    }
}
