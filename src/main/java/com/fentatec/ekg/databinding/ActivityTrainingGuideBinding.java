/*
 * Binds the training guide layout under a CoordinatorLayout root: a ViewPager2 pager, a
 * CircleIndicator3 indicator, a next Button, a back ImageView and the cl_appbar ConstraintLayout.
 * Inflating goes through bind, which also wraps trees inflated elsewhere. bind looks up btn_next,
 * cl_appbar, indicator, iv_back and pager in that order. The first absent view aborts the binding
 * with a NullPointerException; otherwise all five are stored in final fields.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.fentatec.ekg.R;

import me.relex.circleindicator.CircleIndicator3;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityTrainingGuideBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout clAppbar;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewPager2 pager;

  private ActivityTrainingGuideBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnNext, @NonNull ConstraintLayout clAppbar,
      @NonNull CircleIndicator3 indicator, @NonNull ImageView ivBack, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clAppbar = clAppbar;
    this.indicator = indicator;
    this.ivBack = ivBack;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching waits for the attachToParent check,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_training_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingGuideBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // If indicator is missing, for example, the third step breaks with id equal to R.id.indicator,
    // and iv_back and pager are never searched.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_appbar;
      ConstraintLayout clAppbar = ViewBindings.findChildViewById(rootView, id);
      if (clAppbar == null) {
        break missingId;
      }

      id = R.id.indicator;
      // findChildViewById returns a type inferred from the variable, so a view of another class
      // under this id fails with ClassCastException instead of returning null.
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityTrainingGuideBinding((CoordinatorLayout) rootView, btnNext, clAppbar,
          indicator, ivBack, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the id that the failing step left in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
