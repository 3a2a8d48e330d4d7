/*
 * Binds the pacemaker question layout, exposing rb_no, rb_yes and the rg_pacemaker RadioGroup
 * under a CoordinatorLayout root. Every inflate path ends in bind, which searches for the three
 * views in that order. The first one not found stops the search and is reported by its resource
 * name; only a complete set reaches the private constructor.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivitySetPacemakerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbNo;

  @NonNull
  public final AppCompatRadioButton rbYes;

  @NonNull
  public final RadioGroup rgPacemaker;

  private ActivitySetPacemakerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatRadioButton rbNo, @NonNull AppCompatRadioButton rbYes,
      @NonNull RadioGroup rgPacemaker) {
    this.rootView = rootView;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.rgPacemaker = rgPacemaker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPacemakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating against no parent: the root is returned detached, for the caller to
    // install.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPacemakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_set_pacemaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPacemakerBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that returned null.
    // With rb_yes missing, the message names rb_yes even though rb_no was found.
    missingId: {
      id = R.id.rb_no;
      AppCompatRadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rb_yes;
      AppCompatRadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.rg_pacemaker;
      RadioGroup rgPacemaker = ViewBindings.findChildViewById(rootView, id);
      if (rgPacemaker == null) {
        break missingId;
      }

      return new ActivitySetPacemakerBinding((CoordinatorLayout) rootView, rbNo, rbYes,
          rgPacemaker);
    }
    // Runs only after a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
