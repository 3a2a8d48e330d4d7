/*
 * Turns the empty_dock_connected layout into typed fields. inflate builds the tree and passes the
 * root to bind, which resolves two image views and two text views by id. The llDock field is taken
 * from the root itself rather than looked up. Every returned binding has all five views set,
 * because any missing child id ends in an exception instead.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EmptyDockConnectedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivBattery;

  public final ImageView ivImage;

  public final ConstraintLayout llDock;

  public final TextView tvDockVersion;

  public final TextView tvInfo;

  private EmptyDockConnectedBinding(ConstraintLayout rootView,
      ImageView ivBattery, ImageView ivImage,
      ConstraintLayout llDock, TextView tvDockVersion,
      TextView tvInfo) {
    this.rootView = rootView;
    this.ivBattery = ivBattery;
    this.ivImage = ivImage;
    this.llDock = llDock;
    this.tvDockVersion = tvDockVersion;
    this.tvInfo = tvInfo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container. The caller must attach getRoot() to show it.
   */
  public static EmptyDockConnectedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyDockConnectedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. A true attachToParent with a null parent
    // would reach addView on null.
    View root = inflater.inflate(R.layout.empty_dock_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyDockConnectedBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ivBattery;
      ImageView ivBattery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // llDock is not searched for, because it is the root cast to ConstraintLayout. It therefore
      // needs no id check and can never be the id reported missing, and llDock and getRoot()
      // return the same object.
      ConstraintLayout llDock = (ConstraintLayout) rootView;

      id = R.id.tvDockVersion;
      TextView tvDockVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDockVersion == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the earlier llDock cast already throws
      // ClassCastException.
      return new EmptyDockConnectedBinding((ConstraintLayout) rootView, ivBattery, ivImage, llDock,
          tvDockVersion, tvInfo);
    }
    // Reached only through a break, with id left at the failed lookup, for example R.id.tv_info
    // when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
