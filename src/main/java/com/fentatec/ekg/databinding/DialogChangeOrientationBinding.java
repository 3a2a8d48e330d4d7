/*
 * Holds typed references to a LinearLayout-rooted layout with a Material ShapeableImageView and a
 * TextView. inflate optionally attaches the inflated root to parent, then calls bind. bind
 * requires both children and throws, naming the first id not found, if either is absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChangeOrientationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivGif;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private; bind is the only caller and passes non-null views.
   */
  private DialogChangeOrientationBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivGif, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeOrientationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeOrientationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent only provides layout params here.
    View root = inflater.inflate(R.layout.dialog_change_orientation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeOrientationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break leaves id on the failed lookup. For example, if ivGif resolves but tvMessage does
    // not, id is R.id.tvMessage.
    missingId: {
      id = R.id.ivGif;
      // The cast requires this id to be on a ShapeableImageView; a plain ImageView would throw
      // ClassCastException rather than a missing-view error.
      ShapeableImageView ivGif = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children resolve.
      return new DialogChangeOrientationBinding((LinearLayout) rootView, ivGif, tvMessage);
    }
    // Reached only through a break; the failed id's resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
