/*
 * Binds R.layout.dialog_share, a ConstraintLayout root with three buttons. The inflate overloads
 * pass the inflated root to bind, which finds btn_custom, btn_painting and btn_video in that
 * order. It returns the binding or throws a NullPointerException naming the first button missing.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogShareBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCustom;

  @NonNull
  public final Button btnPainting;

  @NonNull
  public final Button btnVideo;

  /**
   * Private, so callers get instances only through bind or inflate.
   */
  private DialogShareBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCustom,
      @NonNull Button btnPainting, @NonNull Button btnVideo) {
    this.rootView = rootView;
    this.btnCustom = btnCustom;
    this.btnPainting = btnPainting;
    this.btnVideo = btnVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout's own root, and then added to parent
    // only if requested.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out, leaving the remaining buttons unchecked and id set to the
    // failed one.
    missingId: {
      id = R.id.btn_custom;
      Button btnCustom = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_custom);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.btn_painting;
      // The cast needs this view to be a Button or a subclass of it; any other class throws
      // ClassCastException here.
      Button btnPainting = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_painting);
      if (btnPainting == null) {
        break missingId;
      }

      id = R.id.btn_video;
      Button btnVideo = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_video);
      if (btnVideo == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is checked only here, after all three buttons are found.
      return new DialogShareBinding((ConstraintLayout) rootView, btnCustom, btnPainting, btnVideo);
    }
    // The message uses the resource name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
