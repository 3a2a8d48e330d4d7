/*
 * Rebuilds compressed ECG packets into a fixed 300-byte layout. restoreData keeps the 12-byte
 * header, decompresses the rest with the native SkCmpAlg routine into at most 500 bytes, copies
 * the first 16 decompressed bytes after the header, and passes what follows to reDifferential.
 * That method rebuilds 125 signed samples as 250 little-endian bytes, filling bytes 28 to 277; the
 * last 22 bytes stay zero. parseTime separately unpacks a packed timestamp into epoch
 * milliseconds.
 */
package com.fentatec.stardata.utils;

import android.util.Log;

import com.sk.jni.SkCmpAlg;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public class RestoreDataUtil {

    public static final int PACKAGE_LENGTH = 300;
    public static final int AHEAD_LENGTH = 12;
    public static final int DATA_COUNT = 125;
    public static final int DATA_LENGTH = 250;
    public static final int PACEMARK_FLAG_LENGTH = 16;
    public static final short UN_COMP_DATA_MAX_LENGTH = 500;
    public static final short REAL_DATA_FLAG_LENGTH = 16;
    public static final short REAL_DATA_LENGTH = 250;

    /**
     * Little-endian with the low byte at offset; the high byte is left signed, so 0xFE, 0xFF gives
     * -2.
     */
    public static short getSignedShort(byte[] bytes, int offset) {
        int temp = bytes[offset + 1] << 8;
        return (short) (temp | (bytes[offset] & 0xFF));
    }

    /**
     * Reads four bytes little-endian, then takes bit fields: year offset from 2000 (bits 0-5),
     * month (6-9, minus one for Calendar), day (10-14), hour (15-19), minute (20-25), second
     * (26-31).
     */
    public static long parseTime(byte[] bytes, int offset) {
        long value = 0;
        for (int i = offset; i < offset + 4; i++) {
            value += ((long) (bytes[i] & 0xFF)) << ((i - offset) * 8);
        }

        // Calendar uses the default time zone, so the same bytes yield different epoch values on
        // devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.set((int) (2000 + (value & 0x3F)), (int) (((value >> 6) & 0x0F) - 1), (int) ((value >> 10) & 0x1F), (int) ((value >> 15) & 0x1F), (int) ((value >> 20) & 0x3F), (int) ((value >> 26) & 0x3F));
        calendar.set(Calendar.MILLISECOND, (int) ((value >> 32) & 0xFF));  //加上ms维度的数据

        return calendar.getTime().getTime();
    }

    /**
     * 差分恢复
     *
     * @param comPackgeArr 起搏标记之后的差分数据
     * @return 恢复后的数据，差分错误时为null
     */
    public static byte[] reDifferential(byte[] comPackgeArr) {

        short[] ori_data = new short[DATA_COUNT];
        // The input starts with a 16-byte bitmap, one bit per sample, so sample bytes begin after
        // it.
        int pos = PACEMARK_FLAG_LENGTH;
        for (int i = 0; i < DATA_COUNT; i++) {
            // A set bit means a full two-byte value follows; a clear bit means one signed byte to
            // add to the previous sample. Example: bit 0 set with 0x10 0x00 gives 16, then bit 1
            // clear with 0xFE gives 16 + (-2) = 14.
            if ((comPackgeArr[i >> 3] & (1 << (i & 0x07))) == 0) {
                // i = 0 就当差分错误丢弃
                if (0 == i) {
                    // The first sample has no predecessor, so a delta there marks the whole packet
                    // invalid.
                    return null;
                }
                ori_data[i] = (short) (ori_data[i - 1] + comPackgeArr[pos++]);
            } else {
                ori_data[i] = getSignedShort(comPackgeArr, pos);
                pos += 2;
            }
        }

        ByteBuffer buffer = ByteBuffer.allocate(DATA_LENGTH);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < DATA_COUNT; i++) {
            short temShort = ori_data[i];
            try {
                buffer.putShort(temShort);
            } catch (BufferOverflowException e) {
                Log.d("restoreData", temShort + "----------------------------------------------");
            }
        }

        return buffer.array();
    }

    /**
     * 解压数据
     *
     * @param macEcgPackageArr 压缩的心电数据包
     * @return 解压后的数据包
     */
    public static byte[] restoreData(byte[] macEcgPackageArr) {
        byte[] tmpComPackgeArr = new byte[PACKAGE_LENGTH];
        System.arraycopy(macEcgPackageArr, 0, tmpComPackgeArr, 0, AHEAD_LENGTH);
        // The input must be at least 12 bytes long, or this array size is negative and the call
        // throws.
        byte[] srcArray = new byte[macEcgPackageArr.length - AHEAD_LENGTH];
        System.arraycopy(macEcgPackageArr, AHEAD_LENGTH, srcArray, 0, srcArray.length);
        int srcLen = srcArray.length;
        byte[] oriEcg = new byte[UN_COMP_DATA_MAX_LENGTH];
        // A positive return is taken as the decompressed length; otherwise the header alone is
        // returned, with the rest left zero.
        int len = SkCmpAlg.SkUncmpAlgPrc(srcArray, (short) srcLen, oriEcg, UN_COMP_DATA_MAX_LENGTH);

        if (len > 0) {
            byte[] pacemakerFlag = new byte[PACEMARK_FLAG_LENGTH];
            System.arraycopy(oriEcg, 0, pacemakerFlag, 0, PACEMARK_FLAG_LENGTH);
            System.arraycopy(pacemakerFlag, 0, tmpComPackgeArr, AHEAD_LENGTH, pacemakerFlag.length);

            // len must be at least 16 here, and the remaining bytes must cover the bitmap and
            // every sample, or reDifferential reads past the end.
            byte[] deData = new byte[len - PACEMARK_FLAG_LENGTH];
            System.arraycopy(oriEcg, PACEMARK_FLAG_LENGTH, deData, 0, deData.length);

            byte[] reData = reDifferential(deData);
            // On a differential error the header and the 16 copied bytes are kept, but the sample
            // area stays zero.
            if (reData != null) {
                System.arraycopy(reData, 0, tmpComPackgeArr, AHEAD_LENGTH + PACEMARK_FLAG_LENGTH, reData.length);
            }
        }

        return tmpComPackgeArr;
    }


}
