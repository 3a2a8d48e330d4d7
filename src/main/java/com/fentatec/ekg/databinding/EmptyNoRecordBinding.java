/*
 * Turns the empty_no_record layout into a binding. Its only named view is the root LinearLayout,
 * so bind resolves nothing by id and cannot report a missing view. inflate builds the tree,
 * attaches it on request, then binds it.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyNoRecordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyNoNetwork;

  private EmptyNoRecordBinding(LinearLayout rootView,
      LinearLayout emptyNoNetwork) {
    this.rootView = rootView;
    this.emptyNoNetwork = emptyNoNetwork;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyNoRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyNoRecordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_no_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyNoRecordBinding bind(View rootView) {
    // A cast of null would succeed, so without this check the binding would hold null for both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as emptyNoNetwork, so this field and getRoot() always hold the same view.
    LinearLayout emptyNoNetwork = (LinearLayout) rootView;

    return new EmptyNoRecordBinding((LinearLayout) rootView, emptyNoNetwork);
  }
}
