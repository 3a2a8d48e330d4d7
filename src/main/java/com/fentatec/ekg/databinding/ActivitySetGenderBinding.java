/*
 * Binds the gender selection layout: three AppCompatRadioButtons rb_female, rb_male and rb_unknown
 * plus the RadioGroup rg_gender, under a CoordinatorLayout root. inflate creates the tree and
 * hands it to bind, which can also wrap a tree inflated elsewhere. bind looks up the four views in
 * that order and returns a binding only if none is missing.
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

public final class ActivitySetGenderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbFemale;

  @NonNull
  public final AppCompatRadioButton rbMale;

  @NonNull
  public final AppCompatRadioButton rbUnknown;

  @NonNull
  public final RadioGroup rgGender;

  private ActivitySetGenderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatRadioButton rbFemale, @NonNull AppCompatRadioButton rbMale,
      @NonNull AppCompatRadioButton rbUnknown, @NonNull RadioGroup rgGender) {
    this.rootView = rootView;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rbUnknown = rbUnknown;
    this.rgGender = rgGender;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. attachToParent
    // false at this call keeps the root detached, leaving attachment to the check below.
    View root = inflater.inflate(R.layout.activity_set_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetGenderBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code, with id holding
    // the id just tried. For example, with rb_male absent, id is R.id.rb_male when the break
    // happens and rb_unknown is never searched.
    missingId: {
      id = R.id.rb_female;
      AppCompatRadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      AppCompatRadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rb_unknown;
      AppCompatRadioButton rbUnknown = ViewBindings.findChildViewById(rootView, id);
      if (rbUnknown == null) {
        break missingId;
      }

      id = R.id.rg_gender;
      RadioGroup rgGender = ViewBindings.findChildViewById(rootView, id);
      if (rgGender == null) {
        break missingId;
      }

      return new ActivitySetGenderBinding((CoordinatorLayout) rootView, rbFemale, rbMale, rbUnknown,
          rgGender);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
