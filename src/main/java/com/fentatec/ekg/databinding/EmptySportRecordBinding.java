/*
 * Turns the empty_sport_record layout into a binding. The root LinearLayout is the only named
 * view, so bind checks for null and casts without searching children. inflate optionally attaches
 * the tree to the parent, then calls bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptySportRecordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptySportRecordBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptySportRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptySportRecordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_sport_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptySportRecordBinding bind(View rootView) {
    // The cast below lets null through, so a null root is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This field and getRoot() are the same object. A root that is not a LinearLayout fails here
    // with ClassCastException.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptySportRecordBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
