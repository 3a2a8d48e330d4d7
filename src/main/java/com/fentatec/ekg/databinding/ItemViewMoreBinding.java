/*
 * Wraps the view-more item layout, whose root is a single TextView. It exposes no child fields,
 * only getRoot. Both inflate overloads end in bind, which null-checks the root and casts it.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class ItemViewMoreBinding implements ViewBinding {
  private final TextView rootView;

  private ItemViewMoreBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemViewMoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewMoreBinding bind(View rootView) {
    // Checked by hand because bind performs no child lookup that would otherwise reject a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new ItemViewMoreBinding((TextView) rootView);
  }
}
