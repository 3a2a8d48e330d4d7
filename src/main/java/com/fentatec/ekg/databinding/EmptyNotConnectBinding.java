/*
 * Turns the empty_not_connect layout into a binding. Its one named view is the root LinearLayout,
 * so bind has no ids to look up and no missing-view case. inflate builds the tree, adds it to the
 * parent if asked, then binds it.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNotConnectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNotConnectBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNotConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNotConnectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_not_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNotConnectBinding bind(View rootView) {
    // Casting null would not throw. This guard stops a binding with null root and field from being
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // emptyNoNetwork is bound to the root view itself, so it is identical to getRoot().
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNotConnectBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
