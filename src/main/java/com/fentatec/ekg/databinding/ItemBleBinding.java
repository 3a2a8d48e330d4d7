/*
 * Binds the item_ble layout, a ConstraintLayout root holding a Button, an ImageView and a
 * TextView. Both inflate overloads inflate the layout and pass its root to bind. bind finds the
 * three children by ID and then either builds the binding or throws naming the first one it could
 * not find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemBleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnBind;

  public final ImageView ivIcon;

  public final TextView tvName;

  /**
   * Private, so only bind creates instances, and only with views it has found.
   */
  private ItemBleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBind,
      @NonNull ImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps the layout params it was inflated with and is not added to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed so that inflate returns this item's root rather than the parent. When
    // attachToParent is set, the root is added by hand below.
    View root = inflater.inflate(R.layout.item_ble, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the missing view; the order of checks
    // is btn_bind, iv_icon, tv_name.
    missingId: {
      id = R.id.btn_bind;
      // A view with this ID that is not a Button causes a ClassCastException on assignment, not
      // the missing-ID error.
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemBleBinding((ConstraintLayout) rootView, btnBind, ivIcon, tvName);
    }
    // A missing iv_icon, for example, produces a message ending in package:id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
