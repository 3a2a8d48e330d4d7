/*
 * Turns the float_window_layout layout into a binding. The root LinearLayout is also the llContent
 * field, so bind only null-checks and casts. inflate builds the tree, adds it to the parent on
 * request, and then binds it.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class FloatWindowLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout llContent;

  private FloatWindowLayoutBinding(LinearLayout rootView,
      LinearLayout llContent) {
    this.rootView = rootView;
    this.llContent = llContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FloatWindowLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FloatWindowLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FloatWindowLayoutBinding bind(View rootView) {
    // A null cast would succeed. This check keeps a null root from producing a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llContent is the root view, not a child, so llContent and getRoot() return the same object.
    LinearLayout llContent = (LinearLayout) rootView;

    return new FloatWindowLayoutBinding((LinearLayout) rootView, llContent);
  }
}
