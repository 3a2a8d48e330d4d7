/*
 * Packs four capability fields into one 16-bit type-1 word: bits 0–3 hold ecg, bit 4 pacemaker,
 * bits 5–6 breath and bits 7–8 frequency. parse masks each field out, and toBytes shifts them back
 * in from the highest field to the lowest.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PSysFeature implements Parsable, Serializable {
    private int ecg;
    private boolean pacemaker;
    private int breath;
    private int frequency;

    public int getEcg() {
        return ecg;
    }

    public void setEcg(int ecg) {
        this.ecg = ecg;
    }

    public boolean isPacemaker() {
        return pacemaker;
    }

    public void setPacemaker(boolean pacemaker) {
        this.pacemaker = pacemaker;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    //有无功能：0-无，大于0-有
    public boolean isSupport(int value) {
        // Negative values count as unsupported, the same as zero.
        return value > 0;
    }

    @Override
    public int bytes(int type) {
        if (type == 1) return 2;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        if (type == 1) {
            short s = buffer.getShort();
            // For example, the word 434 (0x1B2) decodes as ecg 2, pacemaker true (434 >>> 4 = 27,
            // odd), breath 1 and frequency 3.
            ecg = s & 0xf;
            pacemaker = ((s >>> 4) & 1) == 1;
            breath = (s >>> 5) & 3;
            frequency = (s >>> 7) & 3;
        }
        return true;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // The fields are added, not masked, so ecg must be 0–15 and breath and frequency 0–3;
            // ecg 16 would carry into the pacemaker bit. Tracing frequency 3, breath 1, pacemaker
            // true, ecg 2 gives 3, then 13, 27 and finally 434.
            short value = (short) frequency;
            value = (short) ((value << 2) + breath);
            value = (short) ((value << 1) + (pacemaker ? 1 : 0));
            value = (short) ((value << 4) + ecg);
            buf.putShort(value);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "SysFeature{" +
                "ecg=" + ecg +
                ", pacemaker=" + pacemaker +
                ", breath=" + breath +
                ", frequency=" + frequency +
                '}';
    }
}
