/*
 * Binds the activity_member_rights layout to typed references. The inflate overloads build the
 * view tree and hand its root to bind. bind looks up nine required child views by ID and passes
 * them, with the root cast to CoordinatorLayout, to the private constructor. A returned binding
 * therefore has every field set, because a missing ID makes bind throw instead of returning.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ActivityMemberRightsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox cbConfirm;

  @NonNull
  public final ImageView ivAsyn;

  @NonNull
  public final ImageView ivPingan;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvPrivileges;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after all nine
   * lookups have returned non-null views.
   */
  private ActivityMemberRightsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnNext,
      @NonNull CheckBox cbConfirm, @NonNull ImageView ivAsyn, @NonNull ImageView ivPingan,
      @NonNull LinearLayout llAgree, @NonNull TextView tvConfirm, @NonNull TextView tvInfo,
      @NonNull TextView tvPrivileges, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbConfirm = cbConfirm;
    this.ivAsyn = ivAsyn;
    this.ivPingan = ivPingan;
    this.llAgree = llAgree;
    this.tvConfirm = tvConfirm;
    this.tvInfo = tvInfo;
    this.tvPrivileges = tvPrivileges;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberRightsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberRightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because LayoutInflater returns the parent rather than
    // the layout root when told to attach, and bind needs the layout root. The parent still
    // supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_member_rights, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberRightsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cb_confirm;
      CheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.iv_asyn;
      ImageView ivAsyn = ViewBindings.findChildViewById(rootView, id);
      if (ivAsyn == null) {
        break missingId;
      }

      id = R.id.iv_pingan;
      ImageView ivPingan = ViewBindings.findChildViewById(rootView, id);
      if (ivPingan == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      LinearLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_privileges;
      TextView tvPrivileges = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivileges == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, even when every child
      // was found.
      return new ActivityMemberRightsBinding((CoordinatorLayout) rootView, btnNext, cbConfirm,
          ivAsyn, ivPingan, llAgree, tvConfirm, tvInfo, tvPrivileges, tvTitle);
    }
    // id still holds the last ID tried, which is the missing one. For example, if btnNext is found
    // but cb_confirm is not, the message ends with a name of the form package:id/cb_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
