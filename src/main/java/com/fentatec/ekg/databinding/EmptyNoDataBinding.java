/*
 * Turns the empty_no_data layout into a binding. Its single field is the root LinearLayout, so
 * there are no children to resolve. inflate creates the view tree, adds it to the parent only on
 * request, and then calls bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoDataBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoDataBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoDataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoDataBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoDataBinding bind(View rootView) {
    // A null cast would not throw, so this explicit check is what stops a binding with null fields
    // from being created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field refers to the root view, not a child, so emptyNoNetwork == getRoot() always holds.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoDataBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
