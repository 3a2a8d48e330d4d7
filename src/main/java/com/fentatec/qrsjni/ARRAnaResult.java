/*
 * Holds the output of one heart-rhythm analysis step as plain public fields: heart rate, per-beat
 * arrays of peak delays, beat types and onset/offset positions, rhythm event flags with their
 * times, and four groups of abnormal-beat chain data. The constructor sizes every array from
 * intMaxRWaveNum, and toString prints every field, arrays included.
 */
package com.fentatec.qrsjni;

import java.util.Arrays;

public class ARRAnaResult {
    /**
     * Static and not final, and read only in the constructor, so changing it affects only objects
     * built afterwards; arrays that already exist keep their old length.
     */
    public static int intMaxRWaveNum = 25;
    public short mshortHrVal;// Heart rate
    public int mintBeatNum;//Number of heartbeats indicated in mlongQrsPosDelayToCurTime, mbyteBeatType, mlongBeatOnsetPs and mlongBeatOffsetPs
    public long[] mlongQrsPosDelayToCurTime;// The distance peaks to the current position.
    public byte[] mbyteBeatType;
    public long[] mlongBeatOnsetPs;
    public long[] mlongBeatOffsetPs;

    // Status label of abnormality of heart rate rhythm.
    public boolean mboolIsAfBeginEvt;
    public boolean mboolIsAfLastEvt;
    public boolean mboolIsAfEndEvt;
    public boolean mboolIsVfBeginEvt;
    public boolean mboolIsVfEndEvt;
    public long mlongAfBeginEvtOccurTime;
    public long mlongAfLastEvtOccurTime;
    public long mlongAfEndEvtOccurTime;
    public long mlongVfBeginEvtOccurTime;
    public long mlongVfEndEvtOccurTime;

    // Abnormal heartbeat condition.
    public byte mbyteHighChainVld;
    public byte mbyteHighChainTyp;
    public byte mbyteHighChainLast;
    public long mlongHighChainStrtPs;
    public byte mbyteMidPvcChainVld;
    public byte mbyteMidPvcChainTyp;
    public byte mbyteMidPvcChainLast;
    public long mlongMidPvcChainStrtPs;
    public byte mbyteMidBeatChainVld;
    public byte mbyteMidBeatChainTyp;
    public byte mbyteMidBeatChainLast;
    public long mlongMidBeatChainStrtPs;
    public byte mbyteMidHrChainVld;
    public byte mbyteMidHrChainTyp;
    public byte mbyteMidHrChainLast;
    public long mlongMidHrChainStrtPs;

    /**
     * With intMaxRWaveNum at 25, the peak-delay and beat-type arrays get 25 slots and the onset
     * and offset arrays get 50. All scalar fields keep the Java defaults of 0 and false until they
     * are written.
     */
    public ARRAnaResult() {
        mlongQrsPosDelayToCurTime = new long[intMaxRWaveNum];
        mbyteBeatType = new byte[intMaxRWaveNum];
        mlongBeatOnsetPs = new long[intMaxRWaveNum * 2];
        mlongBeatOffsetPs = new long[intMaxRWaveNum * 2];
    }

    @Override
    public String toString() {
        // Arrays.toString prints every slot, including those past mintBeatNum, so the output
        // always holds the full array lengths.
        return "ARRAnaResult{" +
                "mshortHrVal=" + mshortHrVal +
                ", mintBeatNum=" + mintBeatNum +
                ", mlongQrsPosDelayToCurTime=" + Arrays.toString(mlongQrsPosDelayToCurTime) +
                ", mbyteBeatType=" + Arrays.toString(mbyteBeatType) +
                ", mlongBeatOnsetPs=" + Arrays.toString(mlongBeatOnsetPs) +
                ", mlongBeatOffsetPs=" + Arrays.toString(mlongBeatOffsetPs) +
                ", mboolIsAfBeginEvt=" + mboolIsAfBeginEvt +
                ", mboolIsAfLastEvt=" + mboolIsAfLastEvt +
                ", mboolIsAfEndEvt=" + mboolIsAfEndEvt +
                ", mboolIsVfBeginEvt=" + mboolIsVfBeginEvt +
                ", mboolIsVfEndEvt=" + mboolIsVfEndEvt +
                ", mlongAfBeginEvtOccurTime=" + mlongAfBeginEvtOccurTime +
                ", mlongAfLastEvtOccurTime=" + mlongAfLastEvtOccurTime +
                ", mlongAfEndEvtOccurTime=" + mlongAfEndEvtOccurTime +
                ", mlongVfBeginEvtOccurTime=" + mlongVfBeginEvtOccurTime +
                ", mlongVfEndEvtOccurTime=" + mlongVfEndEvtOccurTime +
                ", mbyteHighChainVld=" + mbyteHighChainVld +
                ", mbyteHighChainTyp=" + mbyteHighChainTyp +
                ", mbyteHighChainLast=" + mbyteHighChainLast +
                ", mlongHighChainStrtPs=" + mlongHighChainStrtPs +
                ", mbyteMidPvcChainVld=" + mbyteMidPvcChainVld +
                ", mbyteMidPvcChainTyp=" + mbyteMidPvcChainTyp +
                ", mbyteMidPvcChainLast=" + mbyteMidPvcChainLast +
                ", mlongMidPvcChainStrtPs=" + mlongMidPvcChainStrtPs +
                ", mbyteMidBeatChainVld=" + mbyteMidBeatChainVld +
                ", mbyteMidBeatChainTyp=" + mbyteMidBeatChainTyp +
                ", mbyteMidBeatChainLast=" + mbyteMidBeatChainLast +
                ", mlongMidBeatChainStrtPs=" + mlongMidBeatChainStrtPs +
                ", mbyteMidHrChainVld=" + mbyteMidHrChainVld +
                ", mbyteMidHrChainTyp=" + mbyteMidHrChainTyp +
                ", mbyteMidHrChainLast=" + mbyteMidHrChainLast +
                ", mlongMidHrChainStrtPs=" + mlongMidHrChainStrtPs +
                '}';
    }
}
