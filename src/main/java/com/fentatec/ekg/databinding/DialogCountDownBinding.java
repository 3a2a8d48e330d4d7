/*
 * Binds the dialog_count_down layout, whose whole content is a single TextView. The root and
 * tvTitle are that same view, so bind has no child lookup that could fail.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class DialogCountDownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private DialogCountDownBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountDownBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, because the casts below would accept null and store it in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTitle aliases the root, so text set through either reference changes the same view.
    TextView tvTitle = (TextView) rootView;

    return new DialogCountDownBinding((TextView) rootView, tvTitle);
  }
}
