/*
 * Holds typed references to the children of the item_device_main layout, whose root is a CardView:
 * an ImageView, a LinearLayout, a PercentCircleRing and seven TextViews. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up each child by id in a fixed order
 * and gives them to the private constructor. It throws on the first missing child, so every field
 * of a returned instance is non-null.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;
import com.fentatec.ekg.views.PercentCircleRing;

/**
 * 设备列表子布局
 *
 */
public final class ItemDeviceMainBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind gets it by casting its argument, not by an id lookup.
   */
  @NonNull
  private final CardView rootView;

  /**
   * 设备图标
   */
  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final LinearLayout llStatus;

  /**
   * ram空间占比
   */
  @NonNull
  public final PercentCircleRing pcRam;

  /**
   * 标题
   */
  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDock;

  /**
   * 导联
   */
  @NonNull
  public final TextView tvLead;

  /**
   * 电量
   */
  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvRam;

  /**
   * 时间
   */
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private ItemDeviceMainBinding(@NonNull CardView rootView, @NonNull ImageView ivDevice,
      @NonNull LinearLayout llStatus, @NonNull PercentCircleRing pcRam,
      @NonNull TextView tvDevice, @NonNull TextView tvDock, @NonNull TextView tvLead,
      @NonNull TextView tvPower, @NonNull TextView tvRam, @NonNull TextView tvTime,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.llStatus = llStatus;
    this.pcRam = pcRam;
    this.tvDevice = tvDevice;
    this.tvDock = tvDock;
    this.tvLead = tvLead;
    this.tvPower = tvPower;
    this.tvRam = tvRam;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the layout_* attributes on the XML root until the view is
   * added somewhere.
   */
  @NonNull
  public static ItemDeviceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemDeviceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to the
    // parent. It still returns the item's own root, which bind needs; inflating with true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.item_device_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched under rootView in declaration order, and the first one not found stops
   * the search. Example: if tv_dock is absent, the first four lookups succeed, id is left as
   * R.id.tv_dock and the message ends with a name like "<package>:id/tv_dock".
   */
  @NonNull
  public static ItemDeviceMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break out of this labeled block skips the return and reaches the throw with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.pc_ram;
      PercentCircleRing pcRam = ViewBindings.findChildViewById(rootView, id);
      if (pcRam == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_dock;
      TextView tvDock = ViewBindings.findChildViewById(rootView, id);
      if (tvDock == null) {
        break missingId;
      }

      id = R.id.tv_lead;
      TextView tvLead = ViewBindings.findChildViewById(rootView, id);
      if (tvLead == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_ram;
      TextView tvRam = ViewBindings.findChildViewById(rootView, id);
      if (tvRam == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView, even when every child
      // was found.
      return new ItemDeviceMainBinding((CardView) rootView, ivDevice, llStatus, pcRam, tvDevice,
          tvDock, tvLead, tvPower, tvRam, tvTime, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
