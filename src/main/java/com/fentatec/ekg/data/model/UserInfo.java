/*
 * Holds profile data whose optional values are boxed, so each may be null, and turns the gender
 * and pacemaker codes into string resource ids for display.
 */
package com.fentatec.ekg.data.model;

import com.fentatec.ekg.R;

public class UserInfo {
    private String id;
    private String name;
    private String lastName;
    private Integer gender;
    private Long birthday;
    private Integer pacemaker;
    private Integer height;
    private Integer weight;
    private Member userMembership;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getGender() {
        return gender;
    }

    /**
     * 1 is male, any other value female.
     */
    public int getGenderRes() {
        return gender != null && gender == 1 ? R.string.male : R.string.female;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getPacemaker() {
        return pacemaker;
    }

    /**
     * Only a non-null 1 gives yes_2; null, 0 or any other code gives no, so a missing value reads
     * the same as a negative answer.
     */
    public int getPacemakerRes() {
        return pacemaker != null && pacemaker == 1 ? R.string.yes_2 : R.string.no;
    }

    public Member getUserMembership() {
        return userMembership;
    }
}
