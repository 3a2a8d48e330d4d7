/*
 * Binds the activity_pay_result layout to an image, a progress bar and two text views under a
 * CoordinatorLayout root. inflate builds the tree and forwards to bind. bind checks the four IDs
 * in order and constructs the binding only when all are present; otherwise it throws, naming the
 * first absent ID.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ActivityPayResultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivResult;

  /**
   * Stored as a plain reference; the binding neither shows nor hides it.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvResult;

  /**
   * Reached only from bind, after all four views have been found.
   */
  private ActivityPayResultBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivResult,
      @NonNull ProgressBar progress, @NonNull TextView tvInfo, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.ivResult = ivResult;
    this.progress = progress;
    this.tvInfo = tvInfo;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout parameters but not attached, so the layout root
    // is returned.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked in declaration order; if both iv_result and tv_info are missing, only iv_result is
      // reported.
      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout causes ClassCastException here instead of the
      // missing-view error.
      return new ActivityPayResultBinding((CoordinatorLayout) rootView, ivResult, progress, tvInfo,
          tvResult);
    }
    // After a break, id holds the failed ID, which is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
