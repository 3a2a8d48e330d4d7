/*
 * Binds the item_holter_image layout, a CardView root holding an ImageView, ivStep, and a
 * TextView, tvContent. inflate creates the tree and bind finds both children in that order. bind
 * throws with the resource name of the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemHolterImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * 插图
   */
  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final TextView tvContent;

  private ItemHolterImageBinding(@NonNull CardView rootView, @NonNull ImageView ivStep,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivStep = ivStep;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root's layout_* attributes unapplied until the view is
   * added somewhere.
   */
  @NonNull
  public static ItemHolterImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ItemHolterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root, not the parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.item_holter_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iv_step is searched before tv_content, so if both are absent, the message names iv_step.
   */
  @NonNull
  public static ItemHolterImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_step;
      ImageView ivStep = ViewBindings.findChildViewById(rootView, id);
      if (ivStep == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ItemHolterImageBinding((CardView) rootView, ivStep, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
