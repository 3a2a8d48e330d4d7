/*
 * Binds a layout made of an AvgChart, an ECGChart, a container and three text views under a
 * CoordinatorLayout root. Both inflate overloads end in bind, which resolves the six children in
 * order and casts each to its field type. It builds the binding only if all six are found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.sk.views.AvgChart;
import com.sk.views.ECGChart;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcgGraphBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Typed as the AvgChart class from com.sk.views. bind casts the view with id avgChart to it,
     * so the layout must declare that class or a subclass.
     */
    public final AvgChart avgChart;

    public final ECGChart ecgChart;

    public final LinearLayout llAvg;

    public final TextView tvAmp;

    public final TextView tvHr;

    public final TextView tvSlope;

    private ActivityEcgGraphBinding(CoordinatorLayout rootView,
            AvgChart avgChart, ECGChart ecgChart, LinearLayout llAvg,
            TextView tvAmp, TextView tvHr, TextView tvSlope) {
        this.rootView = rootView;
        this.avgChart = avgChart;
        this.ecgChart = ecgChart;
        this.llAvg = llAvg;
        this.tvAmp = tvAmp;
        this.tvHr = tvHr;
        this.tvSlope = tvSlope;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityEcgGraphBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEcgGraphBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached. With attachToParent true, the caller must also pass a
        // non-null parent.
        View root = inflater.inflate(2131492914, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEcgGraphBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out here, leaving id at the id that was not found.
        missingId: {
            id = R.id.avgChart;
            AvgChart avgChart = (AvgChart) ViewBindings.findChildViewById(rootView, id);
            if (avgChart == null) {
                break missingId;
            }

            // avgChart is looked up before ecgChart, so if both are absent the error names
            // avgChart.
            id = R.id.ecgChart;
            ECGChart ecgChart = (ECGChart) ViewBindings.findChildViewById(rootView, id);
            if (ecgChart == null) {
                break missingId;
            }

            id = R.id.llAvg;
            LinearLayout llAvg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llAvg == null) {
                break missingId;
            }

            id = R.id.tvAmp;
            TextView tvAmp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAmp == null) {
                break missingId;
            }

            id = R.id.tvHr;
            TextView tvHr = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHr == null) {
                break missingId;
            }

            // This is the last lookup; once tvSlope is found, all six fields can be set.
            id = R.id.tvSlope;
            TextView tvSlope = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSlope == null) {
                break missingId;
            }

            return new ActivityEcgGraphBinding((CoordinatorLayout) rootView, avgChart, ecgChart,
                    llAvg, tvAmp, tvHr, tvSlope);
        }
        // The error is a NullPointerException whose message ends with the resource name from
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
