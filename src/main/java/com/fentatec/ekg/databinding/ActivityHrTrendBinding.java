/*
 * Binds the activity_hr_trend layout, whose LinearLayout root holds an HrChart under hr_chart and
 * an ImageView under iv_hr_chart. inflate produces the tree and passes its root to bind. bind
 * resolves both IDs and builds the binding only if both are present, otherwise throwing with the
 * missing ID's name. ActivityHrTrendDetailBinding uses the same two IDs but expects an EcgHrChart
 * under hr_chart.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sk.views.HrChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityHrTrendBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final HrChart hrChart;

    public final ImageView ivHrChart;

    private ActivityHrTrendBinding(LinearLayout rootView, HrChart hrChart,
            ImageView ivHrChart) {
        this.rootView = rootView;
        this.hrChart = hrChart;
        this.ivHrChart = ivHrChart;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHrTrendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHrTrendBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the layout root, not parent, is returned and bound. The
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_hr_trend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHrTrendBinding bind(View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.hr_chart;
            // A view of another class under hr_chart throws ClassCastException at this cast.
            HrChart hrChart = (HrChart) ViewBindings.findChildViewById(rootView, id);
            if (hrChart == null) {
                break missingId;
            }

            id = R.id.iv_hr_chart;
            ImageView ivHrChart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHrChart == null) {
                break missingId;
            }

            return new ActivityHrTrendBinding((LinearLayout) rootView, hrChart, ivHrChart);
        }
        // If hr_chart is absent, id is never reassigned, so the message names hr_chart even when
        // iv_hr_chart is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
