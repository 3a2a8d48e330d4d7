/*
 * Binds the item_followed layout, a LinearLayout root with two TextViews, tvMenu and tvMenu1.
 * clFollow is the root itself, typed LinearLayout, so it and getRoot() return the same object.
 * bind casts the root, then finds both TextViews, throwing if either is missing.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemFollowedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clFollow;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final TextView tvMenu1;

  private ItemFollowedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clFollow,
      @NonNull TextView tvMenu, @NonNull TextView tvMenu1) {
    this.rootView = rootView;
    this.clFollow = clFollow;
    this.tvMenu = tvMenu;
    this.tvMenu1 = tvMenu1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root's layout_* attributes unapplied until the view is
   * added somewhere.
   */
  @NonNull
  public static ItemFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ItemFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a LinearLayout fails with
   * ClassCastException before the TextViews are searched.
   */
  @NonNull
  public static ItemFollowedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    LinearLayout clFollow = (LinearLayout) rootView;

    int id;
    missingId: {
      // Lookups run tv_menu then tv_menu1; if both are missing, the message names tv_menu, the
      // first one tried.
      id = R.id.tv_menu;
      TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tv_menu1;
      TextView tvMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu1 == null) {
        break missingId;
      }

      // Passing rootView for both arguments makes clFollow and getRoot() the same object.
      return new ItemFollowedBinding((LinearLayout) rootView, clFollow, tvMenu, tvMenu1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
