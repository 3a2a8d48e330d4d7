/*
 * Binds the dialog_connecting layout, a CardView root containing two images, a device-name text
 * and left and right texts, to typed public fields. Both inflate overloads route into bind. bind
 * resolves the five children in order and either builds the binding or throws for the first id it
 * cannot find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogConnectingBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands the card back without the caller having to cast it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private DialogConnectingBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull ImageView ivClose, @NonNull TextView tvDeviceName, @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivClose = ivClose;
    this.tvDeviceName = tvDeviceName;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here so the returned view is the card itself and not the parent; when
    // requested, attachment happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it still holds the id of the view that
    // returned null.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The root type is checked only at this point: a root that is not a CardView throws
      // ClassCastException, even though all five children were found.
      return new DialogConnectingBinding((CardView) rootView, imageView, ivClose, tvDeviceName,
          tvLeft, tvRight);
    }
    // For example, if tv_left is absent, id still holds R.id.tv_left and the message ends in
    // id/tv_left. A null from an earlier lookup would report that earlier id instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
