/*
 * Shows a confirmation dialog with a message and positive and negative buttons whose texts callers
 * set from string resources, placed a quarter of the screen height below the top. The dialog is
 * its own click listener for both buttons: every click dismisses it first and then calls the
 * matching listener if one has been set. Listeners are plain fields, so they can be set or
 * replaced any time before the click.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

  public TextView messageText;
  public Button positiveButton, negativeButton;

  public PositiveListener positiveListener;
  public NegativeListener negativeListener;

  public ConfirmDialog(@NonNull Context context) {
    super(context);

    Window win = this.getWindow();
    if (win != null) {
      win.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams lp = win.getAttributes();
      Display display = win.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // A quarter of the display height from the top, e.g. 500 px on a 2000 px display.
      lp.y = (int) (size.y * 0.25);
      win.setAttributes(lp);
      win.setGravity(Gravity.TOP);
    }

    this.setContentView(R.layout.dialog_exchange_confirm);
    messageText = findViewById(R.id.exchange_confirm_message);

    positiveButton = findViewById(R.id.exchange_confirm_positive);
    // Both buttons route to onClick below, which tells them apart by view id.
    positiveButton.setOnClickListener(this);

    negativeButton = findViewById(R.id.exchange_confirm_negative);
    negativeButton.setOnClickListener(this);
  }

  public void setNegativeText(@StringRes int res) {
    negativeButton.setText(res);
  }

  public void setNegativeListener(NegativeListener listener) {
    this.negativeListener = listener;
  }

  public void setPositiveText(@StringRes int res) {
    positiveButton.setText(res);
  }

  public void setPositiveListener(PositiveListener listener) {
    this.positiveListener = listener;
  }

  /**
   * Takes a resource id, not text; the string is resolved through the dialog's context.
   */
  public void setMessage(@StringRes int stringRes) {
    messageText.setText(getContext().getString(stringRes));
  }

  @Override
  public void onClick(View view) {
    // Dismissal happens on every click, even when no listener is set.
    this.dismiss();
    // Dispatch by view id; a listener left null means the click only closes the dialog.
    if (view.getId() == R.id.exchange_confirm_positive) {
      if (positiveListener != null) {
        positiveListener.onPositive();
      }
    } else if (view.getId() == R.id.exchange_confirm_negative) {
      if (negativeListener != null) {
        negativeListener.onNegative();
      }
    }
  }

  public interface NegativeListener {

    void onNegative();
  }

  public interface PositiveListener {

    void onPositive();
  }
}
