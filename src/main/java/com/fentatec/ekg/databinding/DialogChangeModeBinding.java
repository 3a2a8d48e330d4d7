/*
 * Holds typed references to a LinearLayout-rooted layout with three ImageViews and two
 * LinearLayouts. inflate optionally attaches the inflated root to parent and then calls bind. bind
 * resolves the five children in a fixed order and throws on the first id not found, so a returned
 * binding has all fields set.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChangeModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEcgHelp;

  @NonNull
  public final ImageView ivSportHelp;

  @NonNull
  public final LinearLayout llHolter;

  @NonNull
  public final LinearLayout llWorkout;

  /**
   * Private; only bind constructs it, with every view already non-null.
   */
  private DialogChangeModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivEcgHelp, @NonNull ImageView ivSportHelp, @NonNull LinearLayout llHolter,
      @NonNull LinearLayout llWorkout) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivEcgHelp = ivEcgHelp;
    this.ivSportHelp = ivSportHelp;
    this.llHolter = llHolter;
    this.llWorkout = llWorkout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means parent only shapes layout params; the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.dialog_change_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeModeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break leaves id on the failed lookup. For example, if all three ImageViews resolve but
    // ll_holter does not, id is R.id.ll_holter and its name goes into the message.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEcgHelp;
      ImageView ivEcgHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEcgHelp == null) {
        break missingId;
      }

      id = R.id.ivSportHelp;
      ImageView ivSportHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSportHelp == null) {
        break missingId;
      }

      // The layout ids use underscores (ll_holter, ll_workout) while the fields are llHolter and
      // llWorkout.
      id = R.id.ll_holter;
      LinearLayout llHolter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHolter == null) {
        break missingId;
      }

      id = R.id.ll_workout;
      LinearLayout llWorkout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWorkout == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only after all five children are found.
      return new DialogChangeModeBinding((LinearLayout) rootView, ivClose, ivEcgHelp, ivSportHelp,
          llHolter, llWorkout);
    }
    // Runs only after a break; turns the failed numeric id into a resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
