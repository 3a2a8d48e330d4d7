/*
 * Inflates or binds the activity_logout layout and exposes its two buttons, the account text view
 * and the code input. Binding looks the views up in a fixed order and stops at the first one that
 * is missing, so a binding object exists only when all four were found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the account, code and buttons of activity_logout. The root must be a CoordinatorLayout.
 */
public final class ActivityLogoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnGet;

  @NonNull
  public final Button btnLogout;

  /**
   * Typed as TextView while et_code is an EditText; an EditText in the layout still binds here
   * because EditText extends TextView.
   */
  @NonNull
  public final TextView etAccount;

  @NonNull
  public final EditText etCode;

  private ActivityLogoutBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnGet,
      @NonNull Button btnLogout, @NonNull TextView etAccount, @NonNull EditText etCode) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.btnLogout = btnLogout;
    this.etAccount = etAccount;
    this.etCode = etCode;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the root is added to parent afterwards,
    // so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the thrown message names the first missing view
    // in the order btn_get, btn_logout, et_account, et_code; with et_account and et_code both
    // absent, it names et_account.
    int id;
    missingId: {
      id = R.id.btn_get;
      Button btnGet = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.et_account;
      TextView etAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new ActivityLogoutBinding((CoordinatorLayout) rootView, btnGet, btnLogout, etAccount,
          etCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
