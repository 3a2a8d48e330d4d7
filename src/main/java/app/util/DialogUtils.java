/*
 * Shows and builds AlertDialogs in the app's AlertDialogStyle, plus date, progress and number
 * pickers and small helpers that change the visibility, enabled state, text or click listener of
 * several views at once. The dialog-returning show methods call show() before returning, while
 * createDialog and createConfirm only build, so their caller must show the result. Button captions
 * default to the static positiveButtonRes and negativeButtonRes, which setButtonTexts changes for
 * every dialog built afterwards. Most dialog helpers funnel into buildDialog or createDialog.
 * buildDialog adds the logo icon and gives the negative button no listener, while createDialog
 * takes a listener for each button.
 */
package app.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.fentatec.ekg.databinding.DialogStatementBinding;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fentatec.ekg.R;

import java.util.Calendar;

public class DialogUtils {

    /**
     * Process-wide defaults read each time a dialog is built; changing them affects dialogs
     * created afterwards, not ones already on screen.
     */
    public static int positiveButtonRes = android.R.string.ok;
    public static int negativeButtonRes = android.R.string.cancel;

    public static void setButtonTexts(int positiveRes, int negativeRes) {
        positiveButtonRes = positiveRes;
        negativeButtonRes = negativeRes;
    }

    /**
     * The listener gets only positive-button clicks; the negative button, built with a null
     * listener in buildDialog, just closes the dialog.
     */
    public static AlertDialog showConfirmDialog(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(titleRes), context.getString(messageRes),
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * Titled with the app name, and still shows both buttons even though only a message is given.
     */
    public static AlertDialog showMessageDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(R.string.app_name), context.getString(messageRes),
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * buttonRes replaces only the positive caption; the negative caption still comes from
     * negativeButtonRes.
     */
    public static AlertDialog showCustomDialog(Context context, int titleRes, String message, int buttonRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(titleRes), message,
                context.getString(buttonRes), context.getString(negativeButtonRes), listener);
    }

