/*
 * Shows a non-cancelable dialog with an icon and a message whose trailing dots cycle from none to
 * three, placed a quarter of the screen height below the top. The constructor builds everything:
 * it positions the window, inflates the layout, precomputes the four message variants and wires an
 * endlessly repeating animator that swaps the text. Showing the dialog starts the animator and
 * dismissing it ends it.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.R;

public class AnimatedLoadingDialog extends Dialog {

  public String[] dots;
  public TextView messageText;
  public ImageView iconView;
  public ValueAnimator animator;

  public AnimatedLoadingDialog(@NonNull Context context, @StringRes int stringRes, @DrawableRes int iconRes) {
    super(context);

    this.setCancelable(false);

    Window win = this.getWindow();
    if (win != null) {
      win.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams lp = win.getAttributes();
      Display display = win.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Pushes the window down by a quarter of the display height, e.g. a 2000 px tall display
      // gives a 500 px offset, measured from the top edge because of the TOP gravity set below.
      lp.y = (int) (size.y * 0.25);
      win.setAttributes(lp);
      win.setGravity(Gravity.TOP);
    }

    this.setContentView(R.layout.dialog_animated_loading);

    String message = getContext().getString(stringRes);

    // Index n holds the message followed by n dots, so the array length of 4 drives the modulo in
    // the update listener.
    dots = new String[]{message, message + ".", message + "..", message + "..."};

    messageText = findViewById(R.id.animated_loading_text);
    iconView = findViewById(R.id.animated_loading_icon);
    iconView.setImageDrawable(getContext().getDrawable(iconRes));

    // Animates integers 0 to 4 over one second; the end value 4 maps back to index 0 through the
    // modulo, so each pass shows no dots, one, two, three, then none again.
    animator = ValueAnimator.ofInt(0, 4).setDuration(1000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int val = (int) valueAnimator.getAnimatedValue();

            messageText.setText(dots[val % dots.length]);
          }
        }
    );

    this.setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        animator.start();
      }
    });

    this.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        // Ending the animator stops the infinite repeat; otherwise it would keep setting text on
        // the dismissed dialog.
        animator.end();
      }
    });
  }

}
