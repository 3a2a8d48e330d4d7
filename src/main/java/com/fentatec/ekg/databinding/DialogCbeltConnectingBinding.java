/*
 * Binds a layout with no child views referenced, so the binding carries only its ConstraintLayout
 * root. inflate creates the view, optionally adds it to parent, and hands it to bind, which just
 * wraps the root.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class DialogCbeltConnectingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogCbeltConnectingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCbeltConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCbeltConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.dialog_cbelt_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCbeltConnectingBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root throws with the parameter name as its message. There
    // are no child ids to look up or report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting assumes the layout root is a ConstraintLayout; another type throws
    // ClassCastException.
    return new DialogCbeltConnectingBinding((ConstraintLayout) rootView);
  }
}
