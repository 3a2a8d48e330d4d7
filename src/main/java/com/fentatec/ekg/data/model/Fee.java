/*
 * A price already formatted as text, with a minimum and a maximum duration; it exposes only
 * getters.
 */
package com.fentatec.ekg.data.model;

public class Fee {
    private String displayPrice;
    private int durationMin;
    private int durationMax;

    public String getDisplayPrice() {
        return displayPrice;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }
}
