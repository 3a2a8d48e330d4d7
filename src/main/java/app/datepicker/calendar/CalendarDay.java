/*
 * Pairs one calendar date with an integer count; DayAdapter shows a marker for a day whose count
 * is above zero, and the one-argument constructor starts the count at zero.
 */
package app.datepicker.calendar;

import java.util.Date;

public class CalendarDay {
    public Date date;
    public int count;

    public CalendarDay(Date date) {
        this(date, 0);
    }

    public CalendarDay(Date date, int count) {
        this.date = date;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
