/*
 * A read-only offer: an id and a name, an integer duration with a separate integer unit, a report
 * limit, and a price already formatted as text for display.
 */
package com.fentatec.ekg.data.model;

public class MemberSet {
    private String id;
    private String name;
    private int duration;
    private int unit;
    private int reportLimit;
    private String displayPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public int getUnit() {
        return unit;
    }

    public int getReportLimit() {
        return reportLimit;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }
}
