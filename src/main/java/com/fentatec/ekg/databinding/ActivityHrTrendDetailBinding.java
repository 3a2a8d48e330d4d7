/*
 * Binds the activity_hr_trend_detail layout: a LinearLayout root with an EcgHrChart under hr_chart
 * and an ImageView under iv_hr_chart. Both inflate overloads end in bind, which checks the two IDs
 * in order. It either returns a binding with both fields set or throws, naming the first missing
 * ID. The IDs match ActivityHrTrendBinding's, but the chart field here is typed EcgHrChart.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sk.views.EcgHrChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityHrTrendDetailBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EcgHrChart hrChart;

    public final ImageView ivHrChart;

    private ActivityHrTrendDetailBinding(LinearLayout rootView,
            EcgHrChart hrChart, ImageView ivHrChart) {
        this.rootView = rootView;
        this.hrChart = hrChart;
        this.ivHrChart = ivHrChart;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHrTrendDetailBinding inflate(LayoutInflater inflater) {
        // A null parent means nothing is attached and the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static ActivityHrTrendDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_hr_trend_detail, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHrTrendDetailBinding bind(View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.hr_chart;
            // The cast requires an EcgHrChart. A view of another class under hr_chart throws
            // ClassCastException here rather than the missing-ID exception.
            EcgHrChart hrChart = (EcgHrChart) ViewBindings.findChildViewById(rootView, id);
            if (hrChart == null) {
                break missingId;
            }

            id = R.id.iv_hr_chart;
            ImageView ivHrChart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHrChart == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityHrTrendDetailBinding((LinearLayout) rootView, hrChart, ivHrChart);
        }
        // With only iv_hr_chart missing, id holds iv_hr_chart and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
