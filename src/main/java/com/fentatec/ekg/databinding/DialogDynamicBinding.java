/*
 * Binds the dialog_dynamic layout, a CardView root holding a diagram image and a tip text, to
 * typed fields. The inflate overloads lead into bind. bind looks up iv_diagram and then
 * tv_dynamic_tip, and throws NullPointerException naming whichever of them is absent first.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDynamicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDiagram;

  @NonNull
  public final TextView tvDynamicTip;

  private DialogDynamicBinding(@NonNull CardView rootView, @NonNull ImageView ivDiagram,
      @NonNull TextView tvDynamicTip) {
    this.rootView = rootView;
    this.ivDiagram = ivDiagram;
    this.tvDynamicTip = tvDynamicTip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the CardView root; adding it to parent
    // is a separate, optional step.
    View root = inflater.inflate(R.layout.dialog_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception, with
    // id naming the lookup that failed.
    missingId: {
      id = R.id.iv_diagram;
      ImageView ivDiagram = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDiagram == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_tip;
      TextView tvDynamicTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicTip == null) {
        break missingId;
      }

      return new DialogDynamicBinding((CardView) rootView, ivDiagram, tvDynamicTip);
    }
    // If only tv_dynamic_tip is missing, the diagram lookup succeeds, id is R.id.tv_dynamic_tip,
    // and the message ends in id/tv_dynamic_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
