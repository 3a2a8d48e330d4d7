/*
 * Binds the workout item layout: a LinearLayout root with an image child and a text child. Both
 * children use the platform ids android.R.id.icon and android.R.id.text1 rather than ids declared
 * by the app. The flow matches the other item bindings: inflate the layout, optionally attach it,
 * then have bind look up both children and throw naming any one that is missing.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemWorkoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView text1;

  private ItemWorkoutBinding(LinearLayout rootView, ImageView icon, TextView text1) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemWorkoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemWorkoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWorkoutBinding bind(View rootView) {
    int id;
    missingId: {
      // This is a platform id, so the layout must declare @android:id/icon; an app id with the
      // same name would not match.
      id = android.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // text1 is looked up only after icon is found, so a layout missing both reports icon alone.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new ItemWorkoutBinding((LinearLayout) rootView, icon, text1);
    }
    // For platform ids getResourceName yields a name in the android package, for example
    // android:id/text1 when text1 is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
