/*
 * Binds the name entry layout, giving direct access to its first name and last name EditTexts
 * under a CoordinatorLayout root. Both inflate overloads produce a tree and pass it to bind. bind
 * checks et_first_name, then et_last_name, and throws a NullPointerException naming the first
 * absent one.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivitySetNameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  private ActivitySetNameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText etFirstName, @NonNull EditText etLastName) {
    this.rootView = rootView;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below rather than by the inflater, so a true flag
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_set_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNameBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    missingId: {
      id = R.id.et_first_name;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      // Reached only after the first name field was found; if this lookup fails, id already holds
      // R.id.et_last_name for the error message.
      id = R.id.et_last_name;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root, matching the type getRoot returns.
      return new ActivitySetNameBinding((CoordinatorLayout) rootView, etFirstName, etLastName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
