/*
 * Holds typed references to the views of the activity_transmit layout, so callers skip repeated id
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * ten child views by id and calls the private constructor only after all of them are found.
 * getRoot returns the CoordinatorLayout that bind received.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityTransmitBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast there to CoordinatorLayout, so a layout with a
   * different root class fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final RelativeLayout flProgress;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivWifiStatus;

  @NonNull
  public final LinearLayout llWifi;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWifi;

  /**
   * The constructor is private, so instances come only from bind, which passes it non-null views;
   * the final fields keep those references.
   */
  private ActivityTransmitBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnChange,
      @NonNull Button btnRecord, @NonNull RelativeLayout flProgress, @NonNull ImageView ivStatus,
      @NonNull ImageView ivWifiStatus, @NonNull LinearLayout llWifi,
      @NonNull CircularProgressIndicator progress, @NonNull TextView tvProgress,
      @NonNull TextView tvStatus, @NonNull TextView tvWifi) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.btnRecord = btnRecord;
    this.flProgress = flProgress;
    this.ivStatus = ivStatus;
    this.ivWifiStatus = ivWifiStatus;
    this.llWifi = llWifi;
    this.progress = progress;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
    this.tvWifi = tvWifi;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately because LayoutInflater
    // returns the parent, not the new view, when it attaches. A true flag needs a non-null parent,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_transmit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransmitBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Every break skips the return and falls through to the exception. Lookups run in field order,
    // so if both iv_status and tv_wifi are missing, only iv_status is reported.
    missingId: {
      id = R.id.btn_change;
      Button btnChange = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_record;
      Button btnRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.fl_progress;
      RelativeLayout flProgress = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_wifi_status;
      ImageView ivWifiStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWifiStatus == null) {
        break missingId;
      }

      id = R.id.ll_wifi;
      LinearLayout llWifi = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWifi == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView tvWifi = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      return new ActivityTransmitBinding((CoordinatorLayout) rootView, btnChange, btnRecord,
          flProgress, ivStatus, ivWifiStatus, llWifi, progress, tvProgress, tvStatus, tvWifi);
    }
    // getResourceName turns the numeric id into its resource name for the message; for example, it
    // ends in id/tv_wifi when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
