/*
 * Exposes the views of the fragment_workout_safety layout as typed public fields, so a caller can
 * fill the charts and labels without its own lookups. The inflate overloads build the tree from
 * that layout and hand its root to bind, and bind can also be called on a tree inflated elsewhere.
 * bind checks each required id in a fixed order and stops at the first absent one, throwing with
 * its resource name. Otherwise it passes every found view to the private constructor. Many views
 * come in sets numbered 1 to 4, which share one Java type, so their order in calls must be kept
 * exact.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sk.views.AvgChart;
import com.sk.views.ECGChart;
import com.sk.views.EcgHrChart;
import com.sk.views.EcgScanningChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.HrPillarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWorkoutSafetyBinding implements ViewBinding {
    /**
     * Root of the bound tree, cast from the view given to bind and exposed only through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The unnumbered avgChart and avgChart1 to avgChart4 all have the same AvgChart type, so bind
     * relies on distinct ids rather than on type to tell them apart.
     */
    @NonNull
    public final AvgChart avgChart;

    @NonNull
    public final AvgChart avgChart1;

    @NonNull
    public final AvgChart avgChart2;

    @NonNull
    public final AvgChart avgChart3;

    @NonNull
    public final AvgChart avgChart4;

    /**
     * The only ConstraintLayout this binding needs, looked up under cl_range.
     */
    @NonNull
    public final ConstraintLayout clRange;

    /**
     * Unlike ecgChart1 to ecgChart4, this field is typed ECGChart. The view under the id ecgChart
     * must therefore be of that class, while the numbered ids must hold EcgScanningChart views.
     */
    @NonNull
    public final ECGChart ecgChart;

    /**
     * The numbered chart fields share the EcgScanningChart type, so swapping two of them in the
     * constructor call would still compile but bind the wrong views.
     */
    @NonNull
    public final EcgScanningChart ecgChart1;

    @NonNull
    public final EcgScanningChart ecgChart2;

    @NonNull
    public final EcgScanningChart ecgChart3;

    @NonNull
    public final EcgScanningChart ecgChart4;

    /**
     * Typed EcgHrChart and looked up under hrChart; like the other chart classes from
     * com.sk.views, its type must match the layout or the lookup fails with a ClassCastException.
     */
    @NonNull
    public final EcgHrChart hrChart;

    /**
     * llPhase has no number, and the numbered llPhase1 to llPhase4 follow the same pattern as the
     * chart sets, five layouts in all.
     */
    @NonNull
    public final LinearLayout llPhase;

    @NonNull
    public final LinearLayout llPhase1;

    @NonNull
    public final LinearLayout llPhase2;

    @NonNull
    public final LinearLayout llPhase3;

    @NonNull
    public final LinearLayout llPhase4;

    /**
     * tv_af_1 is the only id in its group; there is no unnumbered or higher-numbered counterpart
     * in this binding.
     */
    @NonNull
    public final TextView tvAf1;

    @NonNull
    public final TextView tvAmp;

    @NonNull
    public final TextView tvAmp1;

    @NonNull
    public final TextView tvAmp2;

    @NonNull
    public final TextView tvAmp3;

    @NonNull
    public final TextView tvAmp4;

    @NonNull
    public final TextView tvAvgHr;

    /**
     * The id tv_hr is also used by the pace layout. Each binding searches only its own root's
     * descendants, so the two fields refer to different views.
     */
    @NonNull
    public final TextView tvHr;

    @NonNull
    public final TextView tvHr1;

    @NonNull
    public final TextView tvHr2;

    @NonNull
    public final TextView tvHr3;

    @NonNull
    public final TextView tvHr4;

    /**
     * tvMaxHr, tvMinHr and tvAvgHr are single fields without numbered variants.
     */
    @NonNull
    public final TextView tvMaxHr;

    @NonNull
    public final TextView tvMinHr;

    @NonNull
    public final TextView tvRiskWarning;

    @NonNull
    public final TextView tvSlope;

    @NonNull
    public final TextView tvSlope1;

    @NonNull
    public final TextView tvSlope2;

    @NonNull
    public final TextView tvSlope3;

    @NonNull
    public final TextView tvSlope4;

    /**
     * Only tv_st and tv_st_1 exist in this group, unlike the groups that run from 1 to 4.
     */
    @NonNull
    public final TextView tvSt;

    @NonNull
    public final TextView tvSt1;

    /**
     * The stage labels start at 1 and have no unnumbered member, unlike the amp, hr and slope
     * groups.
     */
    @NonNull
    public final TextView tvStage1;

    @NonNull
    public final TextView tvStage2;

    @NonNull
    public final TextView tvStage3;

    @NonNull
    public final TextView tvStage4;

    /**
     * Its id tv_statement also appears in the pace and summary layouts, and each binding resolves
     * it within its own tree.
     */
    @NonNull
    public final TextView tvStatement;

    /**
     * The time labels also run only from 1 to 4, with no unnumbered field.
     */
    @NonNull
    public final TextView tvTime1;

    @NonNull
    public final TextView tvTime2;

    @NonNull
    public final TextView tvTime3;

    @NonNull
    public final TextView tvTime4;

    /**
     * HrPillarView comes from com.fentatec.ekg.views, while the chart classes come from
     * com.sk.views, so a change in either package can break this binding.
     */
    @NonNull
    public final HrPillarView viewHr;

    /**
     * Parameters arrive in the same order as the lookups in bind, and most share the TextView
     * type. The compiler catches a wrong type but not two TextView arguments swapped, which would
     * silently bind one label to another field.
     */
    private FragmentWorkoutSafetyBinding(@NonNull NestedScrollView rootView,
            @NonNull AvgChart avgChart, @NonNull AvgChart avgChart1, @NonNull AvgChart avgChart2,
            @NonNull AvgChart avgChart3, @NonNull AvgChart avgChart4,
            @NonNull ConstraintLayout clRange, @NonNull ECGChart ecgChart,
            @NonNull EcgScanningChart ecgChart1, @NonNull EcgScanningChart ecgChart2,
            @NonNull EcgScanningChart ecgChart3, @NonNull EcgScanningChart ecgChart4,
            @NonNull EcgHrChart hrChart, @NonNull LinearLayout llPhase,
            @NonNull LinearLayout llPhase1, @NonNull LinearLayout llPhase2,
            @NonNull LinearLayout llPhase3, @NonNull LinearLayout llPhase4, @NonNull TextView tvAf1,
            @NonNull TextView tvAmp, @NonNull TextView tvAmp1, @NonNull TextView tvAmp2,
            @NonNull TextView tvAmp3, @NonNull TextView tvAmp4, @NonNull TextView tvAvgHr,
            @NonNull TextView tvHr, @NonNull TextView tvHr1, @NonNull TextView tvHr2,
            @NonNull TextView tvHr3, @NonNull TextView tvHr4, @NonNull TextView tvMaxHr,
            @NonNull TextView tvMinHr, @NonNull TextView tvRiskWarning, @NonNull TextView tvSlope,
            @NonNull TextView tvSlope1, @NonNull TextView tvSlope2, @NonNull TextView tvSlope3,
            @NonNull TextView tvSlope4, @NonNull TextView tvSt, @NonNull TextView tvSt1,
            @NonNull TextView tvStage1, @NonNull TextView tvStage2, @NonNull TextView tvStage3,
            @NonNull TextView tvStage4, @NonNull TextView tvStatement, @NonNull TextView tvTime1,
            @NonNull TextView tvTime2, @NonNull TextView tvTime3, @NonNull TextView tvTime4,
            @NonNull HrPillarView viewHr) {
        // Plain assignments in parameter order; nothing is copied or checked, so the fields refer
        // to the very views that bind found.
        this.rootView = rootView;
        this.avgChart = avgChart;
        this.avgChart1 = avgChart1;
        this.avgChart2 = avgChart2;
        this.avgChart3 = avgChart3;
        this.avgChart4 = avgChart4;
        this.clRange = clRange;
        this.ecgChart = ecgChart;
        this.ecgChart1 = ecgChart1;
        this.ecgChart2 = ecgChart2;
        this.ecgChart3 = ecgChart3;
        this.ecgChart4 = ecgChart4;
        this.hrChart = hrChart;
        this.llPhase = llPhase;
        this.llPhase1 = llPhase1;
        this.llPhase2 = llPhase2;
        this.llPhase3 = llPhase3;
        this.llPhase4 = llPhase4;
        this.tvAf1 = tvAf1;
        this.tvAmp = tvAmp;
        this.tvAmp1 = tvAmp1;
        this.tvAmp2 = tvAmp2;
        this.tvAmp3 = tvAmp3;
        this.tvAmp4 = tvAmp4;
        this.tvAvgHr = tvAvgHr;
        this.tvHr = tvHr;
        this.tvHr1 = tvHr1;
        this.tvHr2 = tvHr2;
        this.tvHr3 = tvHr3;
        this.tvHr4 = tvHr4;
        this.tvMaxHr = tvMaxHr;
        this.tvMinHr = tvMinHr;
        this.tvRiskWarning = tvRiskWarning;
        this.tvSlope = tvSlope;
        this.tvSlope1 = tvSlope1;
        this.tvSlope2 = tvSlope2;
        this.tvSlope3 = tvSlope3;
        this.tvSlope4 = tvSlope4;
        this.tvSt = tvSt;
        this.tvSt1 = tvSt1;
        this.tvStage1 = tvStage1;
        this.tvStage2 = tvStage2;
        this.tvStage3 = tvStage3;
        this.tvStage4 = tvStage4;
        this.tvStatement = tvStatement;
        this.tvTime1 = tvTime1;
        this.tvTime2 = tvTime2;
        this.tvTime3 = tvTime3;
        this.tvTime4 = tvTime4;
        this.viewHr = viewHr;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWorkoutSafetyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, leaving the new root detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWorkoutSafetyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can derive layout params from it, while
        // attachToRoot stays false, so adding the view is a separate step below.
        View root = inflater.inflate(R.layout.fragment_workout_safety, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws after the root has
        // already been attached to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentWorkoutSafetyBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // All failed lookups break out of this block to the throw below, and id keeps the value
        // that failed. Lookups run in this order, so if both hrChart and tv_hr are absent, only
        // hrChart is reported.
        missingId: {
            id = R.id.avgChart;
            // findChildViewById is generic, and its return type is taken from this variable. If
            // the view under this id is not an AvgChart, the assignment throws a
            // ClassCastException rather than returning null.
            AvgChart avgChart = ViewBindings.findChildViewById(rootView, id);
            if (avgChart == null) {
                break missingId;
            }

            id = R.id.avgChart1;
            AvgChart avgChart1 = ViewBindings.findChildViewById(rootView, id);
            if (avgChart1 == null) {
                break missingId;
            }

            id = R.id.avgChart2;
            AvgChart avgChart2 = ViewBindings.findChildViewById(rootView, id);
            if (avgChart2 == null) {
                break missingId;
            }

            id = R.id.avgChart3;
            AvgChart avgChart3 = ViewBindings.findChildViewById(rootView, id);
            if (avgChart3 == null) {
                break missingId;
            }

            id = R.id.avgChart4;
            AvgChart avgChart4 = ViewBindings.findChildViewById(rootView, id);
            if (avgChart4 == null) {
                break missingId;
            }

            id = R.id.cl_range;
            ConstraintLayout clRange = ViewBindings.findChildViewById(rootView, id);
            if (clRange == null) {
                break missingId;
            }

            id = R.id.ecgChart;
            // This lookup expects an ECGChart, but the next four expect EcgScanningChart, so the
            // layout must use those exact classes under these ids.
            ECGChart ecgChart = ViewBindings.findChildViewById(rootView, id);
            if (ecgChart == null) {
                break missingId;
            }

            id = R.id.ecgChart1;
            EcgScanningChart ecgChart1 = ViewBindings.findChildViewById(rootView, id);
            if (ecgChart1 == null) {
                break missingId;
            }

            id = R.id.ecgChart2;
            EcgScanningChart ecgChart2 = ViewBindings.findChildViewById(rootView, id);
            if (ecgChart2 == null) {
                break missingId;
            }

            id = R.id.ecgChart3;
            EcgScanningChart ecgChart3 = ViewBindings.findChildViewById(rootView, id);
            if (ecgChart3 == null) {
                break missingId;
            }

            id = R.id.ecgChart4;
            EcgScanningChart ecgChart4 = ViewBindings.findChildViewById(rootView, id);
            if (ecgChart4 == null) {
                break missingId;
            }

            id = R.id.hrChart;
            EcgHrChart hrChart = ViewBindings.findChildViewById(rootView, id);
            if (hrChart == null) {
                break missingId;
            }

            id = R.id.ll_phase;
            LinearLayout llPhase = ViewBindings.findChildViewById(rootView, id);
            if (llPhase == null) {
                break missingId;
            }

            id = R.id.ll_phase_1;
            LinearLayout llPhase1 = ViewBindings.findChildViewById(rootView, id);
            if (llPhase1 == null) {
                break missingId;
            }

            id = R.id.ll_phase_2;
            LinearLayout llPhase2 = ViewBindings.findChildViewById(rootView, id);
            if (llPhase2 == null) {
                break missingId;
            }

            id = R.id.ll_phase_3;
            LinearLayout llPhase3 = ViewBindings.findChildViewById(rootView, id);
            if (llPhase3 == null) {
                break missingId;
            }

            id = R.id.ll_phase_4;
            LinearLayout llPhase4 = ViewBindings.findChildViewById(rootView, id);
            if (llPhase4 == null) {
                break missingId;
            }

            id = R.id.tv_af_1;
            TextView tvAf1 = ViewBindings.findChildViewById(rootView, id);
            if (tvAf1 == null) {
                break missingId;
            }

            id = R.id.tv_amp;
            TextView tvAmp = ViewBindings.findChildViewById(rootView, id);
            if (tvAmp == null) {
                break missingId;
            }

            id = R.id.tv_amp_1;
            TextView tvAmp1 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmp1 == null) {
                break missingId;
            }

            id = R.id.tv_amp_2;
            TextView tvAmp2 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmp2 == null) {
                break missingId;
            }

            id = R.id.tv_amp_3;
            TextView tvAmp3 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmp3 == null) {
                break missingId;
            }

            id = R.id.tv_amp_4;
            TextView tvAmp4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAmp4 == null) {
                break missingId;
            }

            id = R.id.tv_avg_hr;
            TextView tvAvgHr = ViewBindings.findChildViewById(rootView, id);
            if (tvAvgHr == null) {
                break missingId;
            }

            // The search covers only this root's descendants, so the tv_hr view in another layout
            // cannot satisfy this lookup.
            id = R.id.tv_hr;
            TextView tvHr = ViewBindings.findChildViewById(rootView, id);
            if (tvHr == null) {
                break missingId;
            }

            id = R.id.tv_hr_1;
            TextView tvHr1 = ViewBindings.findChildViewById(rootView, id);
            if (tvHr1 == null) {
                break missingId;
            }

            id = R.id.tv_hr_2;
            TextView tvHr2 = ViewBindings.findChildViewById(rootView, id);
            if (tvHr2 == null) {
                break missingId;
            }

            id = R.id.tv_hr_3;
            TextView tvHr3 = ViewBindings.findChildViewById(rootView, id);
            if (tvHr3 == null) {
                break missingId;
            }

            id = R.id.tv_hr_4;
            TextView tvHr4 = ViewBindings.findChildViewById(rootView, id);
            if (tvHr4 == null) {
                break missingId;
            }

            id = R.id.tv_max_hr;
            TextView tvMaxHr = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxHr == null) {
                break missingId;
            }

            id = R.id.tv_min_hr;
            TextView tvMinHr = ViewBindings.findChildViewById(rootView, id);
            if (tvMinHr == null) {
                break missingId;
            }

            id = R.id.tv_risk_warning;
            TextView tvRiskWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvRiskWarning == null) {
                break missingId;
            }

            id = R.id.tv_slope;
            TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope == null) {
                break missingId;
            }

            id = R.id.tv_slope_1;
            TextView tvSlope1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope1 == null) {
                break missingId;
            }

            id = R.id.tv_slope_2;
            TextView tvSlope2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope2 == null) {
                break missingId;
            }

            id = R.id.tv_slope_3;
            TextView tvSlope3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope3 == null) {
                break missingId;
            }

            id = R.id.tv_slope_4;
            TextView tvSlope4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope4 == null) {
                break missingId;
            }

            // tv_st is checked before tv_st_1 and tv_stage_1, so among these a missing tv_st is
            // the one reported.
            id = R.id.tv_st;
            TextView tvSt = ViewBindings.findChildViewById(rootView, id);
            if (tvSt == null) {
                break missingId;
            }

            id = R.id.tv_st_1;
            TextView tvSt1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSt1 == null) {
                break missingId;
            }

            id = R.id.tv_stage_1;
            TextView tvStage1 = ViewBindings.findChildViewById(rootView, id);
            if (tvStage1 == null) {
                break missingId;
            }

            id = R.id.tv_stage_2;
            TextView tvStage2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStage2 == null) {
                break missingId;
            }

            id = R.id.tv_stage_3;
            TextView tvStage3 = ViewBindings.findChildViewById(rootView, id);
            if (tvStage3 == null) {
                break missingId;
            }

            id = R.id.tv_stage_4;
            TextView tvStage4 = ViewBindings.findChildViewById(rootView, id);
            if (tvStage4 == null) {
                break missingId;
            }

            id = R.id.tv_statement;
            TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
            if (tvStatement == null) {
                break missingId;
            }

            id = R.id.tv_time_1;
            TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTime1 == null) {
                break missingId;
            }

            id = R.id.tv_time_2;
            TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTime2 == null) {
                break missingId;
            }

            id = R.id.tv_time_3;
            TextView tvTime3 = ViewBindings.findChildViewById(rootView, id);
            if (tvTime3 == null) {
                break missingId;
            }

            id = R.id.tv_time_4;
            TextView tvTime4 = ViewBindings.findChildViewById(rootView, id);
            if (tvTime4 == null) {
                break missingId;
            }

            // This is the last lookup; a tree that lacks only view_hr still runs every earlier
            // lookup before it fails here.
            id = R.id.view_hr;
            HrPillarView viewHr = ViewBindings.findChildViewById(rootView, id);
            if (viewHr == null) {
                break missingId;
            }

            // The cast requires the layout root to be a NestedScrollView and throws a
            // ClassCastException otherwise. The argument order must match the constructor exactly,
            // because many adjacent arguments are TextViews.
            return new FragmentWorkoutSafetyBinding((NestedScrollView) rootView, avgChart, avgChart1,
                    avgChart2, avgChart3, avgChart4, clRange, ecgChart, ecgChart1, ecgChart2,
                    ecgChart3, ecgChart4, hrChart, llPhase, llPhase1, llPhase2, llPhase3, llPhase4,
                    tvAf1, tvAmp, tvAmp1, tvAmp2, tvAmp3, tvAmp4, tvAvgHr, tvHr, tvHr1, tvHr2, tvHr3,
                    tvHr4, tvMaxHr, tvMinHr, tvRiskWarning, tvSlope, tvSlope1, tvSlope2, tvSlope3,
                    tvSlope4, tvSt, tvSt1, tvStage1, tvStage2, tvStage3, tvStage4, tvStatement,
                    tvTime1, tvTime2, tvTime3, tvTime4, viewHr);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // tv_time_4 is reported with a name ending in id/tv_time_4.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
