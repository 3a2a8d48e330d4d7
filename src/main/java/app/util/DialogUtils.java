package app.util;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fentatec.ekg.R;

import java.util.Calendar;

public class DialogUtils {

    /**
     * These are shared and mutable: setButtonTexts changes the buttons of every dialog built
     * afterwards.
     */
    public static int positiveButtonRes = android.R.string.ok;
    public static int negativeButtonRes = android.R.string.cancel;

    public static void setButtonTexts(int positiveRes, int negativeRes) {
        positiveButtonRes = positiveRes;
        negativeButtonRes = negativeRes;
    }

    public static AlertDialog showConfirmDialog(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(titleRes), context.getString(messageRes),
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    public static AlertDialog showMessageDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(R.string.app_name), context.getString(messageRes),
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * buttonRes replaces only the positive text; the negative text still comes from the shared
     * setting.
     */
    public static AlertDialog showCustomDialog(Context context, int titleRes, String message, int buttonRes, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(titleRes), message,
                context.getString(buttonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * Takes a ready string instead of a resource id. The title is always the app name.
     */
    public static AlertDialog showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return buildDialog(context, context.getString(R.string.app_name), message,
                context.getString(positiveButtonRes), context.getString(negativeButtonRes), listener);
    }

    /**
     * The listener is attached to the positive button only. The negative button gets null, so it
     * only closes the dialog.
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
     * month is zero-based, as DatePickerDialog expects.
     */
    public static DatePickerDialog showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dpd = new DatePickerDialog(context, listener, year, month, dayOfMonth);
        // Capping at the current time keeps future dates out of the picker.
        dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dpd.show();

        return dpd;
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the caller must dismiss it.
     * Progress runs from 0 to 100.
     */
    public static ProgressDialog showProgressDialog(Context context, String title) {
        ProgressDialog mProDialog = new ProgressDialog(context);
        // 设置进度条风格，风格为长形，有刻度的
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 的进度条是否不明确
        mProDialog.setIndeterminate(false);
        // 设置ProgressDialog 进度条进度
        mProDialog.setMax(100);
        mProDialog.setProgress(0);
        // 设置ProgressDialog 标题
        mProDialog.setTitle(title);
        // 设置ProgressDialog 是否可以取消
        mProDialog.setCancelable(false);
        // 设置点击外部是否取消
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.show();

        return mProDialog;
    }
}
