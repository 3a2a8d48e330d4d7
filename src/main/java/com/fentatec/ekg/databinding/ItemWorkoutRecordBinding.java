/*
 * Binds the workout record card layout to final fields: a CardView root with images, a divider
 * view, nine text views and an HrPillarView. inflate builds the view and forwards the root to
 * bind. bind resolves each child by id in a fixed order and throws NullPointerException naming the
 * first id it cannot find. The root is exposed twice, through getRoot and as statisticView, and
 * both refer to the same CardView, so styling one styles the other.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;
import com.fentatec.ekg.views.HrPillarView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemWorkoutRecordBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView ivMenu;

  public final ImageView ivWorkout;

  /**
   * Kept as a plain View, so the layout may use any view type for this id without a cast failing.
   */
  public final View lineView;

  /**
   * Same object as rootView; bind takes it from the root rather than finding it by id.
   */
  public final CardView statisticView;

  public final ImageView tagImageView;

  public final TextView tvAverageHr;

  public final TextView tvAverageHrSub;

  public final TextView tvAverageHrTitle;

  public final TextView tvCalories;

  public final TextView tvDuration;

  public final TextView tvMaxHr;

  public final TextView tvMinHr;

  public final TextView tvTime;

  public final TextView tvWorkout;

  /**
   * bind casts this child to HrPillarView, so the layout must use that class for viewHr or a
   * ClassCastException follows.
   */
  public final HrPillarView viewHr;

  private ItemWorkoutRecordBinding(CardView rootView, ImageView ivMenu, ImageView ivWorkout,
      View lineView, CardView statisticView, ImageView tagImageView, TextView tvAverageHr,
      TextView tvAverageHrSub, TextView tvAverageHrTitle, TextView tvCalories, TextView tvDuration,
      TextView tvMaxHr, TextView tvMinHr, TextView tvTime, TextView tvWorkout, HrPillarView viewHr) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.ivWorkout = ivWorkout;
    this.lineView = lineView;
    this.statisticView = statisticView;
    this.tagImageView = tagImageView;
    this.tvAverageHr = tvAverageHr;
    this.tvAverageHrSub = tvAverageHrSub;
    this.tvAverageHrTitle = tvAverageHrTitle;
    this.tvCalories = tvCalories;
    this.tvDuration = tvDuration;
    this.tvMaxHr = tvMaxHr;
    this.tvMinHr = tvMinHr;
    this.tvTime = tvTime;
    this.tvWorkout = tvWorkout;
    this.viewHr = viewHr;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemWorkoutRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemWorkoutRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true and parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_workout_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWorkoutRecordBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress so the message after the block names the view that was
    // missing. Order decides which id is reported: with both tagImageView and tvTime absent,
    // tagImageView is named and the later lookups are skipped.
    missingId: {
      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivWorkout;
      ImageView ivWorkout = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWorkout == null) {
        break missingId;
      }

      id = R.id.lineView;
      // No cast is needed here because the field is a plain View.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The statistic card is the root view itself
      CardView statisticView = (CardView) rootView;

      // By this point the root has already been cast to CardView, so a root of any other type
      // throws ClassCastException before tagImageView is looked up, even if later children are
      // missing.
      id = R.id.tagImageView;
      ImageView tagImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tagImageView == null) {
        break missingId;
      }

      id = R.id.tvAverageHr;
      TextView tvAverageHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAverageHr == null) {
        break missingId;
      }

      id = R.id.tvAverageHrSub;
      TextView tvAverageHrSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAverageHrSub == null) {
        break missingId;
      }

      id = R.id.tvAverageHrTitle;
      TextView tvAverageHrTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAverageHrTitle == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      TextView tvCalories = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMaxHr;
      TextView tvMaxHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMaxHr == null) {
        break missingId;
      }

      id = R.id.tvMinHr;
      TextView tvMinHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMinHr == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvWorkout;
      TextView tvWorkout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkout == null) {
        break missingId;
      }

      id = R.id.viewHr;
      HrPillarView viewHr = (HrPillarView) ViewBindings.findChildViewById(rootView, id);
      if (viewHr == null) {
        break missingId;
      }

      // statisticView is passed both as the root and as the statisticView field, which is why
      // getRoot and statisticView return the same card.
      return new ItemWorkoutRecordBinding(statisticView, ivMenu, ivWorkout, lineView,
          statisticView, tagImageView, tvAverageHr, tvAverageHrSub, tvAverageHrTitle, tvCalories,
          tvDuration, tvMaxHr, tvMinHr, tvTime, tvWorkout, viewHr);
    }
    // Reached only through a break, with id equal to the id of the failed lookup; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
