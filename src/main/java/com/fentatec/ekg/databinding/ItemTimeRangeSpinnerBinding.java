/*
 * Typed holder for the time-range spinner item layout, where a lone TextView serves both as the
 * root and as tvSpinnerItem. Inflation goes through bind, which checks for null and casts the root
 * instead of searching by id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class ItemTimeRangeSpinnerBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvSpinnerItem;

  private ItemTimeRangeSpinnerBinding(TextView rootView, TextView tvSpinnerItem) {
    this.rootView = rootView;
    this.tvSpinnerItem = tvSpinnerItem;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemTimeRangeSpinnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTimeRangeSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets its layout params apply to the new view, while the flag below alone
    // decides whether it is attached.
    View root = inflater.inflate(R.layout.item_time_range_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTimeRangeSpinnerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvSpinnerItem is the root itself, so changing its text or styling changes the whole item
    // view.
    TextView tvSpinnerItem = (TextView) rootView;

    return new ItemTimeRangeSpinnerBinding((TextView) rootView, tvSpinnerItem);
  }
}
