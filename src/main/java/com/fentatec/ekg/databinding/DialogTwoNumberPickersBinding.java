/*
 * Turns the dialog_two_number_pickers layout into typed fields. inflate builds the view tree and
 * passes its root to bind, which looks up the two number pickers and the two text views by id and
 * stores them with the root. The constructor is private, so instances come only from these static
 * methods, and each field is set once. A layout without any of the four ids makes bind throw
 * instead of returning a partial binding.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import tt.widget.NumberPicker;

public final class DialogTwoNumberPickersBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final NumberPicker numberpicker1;

  public final NumberPicker numberpicker2;

  public final TextView separator;

  public final TextView unit;

  private DialogTwoNumberPickersBinding(LinearLayout rootView,
      NumberPicker numberpicker1, NumberPicker numberpicker2,
      TextView separator, TextView unit) {
    this.rootView = rootView;
    this.numberpicker1 = numberpicker1;
    this.numberpicker2 = numberpicker2;
    this.separator = separator;
    this.unit = unit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached view. With no parent, the root gets no container layout params, so the caller
   * must add getRoot() to a hierarchy itself.
   */
  public static DialogTwoNumberPickersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTwoNumberPickersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_two_number_pickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTwoNumberPickersBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.numberpicker1;
      NumberPicker numberpicker1 = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberpicker1 == null) {
        break missingId;
      }

      id = R.id.numberpicker2;
      NumberPicker numberpicker2 = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberpicker2 == null) {
        break missingId;
      }

      id = R.id.separator;
      TextView separator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogTwoNumberPickersBinding((LinearLayout) rootView, numberpicker1, numberpicker2,
          separator, unit);
    }
    // This line is reached only through a break. id still holds the lookup that returned null: a
    // missing separator leaves id at R.id.separator, and the message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
