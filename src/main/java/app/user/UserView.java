/*
 * Holds a user's profile fields together with ready-to-display strings, built by merging a User
 * (id, phone, avatar) and a UserInfo (names, gender, birthday, pacemaker, membership) into the
 * same instance. Both apply methods return this, so they can be chained. Display strings come from
 * Android string resources and DateUtils, and the order of the name parts depends on
 * LocaleUtils.getCurrentLocale(). isMembershipActive compares the membership's yyyy-MM-dd strings
 * with the current time, while selected and imageFile are plain UI state set only through their
 * setters.
 */
package app.user;

import android.content.Context;
import android.text.TextUtils;

import app.util.DateUtils;
import app.util.LocaleUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Member;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class UserView implements Serializable {

    public String userId;
    public String firstName;
    public String lastName;
    public Integer gender;
    public Long birthday;
    public Integer pacemaker;
    public String pacemakerText;
    /**
     * Null until a UserInfo carrying a membership is applied; isMembershipActive returns false
     * while it is null.
     */
    public Member membership;

    public String phone;
    /**
     * displayName, displayAge, displayBirthday and displayGender are rewritten on every
     * applyUserInfo call and set to "" when their source is absent, so they are non-null after
     * that call.
     */
    public String displayName;
    public String displayAge;
    public String displayBirthday;
    public String displayGender;

    public String avatar;

    /**
     * UI selection flag; neither apply method touches it.
     */
    public boolean selected;

    public File imageFile;

    public String getDisplayAge() {
        return displayAge;
    }

    public String getDisplayBirthday() {
        return displayBirthday;
    }

    public String getDisplayGender() {
        return displayGender;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPacemakerText() {
        return pacemakerText;
    }

    public boolean hasFirstName() {
        return !TextUtils.isEmpty(firstName);
    }

    public Long getBirthday() {
        return birthday;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPacemaker() {
        return pacemaker;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Copies only non-null values, so a partial User leaves the earlier id, phone and avatar in
     * place.
     */
    public UserView applyUser(User user) {
        if (user.getId() != null) {
            userId = user.getId();
        }
        if (user.getPhone() != null) {
            phone = user.getPhone();
        }
        if (user.getAvatar() != null) {
            avatar = user.getAvatar();
        }

        return this;
    }

    /**
     * Raw fields such as gender, birthday, pacemaker and membership keep their previous value when
     * the new one is null, while the display strings are reset; pacemakerText is the only display
     * string left unchanged in that case.
     */
    public UserView applyUserInfo(Context context, UserInfo userInfo) {
        if (userInfo.getId() != null) {
            userId = userInfo.getId();
        }
        // Reset first so that a UserInfo without any name yields an empty name rather than a stale
        // one.
        displayName = "";
        if (userInfo.getName() != null) {
            firstName = userInfo.getName();
            displayName = firstName;
        }
        if (userInfo.getLastName() != null) {
            lastName = userInfo.getLastName();
            // 中文和英文要区分姓和名的顺序
            if (firstName == null) {
                displayName = lastName;
            } else if (LocaleUtils.getCurrentLocale() != null && "zh".equals(LocaleUtils.getCurrentLocale().getLanguage())) {
                displayName = lastName + " " + firstName;
            } else {
                displayName = firstName + " " + lastName;
            }
        }
        if (userInfo.getGender() != null) {
            gender = userInfo.getGender();
            displayGender = context.getString(userInfo.getGenderRes());
        } else {
            displayGender = "";
        }
        if (userInfo.getBirthday() != null) {
            birthday = userInfo.getBirthday();
            // birthday is in epoch milliseconds; getAge counts full years in the default time zone
            // and returns 0 for a future date, and the date is shown as yyyy-MM-dd in the default
            // zone.
            displayAge = context.getString(R.string.user_years_old, DateUtils.getAge(userInfo.getBirthday()));
            displayBirthday = DateUtils.formatDate(userInfo.getBirthday(), "yyyy-MM-dd");
        } else {
            displayAge = "";
            displayBirthday = "";
        }
        if (userInfo.getPacemaker() != null) {
            pacemaker = userInfo.getPacemaker();
            pacemakerText = context.getString(userInfo.getPacemakerRes());
        }
        if (userInfo.getUserMembership() != null) {
            membership = userInfo.getUserMembership();
        }

        return this;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Member getMembership() {
        return membership;
    }

    /**
     * True when the membership started before now and its end day (inclusive) has not passed.
     */
    public boolean isMembershipActive() {
        // Both dates are parsed at local midnight. With start 2024-05-01 and end 2024-05-31, the
        // end becomes 2024-06-01 00:00, so the result is true from just after 2024-05-01 00:00
        // until the last moment of 31 May.
        if (membership != null) {
            Date startDate = DateUtils.parseDate(membership.getMembershipStartTime(), "yyyy-MM-dd");
            Date today = Calendar.getInstance().getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.parseDate(membership.getMembershipEndTime(), "yyyy-MM-dd"));
            // Adding one day makes the end day count in full; without it, the membership would
            // lapse at the start of its last day.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Date endDate = calendar.getTime();
            return startDate.before(today) && endDate.after(today);
        }
        return false;
    }

    @Override
    public String toString() {
        // Only the id and display fields are printed; the raw names, birthday, pacemaker and
        // membership are left out.
        return "UserView{" +
                "id='" + userId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayAge='" + displayAge + '\'' +
                ", displayBirthday='" + displayBirthday + '\'' +
                ", displayGender='" + displayGender + '\'' +
                '}';
    }
}
