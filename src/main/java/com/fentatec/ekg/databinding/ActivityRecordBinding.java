/*
 * Binds the activity_record layout, rooted at a CoordinatorLayout, to fifty typed child views.
 * Four of them are charts of the AvgChart, ECGChart and EcgHrChart classes, and the rest are
 * standard widgets, layouts, a Space and one plain View. inflate builds the tree and passes its
 * root to bind, which resolves every child by id in one fixed sequence. It returns a binding only
 * when all fifty are present and otherwise throws a NullPointerException naming the first missing
 * id. All references are final and set at construction, so the binding mirrors the tree as it was
 * when bind ran.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.sk.views.AvgChart;
import com.sk.views.ECGChart;
import com.sk.views.EcgHrChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * class.
 */
public final class ActivityRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as CoordinatorLayout because bind casts
   * the layout root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * AvgChart is bound twice, here and as avgChart1 below, each from its own id, so the two fields
   * refer to separate views.
   */
  @NonNull
  public final AvgChart avgChart;

  @NonNull
  public final AvgChart avgChart1;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final ECGChart ecgChart;

  @NonNull
  public final FrameLayout flRisk;

  @NonNull
  public final EcgHrChart hrChart;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivHrChart;

  @NonNull
  public final ImageView ivLandscape;

  @NonNull
  public final ImageView ivQtcExplain;

  @NonNull
  public final ImageView ivStExplain;

  @NonNull
  public final LinearLayout llAiTip;

  @NonNull
  public final LinearLayout llPatient;

  @NonNull
  public final LinearLayout llQtcExplain;

  @NonNull
  public final LinearLayout llSt;

  @NonNull
  public final LinearLayout llStExplain;

  @NonNull
  public final LinearLayout llVs;

  @NonNull
  public final LinearLayout llVsArea;

  @NonNull
  public final LinearLayout llVt;

  @NonNull
  public final RadioButton rbSt;

  @NonNull
  public final RadioButton rbVt;

  @NonNull
  public final RadioGroup rgRisk;

  /**
   * Typed as android.widget.Space, so it only takes up room in the layout and draws nothing.
   */
  @NonNull
  public final Space sQtc;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAiTip;

  @NonNull
  public final TextView tvAmp;

  @NonNull
  public final TextView tvBpm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvHrAvg;

  @NonNull
  public final TextView tvHrMax;

  @NonNull
  public final TextView tvHrMin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQtHr;

  @NonNull
  public final TextView tvQtc;

  @NonNull
  public final TextView tvQtc1;

  @NonNull
  public final TextView tvQtcExplain;

  @NonNull
  public final TextView tvSlope;

  @NonNull
  public final TextView tvSt;

  @NonNull
  public final TextView tvSt1;

  @NonNull
  public final TextView tvStExplain;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVs;

  @NonNull
  public final TextView tvVt;

  @NonNull
  public final TextView tvVt1;

  /**
   * Declared as plain View, so bind takes it without a cast and the layout may use any view class
   * for this id.
   */
  @NonNull
  public final View vVsIndicator;

  /**
   * Private: instances come only from bind, which passes every argument already null-checked in
   * the same order as these parameters. Swapping two same-typed arguments there would bind a field
   * to the wrong view without any error.
   */
  private ActivityRecordBinding(@NonNull CoordinatorLayout rootView, @NonNull AvgChart avgChart,
      @NonNull AvgChart avgChart1, @NonNull Button btnReport, @NonNull ECGChart ecgChart,
      @NonNull FrameLayout flRisk, @NonNull EcgHrChart hrChart, @NonNull ImageView ivDevice,
      @NonNull ImageView ivEdit, @NonNull ImageView ivHrChart, @NonNull ImageView ivLandscape,
      @NonNull ImageView ivQtcExplain, @NonNull ImageView ivStExplain, @NonNull LinearLayout llAiTip,
      @NonNull LinearLayout llPatient, @NonNull LinearLayout llQtcExplain, @NonNull LinearLayout llSt,
      @NonNull LinearLayout llStExplain, @NonNull LinearLayout llVs, @NonNull LinearLayout llVsArea,
      @NonNull LinearLayout llVt, @NonNull RadioButton rbSt, @NonNull RadioButton rbVt,
      @NonNull RadioGroup rgRisk, @NonNull Space sQtc, @NonNull TextView tvAge,
      @NonNull TextView tvAiTip, @NonNull TextView tvAmp, @NonNull TextView tvBpm,
      @NonNull TextView tvDesc, @NonNull TextView tvDevice, @NonNull TextView tvDuration,
      @NonNull TextView tvGender, @NonNull TextView tvHr, @NonNull TextView tvHrAvg,
      @NonNull TextView tvHrMax, @NonNull TextView tvHrMin, @NonNull TextView tvName,
      @NonNull TextView tvQtHr, @NonNull TextView tvQtc, @NonNull TextView tvQtc1,
      @NonNull TextView tvQtcExplain, @NonNull TextView tvSlope, @NonNull TextView tvSt,
      @NonNull TextView tvSt1, @NonNull TextView tvStExplain, @NonNull TextView tvTime,
      @NonNull TextView tvVs, @NonNull TextView tvVt, @NonNull TextView tvVt1,
      @NonNull View vVsIndicator) {
    this.rootView = rootView;
    this.avgChart = avgChart;
    this.avgChart1 = avgChart1;
    this.btnReport = btnReport;
    this.ecgChart = ecgChart;
    this.flRisk = flRisk;
    this.hrChart = hrChart;
    this.ivDevice = ivDevice;
    this.ivEdit = ivEdit;
    this.ivHrChart = ivHrChart;
    this.ivLandscape = ivLandscape;
    this.ivQtcExplain = ivQtcExplain;
    this.ivStExplain = ivStExplain;
    this.llAiTip = llAiTip;
    this.llPatient = llPatient;
    this.llQtcExplain = llQtcExplain;
    this.llSt = llSt;
    this.llStExplain = llStExplain;
    this.llVs = llVs;
    this.llVsArea = llVsArea;
    this.llVt = llVt;
    this.rbSt = rbSt;
    this.rbVt = rbVt;
    this.rgRisk = rgRisk;
    this.sQtc = sQtc;
    this.tvAge = tvAge;
    this.tvAiTip = tvAiTip;
    this.tvAmp = tvAmp;
    this.tvBpm = tvBpm;
    this.tvDesc = tvDesc;
    this.tvDevice = tvDevice;
    this.tvDuration = tvDuration;
    this.tvGender = tvGender;
    this.tvHr = tvHr;
    this.tvHrAvg = tvHrAvg;
    this.tvHrMax = tvHrMax;
    this.tvHrMin = tvHrMin;
    this.tvName = tvName;
    this.tvQtHr = tvQtHr;
    this.tvQtc = tvQtc;
    this.tvQtc1 = tvQtc1;
    this.tvQtcExplain = tvQtcExplain;
    this.tvSlope = tvSlope;
    this.tvSt = tvSt;
    this.tvSt1 = tvSt1;
    this.tvStExplain = tvStExplain;
    this.tvTime = tvTime;
    this.tvVs = tvVs;
    this.tvVt = tvVt;
    this.tvVt1 = tvVt1;
    this.vVsIndicator = vVsIndicator;
  }

  /**
   * Returns the same root view that bind received; after inflate(inflater) it has no parent yet.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the XML root's layout attributes are not turned
   * into layout params and the result stays detached.
   */
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, not parent, and
    // parent only lends layout params. Attaching happens by hand next, so bind always receives the
    // new root.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true reaches this call and fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses findChildViewById, which searches the views below rootView but not rootView itself. On
   * success it builds the binding; on the first failed lookup it reports that id.
   */
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path, and only a full pass
    // reaches the return inside.
    missingId: {
      // Lookups run in alphabetical order of field name, and that order decides which id is
      // reported. For example, if both ivEdit and tvName were absent, the break at ivEdit leaves
      // id set to R.id.ivEdit and tvName is never checked.
      id = R.id.avgChart;
      // bind does not check the view's class before this cast; a view with this id of another
      // class fails with a ClassCastException rather than the missing-view message.
      AvgChart avgChart = (AvgChart) ViewBindings.findChildViewById(rootView, id);
      if (avgChart == null) {
        break missingId;
      }

      id = R.id.avgChart1;
      // Second AvgChart lookup; if avgChart was present but this one is absent, the message names
      // avgChart1.
      AvgChart avgChart1 = (AvgChart) ViewBindings.findChildViewById(rootView, id);
      if (avgChart1 == null) {
        break missingId;
      }

      id = R.id.btnReport;
      Button btnReport = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.ecgChart;
      // Custom chart classes are looked up the same way as framework widgets; only the cast type
      // differs.
      ECGChart ecgChart = (ECGChart) ViewBindings.findChildViewById(rootView, id);
      if (ecgChart == null) {
        break missingId;
      }

      id = R.id.flRisk;
      // The cast requires the view with this id to be a FrameLayout or a subclass of it.
      FrameLayout flRisk = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRisk == null) {
        break missingId;
      }

      id = R.id.hrChart;
      EcgHrChart hrChart = (EcgHrChart) ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      // Six ImageViews are fetched in a row; a missing one stops bind before any LinearLayout is
      // looked up.
      ImageView ivDevice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivHrChart;
      ImageView ivHrChart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHrChart == null) {
        break missingId;
      }

      id = R.id.ivLandscape;
      ImageView ivLandscape = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandscape == null) {
        break missingId;
      }

      id = R.id.ivQtcExplain;
      ImageView ivQtcExplain = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQtcExplain == null) {
        break missingId;
      }

      id = R.id.ivStExplain;
      ImageView ivStExplain = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStExplain == null) {
        break missingId;
      }

      id = R.id.llAiTip;
      // LinearLayout lookups for llAiTip through llVt come next; the binding checks only presence
      // and type, not visibility or contents.
      LinearLayout llAiTip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAiTip == null) {
        break missingId;
      }

      id = R.id.llPatient;
      LinearLayout llPatient = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPatient == null) {
        break missingId;
      }

      id = R.id.llQtcExplain;
      LinearLayout llQtcExplain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llQtcExplain == null) {
        break missingId;
      }

      id = R.id.llSt;
      LinearLayout llSt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSt == null) {
        break missingId;
      }

      id = R.id.llStExplain;
      LinearLayout llStExplain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStExplain == null) {
        break missingId;
      }

      id = R.id.llVs;
      LinearLayout llVs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVs == null) {
        break missingId;
      }

      id = R.id.llVsArea;
      LinearLayout llVsArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVsArea == null) {
        break missingId;
      }

      id = R.id.llVt;
      LinearLayout llVt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVt == null) {
        break missingId;
      }

      id = R.id.rbSt;
      // rbSt and rbVt are reached directly by id, wherever they sit in the tree, and are looked up
      // before rgRisk.
      RadioButton rbSt = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbSt == null) {
        break missingId;
      }

      id = R.id.rbVt;
      RadioButton rbVt = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbVt == null) {
        break missingId;
      }

      id = R.id.rgRisk;
      // The RadioGroup is fetched as its own field; bind does not check that rbSt and rbVt sit
      // inside it.
      RadioGroup rgRisk = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgRisk == null) {
        break missingId;
      }

      id = R.id.sQtc;
      // sQtc must exist even though a Space draws nothing; removing it from the layout would make
      // every bind throw.
      Space sQtc = (Space) ViewBindings.findChildViewById(rootView, id);
      if (sQtc == null) {
        break missingId;
      }

      id = R.id.tvAge;
      // The text views follow, from tvAge to tvVt1; a missing one is reported by the same break.
      TextView tvAge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvAiTip;
      TextView tvAiTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
        break missingId;
      }

      id = R.id.tvAmp;
      TextView tvAmp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmp == null) {
        break missingId;
      }

      id = R.id.tvBpm;
      TextView tvBpm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TextView tvGender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tvHr;
      TextView tvHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHr == null) {
        break missingId;
      }

      id = R.id.tvHrAvg;
      TextView tvHrAvg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrAvg == null) {
        break missingId;
      }

      id = R.id.tvHrMax;
      TextView tvHrMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMax == null) {
        break missingId;
      }

      id = R.id.tvHrMin;
      TextView tvHrMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMin == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQtHr;
      TextView tvQtHr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtHr == null) {
        break missingId;
      }

      id = R.id.tvQtc;
      // tvQtc, tvQtc1 and tvQtcExplain are three separate ids, each required.
      TextView tvQtc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtc == null) {
        break missingId;
      }

      id = R.id.tvQtc1;
      TextView tvQtc1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtc1 == null) {
        break missingId;
      }

      id = R.id.tvQtcExplain;
      TextView tvQtcExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtcExplain == null) {
        break missingId;
      }

      id = R.id.tvSlope;
      TextView tvSlope = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      id = R.id.tvSt;
      TextView tvSt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSt == null) {
        break missingId;
      }

      id = R.id.tvSt1;
      TextView tvSt1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSt1 == null) {
        break missingId;
      }

      id = R.id.tvStExplain;
      TextView tvStExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStExplain == null) {
        break missingId;
      }

      id = R.id.tvTime;
      // Reached only after every earlier id passed, so an error naming tvTime means all ids before
      // it in this sequence were found.
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvVs;
      TextView tvVs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVs == null) {
        break missingId;
      }

      id = R.id.tvVt;
      TextView tvVt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVt == null) {
        break missingId;
      }

      id = R.id.tvVt1;
      TextView tvVt1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVt1 == null) {
        break missingId;
      }

      id = R.id.vVsIndicator;
      // No cast, since the field type is View; only presence is checked.
      View vVsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vVsIndicator == null) {
        break missingId;
      }

      // Reached only when all fifty lookups succeeded. The root is cast to CoordinatorLayout here,
      // after the children, so a wrong root type fails only once every child has been found.
      return new ActivityRecordBinding((CoordinatorLayout) rootView, avgChart, avgChart1, btnReport,
          ecgChart, flRisk, hrChart, ivDevice, ivEdit, ivHrChart, ivLandscape, ivQtcExplain,
          ivStExplain, llAiTip, llPatient, llQtcExplain, llSt, llStExplain, llVs, llVsArea, llVt,
          rbSt, rbVt, rgRisk, sQtc, tvAge, tvAiTip, tvAmp, tvBpm, tvDesc, tvDevice, tvDuration,
          tvGender, tvHr, tvHrAvg, tvHrMax, tvHrMin, tvName, tvQtHr, tvQtc, tvQtc1, tvQtcExplain,
          tvSlope, tvSt, tvSt1, tvStExplain, tvTime, tvVs, tvVt, tvVt1, vVsIndicator);
    }
    // getResourceName maps the id to a name of the form package:id/name; for example, a missing
    // tvName gives a message ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
