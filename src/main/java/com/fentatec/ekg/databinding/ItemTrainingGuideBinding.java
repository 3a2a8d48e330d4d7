/*
 * Holds the training guide item layout: a ConstraintLayout root with one required ImageView,
 * ivImg. inflate creates the view, adds it to the parent only when attachToParent is true, then
 * hands it to bind. bind throws NullPointerException with the resource name of the id if ivImg
 * cannot be found under the root.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemTrainingGuideBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivImg;

  private ItemTrainingGuideBinding(ConstraintLayout rootView, ImageView ivImg) {
    this.rootView = rootView;
    this.ivImg = ivImg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTrainingGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTrainingGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned view is the item root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.item_training_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTrainingGuideBinding bind(View rootView) {
    int id;
    // With only one lookup, leaving this block always means ivImg was not found and id still
    // equals R.id.ivImg.
    missingId: {
      id = R.id.ivImg;
      ImageView ivImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other type raises
      // ClassCastException here.
      return new ItemTrainingGuideBinding((ConstraintLayout) rootView, ivImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
