/*
 * Binds the dialog_edit_patient layout, a LinearLayout root with cancel and save buttons,
 * birthday, first-name and gender text fields, and a gender radio group with female and male radio
 * buttons, to typed public fields. The binding is built through either inflate overload or by
 * calling bind on a root inflated elsewhere. bind requires all eight children to be present, and
 * the constructor only stores the references it is given.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEditPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etBirthday;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etGender;

  /**
   * rbFemale and rbMale are found independently of rgGender; bind does not check whether they sit
   * inside that group.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioGroup rgGender;

  private DialogEditPatientBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull EditText etBirthday, @NonNull EditText etFirstName,
      @NonNull EditText etGender, @NonNull RadioButton rbFemale, @NonNull RadioButton rbMale,
      @NonNull RadioGroup rgGender) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etBirthday = etBirthday;
    this.etFirstName = etFirstName;
    this.etGender = etGender;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rgGender = rgGender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attaching off so the layout's own root reaches bind; a null parent
    // is accepted here as long as attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_edit_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPatientBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and each one stores its id first, so the first view missing
    // from the layout is the one reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etBirthday;
      EditText etBirthday = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etBirthday == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etGender;
      EditText etGender = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etGender == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      RadioButton rbFemale = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton rbMale = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rgGender;
      RadioGroup rgGender = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgGender == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException only after all
      // eight lookups have succeeded.
      return new DialogEditPatientBinding((LinearLayout) rootView, btnCancel, btnSave, etBirthday,
          etFirstName, etGender, rbFemale, rbMale, rgGender);
    }
    // For example, if the layout lacks etGender, the message ends in id/etGender. If btnCancel is
    // missing as well, btnCancel is reported instead, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
