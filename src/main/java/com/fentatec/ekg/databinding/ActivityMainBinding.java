/*
 * Binds the activity_main layout to typed references. inflate builds the view tree with the
 * LayoutInflater and hands its root to bind, which looks up each required view by id, casts it to
 * its widget class and passes them all, with the root, to the private constructor. The constructor
 * stores them in public final fields. bind can also be called directly on a tree inflated
 * elsewhere. The root must be a DrawerLayout and is shared by getRoot and the drawer field. If any
 * required id is absent, no binding is made and a NullPointerException naming the first missing id
 * is thrown.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.circleindicator.CircleIndicator2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from. Binding the same tree again yields a new object referring to the
 * same views.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Held as a DrawerLayout because bind casts the given root to that type. getRoot returns this
   * exact object, not a new lookup.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnAccount;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnDisconnect2;

  @NonNull
  public final Button btnEcg;

  @NonNull
  public final Button btnInquiry;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final Button btnWorkout;

  @NonNull
  public final LinearLayout clConnected;

  @NonNull
  public final ConstraintLayout clInquiry;

  @NonNull
  public final ConstraintLayout clRemote;

  @NonNull
  public final CardView cvCbelt;

  /**
   * Always the same object as rootView. bind assigns it by casting the root rather than by an id
   * lookup, so it cannot be missing once the binding exists.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final CircleIndicator2 indicator;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivCbelt;

  @NonNull
  public final ImageView ivRemote;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVip2;

  @NonNull
  public final ImageView ivWear;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final NavigationView navigationSetting;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvInquiry;

  @NonNull
  public final TextView tvInquiryInfo;

  @NonNull
  public final TextView tvInquiryTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemoteBattery;

  @NonNull
  public final TextView tvRemoteStatus;

  /**
   * Declared as plain View, so bind stores whatever view carries this id without a cast. The same
   * holds for vRemoteDivider below.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vRemoteDivider;

  /**
   * Private, so every instance comes from bind, which calls it only after all lookups have
   * returned non-null views. The constructor itself performs no checks and copies each argument
   * into the field of the same name.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull Button btnAccount,
      @NonNull Button btnDisconnect, @NonNull Button btnDisconnect2, @NonNull Button btnEcg,
      @NonNull Button btnInquiry, @NonNull Button btnRecord, @NonNull ImageButton btnSettings,
      @NonNull Button btnWorkout, @NonNull LinearLayout clConnected,
      @NonNull ConstraintLayout clInquiry, @NonNull ConstraintLayout clRemote,
      @NonNull CardView cvCbelt, @NonNull DrawerLayout drawer, @NonNull CircleIndicator2 indicator,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivCbelt, @NonNull ImageView ivRemote,
      @NonNull ImageView ivVip, @NonNull ImageView ivVip2, @NonNull ImageView ivWear,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llHeader,
      @NonNull NavigationView navigation, @NonNull NavigationView navigationSetting,
      @NonNull RecyclerView recycler, @NonNull TextView tvBattery, @NonNull TextView tvDevice,
      @NonNull TextView tvInquiry, @NonNull TextView tvInquiryInfo,
      @NonNull TextView tvInquiryTime, @NonNull TextView tvName,
      @NonNull TextView tvRemoteBattery, @NonNull TextView tvRemoteStatus, @NonNull View vDivider,
      @NonNull View vRemoteDivider) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnDisconnect = btnDisconnect;
    this.btnDisconnect2 = btnDisconnect2;
    this.btnEcg = btnEcg;
    this.btnInquiry = btnInquiry;
    this.btnRecord = btnRecord;
    this.btnSettings = btnSettings;
    this.btnWorkout = btnWorkout;
    this.clConnected = clConnected;
    this.clInquiry = clInquiry;
    this.clRemote = clRemote;
    this.cvCbelt = cvCbelt;
    this.drawer = drawer;
    this.indicator = indicator;
    this.ivAvatar = ivAvatar;
    this.ivCbelt = ivCbelt;
    this.ivRemote = ivRemote;
    this.ivVip = ivVip;
    this.ivVip2 = ivVip2;
    this.ivWear = ivWear;
    this.llBottom = llBottom;
    this.llHeader = llHeader;
    this.navigation = navigation;
    this.navigationSetting = navigationSetting;
    this.recycler = recycler;
    this.tvBattery = tvBattery;
    this.tvDevice = tvDevice;
    this.tvInquiry = tvInquiry;
    this.tvInquiryInfo = tvInquiryInfo;
    this.tvInquiryTime = tvInquiryTime;
    this.tvName = tvName;
    this.tvRemoteBattery = tvRemoteBattery;
    this.tvRemoteStatus = tvRemoteStatus;
    this.vDivider = vDivider;
    this.vRemoteDivider = vRemoteDivider;
  }

  /**
   * The return type narrows ViewBinding's View to DrawerLayout, so callers can use drawer methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a root with no parent and no attachment. The inflated tree stands alone, and the
   * caller places getRoot() somewhere, for example as an activity's content view.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given. The inflater can still use parent to
    // build the root's layout params, and it returns the layout's own root instead of parent,
    // which is what bind needs to cast to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before bind runs, so it stays in parent even if bind then
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, not only one from inflate. Each lookup runs in a fixed
   * order inside the labeled block, and the first null breaks to the throw below. Only a run with
   * every view present reaches the constructor call.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after it can still read the id that was
    // being looked up when the break happened.
    int id;
    missingId: {
      id = R.id.btn_account;
      // Each cast assumes the view found under this id has the declared class. A view of another
      // class throws ClassCastException here instead of the missing-view NullPointerException.
      Button btnAccount = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      Button btnDisconnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btn_disconnect2;
      Button btnDisconnect2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect2 == null) {
        break missingId;
      }

      id = R.id.btn_ecg;
      Button btnEcg = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnEcg == null) {
        break missingId;
      }

      id = R.id.btn_inquiry;
      Button btnInquiry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInquiry == null) {
        break missingId;
      }

      id = R.id.btn_record;
      Button btnRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageButton btnSettings = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_workout;
      Button btnWorkout = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnWorkout == null) {
        break missingId;
      }

      id = R.id.cl_connected;
      LinearLayout clConnected = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clConnected == null) {
        break missingId;
      }

      id = R.id.cl_inquiry;
      ConstraintLayout clInquiry = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clInquiry == null) {
        break missingId;
      }

      id = R.id.cl_remote;
      ConstraintLayout clRemote = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRemote == null) {
        break missingId;
      }

      id = R.id.cv_cbelt;
      CardView cvCbelt = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvCbelt == null) {
        break missingId;
      }

      // drawer needs no lookup because the root itself is cast. A root that is not a DrawerLayout
      // fails here with ClassCastException, but only after the twelve lookups above have all
      // succeeded, since a missing view earlier breaks out first.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.indicator;
      CircleIndicator2 indicator = (CircleIndicator2) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The cast requires the circleimageview library's CircleImageView class; an ordinary
      // ImageView with id iv_avatar would fail it.
      CircleImageView ivAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cbelt;
      ImageView ivCbelt = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCbelt == null) {
        break missingId;
      }

      id = R.id.iv_remote;
      ImageView ivRemote = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemote == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_vip2;
      ImageView ivVip2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip2 == null) {
        break missingId;
      }

      id = R.id.iv_wear;
      ImageView ivWear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWear == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationView navigation = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigation_setting;
      NavigationView navigationSetting = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSetting == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_inquiry;
      TextView tvInquiry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInquiry == null) {
        break missingId;
      }

      id = R.id.tv_inquiry_info;
      TextView tvInquiryInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryInfo == null) {
        break missingId;
      }

      id = R.id.tv_inquiry_time;
      TextView tvInquiryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remote_battery;
      TextView tvRemoteBattery = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteBattery == null) {
        break missingId;
      }

      id = R.id.tv_remote_status;
      TextView tvRemoteStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteStatus == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // No cast: any View with id v_divider is accepted, so only its absence can stop the binding
      // here.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_remote_divider;
      View vRemoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vRemoteDivider == null) {
        break missingId;
      }

      // rootView is cast again for the constructor and passed twice, as the root and as drawer, so
      // both fields end up pointing at the same view.
      return new ActivityMainBinding((DrawerLayout) rootView, btnAccount, btnDisconnect,
          btnDisconnect2, btnEcg, btnInquiry, btnRecord, btnSettings, btnWorkout, clConnected,
          clInquiry, clRemote, cvCbelt, drawer, indicator, ivAvatar, ivCbelt, ivRemote, ivVip,
          ivVip2, ivWear, llBottom, llHeader, navigation, navigationSetting, recycler, tvBattery,
          tvDevice, tvInquiry, tvInquiryInfo, tvInquiryTime, tvName, tvRemoteBattery,
          tvRemoteStatus, vDivider, vRemoteDivider);
    }
    // Reached only by a break, so id names the first missing view in lookup order, and views after
    // it are not checked. getResourceName returns the "package:type/entry" form. For example, an
    // absent btn_account gives "com.fentatec.ekg:id/btn_account".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled binding.
    // Callers that may face a layout without these ids must catch the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
