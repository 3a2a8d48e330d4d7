package com.fentatec.stardata.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte与其他类型的装换封装工具类
 */
public class ByteUtil {
    /**
     * Returns the bytes before the first 0x00, decoded as UTF-8. If there is no 0x00 the result is
     * empty, and any exception (a null array, for example) also gives "".
     */
    public static String byteToStr(byte[] bs) {
        int gap = 0;
        try {
            for (int i = 0; i < bs.length; i++) {
                if (bs[i] == 0x00) {
                    gap = i;
                    break;
                }
            }
            byte[] bytename = new byte[gap];
            System.arraycopy(bs, 0, bytename, 0, gap);
            return new String(bytename, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unsigned little-endian 16-bit read from data[index] and data[index+1], from 0 to 65535. For
     * {0x34, 0x12} it gives 0x1234 = 4660.
     */
    public static int get2Int(byte[] data, int index) {
        int temp = (data[index + 1] & 0xFF) << 8;
        return temp | (data[index] & 0xFF);
    }

    /**
     * Unsigned little-endian 24-bit read of three bytes, from 0 to 16777215. The & 0xFF keeps a
     * negative byte from sign-extending into the upper bits.
     */
    public static int get3BInt(byte[] b, int index) {
        int temp = (b[index + 2] & 0xFF) << 16 | (b[index + 1] & 0xFF) << 8;
        return temp | (b[index] & 0xFF);
    }

    /**
     * Splits b into its 8 bits, least significant first. For 0x05 it gives {1,0,1,0,0,0,0,0}. Only
     * the low bit is read on each pass, so the sign fill that >>= brings into a negative byte
     * never reaches the output.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; ++i) {
            array[i] = (byte) (b & 1);
            b >>= 1;
        }
        return array;
    }


    /**
     * Converts byte array to char.
     *
     * @param b     byte array
     * @param index position
     * @return char char
     */
    public static char getChar(byte[] b, int index) {
        int temp = 0;
        if (b[index + 1] >= 0) {
            temp += b[index + 1];
        } else {
            temp += 256 + b[index + 1];
        }
        temp = temp * 256;
        if (b[index] >= 0) {
            temp += b[index];
        } else {
            temp += 256 + b[index];
        }
        return (char) temp;
    }

    /**
     * Little-endian 8-byte read. Each (long) cast of a signed byte sign-extends, so each mask
     * clears the high bits before the next byte is ORed in. For a byte of 0x80 at i+1, the mask
     * 65535 keeps only 0x8000.
     */
    public static double getDouble(byte[] array, int i) {
        long j = (long) (array[i] & 255);
        j |= ((long) array[i + 1]) << 8;
        j &= 65535L;
        j |= ((long) array[i + 2]) << 16;
        j &= 16777215L;
        j |= ((long) array[i + 3]) << 24;
        j &= 4294967295L;
        j |= ((long) array[i + 4]) << 32;
        j &= 1099511627775L;
        j |= ((long) array[i + 5]) << 40;
        j &= 281474976710655L;
        j |= ((long) array[i + 6]) << 48;
        j &= 72057594037927935L;
        // The top byte needs no mask because its sign fill lands past bit 63.
        return Double.longBitsToDouble(j | (((long) array[i + 7]) << 56));
    }

    /**
     * Converts byte array to float.
     *
     * @param b     byte array
     * @param index position
     * @return float float
     */
    public static float getFloat(byte[] b, int index) {
        // Same masking pattern as getDouble, over 4 little-endian bytes.
        int l;
        l = b[index + 0];
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Converts byte array to int.
     *
     * @param b     byte array
     * @param index position
     * @return int int
     */
    public static int getInt(byte[] b, int index) {
        // Little-endian: b[index] is the lowest byte. putInt writes this same layout.
        int temp = (b[index + 3] & 0xFF) << 24;
        temp |= (b[index + 2] & 0xFF) << 16;
        temp |= (b[index + 1] & 0xFF) << 8;
        temp |= (b[index] & 0xFF);
        return temp;
    }

    /**
     * Converts byte array to long.
     *
     * @param b     byte array
     * @param index position
     * @return long long
     */
    public static long getLong(byte[] b, int index) {
        long temp = (b[index + 7] & 0xFFl) << 56;
        temp |= (b[index + 6] & 0xFFL) << 48;
        temp |= (b[index + 5] & 0xFFL) << 40;
        temp |= (b[index + 4] & 0xFFL) << 32;
        temp |= (b[index + 3] & 0xFFL) << 24;
        temp |= (b[index + 2] & 0xFFL) << 16;
        temp |= (b[index + 1] & 0xFFL) << 8;
        temp |= (b[index] & 0xFFL);
        return temp;
    }

    /**
     * Converts byte array to short.
     *
     * @param b     byte array
     * @param index position
     * @return short
     */
    public static short getShort(byte[] b, int index) {
        // Same layout as get2Int, but narrowed to a signed short. {0xFF, 0xFF} gives -1 here and
        // 65535 from get2Int.
        int temp = (b[index + 1] & 0xFF) << 8;
        return (short) (temp | (b[index] & 0xFF));
    }

    /**
     * Put char.
     *
     * @param b     byte array
     * @param value char value
     * @param index position
     */
    public static void putChar(byte[] b, char value, int index) {
        // Writes 2 bytes, low byte first, matching the layout of the readers above.
        int temp = value;
        for (int i = 0; i < Character.BYTES; i++) {
            b[index + i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
    }

    public static void putDouble(byte[] b, double value, int index) {
        long temp = Double.doubleToLongBits(value);
        for (int i = 0; i < Double.BYTES; i++) {
            b[index + i] = Long.valueOf(temp).byteValue();
            temp = temp >> 8;
        }
    }

    /**
     * Put float.
     *
     * @param b     byte array
     * @param value float value
     * @param index position
     */
    public static void putFloat(byte[] b, float value, int index) {
        int temp = Float.floatToIntBits(value);
        for (int i = 0; i < Float.BYTES; i++) {
            b[index + i] = Integer.valueOf(temp).byteValue();
            temp = temp >> 8;
        }
    }

    /**
     * Put int.
     *
     * @param b     byte array
     * @param value int value
     * @param index position
     */
    public static void putInt(byte[] b, int value, int index) {
        // Writes b[index..index+3] low byte first, so getInt(b, index) returns value.
        b[index + 3] = (byte) (value >> 24);
        b[index + 2] = (byte) (value >> 16);
        b[index + 1] = (byte) (value >> 8);
        b[index] = (byte) value;
    }

    /**
     * Put long.
     *
     * @param b     byte array
     * @param l     long value
     * @param index position
     */
    public static void putLong(byte[] b, long l, int index) {
        // Low byte first, so getLong(b, index) returns l.
        b[index + 7] = (byte) (l >> 56);
        b[index + 6] = (byte) (l >> 48);
        b[index + 5] = (byte) (l >> 40);
        b[index + 4] = (byte) (l >> 32);
        b[index + 3] = (byte) (l >> 24);
        b[index + 2] = (byte) (l >> 16);
        b[index + 1] = (byte) (l >> 8);
        b[index] = (byte) l;
    }

    /**
     * Put short.
     *
     * @param b     byte array
     * @param value short value
     * @param index position
     */
    public static void putShort(byte[] b, short value, int index) {
        b[index + 1] = (byte) (value >> 8);
        b[index] = (byte) value;
    }

    /**
     * 把byte[]按指定长度分成若干块
     *
     * @param dataAry 要分块的byte数组
     * @param ca      每块的长度
     * @return List
     */
    public static List<byte[]> splitByteAry(byte[] dataAry, int ca) {
        // ca must be positive. With length 10 and ca 4, count is 3 and the chunks hold 4, 4 and 2
        // bytes. An empty array gives an empty list.
        int length = dataAry.length;//取得被分隔数组的长度
        //确定分隔后数组的个数，ceil()方法返回大于或等于指定数的最小整数
        int count = (int) Math.ceil(length / Double.parseDouble(ca + ""));
        List<byte[]> byteList = new ArrayList<>();//创建集合对象，用于存储分隔后的数组
        for (int i = 0; i < count; i++) {
            int start = i * ca;//截取范围开始位置
            int end = (i + 1) * ca;//截取范围结束位置
            // Only the last chunk can be cut short.
            if (end > length) {
                end = length;//如果结束位置大于被分隔数组的长度，就将结束位置定为被分隔数组的长度
            }
            //截取数组
            byte[] byteAry = Arrays.copyOfRange(dataAry, start, end);
            byteList.add(byteAry);//将截取的数组添加到集合中
        }
        return byteList;
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
