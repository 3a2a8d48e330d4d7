/*
 * Turns the float_top_dialog layout into typed fields. The CardView root holds a logo image and a
 * title text. inflate creates the tree and passes the root to bind, which resolves both children
 * by id. A binding is returned only when both are found; otherwise bind throws, naming the first
 * absent id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FloatTopDialogBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView ivLogo;

  public final TextView tvTitle;

  private FloatTopDialogBinding(CardView rootView, ImageView ivLogo,
      TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, leaving the caller to attach getRoot().
   */
  public static FloatTopDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FloatTopDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the next step, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.float_top_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FloatTopDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's top element must be a CardView, or this cast throws ClassCastException.
      return new FloatTopDialogBinding((CardView) rootView, ivLogo, tvTitle);
    }
    // id is the lookup that returned null. If only tv_title is absent, id is R.id.tv_title, and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