    public static AlertDialog showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(R.string.app_name), message,
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * builder.show() both creates and displays the dialog, so the returned dialog is already
     * visible.
     */
    public static AlertDialog buildDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener listener) {
        //创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        //设置对话框icon
        builder.setIcon(R.drawable.ic_logo_foot);
        //设置提示框的标题
        builder.setTitle(title);
        //设置提示框的内容
        builder.setMessage(message);
        //设置“确定”按钮，并监听点击事件
        builder.setPositiveButton(positiveButtonText, listener);
        //设置“取消”按钮不做任何操作
        builder.setNegativeButton(negativeButtonText, null);
        //创建并显示对话框
        return builder.show();
    }

    /**
     * month is zero-based, as DatePickerDialog expects, so January is 0.
     */
    public static DatePickerDialog showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dpd = new DatePickerDialog(context, listener, year, month, dayOfMonth);
        // Caps the selectable range at the current moment, so no future date can be picked.
        dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dpd.show();

        return dpd;
    }

    public static ProgressDialog showProgressDialog(Context context, String title) {
        ProgressDialog mProDialog = new ProgressDialog(context);
        // 设置进度条风格，风格为长形，有刻度的
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 的进度条是否不明确
        mProDialog.setIndeterminate(false);
        // 设置ProgressDialog 进度条进度
        mProDialog.setMax(100);
        // Starts empty on a 0 to 100 scale; callers advance it with setProgress, for example 45
        // for 45 percent.
        mProDialog.setProgress(0);
        // 设置ProgressDialog 标题
        mProDialog.setTitle(title);
        // 设置ProgressDialog 是否可以取消
        mProDialog.setCancelable(false);
        // 设置点击外部是否取消
        mProDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes it, so the caller must dismiss it, for
        // example through dismiss(...).
        mProDialog.show();

        return mProDialog;
    }

    /** A date picker that reports through the listener, given last. */
    public static DatePickerDialog showDatePicker(Context context, int year, int month, int dayOfMonth, DatePickerDialog.OnDateSetListener listener) {
        // Only reorders the arguments and delegates, so the behaviour is the same, including the
        // maximum date of now.
        return showDatePicker(context, listener, year, month, dayOfMonth);
    }

    /** Builds, but does not show, a dialog whose two buttons run their own listeners. */
    public static AlertDialog createDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText,
                                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Unlike buildDialog, no icon is set and the negative button can have its own listener;
        // null makes that button only close the dialog.
        return new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .create();
    }

    /** Builds, but does not show, a dialog titled with the app name. */
    public static AlertDialog createConfirm(Context context, int messageRes, int positiveRes, int negativeRes, DialogInterface.OnClickListener listener) {
        // Passes null as the negative listener, so the second button only closes the dialog.
        return createDialog(context, context.getString(R.string.app_name), context.getString(messageRes),
                context.getString(positiveRes), context.getString(negativeRes), listener, null);
    }

    public static AlertDialog showAlert(Context context, String title, String message, String positiveButtonText, String negativeButtonText,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = createDialog(context, title, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener);
        dialog.show();
        return dialog;
    }

    /** The negative button only closes the dialog. */
    public static AlertDialog showAlert(Context context, int titleRes, String message, int positiveRes, DialogInterface.OnClickListener listener) {
        return showAlert(context, context.getString(titleRes), message, context.getString(positiveRes),
                context.getString(negativeButtonRes), listener, null);
    }

    /** Asks with the shared positive text and a second answer named by choiceRes. */
    public static AlertDialog showChoice(Context context, int messageRes, int titleRes, int choiceRes,
                                         DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener choiceListener) {
        // messageRes comes before titleRes in this signature. The positive caption comes from
        // positiveButtonRes, and the button named by choiceRes runs choiceListener.
        return showAlert(context, context.getString(titleRes), context.getString(messageRes), context.getString(positiveButtonRes),
                context.getString(choiceRes), positiveListener, choiceListener);
    }

    /** A number picker from min to max, with the unit beside it; the listener runs on confirm. */
    public static AlertDialog showNumberPicker(Context context, int titleRes, int value, int min, int max, int unitRes,
                                               NumberPicker.OnValueChangeListener changeListener, DialogInterface.OnClickListener listener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the start value into range before setting it; for example, value 250 with min 30
        // and max 200 starts at 200.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Without wrapping, scrolling stops at min and max instead of rolling over from max back
        // to min.
        picker.setWrapSelectorWheel(false);
        // changeListener fires on every scroll step, so it may see values the user later abandons;
        // the positive listener runs only on confirm.
        picker.setOnValueChangedListener(changeListener);
        TextView unit = new TextView(context);
        // unitRes is a string resource id, passed to the setText overload that takes an id.
        unit.setText(unitRes);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(picker);
        layout.addView(unit);
        // Captions are passed here as resource ids, still taken from the shared defaults.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(titleRes)
                .setView(layout)
                .setPositiveButton(positiveButtonRes, listener)
                .setNegativeButton(negativeButtonRes, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** A tap on the text view shows the usage statement until it is confirmed. */
    public static void showStatement(Context context, TextView textView) {
        // A new binding and Dialog are built on every tap, so each tap after a dismissal gets a
        // fresh dialog.
        textView.setOnClickListener(v -> {
            DialogStatementBinding binding = DialogStatementBinding.inflate(LayoutInflater.from(context));
            Dialog dialog = new Dialog(context);
            dialog.setContentView(binding.getRoot());
            binding.btnConfirm.setOnClickListener(b -> dialog.dismiss());
            dialog.show();
        });
    }

    /** Dismisses each dialog or popup that is showing; nulls are skipped. */
    public static void dismiss(Object... windows) {
        for (Object window : windows) {
            // instanceof is false for null and for other types, so those entries are ignored; the
            // isShowing checks limit dismiss to windows still on screen.
            if (window instanceof Dialog && ((Dialog) window).isShowing()) {
                ((Dialog) window).dismiss();
            } else if (window instanceof PopupWindow && ((PopupWindow) window).isShowing()) {
                ((PopupWindow) window).dismiss();
            }
        }
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static void show(View... views) {
        // GONE frees the view's layout space while INVISIBLE keeps it; setVisible(false) uses
        // GONE.
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    /**
     * Null views are skipped, so callers may pass views that may not exist.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * This loop, like resetText and setOnClickListener, has no null check, so every view passed
     * must be non-null.
     */
    public static void disable(View... views) {
        for (View view : views) {
            view.setEnabled(false);
        }
    }

    public static void resetText(TextView... views) {
        for (TextView view : views) {
            view.setText("");
        }
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}
