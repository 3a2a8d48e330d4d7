/*
 * Binds R.layout.dialog_progress, which has a ConstraintLayout root holding an icon, a Material
 * CircularProgressIndicator and a text view. bind casts the root first and then looks up the three
 * children by ID. It returns a binding whose root and container refer to the same
 * ConstraintLayout, or throws a NullPointerException naming the first child not found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  /**
   * A Material CircularProgressIndicator, so the layout must declare this exact class for the cast
   * in bind to succeed.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView text;

  private DialogProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon,
      @NonNull CircularProgressIndicator progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at this point; attachment happens through addView
    // when requested.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The root view itself is the container.
    ConstraintLayout container = (ConstraintLayout) rootView;
    // Holds the ID of the view being looked up, so after a break it names the one that was
    // missing.
    int id;
    // The root cast above runs before this block, so a root that is not a ConstraintLayout fails
    // with ClassCastException before any child is checked.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      // Finding R.id.progress only inside this root keeps it separate from any other layout that
      // uses the same ID.
      CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        break missingId;
      }

      // The root is cast a second time; both casts yield the same object that is stored in
      // container.
      return new DialogProgressBinding((ConstraintLayout) rootView, container, icon, progress, text);
    }
    // getResourceName gives the package:type/entry name of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
