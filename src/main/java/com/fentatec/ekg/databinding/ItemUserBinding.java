/*
 * Binds the user item layout to final fields: a LinearLayout holding a circular avatar image and
 * the tvAccount and tvName text views. Callers use inflate, with or without a parent, or call bind
 * on a view that is already inflated. bind checks all three children in order and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatec.ekg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemUserBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CircleImageView ivAvatar;

  public final TextView tvAccount;

  public final TextView tvName;

  /**
   * Private, so every instance comes through bind and therefore holds three non-null child views.
   */
  private ItemUserBinding(LinearLayout rootView, CircleImageView ivAvatar, TextView tvAccount,
      TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvAccount = tvAccount;
    this.tvName = tvName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemUserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemUserBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns the item root; attaching, when requested, happens on the
    // next line.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemUserBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id at the failed lookup, which
    // the message below then reports. With ivAvatar present but tvAccount absent, the message
    // names tvAccount and tvName is never checked.
    missingId: {
      id = R.id.ivAvatar;
      // The cast expects the avatar child to be a CircleImageView, not a plain ImageView; any
      // other type throws ClassCastException.
      CircleImageView ivAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemUserBinding((LinearLayout) rootView, ivAvatar, tvAccount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
