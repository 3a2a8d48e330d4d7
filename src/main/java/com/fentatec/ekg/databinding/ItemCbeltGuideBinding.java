/*
 * Binds the item_cbelt_guide layout, whose CardView root holds a CheckBox, an ImageView and a
 * TextView. inflate creates the root and hands it to bind, and bind can also be called on a root
 * that is already inflated. bind returns a binding only when all three children are found by ID,
 * so its fields are never null.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemCbeltGuideBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * Typed as CheckBox, so its checked state can be read and changed through this field without a
   * cast.
   */
  public final CheckBox cbConfirm;

  public final ImageView ivImg;

  public final TextView tvText;

  private ItemCbeltGuideBinding(@NonNull CardView rootView, @NonNull CheckBox cbConfirm,
      @NonNull ImageView ivImg, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.cbConfirm = cbConfirm;
    this.ivImg = ivImg;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCbeltGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given a container's layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCbeltGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the item's root, which bind requires;
    // the parent is used only for layout params.
    View root = inflater.inflate(R.layout.item_cbelt_guide, parent, false);
    // This line requires a non-null parent; a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCbeltGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cb_confirm, iv_img, tv_text, and id keeps the ID of the step being
    // tried, so a break reports exactly that view.
    missingId: {
      id = R.id.cb_confirm;
      CheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The constructor receives only views already checked for null; the CardView cast throws
      // ClassCastException for a root of another type.
      return new ItemCbeltGuideBinding((CardView) rootView, cbConfirm, ivImg, tvText);
    }
    // If tv_text is missing, id is R.id.tv_text and the message ends with package:id/tv_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
