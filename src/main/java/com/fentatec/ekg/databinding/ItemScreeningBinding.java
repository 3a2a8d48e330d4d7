/*
 * Binds the item_screening layout to typed fields: a CardView root holding two image views, a
 * LinearLayout container and five text views. inflate creates the layout, optionally adds it to a
 * parent, and passes the root to bind. bind checks the eight children by ID in field order. On the
 * first one missing, it throws a NullPointerException carrying that ID's resource name; only when
 * all are found does it cast the root and build the binding.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemScreeningBinding implements ViewBinding {
  /**
   * The root CardView is private and exposed only through getRoot(); unlike ItemMyFollowBinding,
   * this class has no public card field.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivFold;

  @NonNull
  public final ImageView ivInd;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvDetailsTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSubtitleTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemScreeningBinding(@NonNull CardView rootView, @NonNull ImageView ivFold,
      @NonNull ImageView ivInd, @NonNull LinearLayout llContainer, @NonNull TextView tvDetails,
      @NonNull TextView tvDetailsTitle, @NonNull TextView tvSubtitle,
      @NonNull TextView tvSubtitleTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFold = ivFold;
    this.ivInd = ivInd;
    this.llContainer = llContainer;
    this.tvDetails = tvDetails;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleTitle = tvSubtitleTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, and the separate addView call attaches it only
    // when asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_screening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreeningBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so a break leaves id pointing at the missing
    // view for the message below.
    missingId: {
      id = R.id.iv_fold;
      // A view with this ID but a different class throws ClassCastException at the cast rather
      // than the missing-view error.
      ImageView ivFold = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFold == null) {
        break missingId;
      }

      id = R.id.iv_ind;
      ImageView ivInd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInd == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_details_title;
      TextView tvDetailsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_title;
      TextView tvSubtitleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, only after all eight lookups
      // have passed.
      return new ItemScreeningBinding((CardView) rootView, ivFold, ivInd, llContainer, tvDetails,
          tvDetailsTitle, tvSubtitle, tvSubtitleTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
