/*
 * A read-only count for a date string, with a timestamp; nothing here assigns its fields.
 */
package com.fentatec.ekg.data.model;

public class DailyStats {
    private String date;
    private int count;
    private long timestamp;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
