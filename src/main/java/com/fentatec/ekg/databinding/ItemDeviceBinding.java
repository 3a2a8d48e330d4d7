/*
 * Binds the item_device layout, a ConstraintLayout root holding a Button and a TextView. Both
 * inflate overloads create the root and hand it to bind. bind finds the two children by ID, and it
 * either returns a binding whose fields are non-null or throws naming the first ID not found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemDeviceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnUnbind;

  public final TextView tvSn;

  /**
   * Only bind calls this, and it passes views that were already found.
   */
  private ItemDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUnbind,
      @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.btnUnbind = btnUnbind;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this item's root instead of the parent. The parent argument
    // only supplies layout params, and attaching is done separately.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    // Calling with attachToParent true and a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    // btn_unbind is looked up before tv_sn, and id holds the current ID, so a break identifies the
    // view that is missing.
    missingId: {
      id = R.id.btn_unbind;
      // A view with this ID that is not a Button throws ClassCastException on assignment instead
      // of taking the missing-ID path.
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // Reached only with both views found; the cast throws if the root is not a ConstraintLayout.
      return new ItemDeviceBinding((ConstraintLayout) rootView, btnUnbind, tvSn);
    }
    // A missing tv_sn, for example, is reported as package:id/tv_sn in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
