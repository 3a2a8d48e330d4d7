/*
 * Binds the training level layout under a CoordinatorLayout root: an OK button, the cl_appbar
 * ConstraintLayout, back and help ImageViews, and the ll_advance and ll_basic LinearLayouts. Both
 * inflate overloads produce the tree and defer to bind, which also accepts a tree inflated
 * elsewhere. bind resolves the six children in field order and constructs the binding only when
 * every lookup succeeds; otherwise it throws, naming the first missing id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityTrainingLevelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout clAppbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout llAdvance;

  @NonNull
  public final LinearLayout llBasic;

  private ActivityTrainingLevelBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnOk,
      @NonNull ConstraintLayout clAppbar, @NonNull ImageView ivBack, @NonNull ImageView ivHelp,
      @NonNull LinearLayout llAdvance, @NonNull LinearLayout llBasic) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.clAppbar = clAppbar;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.llAdvance = llAdvance;
    this.llBasic = llBasic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater apply layout params from
    // parent. The explicit addView then does the attach, so true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_training_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingLevelBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // Six sequential lookups share one failure exit. With ll_advance missing, id holds
    // R.id.ll_advance at the break and ll_basic is not searched.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cl_appbar;
      ConstraintLayout clAppbar = ViewBindings.findChildViewById(rootView, id);
      if (clAppbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ll_advance;
      LinearLayout llAdvance = ViewBindings.findChildViewById(rootView, id);
      if (llAdvance == null) {
        break missingId;
      }

      id = R.id.ll_basic;
      LinearLayout llBasic = ViewBindings.findChildViewById(rootView, id);
      if (llBasic == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout, the same type getRoot exposes.
      return new ActivityTrainingLevelBinding((CoordinatorLayout) rootView, btnOk, clAppbar, ivBack,
          ivHelp, llAdvance, llBasic);
    }
    // getResourceName may throw Resources.NotFoundException instead if the id is not in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
