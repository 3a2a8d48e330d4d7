/*
 * Stand-in for the vendor's native ECG denoiser com.fentatec.starjni.EcgWaveDenoise (native code, no
 * registry has it): per channel, a moving average over one mains period (1/50 s) against mains hum,
 * and, with the high-pass variant, a DC blocker at 0.5 Hz against baseline wander; filter state
 * carries over between calls. The init is called under its obfuscated name a(channels, rate, highPass).
 */
package com.fentatec.starjni;

public class EcgWaveDenoise {
    private static int rate;
    private static int[][] history;
    private static int[] historyPos;
    private static long[] historySum;
    private static double[] lastIn;
    private static double[] lastOut;

    /** Sets up channelCount channels at sampleRate; false for no channel or no rate. */
    public static synchronized boolean a(int channelCount, int sampleRate, boolean highPass) {
        if (channelCount <= 0 || sampleRate <= 0) return false;
        rate = sampleRate;
        history = new int[channelCount][Math.max(1, Math.round(sampleRate / 50f))];
        historyPos = new int[channelCount];
        historySum = new long[channelCount];
        lastIn = new double[channelCount];
        lastOut = new double[channelCount];
        return true;
    }

    public static synchronized void DenoiseEcgWaveWithHighPassFilter(int[] src, int[] dst, int len, int channel) {
        denoise(src, dst, len, channel, true);
    }

    public static synchronized void DenoiseEcgWaveWithoutHighPassFilter(int[] src, int[] dst, int len, int channel) {
        denoise(src, dst, len, channel, false);
    }

    /** Drops the filter state. */
    public static synchronized void Realse() {
        history = null;
    }

    private static void denoise(int[] src, int[] dst, int len, int ch, boolean highPass) {
        if (history == null || ch < 0 || ch >= history.length) {
            System.arraycopy(src, 0, dst, 0, len);
            return;
        }
        int[] h = history[ch];
        double r = 1 - 2 * Math.PI * 0.5 / rate;
        for (int i = 0; i < len; i++) {
            historySum[ch] += src[i] - h[historyPos[ch]];
            h[historyPos[ch]] = src[i];
            historyPos[ch] = (historyPos[ch] + 1) % h.length;
            double smooth = historySum[ch] / (double) h.length;
            if (highPass) {
                double out = smooth - lastIn[ch] + r * lastOut[ch];
                lastIn[ch] = smooth;
                lastOut[ch] = out;
                smooth = out;
            }
            dst[i] = (int) Math.round(smooth);
        }
    }
}
