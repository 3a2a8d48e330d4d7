/*
 * A membership period given as start and end time strings, with a report limit and the number of
 * reports remaining; it has only getters and no constructor sets them.
 */
package com.fentatec.ekg.data.model;

public class Member {
    private String membershipStartTime;
    private String membershipEndTime;
    private int membershipReportLimit;
    private int membershipReportRemain;

    public String getMembershipStartTime() {
        return membershipStartTime;
    }

    public String getMembershipEndTime() {
        return membershipEndTime;
    }

    public int getMembershipReportLimit() {
        return membershipReportLimit;
    }

    public int getMembershipReportRemain() {
        return membershipReportRemain;
    }
}
