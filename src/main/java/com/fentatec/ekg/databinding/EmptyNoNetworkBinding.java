/*
 * Turns the empty_no_network layout into a binding. The root LinearLayout is also the only named
 * view, so bind only checks for null and casts. inflate optionally adds the tree to the parent
 * before binding it.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoNetworkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoNetworkBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoNetworkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoNetworkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoNetworkBinding bind(View rootView) {
    // Because casting null does not throw, this guard is the only thing keeping a null root out of
    // the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as this field, and a root that is not a LinearLayout throws
    // ClassCastException at this cast.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoNetworkBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
