/*
 * Stand-in for the vendor's native analysis com.example.starcarejni.NativeClass (native code, no
 * registry has it): the history view feeds stored patch ECG one sample at a time; each sample is
 * returned with its baseline removed and run through a QRS detector (the ScmQrs stand-in) at the
 * patch's 125 samples a second, whose beats and heart rate fill the QRSINFO.
 */
package com.example.starcarejni;

import com.fentatec.qrsjni.QrsResult;
import com.fentatec.qrsjni.ScmQrs;

public class NativeClass {
    /** The patch's sampling rate (FixedValues.SAMPLING_RATE). */
    private static final int RATE = 125;
    private static ScmQrs detector;
    private static double lastIn, lastOut;

    /** Sets up the live analysis; the argument is the vendor's configuration code. Returns 1. */
    public static synchronized int StarcareAlgInit(int config) {
        return StarcareAlgInitHistoryView(config);
    }

    /** Sets up the history-view analysis; the argument is the vendor's configuration code. Returns 1. */
    public static synchronized int StarcareAlgInitHistoryView(int config) {
        detector = new ScmQrs(RATE);
        lastIn = lastOut = 0;
        return detector.StarcareAlgInit();
    }

    /**
     * Analyses one sample: ecgData[0] receives it with the baseline removed, summary[0] keeps the
     * device's R-peak flag for it, and qrsinfo receives the heart rate and the beats confirmed now.
     */
    public static synchronized void StarcareAlgAnalysisHistoryView(short sample, short[] ecgData, int[] summary,
                                                                   QRSINFO qrsinfo, int pacePickState) {
        if (detector == null) StarcareAlgInitHistoryView(0);
        double out = sample - lastIn + (1 - 2 * Math.PI * 0.5 / RATE) * lastOut;
        lastIn = sample;
        lastOut = out;
        ecgData[0] = (short) Math.round(out);
        QrsResult result = new QrsResult();
        detector.StarcareAlgAnalysis(new short[]{ecgData[0]}, 1, null, result);
        qrsinfo.m_nHr = result.getM_nHr();
        qrsinfo.m_nQrsNum = Math.min(result.getM_nQrsNum(), qrsinfo.m_nQrsDelay.length);
        for (int i = 0; i < qrsinfo.m_nQrsNum; i++) {
            qrsinfo.m_nQrsDelay[i] = -result.getM_nQrsDelay()[i];
        }
    }
}
