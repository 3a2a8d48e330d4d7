/*
 * Wraps the time-range mode spinner display layout, whose root is itself a single TextView, so
 * text1 and getRoot refer to the same object. Both inflate methods delegate to bind, which does no
 * id lookup at all.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class ItemTimeRangeModeSpinnerDisplayBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text1;

  private ItemTimeRangeModeSpinnerDisplayBinding(TextView rootView, TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemTimeRangeModeSpinnerDisplayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTimeRangeModeSpinnerDisplayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_time_range_mode_spinner_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTimeRangeModeSpinnerDisplayBinding bind(View rootView) {
    // The null check is explicit because no child lookup runs here that would otherwise stop a
    // null root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly instead of being looked up by id; a root that is not a TextView
    // throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new ItemTimeRangeModeSpinnerDisplayBinding((TextView) rootView, text1);
  }
}
