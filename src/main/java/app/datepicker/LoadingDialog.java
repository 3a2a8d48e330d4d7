/*
 * Shows a loading dialog placed a quarter of the screen height below the top, with a message line
 * flanked by two texts that both cycle through zero to three dots. The animator is built once,
 * lazily, in startAnimation and reused; the constructor starts it, onStart starts it each time the
 * dialog becomes visible, and onStop ends it. Only outside taps are blocked here, and the back key
 * is left at the Dialog default.
 */
package app.datepicker;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public class LoadingDialog extends Dialog {

  /**
   * Index n holds n dots; the length of 4 drives the modulo in the update listener.
   */
  public static String[] DOTS = {"", ".", "..", "..."};
  public TextView textLeft, textRight, messageText;
  public ValueAnimator animator;

  public LoadingDialog(@NonNull Context context) {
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

    this.setCanceledOnTouchOutside(false);
    this.setContentView(R.layout.dialog_exchange_loading);
    textLeft = findViewById(R.id.exchange_loading_left_text);
    textRight = findViewById(R.id.exchange_loading_right_text);
    messageText = findViewById(R.id.exchange_loading_line_text);

    startAnimation();
  }

  public final void startAnimation() {
    // Created only once, so repeated onStart calls reuse the same animator instead of adding
    // another update listener.
    if (animator == null) {
      // Values 0 to 4 over one second; 4 wraps back to index 0 through the modulo.
      animator = ValueAnimator.ofInt(0, 4).setDuration(1000);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          int val = (int) valueAnimator.getAnimatedValue();

          textLeft.setText(DOTS[val % DOTS.length]);
          textRight.setText(DOTS[val % DOTS.length]);
        }
      });
    }

    animator.start();
  }

  public void setMessage(String message) {
    messageText.setText(message);
  }

  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Restarts the dots after a previous onStop ended them, e.g. when the dialog is shown again.
    startAnimation();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stops the infinite repeat while the dialog is not visible; onStart will start it again.
    animator.end();
  }
}
