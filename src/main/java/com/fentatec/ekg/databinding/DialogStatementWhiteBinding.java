/*
 * Binds R.layout.dialog_statement_white, a CardView with no child views exposed, so the binding
 * holds only its root. bind checks the root for null and casts it, with no lookups by ID.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;

public final class DialogStatementWhiteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private DialogStatementWhiteBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatementWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatementWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and added to parent only if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_statement_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatementWhiteBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this explicit check is the only guard that gives a named error
    // when the root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CardView.
    return new DialogStatementWhiteBinding((CardView) rootView);
  }
}
