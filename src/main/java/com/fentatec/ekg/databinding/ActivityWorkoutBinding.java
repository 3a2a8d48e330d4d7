/*
 * Gives typed access to the activity_workout layout, whose root is a LinearLayout rather than the
 * CoordinatorLayout used by the other bindings here. inflate builds the tree and passes its root
 * to bind. bind looks up thirty-five child views one at a time and keeps the current id, so a
 * failure can name it. Only when all of them are found does bind call the private constructor. The
 * stored fields mix plain widgets, CheckedTextView toggles and custom views from com.sk.views and
 * com.fentatec.ekg.views, all final and non-null once built.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sk.views.EcgScanningChart;
import com.sk.views.HrChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.MultiProgress;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWorkoutBinding implements ViewBinding {
  /**
   * The root of the tree is typed as LinearLayout, and bind casts its argument to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRecord;

  /**
   * Five ConstraintLayout fields follow, named for calorie, distance, pace, speed and step. bind
   * looks them up before any of the chart, image or text views.
   */
  @NonNull
  public final ConstraintLayout clCalorie;

  @NonNull
  public final ConstraintLayout clDistance;

  @NonNull
  public final ConstraintLayout clPace;

  @NonNull
  public final ConstraintLayout clSpeed;

  @NonNull
  public final ConstraintLayout clStep;

  /**
   * This is a custom chart class from com.sk.views. bind casts to it, so the view under id
   * ecg_chart must be this class or a subclass.
   */
  @NonNull
  public final EcgScanningChart ecgChart;

  @NonNull
  public final HrChart hrChart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final LinearLayout llAppbar;

  @NonNull
  public final LinearLayout llHeart;

  /**
   * pbDuration is a MultiProgress from this app's views package, found under id pb_duration.
   */
  @NonNull
  public final MultiProgress pbDuration;

  /**
   * The distance, pace, speed and step groups each have a value, a title and a unit view. The
   * calorie group has only a value and a title.
   */
  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvCalorieTitle;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvDuration;

  /**
   * tvHr is declared as RollingTextView rather than TextView, so callers reach that class's own
   * methods without a cast.
   */
  @NonNull
  public final RollingTextView tvHr;

  @NonNull
  public final CheckedTextView tvLock;

  @NonNull
  public final TextView tvPace;

  @NonNull
  public final TextView tvPaceTitle;

  @NonNull
  public final TextView tvPaceUnit;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedTitle;

  @NonNull
  public final TextView tvSpeedUnit;

  @NonNull
  public final TextView tvStage;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStepTitle;

  @NonNull
  public final TextView tvStepUnit;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final CheckedTextView tvVoice;

  @NonNull
  public final TextView tvWorkout;

  /**
   * The constructor is reached only from bind after all lookups succeed. Argument order must match
   * the call in bind exactly: many neighbouring parameters share the type TextView, so a swap
   * would still compile but store views in the wrong fields.
   */
  private ActivityWorkoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnRecord,
      @NonNull ConstraintLayout clCalorie, @NonNull ConstraintLayout clDistance,
      @NonNull ConstraintLayout clPace, @NonNull ConstraintLayout clSpeed,
      @NonNull ConstraintLayout clStep, @NonNull EcgScanningChart ecgChart,
      @NonNull HrChart hrChart, @NonNull ImageView ivBack, @NonNull ImageView ivBattery,
      @NonNull ImageView ivHeart, @NonNull LinearLayout llAppbar, @NonNull LinearLayout llHeart,
      @NonNull MultiProgress pbDuration, @NonNull TextView tvCalorie,
      @NonNull TextView tvCalorieTitle, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceTitle, @NonNull TextView tvDistanceUnit,
      @NonNull TextView tvDuration, @NonNull RollingTextView tvHr, @NonNull CheckedTextView tvLock,
      @NonNull TextView tvPace, @NonNull TextView tvPaceTitle, @NonNull TextView tvPaceUnit,
      @NonNull TextView tvSpeed, @NonNull TextView tvSpeedTitle, @NonNull TextView tvSpeedUnit,
      @NonNull TextView tvStage, @NonNull TextView tvStep, @NonNull TextView tvStepTitle,
      @NonNull TextView tvStepUnit, @NonNull TextView tvTips, @NonNull CheckedTextView tvVoice,
      @NonNull TextView tvWorkout) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.clCalorie = clCalorie;
    this.clDistance = clDistance;
    this.clPace = clPace;
    this.clSpeed = clSpeed;
    this.clStep = clStep;
    this.ecgChart = ecgChart;
    this.hrChart = hrChart;
    this.ivBack = ivBack;
    this.ivBattery = ivBattery;
    this.ivHeart = ivHeart;
    this.llAppbar = llAppbar;
    this.llHeart = llHeart;
    this.pbDuration = pbDuration;
    this.tvCalorie = tvCalorie;
    this.tvCalorieTitle = tvCalorieTitle;
    this.tvDistance = tvDistance;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDuration = tvDuration;
    this.tvHr = tvHr;
    this.tvLock = tvLock;
    this.tvPace = tvPace;
    this.tvPaceTitle = tvPaceTitle;
    this.tvPaceUnit = tvPaceUnit;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTitle = tvSpeedTitle;
    this.tvSpeedUnit = tvSpeedUnit;
    this.tvStage = tvStage;
    this.tvStep = tvStep;
    this.tvStepTitle = tvStepTitle;
    this.tvStepUnit = tvStepUnit;
    this.tvTips = tvTips;
    this.tvVoice = tvVoice;
    this.tvWorkout = tvWorkout;
  }

  /**
   * The return type is narrowed to LinearLayout, which the ViewBinding contract permits since it
   * declares View. Callers can use LinearLayout methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form passes no parent, so the root gets no layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new view rather than the parent. The explicit
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it stays in scope, holding the last id
    // tried, when the block is left early.
    int id;
    // Every break jumps past the return to the exception code, so the return runs only if no
    // lookup gave null. Checks run in field order; with both cl_pace and tv_tips missing, only
    // cl_pace is reported.
    missingId: {
      id = R.id.btn_record;
      Button btnRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.cl_calorie;
      ConstraintLayout clCalorie = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clCalorie == null) {
        break missingId;
      }

      id = R.id.cl_distance;
      ConstraintLayout clDistance = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clDistance == null) {
        break missingId;
      }

      id = R.id.cl_pace;
      ConstraintLayout clPace = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPace == null) {
        break missingId;
      }

      id = R.id.cl_speed;
      ConstraintLayout clSpeed = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSpeed == null) {
        break missingId;
      }

      id = R.id.cl_step;
      ConstraintLayout clStep = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clStep == null) {
        break missingId;
      }

      id = R.id.ecg_chart;
      // The cast to EcgScanningChart happens before the null check, so a wrong view class under
      // this id throws ClassCastException rather than the missing-view error.
      EcgScanningChart ecgChart = (EcgScanningChart) ViewBindings.findChildViewById(rootView, id);
      if (ecgChart == null) {
        break missingId;
      }

      id = R.id.hr_chart;
      HrChart hrChart = (HrChart) ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_heart;
      ImageView ivHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.ll_appbar;
      LinearLayout llAppbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAppbar == null) {
        break missingId;
      }

      id = R.id.ll_heart;
      LinearLayout llHeart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeart == null) {
        break missingId;
      }

      id = R.id.pb_duration;
      MultiProgress pbDuration = (MultiProgress) ViewBindings.findChildViewById(rootView, id);
      if (pbDuration == null) {
        break missingId;
      }

      id = R.id.tv_calorie;
      TextView tvCalorie = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCalorie == null) {
        break missingId;
      }

      id = R.id.tv_calorie_title;
      TextView tvCalorieTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_title;
      TextView tvDistanceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_hr;
      RollingTextView tvHr = (RollingTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHr == null) {
        break missingId;
      }

      // This id and tvVoice below are camel case while the others use underscores. The R.id names
      // must match the layout exactly.
      id = R.id.tvLock;
      CheckedTextView tvLock = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_pace;
      TextView tvPace = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPace == null) {
        break missingId;
      }

      id = R.id.tv_pace_title;
      TextView tvPaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_pace_unit;
      TextView tvPaceUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaceUnit == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_title;
      TextView tvSpeedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_unit;
      TextView tvSpeedUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_stage;
      TextView tvStage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      id = R.id.tv_step_unit;
      TextView tvStepUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepUnit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Both CheckedTextView lookups cast to that class, so the layout must declare them as
      // CheckedTextView or a subclass.
      id = R.id.tvVoice;
      CheckedTextView tvVoice = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.tv_workout;
      TextView tvWorkout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkout == null) {
        break missingId;
      }

      // rootView is cast only here, after all children are found. A root that is not a
      // LinearLayout throws ClassCastException here even when every child exists.
      return new ActivityWorkoutBinding((LinearLayout) rootView, btnRecord, clCalorie, clDistance,
          clPace, clSpeed, clStep, ecgChart, hrChart, ivBack, ivBattery, ivHeart, llAppbar,
          llHeart, pbDuration, tvCalorie, tvCalorieTitle, tvDistance, tvDistanceTitle, tvDistanceUnit,
          tvDuration, tvHr, tvLock, tvPace, tvPaceTitle, tvPaceUnit, tvSpeed, tvSpeedTitle,
          tvSpeedUnit, tvStage, tvStep, tvStepTitle, tvStepUnit, tvTips, tvVoice, tvWorkout);
    }
    // id still holds the value of the failed lookup, and getResourceName turns it into a name for
    // the message; for example, it ends in id/tv_workout when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view ends in this NullPointerException, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
