/*
 * Binds the dialog_gender_target layout, a LinearLayout root with a confirm control, a close image
 * and one tt.widget.NumberPicker, to typed fields. Both inflate overloads route into bind. bind
 * resolves the three children in order and throws NullPointerException for the first one that is
 * missing.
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

public final class DialogGenderTargetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than Button, so a TextView or any of its subclasses under btnConfirm
   * satisfies the cast in bind.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  /**
   * The picker class comes from tt.widget, not android.widget; the cast in bind fails with
   * ClassCastException if the view under np_hour is not a tt.widget.NumberPicker.
   */
  @NonNull
  public final NumberPicker npHour;

  private DialogGenderTargetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm,
      @NonNull ImageView ivClose, @NonNull NumberPicker npHour) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.npHour = npHour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenderTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenderTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets the LinearLayout root; attaching to parent,
    // when requested, follows as a separate step.
    View root = inflater.inflate(R.layout.dialog_gender_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenderTargetBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that returned
    // null, checked in the order btnConfirm, iv_close, np_hour.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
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

      return new DialogGenderTargetBinding((LinearLayout) rootView, btnConfirm, ivClose, npHour);
    }
    // For example, a layout without the picker yields a message ending in id/np_hour; a missing
    // close image would be reported first because it is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
