/*
 * Wraps the view tree inflated from R.layout.dialog_hr_range and gives callers typed references to
 * its two radio buttons, radio group, two tt.widget.NumberPicker views, button and five text
 * views. Both inflate overloads end in bind, which looks up each child ID in declared order. It
 * either builds a binding with every reference set or throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tt.widget.NumberPicker;

public final class DialogHrRangeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, this is set once in the constructor and is non-null on any
   * instance that bind returns.
   */
  @NonNull
  public final RadioButton auto;

  @NonNull
  public final RadioButton custom;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final NumberPicker npHigh;

  @NonNull
  public final NumberPicker npLow;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView tvHrRange1;

  @NonNull
  public final TextView tvHrRange2;

  @NonNull
  public final TextView tvHrRange3;

  @NonNull
  public final TextView tvHrRange4;

  @NonNull
  public final TextView tvHrRange5;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private DialogHrRangeBinding(@NonNull LinearLayout rootView, @NonNull RadioButton auto,
      @NonNull RadioButton custom, @NonNull RadioGroup group, @NonNull NumberPicker npHigh,
      @NonNull NumberPicker npLow, @NonNull Button ok, @NonNull TextView tvHrRange1,
      @NonNull TextView tvHrRange2, @NonNull TextView tvHrRange3, @NonNull TextView tvHrRange4,
      @NonNull TextView tvHrRange5) {
    this.rootView = rootView;
    this.auto = auto;
    this.custom = custom;
    this.group = group;
    this.npHigh = npHigh;
    this.npLow = npLow;
    this.ok = ok;
    this.tvHrRange1 = tvHrRange1;
    this.tvHrRange2 = tvHrRange2;
    this.tvHrRange3 = tvHrRange3;
    this.tvHrRange4 = tvHrRange4;
    this.tvHrRange5 = tvHrRange5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached to nothing.
   */
  @NonNull
  public static DialogHrRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHrRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attachment, so the inflater can use parent to build the
    // root's layout parameters while this method handles attachment itself.
    View root = inflater.inflate(R.layout.dialog_hr_range, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHrRangeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break skips the return and jumps to the throw below, with id still holding the ID that
    // just failed. For example, if np_low is absent, id equals R.id.np_low and the tv_hr_range
    // views are never searched.
    missingId: {
      id = R.id.auto;
      // The cast assumes this ID sits on a RadioButton; a view of another type throws
      // ClassCastException instead of the missing-view error.
      RadioButton auto = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.auto);
      if (auto == null) {
        break missingId;
      }

      id = R.id.custom;
      RadioButton custom = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.custom);
      if (custom == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.group);
      if (group == null) {
        break missingId;
      }

      id = R.id.np_high;
      NumberPicker npHigh = (NumberPicker) ViewBindings.findChildViewById(rootView, R.id.np_high);
      if (npHigh == null) {
        break missingId;
      }

      id = R.id.np_low;
      NumberPicker npLow = (NumberPicker) ViewBindings.findChildViewById(rootView, R.id.np_low);
      if (npLow == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) ViewBindings.findChildViewById(rootView, R.id.ok);
      if (ok == null) {
        break missingId;
      }

      id = R.id.tv_hr_range1;
      TextView tvHrRange1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_hr_range1);
      if (tvHrRange1 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range2;
      TextView tvHrRange2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_hr_range2);
      if (tvHrRange2 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range3;
      TextView tvHrRange3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_hr_range3);
      if (tvHrRange3 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range4;
      TextView tvHrRange4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_hr_range4);
      if (tvHrRange4 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range5;
      TextView tvHrRange5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_hr_range5);
      if (tvHrRange5 == null) {
        break missingId;
      }

      // This cast is the only check on the root's type, so a root that is not a LinearLayout fails
      // only after all eleven lookups succeed.
      return new DialogHrRangeBinding((LinearLayout) rootView, auto, custom, group, npHigh, npLow,
          ok, tvHrRange1, tvHrRange2, tvHrRange3, tvHrRange4, tvHrRange5);
    }
    // Resources.getResourceName turns the numeric ID back into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
