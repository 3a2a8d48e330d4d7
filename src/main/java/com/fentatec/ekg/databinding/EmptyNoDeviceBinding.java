/*
 * Turns the empty_no_device layout into a binding whose one named view is its own LinearLayout
 * root. bind needs no id lookups, and no missing-view error is possible. inflate always passes the
 * freshly inflated root through bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoDeviceBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoDeviceBinding bind(View rootView) {
    // (LinearLayout) null would pass silently. This check rejects a null root before any field
    // could end up null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the same object as the root, so emptyNoNetwork and getRoot() cannot differ.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoDeviceBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
