/*
 * Shows a progress dialog with a circular bar, title, icon, cancel button and close button, placed
 * a quarter of the screen height below the top. Callers show it, feed progress through
 * setProgress, and finally call showResult, which hides the bar, colors the title and icon for
 * success or failure and reveals the close button. Cancel dismisses and then notifies the optional
 * CancelCallback, while close only dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;

import com.fentatec.library.CircularProgressbar;

public class CircularProgressDialog extends Dialog {

  public CircularProgressbar progressBar;
  public TextView titleText, cancelButton;
  public ImageView iconView, closeButton;

  public CircularProgressDialog(@NonNull Context context, CancelCallback callback) {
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

    // Back and outside taps are blocked until showResult makes the dialog cancelable.
    this.setCancelable(false);
    this.setContentView(R.layout.dialog_exchange_circular_progress);

    closeButton = findViewById(R.id.exchange_circular_progress_btn_close);
    closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Close only dismisses and never invokes the cancel callback.
            dismiss();
          }
        }
    );

    titleText = findViewById(R.id.exchange_circular_progress_title);
    progressBar = findViewById(R.id.exchange_circular_progress_bar);

    iconView = findViewById(R.id.exchange_circular_progress_icon_view);

    cancelButton = findViewById(R.id.exchange_circular_progress_cancel);
    cancelButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Dismisses before notifying, so the callback runs with the dialog already closing;
            // with a null callback the button just dismisses.
            dismiss();
            if (callback != null) {
              callback.onCancelled();
            }
          }
        }
    );
  }

  public int getProgress() {
    return progressBar.getProgress();
  }

  /**
   * Switches from progress to outcome: success picks the sport color, success text and green
   * circle, while failure picks the red color, failed text and the other circle.
   */
  public void showResult(boolean success) {
    progressBar.setVisibility(View.INVISIBLE);

    titleText.setTextColor(
        success ?
            getContext().getColor(R.color.starcare_sport) :
            getContext().getColor(R.color.starcare_red)
    );
    titleText.setText(getContext().getText(success ? R.string.t_success : R.string.t_failed));

    iconView.setImageDrawable(
        success ?
            getContext().getDrawable(R.drawable.shape_circle_sport_solid_green) :
            getContext().getDrawable(R.drawable.shape_circle_sport_solid)
    );

    iconView.setVisibility(View.VISIBLE);
    // Only after a result may the user dismiss with back, alongside the now visible close button.
    setCancelable(true);
    closeButton.setVisibility(View.VISIBLE);
  }

  public void setProgress(int progress) {
    progressBar.setProgress(progress);
  }

  @Override
  public void show() {
    // Resets the bar to zero and hides the result icon before showing, e.g. when the same dialog
    // is shown again after an earlier result.
    progressBar.setProgress(0);
    iconView.setVisibility(View.GONE);

    super.show();
  }

  /**
   * Notified only when the user presses the cancel button, after the dialog has been dismissed.
   */
  public interface CancelCallback {

    void onCancelled();
  }
}
