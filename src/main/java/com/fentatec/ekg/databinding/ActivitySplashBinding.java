/*
 * Binds the splash layout, whose ConstraintLayout root has the single required tv_logo TextView
 * beneath it; inflate passes the new tree to bind, which needs only that one child.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLogo;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLogo) {
    this.rootView = rootView;
    this.tvLogo = tvLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: a missing tv_logo throws at once,
    // named through getResourceName.
    int id = R.id.tv_logo;
    TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
    if (tvLogo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This root is cast to ConstraintLayout, so the layout must use that root type or this throws
    // ClassCastException.
    return new ActivitySplashBinding((ConstraintLayout) rootView, tvLogo);
  }
}
