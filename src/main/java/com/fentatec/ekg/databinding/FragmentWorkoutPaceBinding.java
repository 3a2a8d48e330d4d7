/*
 * Exposes the views of the fragment_workout_pace layout as typed fields, so a fragment can fill in
 * pace figures and the chart without looking views up itself. Callers either use an inflate
 * overload, which builds the view tree and passes its root to bind, or call bind on a tree they
 * inflated themselves. bind looks up each required child id in a fixed order. It either builds the
 * binding through the private constructor or throws, naming the first id it could not find. The
 * object only holds final references, and getRoot returns the NestedScrollView that contains the
 * layout.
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

import com.sk.views.HrAndPaceChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWorkoutPaceBinding implements ViewBinding {
    /**
     * Root of the bound tree, cast from the view given to bind; it is private and reached through
     * getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView avgPace;

    /**
     * Its type is imported from com.sk.views, so bind needs a view of that class under
     * chart_hr_pace.
     */
    @NonNull
    public final HrAndPaceChart chartHrPace;

    @NonNull
    public final ConstraintLayout clAvg;

    @NonNull
    public final ConstraintLayout clMax;

    @NonNull
    public final LinearLayout llPaceChart;

    @NonNull
    public final TextView maxPace;

    /**
     * This is a separate NestedScrollView below the root, not the root itself: findChildViewById
     * searches only the root's descendants and skips the root view, so this field is never the
     * object held in rootView.
     */
    @NonNull
    public final NestedScrollView nsView;

    @NonNull
    public final TextView tvAvgTitle;

    @NonNull
    public final TextView tvHr;

    @NonNull
    public final TextView tvMaxTitle;

    @NonNull
    public final TextView tvPace;

    @NonNull
    public final TextView tvStatement;

    @NonNull
    public final TextView tvTime;

    /**
     * The constructor is private, so bind is the only way to build a binding. It stores what it is
     * given without checks and relies on bind having already rejected any missing view.
     */
    private FragmentWorkoutPaceBinding(@NonNull NestedScrollView rootView, @NonNull TextView avgPace,
            @NonNull HrAndPaceChart chartHrPace, @NonNull ConstraintLayout clAvg,
            @NonNull ConstraintLayout clMax, @NonNull LinearLayout llPaceChart,
            @NonNull TextView maxPace, @NonNull NestedScrollView nsView, @NonNull TextView tvAvgTitle,
            @NonNull TextView tvHr, @NonNull TextView tvMaxTitle, @NonNull TextView tvPace,
            @NonNull TextView tvStatement, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.avgPace = avgPace;
        this.chartHrPace = chartHrPace;
        this.clAvg = clAvg;
        this.clMax = clMax;
        this.llPaceChart = llPaceChart;
        this.maxPace = maxPace;
        this.nsView = nsView;
        this.tvAvgTitle = tvAvgTitle;
        this.tvHr = tvHr;
        this.tvMaxTitle = tvMaxTitle;
        this.tvPace = tvPace;
        this.tvStatement = tvStatement;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWorkoutPaceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the inflated root gets no layout params from a container
        // and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWorkoutPaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the inflater derive layout
        // params from the parent without adding the view. Adding is then a separate, explicit
        // step.
        View root = inflater.inflate(R.layout.fragment_workout_pace, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWorkoutPaceBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // The labeled block is the single exit for every failed lookup. A break skips the
        // constructor and falls through to the throw, with id still holding the id that failed.
        // Because the lookups run in this order, a tree that lacks both tv_hr and tv_time is
        // reported as missing tv_hr.
        missingId: {
            id = R.id.avg_pace;
            TextView avgPace = ViewBindings.findChildViewById(rootView, id);
            if (avgPace == null) {
                break missingId;
            }

            id = R.id.chart_hr_pace;
            HrAndPaceChart chartHrPace = ViewBindings.findChildViewById(rootView, id);
            if (chartHrPace == null) {
                break missingId;
            }

            id = R.id.cl_avg;
            ConstraintLayout clAvg = ViewBindings.findChildViewById(rootView, id);
            if (clAvg == null) {
                break missingId;
            }

            id = R.id.cl_max;
            ConstraintLayout clMax = ViewBindings.findChildViewById(rootView, id);
            if (clMax == null) {
                break missingId;
            }

            id = R.id.ll_pace_chart;
            LinearLayout llPaceChart = ViewBindings.findChildViewById(rootView, id);
            if (llPaceChart == null) {
                break missingId;
            }

            id = R.id.max_pace;
            TextView maxPace = ViewBindings.findChildViewById(rootView, id);
            if (maxPace == null) {
                break missingId;
            }

            id = R.id.ns_view;
            NestedScrollView nsView = ViewBindings.findChildViewById(rootView, id);
            if (nsView == null) {
                break missingId;
            }

            id = R.id.tv_avg_title;
            TextView tvAvgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAvgTitle == null) {
                break missingId;
            }

            id = R.id.tv_hr;
            TextView tvHr = ViewBindings.findChildViewById(rootView, id);
            if (tvHr == null) {
                break missingId;
            }

            id = R.id.tv_max_title;
            TextView tvMaxTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxTitle == null) {
                break missingId;
            }

            id = R.id.tv_pace;
            TextView tvPace = ViewBindings.findChildViewById(rootView, id);
            if (tvPace == null) {
                break missingId;
            }

            id = R.id.tv_statement;
            TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
            if (tvStatement == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The layout root must be a NestedScrollView. Any other root type fails here with a
            // ClassCastException, and only after every lookup has succeeded.
            return new FragmentWorkoutPaceBinding((NestedScrollView) rootView, avgPace, chartHrPace,
                    clAvg, clMax, llPaceChart, maxPace, nsView, tvAvgTitle, tvHr, tvMaxTitle, tvPace,
                    tvStatement, tvTime);
        }
        // getResourceName returns the full package:type/entry name, so a missing tv_time is
        // reported with a name ending in id/tv_time rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
