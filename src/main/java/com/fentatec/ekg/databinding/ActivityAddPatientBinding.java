/*
 * Binds an inflated form tree with three text fields and a gender radio group with its three
 * buttons, all under a CoordinatorLayout root. Both inflate overloads end in bind, which looks up
 * the seven children in declaration order. It either returns a fully populated binding or throws,
 * naming the first id it could not find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddPatientBinding implements ViewBinding {
    /**
     * Returned by getRoot. The cast in bind requires the root view itself to be a
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final EditText etBirthday;

    public final EditText etFirstName;

    public final EditText etLastName;

    public final RadioButton rbFemale;

    public final RadioButton rbMale;

    /**
     * The three radio buttons and their group are looked up independently, so each is bound as its
     * own field. bind does not check that the buttons sit inside rgGender.
     */
    public final RadioButton rbUnknown;

    public final RadioGroup rgGender;

    private ActivityAddPatientBinding(CoordinatorLayout rootView,
            EditText etBirthday, EditText etFirstName,
            EditText etLastName, RadioButton rbFemale,
            RadioButton rbMale, RadioButton rbUnknown,
            RadioGroup rgGender) {
        this.rootView = rootView;
        this.etBirthday = etBirthday;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.rbFemale = rbFemale;
        this.rbMale = rbMale;
        this.rbUnknown = rbUnknown;
        this.rgGender = rgGender;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityAddPatientBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static ActivityAddPatientBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation is never asked to attach. The parent is used only for layout params, and
        // addView below attaches when requested.
        View root = inflater.inflate(2131492908, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAddPatientBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this block. id is assigned before each lookup, so it
        // names the view that was not found.
        missingId: {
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

            id = R.id.etLastName;
            EditText etLastName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etLastName == null) {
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

            id = R.id.rbUnknown;
            RadioButton rbUnknown = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbUnknown == null) {
                break missingId;
            }

            // rgGender is looked up last, so a missing group is reported only after all six other
            // views were found.
            id = R.id.rgGender;
            RadioGroup rgGender = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgGender == null) {
                break missingId;
            }

            return new ActivityAddPatientBinding((CoordinatorLayout) rootView, etBirthday,
                    etFirstName, etLastName, rbFemale, rbMale, rbUnknown, rgGender);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
