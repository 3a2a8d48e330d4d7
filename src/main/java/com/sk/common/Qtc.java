package com.sk.common;

import com.fentatec.starjni.ScmMeasQtc;
import com.sk.rxble.model.EcgPack;
import com.sk.rxble.model.Parsable;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One ST/QT measurement over a 15 s group of ECG packs: the time it ends, heart rate, QTc, QT
 * interval and QRS onset (ms), J+60 amplitude (uV), ST slope (degrees), their levels, the ST
 * measuring point k (ms) and the averaged beat (500 Hz samples, uV). A .st file is a 512-byte head
 * followed by these records.
 */
public class Qtc implements Parsable {
    public static final int AVERAGE_LENGTH = 600;
    private static final int HEAD_LENGTH = 512;
    private static final int FILE_TYPE = 3;

    private long time;
    private int heartRate;
    private int qtc;
    private int qtInterval;
    private int qrsOnset;
    private int j60;
    private int stSlope;
    private int level;
    private int qtcLevel;
    private int k;
    private short[] average = new short[AVERAGE_LENGTH];

    public Qtc() {
    }

    public Qtc(long time, int j60, int stSlope) {
        this.time = time;
        this.j60 = j60;
        this.stSlope = stSlope;
    }

    public long getTime() {
        return time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getQtc() {
        return qtc;
    }

    public void setQtc(int qtc) {
        this.qtc = qtc;
    }

    public int getQtInterval() {
        return qtInterval;
    }

    public int getQrsOnset() {
        return qrsOnset;
    }

    public int getJ60() {
        return j60;
    }

    public int getStSlope() {
        return stSlope;
    }

    public int getLevel() {
        return level;
    }

    public int getQtcLevel() {
        return qtcLevel;
    }

    public int getK() {
        return k;
    }

    public short[] getAverage() {
        return average;
    }

    public boolean isValid() {
        return time > 0 && heartRate > 0 && qtc > 0;
    }

    /**
     * The part of the averaged beat to draw: 100 ms before the QRS onset to 100 ms after the T
     * end, within the array.
     */
    public int[] cut() {
        int start = Math.max(0, qrsOnset / 2 - 50);
        int end = Math.min(average.length, (qrsOnset + qtInterval) / 2 + 50);
        if (end <= start) {
            return new int[]{0, average.length};
        }
        return new int[]{start, end};
    }

    @Override
    public int bytes(int source) {
        return source == FILE_TYPE ? 8 + 2 * 7 + 2 + 2 + 2 * AVERAGE_LENGTH : 0;
    }

    @Override
    public boolean parse(int source, ByteBuffer buffer) {
        if (source != FILE_TYPE) {
            return false;
        }
        time = buffer.getLong();
        heartRate = buffer.getShort();
        qtc = buffer.getShort();
        qtInterval = buffer.getShort();
        qrsOnset = buffer.getShort();
        j60 = buffer.getShort();
        stSlope = buffer.getShort();
        k = buffer.getShort();
        level = buffer.getShort();
        qtcLevel = buffer.getShort();
        buffer.asShortBuffer().get(average);
        return true;
    }

    @Override
    public byte[] toBytes(int source) {
        int bytes = bytes(source);
        if (bytes == 0) {
            return new byte[0];
        }
        ByteBuffer buffer = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder());
        buffer.putLong(time);
        buffer.putShort((short) heartRate);
        buffer.putShort((short) qtc);
        buffer.putShort((short) qtInterval);
        buffer.putShort((short) qrsOnset);
        buffer.putShort((short) j60);
        buffer.putShort((short) stSlope);
        buffer.putShort((short) k);
        buffer.putShort((short) level);
        buffer.putShort((short) qtcLevel);
        buffer.asShortBuffer().put(average);
        return buffer.array();
    }

    /**
     * The head of a .st file, laid out like the .hr head.
     */
    public static byte[] headBytes(String deviceType, String sourceSN) {
        ByteBuffer buffer = ByteBuffer.allocate(HEAD_LENGTH).order(ByteOrder.nativeOrder());
        buffer.putInt(1);
        buffer.put(Arrays.copyOf(deviceType.getBytes(StandardCharsets.UTF_8), 16));
        buffer.put(Arrays.copyOf(sourceSN.getBytes(StandardCharsets.UTF_8), 32));
        return buffer.array();
    }

    /**
     * Reads every whole record of a .st file; a missing or short file gives what could be read.
     */
    public static List<Qtc> fromFile(File src) {
        List<Qtc> list = new ArrayList<>();
        if (src == null || !src.isFile()) {
            return list;
        }
        try (FileInputStream fis = new FileInputStream(src)) {
            byte[] head = new byte[HEAD_LENGTH];
            if (fis.read(head) != HEAD_LENGTH) {
                return list;
            }
            byte[] body = new byte[new Qtc().bytes(FILE_TYPE)];
            while (fis.read(body) == body.length) {
                Qtc qtc = new Qtc();
                qtc.parse(FILE_TYPE, ByteBuffer.wrap(body).order(ByteOrder.nativeOrder()));
                list.add(qtc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Measures the packs' first channel with the native measurer; the result carries the time of
     * the last pack.
     */
    public static Qtc fromEcgPack(List<EcgPack> packs, int heartRate, ScmMeasQtc measQtc) {
        Qtc qtc = new Qtc();
        if (packs.isEmpty()) {
            return qtc;
        }
        int length = 0;
        for (EcgPack pack : packs) {
            length += pack.getEcgsList()[0].length;
        }
        short[] ecg = new short[length];
        int offset = 0;
        for (EcgPack pack : packs) {
            short[] channel = pack.getEcgsList()[0];
            System.arraycopy(channel, 0, ecg, offset, channel.length);
            offset += channel.length;
        }
        int[] result = measQtc.measure(ecg, heartRate, qtc.average);
        if (result == null || result.length < 8) {
            return qtc;
        }
        qtc.time = packs.get(packs.size() - 1).getTime();
        qtc.heartRate = heartRate;
        qtc.qrsOnset = result[0];
        qtc.qtInterval = result[1];
        qtc.qtc = result[2];
        qtc.j60 = result[3];
        qtc.stSlope = result[4];
        qtc.level = result[5];
        qtc.qtcLevel = result[6];
        qtc.k = result[7];
        return qtc;
    }

    /**
     * The valid measurement with the highest ST level, ties going to the larger J+60 deviation.
     */
    public static Qtc max(List<Qtc> list) {
        Qtc max = null;
        for (Qtc qtc : list) {
            if (qtc.isValid() && (max == null || qtc.level > max.level
                    || qtc.level == max.level && Math.abs(qtc.j60) > Math.abs(max.j60))) {
                max = qtc;
            }
        }
        return max;
    }

    /**
     * The valid measurement with the median QTc.
     */
    public static Qtc findQTC(List<Qtc> list) {
        List<Qtc> valid = new ArrayList<>();
        for (Qtc qtc : list) {
            if (qtc.isValid()) {
                valid.add(qtc);
            }
        }
        if (valid.isEmpty()) {
            return null;
        }
        Collections.sort(valid, (a, b) -> Integer.compare(a.qtc, b.qtc));
        return valid.get(valid.size() / 2);
    }
}
