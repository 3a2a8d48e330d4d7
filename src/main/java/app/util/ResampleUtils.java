package app.util;

public class ResampleUtils {

    /**
     * The signal stretched by scale (2 doubles the sample count), each new sample interpolated
     * linearly between its two neighbours in the original.
     */
    public static short[] resample(float scale, short[] signal) {
        int size = Math.round(signal.length * scale);
        short[] result = new short[size];
        for (int i = 0; i < size; i++) {
            float position = i / scale;
            int left = Math.min((int) position, signal.length - 1);
            int right = Math.min(left + 1, signal.length - 1);
            float fraction = position - left;
            result[i] = (short) Math.round(signal[left] + (signal[right] - signal[left]) * fraction);
        }
        return result;
    }
}
