/*
 * Binds the dialog_holter_target layout, a LinearLayout root with a start control, a close image
 * and two tt.widget.NumberPicker views under np_hour and np_minute, to typed fields. Both inflate
 * overloads funnel into bind. bind resolves the four children in order and throws
 * NullPointerException naming the first one it cannot find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tt.widget.NumberPicker;

public final class DialogHolterTargetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout's start control may be a plain TextView or any subclass such
   * as Button.
   */
  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ImageView ivClose;

  /**
   * Both pickers are tt.widget.NumberPicker; a view of another picker class under np_hour or
   * np_minute fails the cast in bind.
   */
  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMinute;

  private DialogHolterTargetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnStart,
      @NonNull ImageView ivClose, @NonNull NumberPicker npHour, @NonNull NumberPicker npMinute) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.ivClose = ivClose;
    this.npHour = npHour;
    this.npMinute = npMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHolterTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHolterTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so the returned view is the layout root that bind expects, not the
    // parent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_holter_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHolterTargetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btnStart, iv_close, np_hour, np_minute, and id is set before each one, so the
    // exception below names the first that came back null.
    missingId: {
      id = R.id.btnStart;
      TextView btnStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.np_hour;
      NumberPicker npHour = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker npMinute = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npMinute == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a non-LinearLayout root
      // throws ClassCastException rather than the missing-view exception.
      return new DialogHolterTargetBinding((LinearLayout) rootView, btnStart, ivClose, npHour,
          npMinute);
    }
    // For example, if only np_minute is absent, the first three lookups succeed, id is
    // R.id.np_minute, and the message ends in id/np_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
