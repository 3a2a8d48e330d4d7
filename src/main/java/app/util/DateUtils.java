package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static Date parseDate(String dateStr, String format) {
        return parseDateWithLocale(dateStr, format, Locale.getDefault());
    }

    /**
     * Parse a date string with given format.
     *
     * @param dateStr input date string
     * @param format  input format
     * @return parsed Date instance.
     */
    public static Date parseDateWithLocale(String dateStr, String format, Locale locale) {
        try {
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // A new formatter per call keeps calls on different threads apart; SimpleDateFormat
            // instances are not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
        // Callers get null for unparseable input and must check before use.
        return null;
    }

    public static String formatDate(long time, String format) {
        return formatDateInZone(time, format, TimeZone.getDefault(), Locale.getDefault());
    }

    public static String formatDateInZone(long time, String format, TimeZone timeZone, Locale locale) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        // Output uses the default zone and locale unless both are passed, so digits and text can
        // differ by device setting.
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(time));
    }

    public static String formatDuration(String[] unitArray, int duration) {
        // unitArray needs at least four entries (days, hours, minutes, seconds). Zero parts are
        // skipped, so 0 gives "". For example, 3725 splits to [0,1,2,5,0], which gives "1h2m5s"
        // with units {"d","h","m","s"}.
        int[] unitDurations = splitDuration(duration);
        StringBuilder durationText = new StringBuilder();
        for (int i = 0; i < unitDurations.length; i++) {
            int d = unitDurations[i];
            if (d > 0) {
                durationText.append(d);
                durationText.append(unitArray[i]);
            }
        }
        return durationText.toString();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates are compared in the default time zone.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    /**
     * Parse date string to timestamp with given format.
     *
     * @param dateStr input date string
     * @param format  input date format
     * @return parsed timestamp in millis
     */
    public static long parseTimeMillis(String dateStr, String format) {
        return parseTimeMillisWithLocale(dateStr, format, Locale.getDefault());
    }

    public static long parseTimeMillisWithLocale(String dateStr, String format, Locale locale) {
        try {
            if (locale == null) {
                locale = Locale.getDefault();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
            Date date = dateFormat.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
        // 0 is returned on parse failure, which cannot be told apart from the epoch.
        return 0;
    }

    /**
     * Convert age to millis/seconds. An unknown unit returns the age unchanged.
     *
     * @param unit    Calendar field constant of the input unit
     * @param age     age in the input unit
     * @param seconds whether output time is in seconds
     * @return time in specified unit
     */
    public static long toMillis(int unit, long age, boolean seconds) {
        // Cases fall through on purpose, and each step multiplies down to the next smaller unit.
        // Keys are the Calendar field constants YEAR, MONTH, DAY_OF_MONTH, HOUR, MINUTE and
        // SECOND. A month counts as 30 days and a year as 360. Example: 2 days gives 2*24*60*60 =
        // 172800 s, or 172800000 ms.
        switch (unit) {
            case 1: // year
                age *= 12; // to months
            case 2: // month
                age *= 30; // to days
            case 5: // day
                age *= 24; // to hours
            case 10: // hour
                age *= 60; // to minutes
            case 12: // minute
                age *= 60; // to seconds
            case 13: // second
                break;
            default:
                return age;
        }
        if (!seconds) {
            age *= 1000; // to millis
        }
        return age;
    }

    public static int getAge(long birthday) {
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            Calendar dob = toCalendar(birthday);
            if (dob.after(now)) {
                return 0;
            } else {
                int year1 = now.get(Calendar.YEAR);
                int year2 = dob.get(Calendar.YEAR);
                // Starts one year short and adds it back once this year's month and day reach the
                // birth ones. Born on 10 April 1990, checked on 30 April 2024: 2024-1990-1 =
                // 33, then 34.
                int age = year1 - year2 - 1;
                int month1 = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
                int month2 = dob.get(Calendar.MONTH) * 100 + dob.get(Calendar.DAY_OF_MONTH);
                if (month1 >= month2)
                    age = age + 1;
                return age;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts timestamp in millis to Calendar with the default time zone in system default language.
     *
     * @param timeMillis Time in milliseconds
     * @return The converted calendar object.
     */
    public static Calendar toCalendar(long timeMillis) {
        return toCalendarInZone(timeMillis, TimeZone.getDefault());
    }

    /**
     * Converts timestamp in millis to Calendar with specified time zone in system default language.
     *
     * @param timeMillis Time in milliseconds
     * @param timeZone   The time zone
     * @return The converted calendar object.
     */
    public static Calendar toCalendarInZone(long timeMillis, TimeZone timeZone) {
        return toCalendarWithLocale(timeMillis, timeZone, Locale.getDefault());
    }

    /**
     * Converts timestamp in millis to Calendar with specified time zone in given language.
     *
     * @param timeMillis Time in milliseconds
     * @param timeZone   The time zone
     * @param locale     The locale
     * @return The converted calendar object.
     */
    public static Calendar toCalendarWithLocale(long timeMillis, TimeZone timeZone, Locale locale) {
        Calendar calendar = Calendar.getInstance(timeZone, locale);
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * Slot 4 is never written and stays 0. For example, 3725 s gives 5 s, 2 min, 1 h and 0 days.
     */
    public static int[] splitDuration(int duration) {
        int[] unitDurations = new int[5];
        unitDurations[3] = duration % 60; // seconds
        duration /= 60;
        unitDurations[2] = duration % 60; // minutes
        duration /= 60;
        unitDurations[1] = duration % 24; // hours
        unitDurations[0] = duration / 24; // days
        return unitDurations;
    }

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /** Seconds as hours:minutes:seconds, for example 3725 gives "01:02:05". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatDuration(int seconds) {
        return formatDuration((long) seconds);
    }

    /** Minutes as hours:minutes, for example 150 gives "02:30". */
    public static String formatMinutes(int minutes) {
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static float secondsBetween(long startMillis, long endMillis) {
        return (endMillis - startMillis) / 1000f;
    }

    public static float elapsedMinutes(long startMillis, long endMillis) {
        return (endMillis - startMillis) / 60000f;
    }

    public static long addDate(long timeMillis, int calendarField, int amount) {
        Calendar calendar = toCalendar(timeMillis);
        calendar.add(calendarField, amount);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The first millisecond of the current week, month, quarter or year. */
    private static long startOf(int field, int months) {
        Calendar calendar = startOfToday();
        if (field == Calendar.WEEK_OF_YEAR) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
            }
            return calendar.getTimeInMillis();
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (field == Calendar.YEAR) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        } else {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / months * months);
        }
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the period that starts at start. */
    private static long endOf(long start, int field, int amount) {
        return addDate(start, field, amount) - 1;
    }

    public static long getWeekStartTime() {
        return startOf(Calendar.WEEK_OF_YEAR, 0);
    }

    public static long getWeekEndTime() {
        return endOf(getWeekStartTime(), Calendar.WEEK_OF_YEAR, 1);
    }

    public static long getMonthStartTime() {
        return startOf(Calendar.MONTH, 1);
    }

    public static long getMonthEndTime() {
        return endOf(getMonthStartTime(), Calendar.MONTH, 1);
    }

    public static long getQuarterStartTime() {
        return startOf(Calendar.MONTH, 3);
    }

    public static long getQuarterEndTime() {
        return endOf(getQuarterStartTime(), Calendar.MONTH, 3);
    }

    public static long getYearStartTime() {
        return startOf(Calendar.YEAR, 12);
    }

    public static long getYearEndTime() {
        return endOf(getYearStartTime(), Calendar.YEAR, 1);
    }

}
