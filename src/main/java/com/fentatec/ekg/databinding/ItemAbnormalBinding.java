/*
 * Binds the item_abnormal layout, a NestedScrollView root that holds five CardViews and
 * twenty-three TextViews, all of which are required. The TextViews fall into groups that share a
 * name prefix: the af, rr, svt and vt groups each have episodes, longest and occur views, the svt
 * and vt groups also have hr and hr occur views, and pb, sve and ve each have a single view.
 * inflate produces the root view and hands it to bind. bind finds all 28 views by ID in a fixed
 * order and returns a binding only if every one exists, and otherwise throws naming the first ID
 * it missed.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

/**
 * Each public field refers to a view inside getRoot(). Setting a field's text or visibility
 * changes the shown layout directly, because nothing is copied.
 */
public final class ItemAbnormalBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * The five cards come first in the fields, the constructor and bind. Only cvAf, cvRr and cvVt
   * share a prefix with a TextView group; cvAt has no matching TextView group and cvPb matches
   * only tvPb.
   */
  public final CardView cvAf;

  public final CardView cvAt;

  public final CardView cvPb;

  public final CardView cvRr;

  public final CardView cvVt;

  /**
   * From here on, the TextViews are ordered alphabetically by ID, and the constructor parameters
   * and bind lookups use the same order.
   */
  public final TextView tvAf;

  public final TextView tvAfEpisodes;

  public final TextView tvAfLongest;

  public final TextView tvAfOccur;

  public final TextView tvPb;

  public final TextView tvRr;

  public final TextView tvRrEpisodes;

  public final TextView tvRrLongest;

  public final TextView tvRrOccur;

  public final TextView tvSve;

  public final TextView tvSvt;

  public final TextView tvSvtEpisodes;

  public final TextView tvSvtHr;

  public final TextView tvSvtHrOccur;

  public final TextView tvSvtLongest;

  public final TextView tvSvtOccur;

  public final TextView tvVe;

  public final TextView tvVt;

  public final TextView tvVtEpisodes;

  public final TextView tvVtHr;

  public final TextView tvVtHrOccur;

  public final TextView tvVtLongest;

  public final TextView tvVtOccur;

  /**
   * Every parameter after rootView is a CardView or a TextView, so swapping two arguments of the
   * same type still compiles but binds the wrong view. The order here must match the call at the
   * end of bind.
   */
  private ItemAbnormalBinding(@NonNull NestedScrollView rootView, @NonNull CardView cvAf,
      @NonNull CardView cvAt, @NonNull CardView cvPb, @NonNull CardView cvRr,
      @NonNull CardView cvVt, @NonNull TextView tvAf, @NonNull TextView tvAfEpisodes,
      @NonNull TextView tvAfLongest, @NonNull TextView tvAfOccur, @NonNull TextView tvPb,
      @NonNull TextView tvRr, @NonNull TextView tvRrEpisodes, @NonNull TextView tvRrLongest,
      @NonNull TextView tvRrOccur, @NonNull TextView tvSve, @NonNull TextView tvSvt,
      @NonNull TextView tvSvtEpisodes, @NonNull TextView tvSvtHr, @NonNull TextView tvSvtHrOccur,
      @NonNull TextView tvSvtLongest, @NonNull TextView tvSvtOccur, @NonNull TextView tvVe,
      @NonNull TextView tvVt, @NonNull TextView tvVtEpisodes, @NonNull TextView tvVtHr,
      @NonNull TextView tvVtHrOccur, @NonNull TextView tvVtLongest, @NonNull TextView tvVtOccur) {
    this.rootView = rootView;
    this.cvAf = cvAf;
    this.cvAt = cvAt;
    this.cvPb = cvPb;
    this.cvRr = cvRr;
    this.cvVt = cvVt;
    this.tvAf = tvAf;
    this.tvAfEpisodes = tvAfEpisodes;
    this.tvAfLongest = tvAfLongest;
    this.tvAfOccur = tvAfOccur;
    this.tvPb = tvPb;
    this.tvRr = tvRr;
    this.tvRrEpisodes = tvRrEpisodes;
    this.tvRrLongest = tvRrLongest;
    this.tvRrOccur = tvRrOccur;
    this.tvSve = tvSve;
    this.tvSvt = tvSvt;
    this.tvSvtEpisodes = tvSvtEpisodes;
    this.tvSvtHr = tvSvtHr;
    this.tvSvtHrOccur = tvSvtHrOccur;
    this.tvSvtLongest = tvSvtLongest;
    this.tvSvtOccur = tvSvtOccur;
    this.tvVe = tvVe;
    this.tvVt = tvVt;
    this.tvVtEpisodes = tvVtEpisodes;
    this.tvVtHr = tvVtHr;
    this.tvVtHrOccur = tvVtHrOccur;
    this.tvVtLongest = tvVtLongest;
    this.tvVtOccur = tvVtOccur;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without container layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: with true, inflate would return the parent, not the item's
    // root, which bind needs to search.
    View root = inflater.inflate(R.layout.item_abnormal, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break exits with it set to the ID that was not
    // found. Only the first missing view is reported, so a layout missing several views fails on
    // the next one each time the earlier one is restored.
    missingId: {
      id = R.id.cv_af;
      // If cv_af is absent the block exits at once and none of the later 27 lookups run.
      CardView cvAf = ViewBindings.findChildViewById(rootView, id);
      if (cvAf == null) {
        break missingId;
      }

      id = R.id.cv_at;
      CardView cvAt = ViewBindings.findChildViewById(rootView, id);
      if (cvAt == null) {
        break missingId;
      }

      id = R.id.cv_pb;
      CardView cvPb = ViewBindings.findChildViewById(rootView, id);
      if (cvPb == null) {
        break missingId;
      }

      id = R.id.cv_rr;
      CardView cvRr = ViewBindings.findChildViewById(rootView, id);
      if (cvRr == null) {
        break missingId;
      }

      id = R.id.cv_vt;
      CardView cvVt = ViewBindings.findChildViewById(rootView, id);
      if (cvVt == null) {
        break missingId;
      }

      // The TextView lookups start here, after all five cards have been found.
      id = R.id.tv_af;
      TextView tvAf = ViewBindings.findChildViewById(rootView, id);
      if (tvAf == null) {
        break missingId;
      }

      id = R.id.tv_af_episodes;
      TextView tvAfEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvAfEpisodes == null) {
        break missingId;
      }

      id = R.id.tv_af_longest;
      TextView tvAfLongest = ViewBindings.findChildViewById(rootView, id);
      if (tvAfLongest == null) {
        break missingId;
      }

      id = R.id.tv_af_occur;
      TextView tvAfOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvAfOccur == null) {
        break missingId;
      }

      id = R.id.tv_pb;
      TextView tvPb = ViewBindings.findChildViewById(rootView, id);
      if (tvPb == null) {
        break missingId;
      }

      id = R.id.tv_rr;
      TextView tvRr = ViewBindings.findChildViewById(rootView, id);
      if (tvRr == null) {
        break missingId;
      }

      id = R.id.tv_rr_episodes;
      TextView tvRrEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvRrEpisodes == null) {
        break missingId;
      }

      id = R.id.tv_rr_longest;
      TextView tvRrLongest = ViewBindings.findChildViewById(rootView, id);
      if (tvRrLongest == null) {
        break missingId;
      }

      id = R.id.tv_rr_occur;
      TextView tvRrOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvRrOccur == null) {
        break missingId;
      }

      id = R.id.tv_sve;
      TextView tvSve = ViewBindings.findChildViewById(rootView, id);
      if (tvSve == null) {
        break missingId;
      }

      // Each group's views are looked up one after another, for example tv_svt, then
      // tv_svt_episodes, tv_svt_hr, tv_svt_hr_occur, tv_svt_longest and tv_svt_occur.
      id = R.id.tv_svt;
      TextView tvSvt = ViewBindings.findChildViewById(rootView, id);
      if (tvSvt == null) {
        break missingId;
      }

      id = R.id.tv_svt_episodes;
      TextView tvSvtEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvSvtEpisodes == null) {
        break missingId;
      }

      id = R.id.tv_svt_hr;
      TextView tvSvtHr = ViewBindings.findChildViewById(rootView, id);
      if (tvSvtHr == null) {
        break missingId;
      }

      id = R.id.tv_svt_hr_occur;
      TextView tvSvtHrOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvSvtHrOccur == null) {
        break missingId;
      }

      id = R.id.tv_svt_longest;
      TextView tvSvtLongest = ViewBindings.findChildViewById(rootView, id);
      if (tvSvtLongest == null) {
        break missingId;
      }

      id = R.id.tv_svt_occur;
      TextView tvSvtOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvSvtOccur == null) {
        break missingId;
      }

      id = R.id.tv_ve;
      TextView tvVe = ViewBindings.findChildViewById(rootView, id);
      if (tvVe == null) {
        break missingId;
      }

      // The vt group is checked last. A layout that has every view except tv_vt_occur gets through
      // 27 lookups and fails only at the final step.
      id = R.id.tv_vt;
      TextView tvVt = ViewBindings.findChildViewById(rootView, id);
      if (tvVt == null) {
        break missingId;
      }

      id = R.id.tv_vt_episodes;
      TextView tvVtEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvVtEpisodes == null) {
        break missingId;
      }

      id = R.id.tv_vt_hr;
      TextView tvVtHr = ViewBindings.findChildViewById(rootView, id);
      if (tvVtHr == null) {
        break missingId;
      }

      id = R.id.tv_vt_hr_occur;
      TextView tvVtHrOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvVtHrOccur == null) {
        break missingId;
      }

      id = R.id.tv_vt_longest;
      TextView tvVtLongest = ViewBindings.findChildViewById(rootView, id);
      if (tvVtLongest == null) {
        break missingId;
      }

      id = R.id.tv_vt_occur;
      TextView tvVtOccur = ViewBindings.findChildViewById(rootView, id);
      if (tvVtOccur == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The NestedScrollView cast throws
      // ClassCastException if bind was given a root of another type.
      return new ItemAbnormalBinding((NestedScrollView) rootView, cvAf, cvAt, cvPb, cvRr, cvVt,
          tvAf, tvAfEpisodes, tvAfLongest, tvAfOccur, tvPb, tvRr, tvRrEpisodes, tvRrLongest,
          tvRrOccur, tvSve, tvSvt, tvSvtEpisodes, tvSvtHr, tvSvtHrOccur, tvSvtLongest, tvSvtOccur,
          tvVe, tvVt, tvVtEpisodes, tvVtHr, tvVtHrOccur, tvVtLongest, tvVtOccur);
    }
    // Turns the numeric ID into its resource name, for example package:id/tv_af_longest, so the
    // message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
