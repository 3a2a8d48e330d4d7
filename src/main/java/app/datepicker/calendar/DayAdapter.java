/*
 * Fills a fixed grid of 42 cells, six weeks of seven days, for one month, and binds each cell to a
 * day view. setMonth builds the cells; setSelectedDate and setMarkForDate/applyMarks then locate
 * cells by date. Binding only shows cells that fall in the current month, and it makes a cell
 * clickable only when its date is already in the past. setMonth must run before setSelectedDate or
 * binding, because both read currentMonth.
 */
package app.datepicker.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.ui.recycler.ItemClickListener;
import app.util.DateUtils;

import com.fentatec.ekg.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayAdapter extends BaseListAdapter<CalendarDay> {
    public DayAdapter(ItemClickListener<DayViewHolder> listener) {
        super(listener);
    }

    public Calendar currentMonth;
    public int firstDayOffset = 0;

    /**
     * month is a zero-based Calendar.MONTH value. Asking again for the month already shown returns
     * early, which keeps the existing items and their counts.
     */
    public void setMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Time fields are zeroed so every cell holds midnight of its day.
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (currentMonth != null && DateUtils.isSameMonth(currentMonth.getTime(), calendar.getTime()))
            return;
        currentMonth = calendar;

        // Sunday is the first column: DAY_OF_WEEK is 1 for Sunday, which gives offset 0. If the
        // 1st is a Wednesday (4), the offset is 3 and three days of the previous month lead.
        firstDayOffset = currentMonth.get(Calendar.DAY_OF_WEEK) - 1;
        int dayCount = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);


        items.clear();
        // The list ends with firstDayOffset + 42 entries, of which getItemCount exposes the first
        // 42; with offset 3 and 30 days that is 3 + 30 + 12 = 45 entries.
        for (int i = -firstDayOffset; i < 0; i++) { //이전달 날짜 표시

            // Each cell clones the calendar for the 1st and offsets it, so no cell depends on an
            // earlier one; a negative i steps back into the previous month.
            Calendar dayCalendar = (Calendar) calendar.clone();
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);
            items.add(new CalendarDay(dayCalendar.getTime()));
        }
        for (int i = 0; i < dayCount; i++) {    //이번달 날짜 표시

            Calendar dayCalendar = (Calendar) calendar.clone();
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);
            items.add(new CalendarDay(dayCalendar.getTime()));
        }
        for (int i = dayCount; i < 42; i++) {   //다음달 날짜 표시

            Calendar dayCalendar = (Calendar) calendar.clone();
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);

            items.add(new CalendarDay(dayCalendar.getTime()));
        }
        notifyDataSetChanged();
    }

    public int selectedIndex = -1;

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * A selected cell's index is firstDayOffset + day - 1; with offset 3, the 10th is index 12. A
     * null date, a date in another month, or no match clears the selection to -1.
     */
    public void setSelectedDate(Date date) {
        if (date == null || !DateUtils.isSameMonth(currentMonth.getTime(), date)) {
            setSelectedIndex(-1);
            return;
        }
        for (int i = 0; i < currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            if (!DateUtils.isSameDay(items.get(firstDayOffset + i).getDate(), date)) {
                continue;
            }
            setSelectedIndex(firstDayOffset + i);
            return;
        }
        setSelectedIndex(-1);
    }

    /**
     * Updates only the first cell whose day matches and does not refresh the view. This can hit a
     * leading or trailing cell from a neighbouring month, which stays invisible; dates with no
     * cell are ignored.
     */
    public void setMarkForDate(Date date, int count) {
        for (int i = 0; i < items.size(); i++) {
            CalendarDay day = items.get(i);
            if (DateUtils.isSameDay(date, day.getDate())) {
                day.setCount(count);
                return;
            }
        }
    }

    /**
     * All counts are reset to 0 before the matching dates are written. A null or empty list clears
     * every mark.
     */
    public void applyMarks(List<CalendarDay> days) {
        // Counts are zeroed first so marks from an earlier bind of this recycled grid do not
        // linger.
        for (int i = 0; i < items.size(); i++) items.get(i).setCount(0);
        for (int i = 0; days != null && i < days.size(); i++) {
            CalendarDay day = days.get(i);
            setMarkForDate(day.getDate(), day.getCount());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 42;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View dayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_view, parent, false);
        return new DayViewHolder(dayView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DayViewHolder)) return;
        DayViewHolder dayHolder = (DayViewHolder) holder;
        CalendarDay day = items.get(position);
        dayHolder.setData(day);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDate());
        // Cells outside the month are made INVISIBLE rather than GONE, so they still hold their
        // grid slot and the weekday columns stay aligned.
        if (DateUtils.isSameMonth(day.getDate(), currentMonth.getTime())) {
            dayHolder.itemView.setVisibility(View.VISIBLE);
            dayHolder.marker.setVisibility(day.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            dayHolder.dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            dayHolder.dayText.setSelected(position == selectedIndex);
            Date now = Calendar.getInstance().getTime();
            // Compares with the current moment, so today's midnight counts as past and today is
            // clickable, while later days are disabled.
            if(day.getDate().before(now)){
                dayHolder.dayText.setEnabled(true);
                dayHolder.dayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the holder's position at click time rather than capturing
                        // position, and updates the selection before the outer listener hears of
                        // the click.
                        setSelectedIndex(dayHolder.getAdapterPosition());
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(view, dayHolder);
                    }
                });
            }else{
                dayHolder.dayText.setEnabled(false);
            }
        } else {
            dayHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    public static class DayViewHolder extends BaseViewHolder<CalendarDay> {
        public final TextView dayText;
        public final View marker;

        public DayViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.day_text);
            marker = view.findViewById(R.id.marker);
        }

    }
}
