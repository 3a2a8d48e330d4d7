/*
 * Turns the dialog_wifi layout into typed fields. The CardView root holds a confirm button, a
 * close image and two TextInputEditText fields. inflate produces the tree and hands its root to
 * bind, which resolves the four children by id and either returns a complete binding or throws
 * naming the first absent id. The views are final, so a binding always points at one inflated
 * tree.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWifiBinding implements ViewBinding {
  private final CardView rootView;

  public final Button btnConfirm;

  public final ImageView ivClose;

  public final TextInputEditText tvWifiName;

  public final TextInputEditText tvWifiPassword;

  private DialogWifiBinding(CardView rootView, Button btnConfirm,
      ImageView ivClose, TextInputEditText tvWifiName,
      TextInputEditText tvWifiPassword) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.tvWifiName = tvWifiName;
    this.tvWifiPassword = tvWifiPassword;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container. The returned root is unattached until the caller adds getRoot().
   */
  public static DialogWifiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogWifiBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself. If attachToParent is true the code calls addView on
    // parent directly, so parent has to be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogWifiBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      // Both text inputs must be TextInputEditText instances. A plain EditText under these ids
      // would fail the cast.
      TextInputEditText tvWifiName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_password;
      TextInputEditText tvWifiPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPassword == null) {
        break missingId;
      }

      // This cast requires a CardView at the layout's top level.
      return new DialogWifiBinding((CardView) rootView, btnConfirm, ivClose, tvWifiName,
          tvWifiPassword);
    }
    // id names the lookup that failed: a layout missing tv_wifi_password leaves id at
    // R.id.tv_wifi_password, and that resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
