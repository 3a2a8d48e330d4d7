/*
 * Holds typed references to the views of the workout details layout. Either inflate overload
 * inflates the layout and passes its top view to bind, or a caller can hand bind a view already
 * inflated from that layout. bind looks up twelve required child views in a fixed order and stops
 * at the first one absent. A built instance has every field final and non-null, and getRoot
 * returns the CoordinatorLayout at the top.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWorkoutDetailsBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout clComplete;

  @NonNull
  public final CircularProgressIndicator dpComplete;

  @NonNull
  public final ImageView ivMedal;

  @NonNull
  public final ImageView ivWorkout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWorkout;

  @NonNull
  public final TextView workoutComplete;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityWorkoutDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout clComplete,
      @NonNull CircularProgressIndicator dpComplete, @NonNull ImageView ivMedal,
      @NonNull ImageView ivWorkout, @NonNull ViewPager2 pager, @NonNull TabLayout tabs,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvComplete, @NonNull TextView tvTime,
      @NonNull TextView tvWorkout, @NonNull TextView workoutComplete) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clComplete = clComplete;
    this.dpComplete = dpComplete;
    this.ivMedal = ivMedal;
    this.ivWorkout = ivWorkout;
    this.pager = pager;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvComplete = tvComplete;
    this.tvTime = tvTime;
    this.tvWorkout = tvWorkout;
    this.workoutComplete = workoutComplete;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns parent rather than the
    // inflated view, and bind needs the layout's own top view. Passing parent still lets the
    // inflater build layout params for that view.
    View root = inflater.inflate(R.layout.activity_workout_details, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent fails with
    // a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break leaves this labelled block, skipping the return and landing on the throw, with id
    // still holding the view that was not found. For example, if appbar is found but cl_complete
    // is not, lookups stop there and dp_complete onward are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cl_complete;
      ConstraintLayout clComplete = ViewBindings.findChildViewById(rootView, id);
      if (clComplete == null) {
        break missingId;
      }

      id = R.id.dp_complete;
      CircularProgressIndicator dpComplete = ViewBindings.findChildViewById(rootView, id);
      if (dpComplete == null) {
        break missingId;
      }

      id = R.id.iv_medal;
      ImageView ivMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal == null) {
        break missingId;
      }

      id = R.id.iv_workout;
      ImageView ivWorkout = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_workout;
      TextView tvWorkout = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkout == null) {
        break missingId;
      }

      id = R.id.workout_complete;
      TextView workoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (workoutComplete == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CoordinatorLayout; any other view passed
      // to bind fails here with ClassCastException.
      return new ActivityWorkoutDetailsBinding((CoordinatorLayout) rootView, appbar, clComplete,
          dpComplete, ivMedal, ivWorkout, pager, tabs, toolbar, tvComplete, tvTime, tvWorkout,
          workoutComplete);
    }
    // getResourceName yields a name of the form package:id/entry, so a missing cl_complete gives a
    // message ending in id/cl_complete. The local may share the label's name because labels have
    // their own namespace in Java.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
