/*
 * Shows a two-field input dialog near the top of the screen and hands the entered title and memo
 * to an OnConfirmListener. The constructor styles the window, inflates the layout, and wires the
 * cancel and confirm buttons and a show listener. Confirm goes through only when the memo field
 * has text, and then it dismisses the dialog. When the dialog appears, the memo field takes focus
 * and the soft keyboard is requested for it.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;

public class InputDialog extends Dialog {
    public InputDialog(BaseActivity activity, OnConfirmListener listener) {
        super(activity);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // With Gravity.TOP, y is an offset from the top edge, so the dialog sits a quarter of
            // the display height down; on a display 1920 px tall, y is 480.
            params.y = (int) (size.y * 0.25);
            window.setAttributes(params);
            window.setGravity(Gravity.TOP);
        }
        // Taps outside the dialog are ignored, so the buttons are the way the user is expected to
        // close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.input_dialog);
        titleInput = (EditText) findViewById(R.id.dialog_title);
        messageInput = (EditText) findViewById(R.id.dialog_memo);
        findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check runs on the raw text and trimming happens only afterwards,
                // so a memo of "   " passes and reaches the listener as "". The title is passed on
                // unchecked and untrimmed.
                if (TextUtils.isEmpty(messageInput.getText())) {
                    activity.showShortMessage(R.string.please_enter_title);
                } else {
                    listener.onConfirm(titleInput.getText().toString(), messageInput.getText().toString().trim());
                    dismiss();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs in onShow rather than in the constructor so the field is in a displayed
                // window when focus and the keyboard are requested.
                messageInput.setFocusable(true);
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(messageInput, 0);
                }
            }
        });
    }

    /**
     * Can be called any time after construction, because titleInput is assigned in the
     * constructor; it prefills the editable title.
     */
    public void setTitleText(String title) {
        titleInput.setText(title);
    }

    /**
     * Both fields are bound from the input_dialog layout in the constructor and are public, so
     * callers can read or edit them directly.
     */
    public EditText titleInput;
    public EditText messageInput;

    public interface OnConfirmListener {
        void onConfirm(String title, String memo);
    }

}
