/*
 * Binds the settings layout under a CoordinatorLayout root: the ConstraintLayout cl_hr, the
 * LinearLayouts ll_level and ll_log, the SwitchCompat sc_voice, and the TextViews tv_hr,
 * tv_hr_title and tv_level. Both inflate overloads lead to bind, which resolves the seven children
 * in field order and fails on the first missing one. Every field is final, so a binding stays tied
 * to the tree it was built from.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clHr;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout llLog;

  @NonNull
  public final SwitchCompat scVoice;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvHrTitle;

  @NonNull
  public final TextView tvLevel;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clHr, @NonNull LinearLayout llLevel, @NonNull LinearLayout llLog,
      @NonNull SwitchCompat scVoice, @NonNull TextView tvHr, @NonNull TextView tvHrTitle,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.clHr = clHr;
    this.llLevel = llLevel;
    this.llLog = llLog;
    this.scVoice = scVoice;
    this.tvHr = tvHr;
    this.tvHrTitle = tvHrTitle;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. attachToParent decides
    // separately whether addView runs, and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // A failed lookup at any of the seven steps breaks here with id set to that step's id; for
    // example, a missing sc_voice yields a message naming sc_voice.
    missingId: {
      id = R.id.cl_hr;
      ConstraintLayout clHr = ViewBindings.findChildViewById(rootView, id);
      if (clHr == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = 2131296767;
      LinearLayout llLog = ViewBindings.findChildViewById(rootView, id);
      if (llLog == null) {
        break missingId;
      }

      // findChildViewById infers its return type from the variable, so a view of another class
      // under this id fails with ClassCastException rather than returning null.
      id = R.id.sc_voice;
      SwitchCompat scVoice = ViewBindings.findChildViewById(rootView, id);
      if (scVoice == null) {
        break missingId;
      }

      id = R.id.tv_hr;
      TextView tvHr = ViewBindings.findChildViewById(rootView, id);
      if (tvHr == null) {
        break missingId;
      }

      id = R.id.tv_hr_title;
      TextView tvHrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHrTitle == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, clHr, llLevel, llLog,
          scVoice, tvHr, tvHrTitle, tvLevel);
    }
    // getResourceName converts whichever id caused the break into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
