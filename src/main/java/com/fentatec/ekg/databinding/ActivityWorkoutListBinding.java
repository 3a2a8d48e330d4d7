/*
 * Binds the views of the workout list layout to sixteen typed public fields rooted at a
 * CoordinatorLayout. Both inflate overloads funnel into bind, which is also the entry point for a
 * view inflated elsewhere. bind resolves each id in turn and either returns a fully populated
 * instance or throws, naming the first id it could not find. Instances are immutable after
 * construction, so callers can keep references to the fields for the lifetime of the layout.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWorkoutListBinding implements ViewBinding {
  /**
   * The layout's top view; not public as a field, reachable through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnTimeLeft;

  @NonNull
  public final ImageButton btnTimeRight;

  @NonNull
  public final ImageView ivTimeRange;

  @NonNull
  public final ImageView ivWorkoutType;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final AppCompatSpinner spTimeRange;

  @NonNull
  public final AppCompatSpinner spWorkoutType;

  @NonNull
  public final CardView statisticView;

  @NonNull
  public final TextView tvSafeLevel;

  @NonNull
  public final TextView tvSafeLevelTitle;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final TextView tvWorkoutCount;

  @NonNull
  public final TextView tvWorkoutCountTitle;

  @NonNull
  public final TextView tvWorkoutDuration;

  @NonNull
  public final TextView tvWorkoutDurationTitle;

  /**
   * Reached only from bind, after each argument has been found, so no field is ever null.
   */
  private ActivityWorkoutListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnTimeLeft, @NonNull ImageButton btnTimeRight,
      @NonNull ImageView ivTimeRange, @NonNull ImageView ivWorkoutType,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout refresh,
      @NonNull AppCompatSpinner spTimeRange, @NonNull AppCompatSpinner spWorkoutType,
      @NonNull CardView statisticView, @NonNull TextView tvSafeLevel,
      @NonNull TextView tvSafeLevelTitle, @NonNull TextView tvTimeRange,
      @NonNull TextView tvWorkoutCount, @NonNull TextView tvWorkoutCountTitle,
      @NonNull TextView tvWorkoutDuration, @NonNull TextView tvWorkoutDurationTitle) {
    this.rootView = rootView;
    this.btnTimeLeft = btnTimeLeft;
    this.btnTimeRight = btnTimeRight;
    this.ivTimeRange = ivTimeRange;
    this.ivWorkoutType = ivWorkoutType;
    this.recycler = recycler;
    this.refresh = refresh;
    this.spTimeRange = spTimeRange;
    this.spWorkoutType = spWorkoutType;
    this.statisticView = statisticView;
    this.tvSafeLevel = tvSafeLevel;
    this.tvSafeLevelTitle = tvSafeLevelTitle;
    this.tvTimeRange = tvTimeRange;
    this.tvWorkoutCount = tvWorkoutCount;
    this.tvWorkoutCountTitle = tvWorkoutCountTitle;
    this.tvWorkoutDuration = tvWorkoutDuration;
    this.tvWorkoutDurationTitle = tvWorkoutDurationTitle;
  }

  /**
   * Returns the same CoordinatorLayout that bind cast and stored, typed narrower than the View the
   * interface declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached inflation; the root's XML layout params are dropped because there
    // is no parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's own root, which
    // bind casts; with true the parent would come back instead.
    View root = inflater.inflate(R.layout.activity_workout_list, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // On a failed lookup, break jumps past the return to the throw below; id then holds the first
    // missing view. For example, if recycler is absent, refresh and every later view are never
    // searched and recycler is reported.
    missingId: {
      // findChildViewById searches beneath each child of rootView, so these views may sit at any
      // depth, but a rootView that is not a ViewGroup yields null here and fails on btn_time_left.
      id = R.id.btn_time_left;
      ImageButton btnTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeLeft == null) {
        break missingId;
      }

      id = R.id.btn_time_right;
      ImageButton btnTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeRight == null) {
        break missingId;
      }

      id = R.id.iv_time_range;
      ImageView ivTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRange == null) {
        break missingId;
      }

      id = R.id.iv_workout_type;
      ImageView ivWorkoutType = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkoutType == null) {
        break missingId;
      }

      // The lookups do not depend on one another's results; their order only decides which missing
      // id gets reported when several are absent.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.sp_time_range;
      AppCompatSpinner spTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (spTimeRange == null) {
        break missingId;
      }

      id = R.id.sp_workout_type;
      AppCompatSpinner spWorkoutType = ViewBindings.findChildViewById(rootView, id);
      if (spWorkoutType == null) {
        break missingId;
      }

      id = R.id.statistic_view;
      CardView statisticView = ViewBindings.findChildViewById(rootView, id);
      if (statisticView == null) {
        break missingId;
      }

      id = R.id.tv_safe_level;
      TextView tvSafeLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeLevel == null) {
        break missingId;
      }

      id = R.id.tv_safe_level_title;
      TextView tvSafeLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeLevelTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_workout_count;
      TextView tvWorkoutCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCount == null) {
        break missingId;
      }

      id = R.id.tv_workout_count_title;
      TextView tvWorkoutCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCountTitle == null) {
        break missingId;
      }

      id = R.id.tv_workout_duration;
      TextView tvWorkoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutDuration == null) {
        break missingId;
      }

      id = R.id.tv_workout_duration_title;
      TextView tvWorkoutDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutDurationTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a CoordinatorLayout; a different root passed to
      // bind raises ClassCastException here.
      return new ActivityWorkoutListBinding((CoordinatorLayout) rootView, btnTimeLeft, btnTimeRight,
          ivTimeRange, ivWorkoutType, recycler, refresh, spTimeRange, spWorkoutType, statisticView,
          tvSafeLevel, tvSafeLevelTitle, tvTimeRange, tvWorkoutCount, tvWorkoutCountTitle,
          tvWorkoutDuration, tvWorkoutDurationTitle);
    }
    // Converts id to a package:id/entry name so the message identifies the view, such as one
    // ending in id/recycler; an id unknown to these resources would make getResourceName throw
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
