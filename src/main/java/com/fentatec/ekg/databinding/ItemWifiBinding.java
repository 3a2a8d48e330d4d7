/*
 * Gives typed access to the wifi item layout: a ConstraintLayout root with a btnCheck Button and a
 * tvName TextView. The inflate overloads inflate the layout without attaching it, add it to the
 * parent only when attachToParent is true, and pass the root to bind. bind resolves both children
 * by id or throws NullPointerException naming the first one that is absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemWifiBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnCheck;

  public final TextView tvName;

  private ItemWifiBinding(ConstraintLayout rootView, Button btnCheck, TextView tvName) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.tvName = tvName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemWifiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemWifiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns the item root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWifiBinding bind(View rootView) {
    int id;
    // btnCheck is checked first, so if both children are missing only btnCheck appears in the
    // message.
    missingId: {
      id = R.id.btnCheck;
      Button btnCheck = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ItemWifiBinding((ConstraintLayout) rootView, btnCheck, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
