/*
 * Turns the empty_no_ble layout into a binding. The only named view is the root LinearLayout, so
 * bind does no child lookups and cannot fail on a missing id. inflate builds the tree, optionally
 * adds it to a parent, and passes the root to bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoBleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoBleBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoBleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoBleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoBleBinding bind(View rootView) {
    // Casting null succeeds in Java. Without this check, a null root would produce a binding whose
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // emptyNoNetwork is the root itself, so it and getRoot() return the same view.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoBleBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
