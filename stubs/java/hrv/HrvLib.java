/*
 * Stand-in for the vendor's native HRV library hrv.HrvLib (native code, no registry has it): beats
 * are fed one block (one second) at a time; computeHrv works out the time-domain measures and the
 * VLF/LF/HF powers (periodogram of the NN series resampled at 4 Hz) and fillResult copies them into
 * the app's HrvLibStruct.HRV_RESULT, field by field by name.
 */
package hrv;

import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class HrvLib {
    private static int sampleRate = 250;
    private static long blocks;
    private static final List<Long> beats = new ArrayList<>();
    private static final double[] result = new double[13];

    /** Starts over at sampleRate samples a second; returns 0. */
    public static synchronized int initAlg(int rate) {
        sampleRate = rate;
        blocks = 0;
        beats.clear();
        java.util.Arrays.fill(result, 0);
        return 0;
    }

    /** Takes the next block's beats: qrs[i] is a sample offset in the block, used where check[i] is 1. */
    public static synchronized void feed(int[] qrs, int[] check, int n) {
        long start = blocks * sampleRate;
        for (int i = 0; i < n; i++) {
            if (check[i] != 1) continue;
            long at = start + qrs[i];
            boolean known = false;
            for (int j = beats.size() - 1; j >= 0 && beats.get(j) >= at - sampleRate / 20; j--) {
                if (Math.abs(beats.get(j) - at) <= sampleRate / 20) known = true;
            }
            if (!known) {
                int k = beats.size();
                while (k > 0 && beats.get(k - 1) > at) k--;
                beats.add(k, at);
            }
        }
        blocks++;
    }

    /** Measures the last `minutes` minutes; SDANN and its index use all beats in segments of that length. */
    public static synchronized void computeHrv(int minutes) {
        long span = (long) minutes * 60 * sampleRate;
        long end = blocks * sampleRate;
        List<double[]> last = nn(end - span, end);
        double[] times = new double[last.size()];
        double[] nn = new double[last.size()];
        for (int i = 0; i < nn.length; i++) {
            times[i] = last.get(i)[0];
            nn[i] = last.get(i)[1];
        }
        double mean = mean(nn);
        double sumSq = 0;
        for (int i = 1; i < nn.length; i++) sumSq += (nn[i] - nn[i - 1]) * (nn[i] - nn[i - 1]);
        List<Double> segMeans = new ArrayList<>();
        List<Double> segSds = new ArrayList<>();
        for (long s = 0; s + span <= end; s += span) {
            List<double[]> seg = nn(s, s + span);
            double[] v = new double[seg.size()];
            for (int i = 0; i < v.length; i++) v[i] = seg.get(i)[1];
            if (v.length > 1) {
                segMeans.add(mean(v));
                segSds.add(sd(v));
            }
        }
        double[] means = new double[segMeans.size()];
        double sdSum = 0;
        for (int i = 0; i < means.length; i++) {
            means[i] = segMeans.get(i);
            sdSum += segSds.get(i);
        }
        double[] bands = bands(times, nn);
        double vlf = bands[0], lf = bands[1], hf = bands[2], tp = vlf + lf + hf;
        result[0] = nn.length;
        result[1] = Math.round(mean);
        result[2] = Math.round(sd(nn));
        result[3] = nn.length > 1 ? Math.round(Math.sqrt(sumSq / (nn.length - 1))) : 0;
        result[4] = Math.round(sd(means));
        result[5] = means.length == 0 ? 0 : Math.round(sdSum / means.length);
        result[6] = vlf;
        result[7] = lf;
        result[8] = hf;
        result[9] = tp;
        result[10] = tp - vlf > 0 ? lf / (tp - vlf) * 100 : 0;
        result[11] = tp - vlf > 0 ? hf / (tp - vlf) * 100 : 0;
        result[12] = hf > 0 ? lf / hf : 0;
    }

    /** Copies the last computeHrv results into an HrvLibStruct.HRV_RESULT. */
    public static synchronized void fillResult(Structure target) {
        String[] names = {"mHrvNNs", "mHrvNNMean", "mHrvSDNN", "mHrvRMSSD", "mHrvSDANN", "mHrvSDANNIndex",
                "mHrvVLF", "mHrvLF", "mHrvHf", "mHrvTp", "mHrvLFNorm", "mHrvHFNorm", "mHrvRadioLfHf"};
        try {
            for (int i = 0; i < names.length; i++) {
                java.lang.reflect.Field f = target.getClass().getField(names[i]);
                if (f.getType() == int.class) f.setInt(target, (int) result[i]);
                else f.setDouble(target, result[i]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not an HRV_RESULT", e);
        }
    }

    /** NN intervals in ms ending within [from, to), with the end time in seconds; 300-2000 ms only. */
    private static List<double[]> nn(long from, long to) {
        List<double[]> list = new ArrayList<>();
        for (int i = 1; i < beats.size(); i++) {
            long b = beats.get(i);
            if (b < from || b >= to) continue;
            double ms = (b - beats.get(i - 1)) * 1000.0 / sampleRate;
            if (ms >= 300 && ms <= 2000) list.add(new double[]{b / (double) sampleRate, ms});
        }
        return list;
    }

    private static double mean(double[] v) {
        if (v.length == 0) return 0;
        double s = 0;
        for (double x : v) s += x;
        return s / v.length;
    }

    private static double sd(double[] v) {
        if (v.length < 2) return 0;
        double m = mean(v), s = 0;
        for (double x : v) s += (x - m) * (x - m);
        return Math.sqrt(s / (v.length - 1));
    }

    /** VLF (0.0033-0.04 Hz), LF (0.04-0.15 Hz) and HF (0.15-0.4 Hz) power in ms². */
    private static double[] bands(double[] times, double[] nn) {
        double[] power = new double[3];
        if (nn.length < 4) return power;
        double fs = 4;
        int count = (int) ((times[times.length - 1] - times[0]) * fs);
        if (count < 8) return power;
        double[] x = new double[count];
        int j = 0;
        for (int i = 0; i < count; i++) {
            double t = times[0] + i / fs;
            while (j < times.length - 2 && times[j + 1] < t) j++;
            double w = (t - times[j]) / (times[j + 1] - times[j]);
            x[i] = nn[j] + Math.max(0, Math.min(1, w)) * (nn[j + 1] - nn[j]);
        }
        double m = mean(x);
        double df = fs / count;
        for (int k = 1; k <= count / 2; k++) {
            double f = k * df;
            if (f < 0.0033 || f >= 0.4) continue;
            double re = 0, im = 0;
            for (int i = 0; i < count; i++) {
                double a = 2 * Math.PI * k * i / count;
                re += (x[i] - m) * Math.cos(a);
                im -= (x[i] - m) * Math.sin(a);
            }
            double p = 2 * (re * re + im * im) / ((double) count * count);
            power[f < 0.04 ? 0 : f < 0.15 ? 1 : 2] += p;
        }
        return power;
    }
}
