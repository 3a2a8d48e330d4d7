package app.util;

public class FilterUtils {
    private static final int TAPS = 31;

    /**
     * A 20 Hz low-pass for one second of samples (so the sample rate is the length): a
     * Hamming-windowed sinc of 31 taps, centred so the output is not delayed, with the edge
     * samples repeated past both ends.
     */
    public static short[] lp20HzFirFilter(short[] signal) {
        int sampleRate = signal.length;
        double cutoff = 20.0 / sampleRate;
        int half = TAPS / 2;
        double[] kernel = new double[TAPS];
        double sum = 0;
        for (int i = 0; i < TAPS; i++) {
            int n = i - half;
            double sinc = n == 0 ? 2 * cutoff : Math.sin(2 * Math.PI * cutoff * n) / (Math.PI * n);
            kernel[i] = sinc * (0.54 - 0.46 * Math.cos(2 * Math.PI * i / (TAPS - 1)));
            sum += kernel[i];
        }
        short[] result = new short[signal.length];
        for (int i = 0; i < signal.length; i++) {
            double value = 0;
            for (int k = 0; k < TAPS; k++) {
                int j = Math.max(0, Math.min(signal.length - 1, i + k - half));
                value += signal[j] * kernel[k];
            }
            result[i] = (short) Math.round(value / sum);
        }
        return result;
    }
}
