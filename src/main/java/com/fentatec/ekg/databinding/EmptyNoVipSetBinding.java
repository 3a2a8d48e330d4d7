/*
 * Turns the empty_no_vip_set layout into a binding. The root LinearLayout is the sole named view,
 * which leaves bind with just a null check and a cast. inflate passes every inflated root through
 * bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoVipSetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoVipSetBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoVipSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoVipSetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_vip_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoVipSetBinding bind(View rootView) {
    // Null passes a Java cast unchanged. Rejecting it here ensures both fields are non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens here: the field is the root itself, and a root of another type fails this
    // cast.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoVipSetBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
