/*
 * Binds the summary item layout to typed final fields: a LinearLayout root holding two images, a
 * PieChart and four text views. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing root to bind. Both routes end in bind, which looks up each child by
 * id and builds the holder only once all seven are found. Because the fields are final, a binding
 * keeps pointing at the same views for its whole life.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemSummaryBinding implements ViewBinding {
  /**
   * Typed as the layout's root class so getRoot can return a LinearLayout without a cast at the
   * call site.
   */
  private final LinearLayout rootView;

  public final ImageView ivHealth;

  public final ImageView ivHuman;

  public final PieChart pieChart;

  public final TextView tvHealth;

  public final TextView tvTotalDuration;

  public final TextView tvValid;

  public final TextView tvValidDuration;

  private ItemSummaryBinding(LinearLayout rootView, ImageView ivHealth, ImageView ivHuman,
      PieChart pieChart, TextView tvHealth, TextView tvTotalDuration, TextView tvValid,
      TextView tvValidDuration) {
    this.rootView = rootView;
    this.ivHealth = ivHealth;
    this.ivHuman = ivHuman;
    this.pieChart = pieChart;
    this.tvHealth = tvHealth;
    this.tvTotalDuration = tvTotalDuration;
    this.tvValid = tvValid;
    this.tvValidDuration = tvValidDuration;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the view is inflated without parent layout params and is left
   * unattached.
   */
  public static ItemSummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the item root rather than the
    // parent, and bind needs that root. Attaching, when asked for, is done by hand next; if
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSummaryBinding bind(View rootView) {
    // id always holds the id of the lookup in progress, so when a lookup returns null and control
    // breaks out of the block, the exception below names exactly that view. Lookups run in a fixed
    // order and stop at the first miss, so only one id is reported: if both tvHealth and tvValid
    // were absent, only tvHealth would be named.
    int id;
    missingId: {
      id = R.id.ivHealth;
      ImageView ivHealth = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHealth == null) {
        break missingId;
      }

      id = R.id.ivHuman;
      ImageView ivHuman = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHuman == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = (PieChart) ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tvHealth;
      TextView tvHealth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tvTotalDuration;
      TextView tvTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      id = R.id.tvValid;
      TextView tvValid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      id = R.id.tvValidDuration;
      TextView tvValidDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValidDuration == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemSummaryBinding((LinearLayout) rootView, ivHealth, ivHuman, pieChart, tvHealth,
          tvTotalDuration, tvValid, tvValidDuration);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
