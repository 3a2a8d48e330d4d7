/*
 * Binds R.layout.dialog_number_picker, giving typed access to a tt.widget.NumberPicker and a unit
 * text view under a LinearLayout root. Both inflate paths call bind, which finds the picker and
 * then the text view, and throws a NullPointerException naming whichever is missing first.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tt.widget.NumberPicker;

public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npValue;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so bind is the only way to build an instance, and it passes only lookups it has
   * already checked.
   */
  private DialogNumberPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker npValue, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.npValue = npValue;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added to parent only when the caller asks, so bind
    // always gets the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.dialog_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.np_value;
      // The cast requires the np_value view to be a tt.widget.NumberPicker; any other view class
      // throws ClassCastException here.
      NumberPicker npValue = (NumberPicker) ViewBindings.findChildViewById(rootView, R.id.np_value);
      if (npValue == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_unit);
      if (tvUnit == null) {
        break missingId;
      }

      // If tv_unit were missing, id would already equal R.id.tv_unit, so the error below names it
      // instead of np_value.
      return new DialogNumberPickerBinding((LinearLayout) rootView, npValue, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
