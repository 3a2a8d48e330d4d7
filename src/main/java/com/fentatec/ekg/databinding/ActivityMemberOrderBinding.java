/*
 * Binds the activity_member_order layout. inflate expands it and passes the root to bind, which
 * requires a pay button, two radio buttons and their group, a SwipeRefreshLayout and four text
 * views, each found by id and cast. The private constructor then stores them in public final
 * fields. The root must be a CoordinatorLayout, and the first missing id ends binding with a
 * NullPointerException.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMemberOrderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbWechat;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RadioGroup rgPayment;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSerial;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only by bind once all nine lookups have succeeded. It copies the arguments
   * into fields without checks.
   */
  private ActivityMemberOrderBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnPay,
      @NonNull RadioButton rbAlipay, @NonNull RadioButton rbWechat,
      @NonNull SwipeRefreshLayout refresh, @NonNull RadioGroup rgPayment,
      @NonNull TextView tvPrice, @NonNull TextView tvSerial, @NonNull TextView tvState,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.refresh = refresh;
    this.rgPayment = rgPayment;
    this.tvPrice = tvPrice;
    this.tvSerial = tvSerial;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent and no attachment, so the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityMemberOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back for bind to cast, while parent,
    // when given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_member_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine required ids in a fixed order within the labeled block. The first null
   * breaks out to the exception; otherwise all views are passed on.
   */
  @NonNull
  public static ActivityMemberOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pay;
      Button btnPay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.rb_alipay;
      // The radio buttons and rg_payment are bound as independent views; bind does not check that
      // the buttons sit inside the group.
      RadioButton rbAlipay = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbAlipay == null) {
        break missingId;
      }

      id = R.id.rb_wechat;
      RadioButton rbWechat = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbWechat == null) {
        break missingId;
      }

      id = R.id.refresh;
      // The SwipeRefreshLayout is found by id like the other views. Since the root must be a
      // CoordinatorLayout, it has to lie beneath the root rather than be the root itself.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rg_payment;
      RadioGroup rgPayment = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgPayment == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      TextView tvSerial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSerial == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all lookups, so a wrong root type
      // surfaces as ClassCastException instead of the missing-view error.
      return new ActivityMemberOrderBinding((CoordinatorLayout) rootView, btnPay, rbAlipay,
          rbWechat, refresh, rgPayment, tvPrice, tvSerial, tvState, tvTitle);
    }
    // id is the first missing view in lookup order. For example, an absent rb_wechat gives
    // "com.fentatec.ekg:id/rb_wechat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
