/*
 * Turns the dialog_upgrade layout into typed fields. The CardView root holds two buttons, a
 * MaxHeightScrollView, a LinearLayout and two text views. inflate creates the tree, optionally
 * adds it to a parent, and always finishes in bind. bind resolves all six children by id before
 * building the binding, so a binding never holds a null child. Callers reach the views only
 * through these final fields and getRoot().
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;
import com.fentatec.ekg.views.MaxHeightScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogUpgradeBinding implements ViewBinding {
  private final CardView rootView;

  public final Button btnCancel;

  public final Button btnConfirm;

  public final MaxHeightScrollView content;

  public final LinearLayout llControl;

  public final TextView title;

  public final TextView tvContent;

  private DialogUpgradeBinding(CardView rootView, Button btnCancel,
      Button btnConfirm, MaxHeightScrollView content,
      LinearLayout llControl, TextView title, TextView tvContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.llControl = llControl;
    this.title = title;
    this.tvContent = tvContent;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps whatever layout params the inflater gives it alone. The caller
   * is responsible for attaching getRoot().
   */
  public static DialogUpgradeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogUpgradeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that a binding is always built from the inflated root itself.
    // The parent, when present, only supplies layout params, and it must not be null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUpgradeBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      // The view found under this id must really be a MaxHeightScrollView, otherwise the cast
      // throws ClassCastException rather than the missing-view error.
      MaxHeightScrollView content = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The casts mean the layout's top element must be a CardView for binding to succeed.
      return new DialogUpgradeBinding((CardView) rootView, btnCancel, btnConfirm, content, llControl,
          title, tvContent);
    }
    // id still holds the id whose lookup came back null. For example, a layout lacking ll_control
    // ends with id equal to R.id.ll_control, and that resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
