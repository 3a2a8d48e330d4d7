/*
 * Wraps the activity_wifi layout: inflate builds the tree, bind finds five child views by id, and
 * the private constructor stores them with the CoordinatorLayout root. The constructor runs only
 * after every lookup returns a view, so each public field is non-null for the life of the object.
 * The first id that is missing, in the order btn_reconnect, iv_wifi_status, recycler, refresh,
 * tv_wifi_name, is reported in a NullPointerException.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWifiBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final ImageView ivWifiStatus;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvWifiName;

  private ActivityWifiBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnReconnect,
      @NonNull ImageView ivWifiStatus, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnReconnect = btnReconnect;
    this.ivWifiStatus = ivWifiStatus;
    this.recycler = recycler;
    this.refresh = refresh;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // This behaves like the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only. Attaching afterwards keeps root as the inflated
    // view, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so the code after the block can name the one that
    // failed.
    int id;
    missingId: {
      id = R.id.btn_reconnect;
      Button btnReconnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.iv_wifi_status;
      ImageView ivWifiStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWifiStatus == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Each result is cast to its field type, so a view found under this id but of another class
      // throws ClassCastException here instead of reaching the null check.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      return new ActivityWifiBinding((CoordinatorLayout) rootView, btnReconnect, ivWifiStatus,
          recycler, refresh, tvWifiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
