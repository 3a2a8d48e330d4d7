/*
 * Holds a timestamp in epoch milliseconds and converts it to and from a 4-byte value in one of two
 * encodings. Version 1 packs calendar fields into bit fields using the default time zone. Version
 * 2 stores whole seconds counted from TIME_OFFSET.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public class SysTime implements Parsable, Serializable {

    private long time;
    public static final long TIME_OFFSET = 1577779200000L;

    @Override
    public int bytes(int version) {

        if (version == 1) {
            return 4;
        } else if (version == 2) {
            return 4;
        }
        return 0;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean parse(int version, ByteBuffer bb) {
        if (version == 1) {
            int value = bb.getInt();

            // packed date: year-2000(6) | month(4) | day(5) | hour(5) | minute(6) | second(6)
            Calendar c = Calendar.getInstance();
            // The year field covers 2000-2063. Calendar months are 0-based, hence the - 1 on
            // month. The unsigned shift for seconds leaves only the top 6 bits, so it needs no
            // mask.
            c.set(Calendar.YEAR, (value & 0x3f) + 2000);
            c.set(Calendar.MONTH, (value >>> 6 & 0xf) - 1);
            c.set(Calendar.DAY_OF_MONTH, value >>> 10 & 0x1f);
            c.set(Calendar.HOUR_OF_DAY, value >>> 15 & 0x1f);
            c.set(Calendar.MINUTE, value >>> 20 & 0x3f);
            c.set(Calendar.SECOND, value >>> 26);
            c.set(Calendar.MILLISECOND, 0);
            time = c.getTimeInMillis();
        } else if (version == 2) {
            int value = bb.getInt();
            // Multiplying by 1000L widens to long before the product can overflow. The seconds
            // count is signed, so a negative value gives a time before TIME_OFFSET.
            time = TIME_OFFSET +( value * 1000L);
        }
        return true;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public byte[] toBytes(int version) {
        ByteBuffer bb = ByteBuffer.allocate(bytes(version)).order(ByteOrder.nativeOrder());

        if (version == 1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int year = c.get(Calendar.YEAR) - 2000;
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            int seconds = c.get(Calendar.SECOND);

            int value = 0;
            // Seconds go in first so they end in bits 26-31, and the year offset lands in bits
            // 0-5, the positions parse reads. Years outside 2000-2063 do not fit the 6-bit field.
            value = (value << 6) + seconds;
            value = (value << 6) + minutes;
            value = (value << 5) + hours;
            value = (value << 5) + day;
            value = (value << 4) + month;
            value = (value << 6) + year;
            bb.putInt(value);
        } else if (version == 2) {
            // Integer division drops the milliseconds: a time 90,500 ms after TIME_OFFSET writes
            // 90.
            int s = (int) ((time-TIME_OFFSET)/1000L);
            bb.putInt(s);
        }

        return bb.array();
    }

    @Override
    public String toString() {
        return "SysTime{" +
                "time=" + time +
                '}';
    }

    public SysTime() {
    }

    public SysTime(long time) {
        this.time = time;
    }

}
