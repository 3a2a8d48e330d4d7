/*
 * Supplies 480 month pages, forty years ending at the current month, each holding its own
 * DayAdapter grid. It keeps one selected date and one list of marked days. On bind it passes the
 * page's month, that month's marks and the selected date down to the page's grid. Day clicks from
 * every page come through itemListener, which moves the selection and then forwards the click to
 * the adapter's own listener.
 */
package app.datepicker.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.ui.recycler.ItemClickListener;
import app.util.DateUtils;

import com.fentatec.ekg.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MonthAdapter extends BaseListAdapter<Date> {
    public Date selectedDate;
    public int selectedPosition=-1;
    /**
     * Refreshes only the old and new page positions, so other pages are not rebound when the
     * selection moves.
     */
    public void setSelectedPosition(int position){
        int oldPos = selectedPosition;
        selectedPosition = position;
        if(oldPos>=0){
            notifyItemChanged(oldPos);
        }
        if(selectedPosition>=0){
            notifyItemChanged(selectedPosition);
        }
    }
    public MonthAdapter(ItemClickListener<DayAdapter.DayViewHolder> listener) {
        super(listener);
        items.clear();
        // Keeps the current time of day and sets day 1; only the year and month of each entry are
        // used later. Before the reverse, index 0 is the current month; after it, index 479 is the
        // current month and index 0 is 479 months earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1);
        for(int i=0;i<40*12;i++){
            items.add(calendar.getTime());
            calendar.add(Calendar.MONTH,-1);
        }
        Collections.reverse(items);
    }

    public List<CalendarDay> markedDays = new ArrayList<>();

    /**
     * The date is stored even when no page matches, for example for a month more than 479 months
     * back or in the future; the position then becomes -1.
     */
    public void setSelectedDate(Date date) {
        selectedDate = date;
        if(date==null){
            setSelectedPosition(-1);
            return;
        }
        for(int i=0;i<items.size();i++){
            if(!DateUtils.isSameMonth(items.get(i), date)){
                continue;
            }
            setSelectedPosition(i);
            return;
        }
        setSelectedPosition(-1);
    }

    /**
     * Copies the caller's entries into markedDays, so later changes to that list have no effect,
     * and rebinds every page so each grid reapplies its marks.
     */
    public void setMarkedDays(List<CalendarDay> marked) {
        markedDays.clear();
        if (marked != null)
            markedDays.addAll(marked);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list each call, holding only the marked days in the same month as date.
     */
    public List<CalendarDay> getDaysOn(Date date) {
        List<CalendarDay> days = new ArrayList<>();
        for (int i = 0; i < markedDays.size(); i++) {
            CalendarDay day = markedDays.get(i);
            if (!DateUtils.isSameMonth(day.getDate(), date))
                continue;
            days.add(day);

        }
        return days;
    }

    /**
     * One listener instance is shared by every page's DayAdapter, so a click on any page updates
     * the single selectedDate.
     */
    public ItemClickListener<DayAdapter.DayViewHolder> itemListener = new ItemClickListener<DayAdapter.DayViewHolder>() {
        @Override
        public void onItemClick(View v, DayAdapter.DayViewHolder holder) {
            setSelectedDate(holder.getData().getDate());
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, holder);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View monthView = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_view, parent, false);
        return new MonthViewHolder(monthView, itemListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MonthViewHolder)) return;
        MonthViewHolder monthHolder = (MonthViewHolder) holder;
        Date month = items.get(position);
        monthHolder.setData(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        // The month is set first because applyMarks and setSelectedDate both work on the cells and
        // currentMonth that setMonth builds.
        monthHolder.setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        monthHolder.setMarkedDays(getDaysOn(month));
        monthHolder.setSelectedDate(selectedDate);

    }


    public static class MonthViewHolder extends BaseViewHolder<Date> {
        public final RecyclerView daysList;

        public MonthViewHolder(View itemView, ItemClickListener<DayAdapter.DayViewHolder> listener) {
            super(itemView);
            daysList = itemView.findViewById(R.id.day_list);
            // Seven columns make each row one week of the 42-cell grid built by DayAdapter.
            daysList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            adapter = new DayAdapter(listener);
            daysList.setAdapter(adapter);
        }

        public void setMonth(int year, int month) {
            adapter.setMonth(year, month);
        }

        public void setSelectedDate(Date date) {
            adapter.setSelectedDate(date);
        }

        public void setMarkedDays(List<CalendarDay> days) {
            adapter.applyMarks(days);
        }

        public DayAdapter adapter;
    }

}
