/*
 * Binds the activity_order layout to eleven typed child views: a button, an image, three radio
 * buttons inside a radio group, a SwipeRefreshLayout and four text views, all under a
 * CoordinatorLayout root. inflate creates the tree and delegates to bind. bind finds each child by
 * ID, in declaration order, before building the object. The binding only holds references; it adds
 * no listeners and no behaviour, so wiring the radio group or the refresh gesture is left to
 * whoever uses these fields.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ActivityOrderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbMember;

  @NonNull
  public final RadioButton rbWechat;

  /**
   * A child of the root, not the root itself, so the root type stays CoordinatorLayout.
   */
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
   * Stores each reference exactly once. All fields are final, so a binding cannot be repointed at
   * another tree; a new bind call is needed for that.
   */
  private ActivityOrderBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView ivHelp, @NonNull RadioButton rbAlipay, @NonNull RadioButton rbMember,
      @NonNull RadioButton rbWechat, @NonNull SwipeRefreshLayout refresh,
      @NonNull RadioGroup rgPayment, @NonNull TextView tvPrice, @NonNull TextView tvSerial,
      @NonNull TextView tvState, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivHelp = ivHelp;
    this.rbAlipay = rbAlipay;
    this.rbMember = rbMember;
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

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's XML layout parameters and
    // still returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      // Precondition: a non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each break skips the remaining lookups and the return, landing on the throw after this
      // block with id set to the ID that failed.
      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.rb_alipay;
      RadioButton rbAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rbAlipay == null) {
        break missingId;
      }

      id = R.id.rb_member;
      RadioButton rbMember = ViewBindings.findChildViewById(rootView, id);
      if (rbMember == null) {
        break missingId;
      }

      id = R.id.rb_wechat;
      RadioButton rbWechat = ViewBindings.findChildViewById(rootView, id);
      if (rbWechat == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root's children, so the refresh layout is found
      // even if it is nested deeper. Views nested inside it, such as the radio group, are found
      // the same way.
      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rg_payment;
      RadioGroup rgPayment = ViewBindings.findChildViewById(rootView, id);
      if (rgPayment == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      TextView tvSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvSerial == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
      return new ActivityOrderBinding((CoordinatorLayout) rootView, btnPay, ivHelp, rbAlipay,
          rbMember, rbWechat, refresh, rgPayment, tvPrice, tvSerial, tvState, tvTitle);
    }
    // For example, if rb_member is missing, the three views before it are found, and the message
    // ends with a name of the form package:id/rb_member.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
