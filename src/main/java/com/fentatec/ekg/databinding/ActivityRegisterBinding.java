/*
 * Holds typed references to the registration layout's done button, three text inputs and the three
 * RelativeLayout rows, all under a CoordinatorLayout root. Both inflate overloads end in bind,
 * which also accepts a tree inflated elsewhere. bind looks up each required child in a fixed order
 * and builds the binding only when all seven are found. The fields are set once in the private
 * constructor, and getRoot returns the view that bind received.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final TextInputEditText etPsw1;

  @NonNull
  public final TextInputEditText etPsw2;

  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RelativeLayout rlPsw1;

  @NonNull
  public final RelativeLayout rlPsw2;

  private ActivityRegisterBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnDone,
      @NonNull TextInputEditText etAccount, @NonNull TextInputEditText etPsw1,
      @NonNull TextInputEditText etPsw2, @NonNull RelativeLayout rlAccount,
      @NonNull RelativeLayout rlPsw1, @NonNull RelativeLayout rlPsw2) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etAccount = etAccount;
    this.etPsw1 = etPsw1;
    this.etPsw2 = etPsw2;
    this.rlAccount = rlAccount;
    this.rlPsw1 = rlPsw1;
    this.rlPsw2 = rlPsw2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the missing view. For
    // example, if et_psw_1 is absent, the third check breaks past the return and the message names
    // et_psw_1.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.et_account;
      TextInputEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_psw_1;
      TextInputEditText etPsw1 = ViewBindings.findChildViewById(rootView, id);
      if (etPsw1 == null) {
        break missingId;
      }

      id = R.id.et_psw_2;
      TextInputEditText etPsw2 = ViewBindings.findChildViewById(rootView, id);
      if (etPsw2 == null) {
        break missingId;
      }

      id = R.id.rl_account;
      RelativeLayout rlAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rl_psw_1;
      RelativeLayout rlPsw1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPsw1 == null) {
        break missingId;
      }

      id = R.id.rl_psw_2;
      RelativeLayout rlPsw2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPsw2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRegisterBinding((CoordinatorLayout) rootView, btnDone, etAccount, etPsw1,
          etPsw2, rlAccount, rlPsw1, rlPsw2);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
