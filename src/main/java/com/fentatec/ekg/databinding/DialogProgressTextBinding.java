/*
 * Binds R.layout.dialog_progress_text, a ConstraintLayout root with a percent text view and a
 * Material CircularProgressIndicator. bind casts the root, stores it as container as well, then
 * finds percent and progress in that order. A missing view ends binding with a
 * NullPointerException that carries the view's resource name.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProgressTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView percent;

  /**
   * Must be a Material CircularProgressIndicator in the layout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  private DialogProgressTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView percent,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.container = container;
    this.percent = percent;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no layout parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root, and then added to parent only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_progress_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressTextBinding bind(@NonNull View rootView) {
    // The root view itself is the container.
    ConstraintLayout container = (ConstraintLayout) rootView;
    // Updated before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    // percent is checked before progress, so if both are absent the error names percent.
    missingId: {
      id = R.id.percent;
      TextView percent = (TextView) ViewBindings.findChildViewById(rootView, R.id.percent);
      if (percent == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null views.
      return new DialogProgressTextBinding((ConstraintLayout) rootView, container, percent, progress);
    }
    // The resource name, not the raw integer, is what appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
