/*
 * Wraps the signed-in User and derives its display values: account, localized name order, gender
 * text, birthday text and the monitor note. Only requireUser checks for a missing user; every
 * other method reads through user and so needs one.
 */
package com.sk.common;

import android.content.Context;

import app.util.DateUtils;
import app.util.LocaleUtils;

import com.fentatec.ekg.R;

import java.io.File;

/**
 * The signed-in user as the screens show it: the account's User plus its display texts.
 */
public class LocalUser {
    /**
     * May be null: getUser and currentUser return it as is, and requireUser throws instead.
     */
    private final User user;

    public LocalUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public User currentUser() {
        return user;
    }

    public User requireUser() {
        if (user == null) {
            throw new IllegalStateException("No user signed in");
        }
        return user;
    }

    public String getUserId() {
        return user.getId();
    }

    public String getToken() {
        return user.getToken();
    }

    /**
     * The phone number, or the e-mail address when the account has no phone.
     */
    public String getAccount() {
        // A null or empty phone falls back to the e-mail, which may itself be null.
        return user.getPhone() != null && !user.getPhone().isEmpty() ? user.getPhone() : user.getEmail();
    }

    public String getName() {
        return user.getName();
    }

    public String getFirstName() {
        return user.getFirstName();
    }

    public String getLastName() {
        return user.getLastName();
    }

    /**
     * Chinese puts the last name first.
     */
    public String getDisplayName() {
        // Null names count as empty, so they never appear as "null" in the text.
        String first = user.getFirstName() != null ? user.getFirstName() : "";
        String last = user.getLastName() != null ? user.getLastName() : "";
        // With no last name, the first name is returned alone, without a trailing space.
        if (last.isEmpty()) {
            return first;
        }
        // For a zh locale, first name A and last name B give "B A"; any other locale gives "A B".
        if (LocaleUtils.getCurrentLocale() != null && "zh".equals(LocaleUtils.getCurrentLocale().getLanguage())) {
            return last + " " + first;
        }
        return first + " " + last;
    }

    public int getGender() {
        return user.getGender();
    }

    public boolean isMale() {
        return user.isMale();
    }

    public String getGenderText(Context context) {
        if (user.getGender() == User.MALE) {
            return context.getString(R.string.male);
        } else if (user.getGender() == User.FEMALE) {
            return context.getString(R.string.female);
        }
        // Any gender code other than MALE or FEMALE gives an empty text.
        return "";
    }

    public long getBirthday() {
        return user.getBirthday();
    }

    public String getBirthdayText() {
        // A birthday of 0 gives an empty text rather than a formatted date.
        return user.getBirthday() != 0 ? DateUtils.formatDate(user.getBirthday(), "yyyy-MM-dd") : "";
    }

    public int getAge() {
        return user.getAge();
    }

    public int age() {
        return getAge();
    }

    public int getHeight() {
        return user.getHeight();
    }

    public int getWeight() {
        return user.getWeight();
    }

    public int getPacemaker() {
        return user.getPacemaker();
    }

    public boolean hasPacemaker() {
        return user.isPacemaker();
    }

    public String getPacemakerText(Context context) {
        return context.getString(user.isPacemaker() ? R.string.yes_2 : R.string.no);
    }

    public boolean isProfileComplete() {
        return user.isFilledUserInfo();
    }

    public File getAvatarFile(Context context) {
        // An empty avatar gives null, without calling getAvatarFile.
        return user.getAvatar().isEmpty() ? null : user.getAvatarFile(context);
    }

    /**
     * The note sent with the monitor data: name, gender and age.
     */
    public String remark() {
        // A user named "A B", male and aged 30 gives "A B M 30"; an unknown gender shows "-".
        String gender = user.getGender() == User.MALE ? "M" : user.getGender() == User.FEMALE ? "F" : "-";
        return getDisplayName() + " " + gender + " " + getAge();
    }
}
