/*
 * Binds the views of the R.layout.activity_custom_share layout to typed final fields, so callers
 * reach each chart, check box, text view and container without their own findViewById calls.
 * Control runs from either inflate overload into bind, which looks up every required child id in
 * turn under the root and casts each view to its declared type. Only when every lookup succeeds
 * does bind pass the views to the private constructor, which stores them. Otherwise bind throws a
 * NullPointerException naming the first id it could not find. The resulting object holds no state
 * besides these references, and getRoot returns the CoordinatorLayout root.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.amap.api.maps.TextureMapView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.sk.views.AvgChart;
import com.sk.views.EcgHrChart;
import com.sk.views.EcgScanningChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.HrPillarView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so code that works with any binding can call getRoot. The constructor is
 * private, so instances come only from bind, and each public view field is non-null in any
 * instance that exists.
 */
public final class ActivityCustomShareBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot. bind casts the view it was given to
   * this type, so a root of any other type fails with ClassCastException only after every child
   * lookup has already passed.
   */
  private final CoordinatorLayout rootView;

  /**
   * The three AvgChart fields come from avg_chart_basic, avg_chart_med and avg_chart_qtc. bind
   * casts each found view straight to AvgChart, so a layout that declares a different view class
   * under one of these ids throws ClassCastException rather than the missing-view error.
   */
  public final AvgChart avgChartBasic;

  public final AvgChart avgChartMed;

  public final AvgChart avgChartQtc;

  /**
   * Found under R.id.card and typed as LinearLayout. Changing that element's class in the layout
   * means changing this field's type, the constructor parameter and the cast in bind together.
   */
  public final LinearLayout card;

  /**
   * Check boxes cb_altitude through cb_step, looked up in bind in alphabetical order. The binding
   * only exposes them and attaches no listeners or checked state of its own.
   */
  public final CheckBox cbAltitude;

  public final CheckBox cbCalorie;

  public final CheckBox cbEcg;

  public final CheckBox cbHr;

  public final CheckBox cbHrStat;

  public final CheckBox cbPace;

  public final CheckBox cbQtc;

  public final CheckBox cbSpeed;

  public final CheckBox cbStep;

  /**
   * Three ConstraintLayout containers from cl_map, cl_range and cl_user. Each is a separate
   * required lookup, so one absent id aborts bind even when the other two are present.
   */
  public final ConstraintLayout clMap;

  public final ConstraintLayout clRange;

  public final ConstraintLayout clUser;

  /**
   * ecgChartBasic and ecgChartMed share the type EcgScanningChart but come from distinct ids,
   * ecg_chart_basic and ecg_chart_med. Swapping them in calling code changes which layout slot
   * receives the data, and the compiler cannot catch it.
   */
  public final EcgScanningChart ecgChartBasic;

  public final EcgScanningChart ecgChartMed;

  /**
   * Typed EcgHrChart, which differs from the two EcgScanningChart fields above. The cast in bind
   * must match whichever class the layout declares under hr_chart.
   */
  public final EcgHrChart hrChart;

  public final ImageView ivApproximate;

  /**
   * Typed CircleImageView, while the neighbouring image fields are plain ImageView. bind casts the
   * view under iv_avatar to this narrower type.
   */
  public final CircleImageView ivAvatar;

  public final ImageView ivFood;

  public final ImageView ivSpeedLevel;

  public final ImageView ivVip;

  /**
   * lcAltitude and lcSpeed are LineChart views from lc_altitude and lc_speed.
   */
  public final LineChart lcAltitude;

  public final LineChart lcSpeed;

  /**
   * Despite sharing the lc prefix with the two line charts, this field is a ScatterChart found
   * under lc_step. Code that treats it as a LineChart will not compile.
   */
  public final ScatterChart lcStep;

  /**
   * LinearLayout sections from ll_altitude through ll_step. Each is an independent required lookup
   * in bind, and the binding itself changes none of their visibility or contents.
   */
  public final LinearLayout llAltitude;

  public final LinearLayout llCalorie;

  public final LinearLayout llContainer;

  public final LinearLayout llEcg;

  public final LinearLayout llHr;

  public final LinearLayout llHrStat;

  public final LinearLayout llPace;

  public final LinearLayout llPaceChart;

  public final LinearLayout llQtc;

  public final LinearLayout llRange;

  public final LinearLayout llSpeed;

  public final LinearLayout llStep;

  /**
   * Typed TextureMapView and found under the map id. The binding makes no calls on it, so whatever
   * setup the view needs happens in the code that holds this binding.
   */
  public final TextureMapView map;

  /**
   * Five RoundedProgressBar fields, found under pb_range_1 through pb_range_5 and checked in that
   * numeric order. When several of them are absent, the error names the lowest-numbered one.
   */
  public final RoundedProgressBar pbRange1;

  public final RoundedProgressBar pbRange2;

  public final RoundedProgressBar pbRange3;

  public final RoundedProgressBar pbRange4;

  public final RoundedProgressBar pbRange5;

  /**
   * A Space view under s_qtc. It is bound like every other id, so it must stay in the layout even
   * though it shows nothing.
   */
  public final Space sQtc;

  /**
   * stepSpeed and stride come from step_speed and stride. These ids differ from tv_step_speed and
   * tv_step_stride further down, so the two pairs refer to separate TextViews.
   */
  public final TextView stepSpeed;

  public final TextView stride;

  /**
   * HorizontalScrollView from sv_panel. bind looks each id up under the root, so moving a view
   * into or out of this scroll view needs no change here.
   */
  public final HorizontalScrollView svPanel;

  /**
   * The TextView fields from here on are named after their ids, with tv_amp_basic becoming
   * tvAmpBasic and so on. Renaming an id means renaming the field, the constructor parameter and
   * the lookup in bind together, or callers using the old name break.
   */
  public final TextView tvAmpBasic;

  public final TextView tvAmpMed;

  public final TextView tvApp;

  public final TextView tvAvgPace;

  public final TextView tvAvgPace2;

  public final TextView tvAvgSpeed;

  public final TextView tvAvgSpeedTitle;

  public final TextView tvAvgStepSpeed;

  public final TextView tvAvgStepStride;

  public final TextView tvAvgTitle;

  public final TextView tvAvgTitle2;

  public final TextView tvCalorie;

  public final TextView tvCalorieTitle;

  public final TextView tvDistance;

  public final TextView tvDuration;

  public final TextView tvElevGain;

  public final TextView tvElevLoss;

  public final TextView tvFood;

  public final TextView tvHealth;

  public final TextView tvHr;

  public final TextView tvHrBasic;

  public final TextView tvHrMax;

  public final TextView tvHrMed;

  public final TextView tvHrMin;

  /**
   * tvHrRange1 to tvHrRange5 share the numbering of pb_range_1 to pb_range_5, but the binding sets
   * up no link between a text view and a bar. Any pairing lives in the calling code.
   */
  public final TextView tvHrRange1;

  public final TextView tvHrRange2;

  public final TextView tvHrRange3;

  public final TextView tvHrRange4;

  public final TextView tvHrRange5;

  /**
   * tvHrTime1 to tvHrTime5 are looked up right after the five range text views, in numeric order.
   */
  public final TextView tvHrTime1;

  public final TextView tvHrTime2;

  public final TextView tvHrTime3;

  public final TextView tvHrTime4;

  public final TextView tvHrTime5;

  public final TextView tvMaxPace;

  public final TextView tvMaxTitle;

  public final TextView tvName;

  public final TextView tvPace;

  public final TextView tvQtHr;

  /**
   * tvQtc and tvQtc1 are separate views from tv_qtc and tv_qtc1. The trailing digit is part of the
   * id, not an index into a group.
   */
  public final TextView tvQtc;

  public final TextView tvQtc1;

  public final TextView tvSlopeBasic;

  public final TextView tvSlopeMed;

  public final TextView tvStBasic;

  public final TextView tvStMed;

  public final TextView tvStageBasic;

  public final TextView tvStageMed;

  public final TextView tvStatement;

  public final TextView tvStep;

  public final TextView tvStepSpeed;

  public final TextView tvStepStride;

  public final TextView tvTime;

  public final TextView tvTimeBasic;

  public final TextView tvTimeMed;

  public final TextView tvTotalCalorie;

  public final TextView tvTotalStep;

  public final TextView tvVt;

  public final TextView tvWechat;

  public final TextView tvWorkout;

  /**
   * The last field and the last lookup in bind, typed as the HrPillarView class from the app's own
   * views package.
   */
  public final HrPillarView viewHr;

  /**
   * Private, so bind is the only way to build an instance. It stores the arguments as given
   * without checking them and relies on bind to have rejected any null first. The parameter order
   * must match the argument order at the call in bind. Many neighbouring parameters share a type,
   * so a swapped pair there would still compile and bind the wrong view.
   */
  private ActivityCustomShareBinding(CoordinatorLayout rootView, AvgChart avgChartBasic,
      AvgChart avgChartMed, AvgChart avgChartQtc, LinearLayout card, CheckBox cbAltitude,
      CheckBox cbCalorie, CheckBox cbEcg, CheckBox cbHr, CheckBox cbHrStat, CheckBox cbPace,
      CheckBox cbQtc, CheckBox cbSpeed, CheckBox cbStep, ConstraintLayout clMap,
      ConstraintLayout clRange, ConstraintLayout clUser, EcgScanningChart ecgChartBasic,
      EcgScanningChart ecgChartMed, EcgHrChart hrChart, ImageView ivApproximate,
      CircleImageView ivAvatar, ImageView ivFood, ImageView ivSpeedLevel, ImageView ivVip,
      LineChart lcAltitude, LineChart lcSpeed, ScatterChart lcStep, LinearLayout llAltitude,
      LinearLayout llCalorie, LinearLayout llContainer, LinearLayout llEcg, LinearLayout llHr,
      LinearLayout llHrStat, LinearLayout llPace, LinearLayout llPaceChart, LinearLayout llQtc,
      LinearLayout llRange, LinearLayout llSpeed, LinearLayout llStep, TextureMapView map,
      RoundedProgressBar pbRange1, RoundedProgressBar pbRange2, RoundedProgressBar pbRange3,
      RoundedProgressBar pbRange4, RoundedProgressBar pbRange5, Space sQtc, TextView stepSpeed,
      TextView stride, HorizontalScrollView svPanel, TextView tvAmpBasic, TextView tvAmpMed,
      TextView tvApp, TextView tvAvgPace, TextView tvAvgPace2, TextView tvAvgSpeed,
      TextView tvAvgSpeedTitle, TextView tvAvgStepSpeed, TextView tvAvgStepStride,
      TextView tvAvgTitle, TextView tvAvgTitle2, TextView tvCalorie, TextView tvCalorieTitle,
      TextView tvDistance, TextView tvDuration, TextView tvElevGain, TextView tvElevLoss,
      TextView tvFood, TextView tvHealth, TextView tvHr, TextView tvHrBasic, TextView tvHrMax,
      TextView tvHrMed, TextView tvHrMin, TextView tvHrRange1, TextView tvHrRange2,
      TextView tvHrRange3, TextView tvHrRange4, TextView tvHrRange5, TextView tvHrTime1,
      TextView tvHrTime2, TextView tvHrTime3, TextView tvHrTime4, TextView tvHrTime5,
      TextView tvMaxPace, TextView tvMaxTitle, TextView tvName, TextView tvPace, TextView tvQtHr,
      TextView tvQtc, TextView tvQtc1, TextView tvSlopeBasic, TextView tvSlopeMed,
      TextView tvStBasic, TextView tvStMed, TextView tvStageBasic, TextView tvStageMed,
      TextView tvStatement, TextView tvStep, TextView tvStepSpeed, TextView tvStepStride,
      TextView tvTime, TextView tvTimeBasic, TextView tvTimeMed, TextView tvTotalCalorie,
      TextView tvTotalStep, TextView tvVt, TextView tvWechat, TextView tvWorkout,
      HrPillarView viewHr) {
    // Plain field assignments with no copying and no listeners. The fields point at the same view
    // objects that sit in the inflated tree, and holding this binding keeps that whole tree
    // reachable.
    this.rootView = rootView;
    this.avgChartBasic = avgChartBasic;
    this.avgChartMed = avgChartMed;
    this.avgChartQtc = avgChartQtc;
    this.card = card;
    this.cbAltitude = cbAltitude;
    this.cbCalorie = cbCalorie;
    this.cbEcg = cbEcg;
    this.cbHr = cbHr;
    this.cbHrStat = cbHrStat;
    this.cbPace = cbPace;
    this.cbQtc = cbQtc;
    this.cbSpeed = cbSpeed;
    this.cbStep = cbStep;
    this.clMap = clMap;
    this.clRange = clRange;
    this.clUser = clUser;
    this.ecgChartBasic = ecgChartBasic;
    this.ecgChartMed = ecgChartMed;
    this.hrChart = hrChart;
    this.ivApproximate = ivApproximate;
    this.ivAvatar = ivAvatar;
    this.ivFood = ivFood;
    this.ivSpeedLevel = ivSpeedLevel;
    this.ivVip = ivVip;
    this.lcAltitude = lcAltitude;
    this.lcSpeed = lcSpeed;
    this.lcStep = lcStep;
    this.llAltitude = llAltitude;
    this.llCalorie = llCalorie;
    this.llContainer = llContainer;
    this.llEcg = llEcg;
    this.llHr = llHr;
    this.llHrStat = llHrStat;
    this.llPace = llPace;
    this.llPaceChart = llPaceChart;
    this.llQtc = llQtc;
    this.llRange = llRange;
    this.llSpeed = llSpeed;
    this.llStep = llStep;
    this.map = map;
    this.pbRange1 = pbRange1;
    this.pbRange2 = pbRange2;
    this.pbRange3 = pbRange3;
    this.pbRange4 = pbRange4;
    this.pbRange5 = pbRange5;
    this.sQtc = sQtc;
    this.stepSpeed = stepSpeed;
    this.stride = stride;
    this.svPanel = svPanel;
    this.tvAmpBasic = tvAmpBasic;
    this.tvAmpMed = tvAmpMed;
    this.tvApp = tvApp;
    this.tvAvgPace = tvAvgPace;
    this.tvAvgPace2 = tvAvgPace2;
    this.tvAvgSpeed = tvAvgSpeed;
    this.tvAvgSpeedTitle = tvAvgSpeedTitle;
    this.tvAvgStepSpeed = tvAvgStepSpeed;
    this.tvAvgStepStride = tvAvgStepStride;
    this.tvAvgTitle = tvAvgTitle;
    this.tvAvgTitle2 = tvAvgTitle2;
    this.tvCalorie = tvCalorie;
    this.tvCalorieTitle = tvCalorieTitle;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvElevGain = tvElevGain;
    this.tvElevLoss = tvElevLoss;
    this.tvFood = tvFood;
    this.tvHealth = tvHealth;
    this.tvHr = tvHr;
    this.tvHrBasic = tvHrBasic;
    this.tvHrMax = tvHrMax;
    this.tvHrMed = tvHrMed;
    this.tvHrMin = tvHrMin;
    this.tvHrRange1 = tvHrRange1;
    this.tvHrRange2 = tvHrRange2;
    this.tvHrRange3 = tvHrRange3;
    this.tvHrRange4 = tvHrRange4;
    this.tvHrRange5 = tvHrRange5;
    this.tvHrTime1 = tvHrTime1;
    this.tvHrTime2 = tvHrTime2;
    this.tvHrTime3 = tvHrTime3;
    this.tvHrTime4 = tvHrTime4;
    this.tvHrTime5 = tvHrTime5;
    this.tvMaxPace = tvMaxPace;
    this.tvMaxTitle = tvMaxTitle;
    this.tvName = tvName;
    this.tvPace = tvPace;
    this.tvQtHr = tvQtHr;
    this.tvQtc = tvQtc;
    this.tvQtc1 = tvQtc1;
    this.tvSlopeBasic = tvSlopeBasic;
    this.tvSlopeMed = tvSlopeMed;
    this.tvStBasic = tvStBasic;
    this.tvStMed = tvStMed;
    this.tvStageBasic = tvStageBasic;
    this.tvStageMed = tvStageMed;
    this.tvStatement = tvStatement;
    this.tvStep = tvStep;
    this.tvStepSpeed = tvStepSpeed;
    this.tvStepStride = tvStepStride;
    this.tvTime = tvTime;
    this.tvTimeBasic = tvTimeBasic;
    this.tvTimeMed = tvTimeMed;
    this.tvTotalCalorie = tvTotalCalorie;
    this.tvTotalStep = tvTotalStep;
    this.tvVt = tvVt;
    this.tvWechat = tvWechat;
    this.tvWorkout = tvWorkout;
    this.viewHr = viewHr;
  }

  /**
   * Convenience form for callers with no parent at hand. It delegates with a null parent and no
   * attachment.
   */
  public static ActivityCustomShareBinding inflate(LayoutInflater inflater) {
    // Passing a null parent works because attachToParent is false, so the other overload never
    // reaches parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_custom_share and binds it. When parent is given, it supplies layout
   * parameters for the root, and attachToParent decides whether the root is added to it. With
   * attachToParent true, parent must be non-null, or addView throws NullPointerException.
   */
  public static ActivityCustomShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always passes false to LayoutInflater.inflate and attaches separately below. This keeps the
    // returned View as the layout's own root rather than parent, and that root is what bind needs
    // to search and cast.
    View root = inflater.inflate(R.layout.activity_custom_share, parent, false);
    // Attachment happens before bind. If a required view is missing, the root is already in parent
    // when the NullPointerException propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the lookups run against the inflated root, so both
    // paths bind the same views.
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order, stops at the first one that is absent, and only then
   * builds the binding. The view passed in must be the layout's root, because every lookup is made
   * under it and the final cast expects a CoordinatorLayout.
   */
  public static ActivityCustomShareBinding bind(View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // just failed, which is the id the error message reports.
    int id;
    // A labelled block used as an early exit: any break missingId jumps past the return to the
    // error code at the end. The local String declared later with the same name does not clash,
    // because Java keeps labels apart from variable names.
    missingId: {
      // id is updated before each lookup, never after. This keeps it equal to the id being tried
      // when a null check breaks out.
      id = R.id.avg_chart_basic;
      // findChildViewById returns null when no view under rootView carries the id, and the cast
      // runs before the null check. A view of the wrong class fails here with ClassCastException
      // instead of producing the missing-view message.
      AvgChart avgChartBasic = (AvgChart) ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacked avg_chart_basic, this first check breaks with id still set
      // to R.id.avg_chart_basic, and no later view is looked up.
      if (avgChartBasic == null) {
        break missingId;
      }

      id = R.id.avg_chart_med;
      AvgChart avgChartMed = (AvgChart) ViewBindings.findChildViewById(rootView, id);
      if (avgChartMed == null) {
        break missingId;
      }

      id = R.id.avg_chart_qtc;
      AvgChart avgChartQtc = (AvgChart) ViewBindings.findChildViewById(rootView, id);
      if (avgChartQtc == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cb_altitude;
      CheckBox cbAltitude = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAltitude == null) {
        break missingId;
      }

      id = R.id.cb_calorie;
      CheckBox cbCalorie = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbCalorie == null) {
        break missingId;
      }

      id = R.id.cb_ecg;
      CheckBox cbEcg = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbEcg == null) {
        break missingId;
      }

      id = R.id.cb_hr;
      CheckBox cbHr = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbHr == null) {
        break missingId;
      }

      id = R.id.cb_hr_stat;
      CheckBox cbHrStat = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbHrStat == null) {
        break missingId;
      }

      id = R.id.cb_pace;
      CheckBox cbPace = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbPace == null) {
        break missingId;
      }

      id = R.id.cb_qtc;
      CheckBox cbQtc = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbQtc == null) {
        break missingId;
      }

      id = R.id.cb_speed;
      CheckBox cbSpeed = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSpeed == null) {
        break missingId;
      }

      id = R.id.cb_step;
      CheckBox cbStep = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbStep == null) {
        break missingId;
      }

      id = R.id.cl_map;
      ConstraintLayout clMap = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clMap == null) {
        break missingId;
      }

      id = R.id.cl_range;
      ConstraintLayout clRange = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRange == null) {
        break missingId;
      }

      id = R.id.cl_user;
      ConstraintLayout clUser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clUser == null) {
        break missingId;
      }

      id = R.id.ecg_chart_basic;
      EcgScanningChart ecgChartBasic =
          (EcgScanningChart) ViewBindings.findChildViewById(rootView, id);
      if (ecgChartBasic == null) {
        break missingId;
      }

      id = R.id.ecg_chart_med;
      EcgScanningChart ecgChartMed =
          (EcgScanningChart) ViewBindings.findChildViewById(rootView, id);
      if (ecgChartMed == null) {
        break missingId;
      }

      id = R.id.hr_chart;
      EcgHrChart hrChart = (EcgHrChart) ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = R.id.iv_approximate;
      ImageView ivApproximate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivApproximate == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The cast here targets CircleImageView, so a plain ImageView under iv_avatar would throw
      // ClassCastException at this line even though it is present.
      CircleImageView ivAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_food;
      ImageView ivFood = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFood == null) {
        break missingId;
      }

      id = R.id.iv_speed_level;
      ImageView ivSpeedLevel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedLevel == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.lc_altitude;
      LineChart lcAltitude = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (lcAltitude == null) {
        break missingId;
      }

      id = R.id.lc_speed;
      LineChart lcSpeed = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (lcSpeed == null) {
        break missingId;
      }

      id = R.id.lc_step;
      // lc_step is cast to ScatterChart, so a LineChart placed under this id would fail the cast
      // rather than the null check.
      ScatterChart lcStep = (ScatterChart) ViewBindings.findChildViewById(rootView, id);
      if (lcStep == null) {
        break missingId;
      }

      id = R.id.ll_altitude;
      LinearLayout llAltitude = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAltitude == null) {
        break missingId;
      }

      id = R.id.ll_calorie;
      LinearLayout llCalorie = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCalorie == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_ecg;
      LinearLayout llEcg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEcg == null) {
        break missingId;
      }

      id = R.id.ll_hr;
      LinearLayout llHr = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHr == null) {
        break missingId;
      }

      id = R.id.ll_hr_stat;
      LinearLayout llHrStat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHrStat == null) {
        break missingId;
      }

      id = R.id.ll_pace;
      LinearLayout llPace = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPace == null) {
        break missingId;
      }

      id = R.id.ll_pace_chart;
      LinearLayout llPaceChart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPaceChart == null) {
        break missingId;
      }

      id = R.id.ll_qtc;
      LinearLayout llQtc = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llQtc == null) {
        break missingId;
      }

      id = R.id.ll_range;
      LinearLayout llRange = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRange == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.ll_step;
      LinearLayout llStep = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStep == null) {
        break missingId;
      }

      id = R.id.map;
      // The map view is only looked up and cast here; bind makes no other call on it.
      TextureMapView map = (TextureMapView) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.pb_range_1;
      // The five progress bars are checked one after another. With pb_range_3 and pb_range_5 both
      // absent, the break happens at pb_range_3, and the message names that id.
      RoundedProgressBar pbRange1 =
          (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRange1 == null) {
        break missingId;
      }

      id = R.id.pb_range_2;
      RoundedProgressBar pbRange2 =
          (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRange2 == null) {
        break missingId;
      }

      id = R.id.pb_range_3;
      RoundedProgressBar pbRange3 =
          (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRange3 == null) {
        break missingId;
      }

      id = R.id.pb_range_4;
      RoundedProgressBar pbRange4 =
          (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRange4 == null) {
        break missingId;
      }

      id = R.id.pb_range_5;
      RoundedProgressBar pbRange5 =
          (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRange5 == null) {
        break missingId;
      }

      id = R.id.s_qtc;
      // Space shows nothing, yet it still counts as required. Removing it from the layout makes
      // bind throw here.
      Space sQtc = (Space) ViewBindings.findChildViewById(rootView, id);
      if (sQtc == null) {
        break missingId;
      }

      id = R.id.step_speed;
      // step_speed is distinct from tv_step_speed, which is looked up later; both must exist.
      TextView stepSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepSpeed == null) {
        break missingId;
      }

      id = R.id.stride;
      TextView stride = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stride == null) {
        break missingId;
      }

      id = R.id.sv_panel;
      HorizontalScrollView svPanel =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svPanel == null) {
        break missingId;
      }

      id = R.id.tv_amp_basic;
      TextView tvAmpBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmpBasic == null) {
        break missingId;
      }

      id = R.id.tv_amp_med;
      TextView tvAmpMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmpMed == null) {
        break missingId;
      }

      id = R.id.tv_app;
      TextView tvApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tv_avg_pace;
      TextView tvAvgPace = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPace == null) {
        break missingId;
      }

      id = R.id.tv_avg_pace2;
      TextView tvAvgPace2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPace2 == null) {
        break missingId;
      }

      id = R.id.tv_avg_speed;
      TextView tvAvgSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeed == null) {
        break missingId;
      }

      id = R.id.tv_avg_speed_title;
      TextView tvAvgSpeedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_avg_step_speed;
      TextView tvAvgStepSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgStepSpeed == null) {
        break missingId;
      }

      id = R.id.tv_avg_step_stride;
      TextView tvAvgStepStride = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgStepStride == null) {
        break missingId;
      }

      id = R.id.tv_avg_title;
      TextView tvAvgTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgTitle == null) {
        break missingId;
      }

      id = R.id.tv_avg_title2;
      TextView tvAvgTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAvgTitle2 == null) {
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

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_elev_gain;
      TextView tvElevGain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvElevGain == null) {
        break missingId;
      }

      id = R.id.tv_elev_loss;
      TextView tvElevLoss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvElevLoss == null) {
        break missingId;
      }

      id = R.id.tv_food;
      TextView tvFood = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFood == null) {
        break missingId;
      }

      id = R.id.tv_health;
      TextView tvHealth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tv_hr;
      TextView tvHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHr == null) {
        break missingId;
      }

      id = R.id.tv_hr_basic;
      TextView tvHrBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrBasic == null) {
        break missingId;
      }

      id = R.id.tv_hr_max;
      TextView tvHrMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMax == null) {
        break missingId;
      }

      id = R.id.tv_hr_med;
      TextView tvHrMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMed == null) {
        break missingId;
      }

      id = R.id.tv_hr_min;
      TextView tvHrMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMin == null) {
        break missingId;
      }

      id = R.id.tv_hr_range_1;
      // The range text views follow the same numeric order as the bars, one through five, so a gap
      // is reported at the lowest missing number.
      TextView tvHrRange1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange1 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range_2;
      TextView tvHrRange2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange2 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range_3;
      TextView tvHrRange3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange3 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range_4;
      TextView tvHrRange4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange4 == null) {
        break missingId;
      }

      id = R.id.tv_hr_range_5;
      TextView tvHrRange5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrRange5 == null) {
        break missingId;
      }

      id = R.id.tv_hr_time_1;
      TextView tvHrTime1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrTime1 == null) {
        break missingId;
      }

      id = R.id.tv_hr_time_2;
      TextView tvHrTime2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrTime2 == null) {
        break missingId;
      }

      id = R.id.tv_hr_time_3;
      TextView tvHrTime3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrTime3 == null) {
        break missingId;
      }

      id = R.id.tv_hr_time_4;
      TextView tvHrTime4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrTime4 == null) {
        break missingId;
      }

      id = R.id.tv_hr_time_5;
      TextView tvHrTime5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrTime5 == null) {
        break missingId;
      }

      id = R.id.tv_max_pace;
      TextView tvMaxPace = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPace == null) {
        break missingId;
      }

      id = R.id.tv_max_title;
      TextView tvMaxTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pace;
      TextView tvPace = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPace == null) {
        break missingId;
      }

      id = R.id.tv_qt_hr;
      TextView tvQtHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtHr == null) {
        break missingId;
      }

      id = R.id.tv_qtc;
      TextView tvQtc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtc == null) {
        break missingId;
      }

      id = R.id.tv_qtc1;
      TextView tvQtc1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtc1 == null) {
        break missingId;
      }

      id = R.id.tv_slope_basic;
      TextView tvSlopeBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeBasic == null) {
        break missingId;
      }

      id = R.id.tv_slope_med;
      TextView tvSlopeMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeMed == null) {
        break missingId;
      }

      id = R.id.tv_st_basic;
      TextView tvStBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStBasic == null) {
        break missingId;
      }

      id = R.id.tv_st_med;
      TextView tvStMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStMed == null) {
        break missingId;
      }

      id = R.id.tv_stage_basic;
      TextView tvStageBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStageBasic == null) {
        break missingId;
      }

      id = R.id.tv_stage_med;
      TextView tvStageMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStageMed == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_step_speed;
      TextView tvStepSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepSpeed == null) {
        break missingId;
      }

      id = R.id.tv_step_stride;
      TextView tvStepStride = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepStride == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_basic;
      TextView tvTimeBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBasic == null) {
        break missingId;
      }

      id = R.id.tv_time_med;
      TextView tvTimeMed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMed == null) {
        break missingId;
      }

      id = R.id.tv_total_calorie;
      TextView tvTotalCalorie = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCalorie == null) {
        break missingId;
      }

      id = R.id.tv_total_step;
      TextView tvTotalStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStep == null) {
        break missingId;
      }

      id = R.id.tv_vt;
      TextView tvVt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVt == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      // tv_wechat is required like the rest, and the binding attaches no behaviour to it.
      TextView tvWechat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.tv_workout;
      TextView tvWorkout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkout == null) {
        break missingId;
      }

      id = R.id.view_hr;
      // The last required lookup. Passing this null check means every earlier check passed as
      // well, so all locals are non-null at the return below.
      HrPillarView viewHr = (HrPillarView) ViewBindings.findChildViewById(rootView, id);
      if (viewHr == null) {
        break missingId;
      }

      // The cast of rootView to CoordinatorLayout happens only here, after every child lookup, so
      // a root of another type runs the full lookup pass before it fails. The arguments must line
      // up one for one with the constructor parameters.
      return new ActivityCustomShareBinding((CoordinatorLayout) rootView, avgChartBasic,
          avgChartMed, avgChartQtc, card, cbAltitude, cbCalorie, cbEcg, cbHr, cbHrStat, cbPace,
          cbQtc, cbSpeed, cbStep, clMap, clRange, clUser, ecgChartBasic, ecgChartMed, hrChart,
          ivApproximate, ivAvatar, ivFood, ivSpeedLevel, ivVip, lcAltitude, lcSpeed, lcStep,
          llAltitude, llCalorie, llContainer, llEcg, llHr, llHrStat, llPace, llPaceChart, llQtc,
          llRange, llSpeed, llStep, map, pbRange1, pbRange2, pbRange3, pbRange4, pbRange5, sQtc,
          stepSpeed, stride, svPanel, tvAmpBasic, tvAmpMed, tvApp, tvAvgPace, tvAvgPace2,
          tvAvgSpeed, tvAvgSpeedTitle, tvAvgStepSpeed, tvAvgStepStride, tvAvgTitle, tvAvgTitle2,
          tvCalorie, tvCalorieTitle, tvDistance, tvDuration, tvElevGain, tvElevLoss, tvFood,
          tvHealth, tvHr, tvHrBasic, tvHrMax, tvHrMed, tvHrMin, tvHrRange1, tvHrRange2, tvHrRange3,
          tvHrRange4, tvHrRange5, tvHrTime1, tvHrTime2, tvHrTime3, tvHrTime4, tvHrTime5, tvMaxPace,
          tvMaxTitle, tvName, tvPace, tvQtHr, tvQtc, tvQtc1, tvSlopeBasic, tvSlopeMed, tvStBasic,
          tvStMed, tvStageBasic, tvStageMed, tvStatement, tvStep, tvStepSpeed, tvStepStride, tvTime,
          tvTimeBasic, tvTimeMed, tvTotalCalorie, tvTotalStep, tvVt, tvWechat, tvWorkout, viewHr);
    }
    // Reached only through a break. getResourceName turns the saved int id into the
    // package:type/entry form, so a missing cb_hr yields a name like <package>:id/cb_hr rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException with the resolved name appended, for
    // example "Missing required view with ID: <package>:id/cb_hr". Callers that want to recover
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Satisfies ViewBinding with the covariant return type CoordinatorLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  public CoordinatorLayout getRoot() {
    // Returns the same object bind received, after its cast, not a copy.
    return rootView;
  }
}
