/*
 * An AlertDialog that pages between months in a ViewPager2 and handles the previous, next and
 * clear buttons through one click handler. It forwards the selected date and marked days to its
 * MonthAdapter. confirmButton and pager are dereferenced without null checks, so they must be set
 * before setSelectedDate or onClick runs.
 */
package app.datepicker.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.fentatec.ekg.R;

import java.util.Date;
import java.util.List;

public class DatePickerDialog2 extends AlertDialog implements View.OnClickListener {
    public OnDateSelectedListener listener;
    public ViewPager2 pager;
    public MonthAdapter monthAdapter;
    public Button confirmButton;

    public void setSelectedDate(Date date) {
        if(date==null){
            // A null date marks the confirm button as selected; a non-null date leaves that state
            // as it was.
            confirmButton.setSelected(true);
        }
        if (monthAdapter != null)
            monthAdapter.setSelectedDate(date);
    }

    public void setMarkedDays(List<CalendarDay> days) {
        if (monthAdapter != null)
            monthAdapter.setMarkedDays(days);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.prev_month) {
            // Moves the pager one page back with animation; the next branch does the same
            // forwards.
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        } else if (view.getId() == R.id.next_month) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else if (view.getId() == R.id.dialog_button_clear) {
            // Clearing resets the selection on every page first, and then reports null to the
            // listener in place of a CalendarDay.
            setSelectedDate(null);
            if (listener != null) {
                listener.onDateSelected(null);
            }
        }
    }

    protected DatePickerDialog2(Context context) {
        super(context);
    }


    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay data);
    }
}
