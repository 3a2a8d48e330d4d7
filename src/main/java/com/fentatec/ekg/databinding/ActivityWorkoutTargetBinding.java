/*
 * Binds the workout target layout, whose root is a ConstraintLayout, to eighteen typed fields
 * including radio buttons, a ViewPager2 and two WheelView pickers from an external widget library.
 * The inflate overloads inflate the layout and forward its top view to bind, and bind may also be
 * called directly on an already inflated view. bind checks each id in a fixed order, building the
 * instance only when all are found and otherwise throwing with the first missing id. Every field
 * is final and non-null once built, and getRoot returns the root.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.contrarywind.view.WheelView;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWorkoutTargetBinding implements ViewBinding {
  /**
   * Private root view, returned through getRoot; distinct from clSport, which is a
   * ConstraintLayout found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final ConstraintLayout clSport;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout llAppbar;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final LinearLayout llTarget;

  @NonNull
  public final RadioButton rbAimless;

  @NonNull
  public final RadioButton rbDistance;

  @NonNull
  public final RadioButton rbDuration;

  @NonNull
  public final RadioGroup rgTarget;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTraining;

  @NonNull
  public final ViewPager2 vpSport;

  @NonNull
  public final WheelView wvDistance;

  @NonNull
  public final WheelView wvDuration;

  /**
   * Private so construction goes through bind, which has resolved every view before calling it.
   */
  private ActivityWorkoutTargetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull ConstraintLayout clSport, @NonNull ImageView ivBack, @NonNull ImageView ivMore,
      @NonNull ImageView ivSettings, @NonNull LinearLayout llAppbar,
      @NonNull LinearLayout llDistance, @NonNull LinearLayout llDuration,
      @NonNull LinearLayout llTarget, @NonNull RadioButton rbAimless,
      @NonNull RadioButton rbDistance, @NonNull RadioButton rbDuration, @NonNull RadioGroup rgTarget,
      @NonNull TextView tvDuration, @NonNull TextView tvTraining, @NonNull ViewPager2 vpSport,
      @NonNull WheelView wvDistance, @NonNull WheelView wvDuration) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.clSport = clSport;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivSettings = ivSettings;
    this.llAppbar = llAppbar;
    this.llDistance = llDistance;
    this.llDuration = llDuration;
    this.llTarget = llTarget;
    this.rbAimless = rbAimless;
    this.rbDistance = rbDistance;
    this.rbDuration = rbDuration;
    this.rgTarget = rgTarget;
    this.tvDuration = tvDuration;
    this.tvTraining = tvTraining;
    this.vpSport = vpSport;
    this.wvDistance = wvDistance;
    this.wvDuration = wvDuration;
  }

  /**
   * Returns the ConstraintLayout stored from bind's cast, letting callers use it without casting
   * from View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return parent rather than this layout's root, so
    // it stays false and attaching is done just below.
    View root = inflater.inflate(R.layout.activity_workout_target, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutTargetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break here skips the return and reaches the throw, with id set to the lookup that failed.
    // For example, if btn_start through rb_distance are found but rb_duration is not, rg_target
    // and the later ids are never searched and rb_duration is reported.
    missingId: {
      // findChildViewById searches below the children of rootView, not rootView itself, and
      // returns null when rootView is not a ViewGroup, which fails on this first lookup.
      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cl_sport;
      ConstraintLayout clSport = ViewBindings.findChildViewById(rootView, id);
      if (clSport == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ll_appbar;
      LinearLayout llAppbar = ViewBindings.findChildViewById(rootView, id);
      if (llAppbar == null) {
        break missingId;
      }

      id = R.id.ll_distance;
      LinearLayout llDistance = ViewBindings.findChildViewById(rootView, id);
      if (llDistance == null) {
        break missingId;
      }

      id = R.id.ll_duration;
      LinearLayout llDuration = ViewBindings.findChildViewById(rootView, id);
      if (llDuration == null) {
        break missingId;
      }

      id = R.id.ll_target;
      LinearLayout llTarget = ViewBindings.findChildViewById(rootView, id);
      if (llTarget == null) {
        break missingId;
      }

      // The three radio buttons and rg_target are looked up separately; finding the group does not
      // imply its buttons exist.
      id = R.id.rb_aimless;
      RadioButton rbAimless = ViewBindings.findChildViewById(rootView, id);
      if (rbAimless == null) {
        break missingId;
      }

      id = R.id.rb_distance;
      RadioButton rbDistance = ViewBindings.findChildViewById(rootView, id);
      if (rbDistance == null) {
        break missingId;
      }

      id = R.id.rb_duration;
      RadioButton rbDuration = ViewBindings.findChildViewById(rootView, id);
      if (rbDuration == null) {
        break missingId;
      }

      id = R.id.rg_target;
      RadioGroup rgTarget = ViewBindings.findChildViewById(rootView, id);
      if (rgTarget == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_training;
      TextView tvTraining = ViewBindings.findChildViewById(rootView, id);
      if (tvTraining == null) {
        break missingId;
      }

      id = R.id.vp_sport;
      ViewPager2 vpSport = ViewBindings.findChildViewById(rootView, id);
      if (vpSport == null) {
        break missingId;
      }

      // Each WheelView id must resolve to a WheelView; findChildViewById returns the view typed to
      // what the assignment expects, so a view of another type under this id would throw
      // ClassCastException.
      id = R.id.wv_distance;
      WheelView wvDistance = ViewBindings.findChildViewById(rootView, id);
      if (wvDistance == null) {
        break missingId;
      }

      id = R.id.wv_duration;
      WheelView wvDuration = ViewBindings.findChildViewById(rootView, id);
      if (wvDuration == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; a different root passed
      // to bind throws ClassCastException here.
      return new ActivityWorkoutTargetBinding((ConstraintLayout) rootView, btnStart, clSport,
          ivBack, ivMore, ivSettings, llAppbar, llDistance, llDuration, llTarget, rbAimless,
          rbDistance, rbDuration, rgTarget, tvDuration, tvTraining, vpSport, wvDistance, wvDuration);
    }
    // getResourceName gives a package:id/entry name, so a missing wv_duration produces a message
    // ending in id/wv_duration; the String may share the label's name because Java keeps labels in
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
