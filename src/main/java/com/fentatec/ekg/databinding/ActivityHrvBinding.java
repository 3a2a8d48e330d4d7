/*
 * Binds the activity_hrv layout, a LinearLayout root with two HrvChart views, an image view, a
 * PathView and a RealTimeEcgView, a RollingTextView, gain and speed text views and two sets of
 * four numbered text views. inflate creates the tree and passes its root to bind. bind resolves
 * the 16 child IDs in alphabetical order and hands them to the private constructor in the same
 * order. An instance therefore exists only with every field non-null; a missing child stops bind
 * with an exception naming its ID.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.views.HrvChart;
import com.sk.views.PathView;
import com.sk.views.RealTimeEcgView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityHrvBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * chartHrv1 and chartHrv2 are bound to chart_hrv1 and chart_hrv2 and share the HrvChart type,
     * so swapping them in the constructor call would compile unnoticed.
     */
    public final HrvChart chartHrv1;

    public final HrvChart chartHrv2;

    public final ImageView ivHeart;

    public final PathView pathView;

    public final RealTimeEcgView realTimeEcgView;

    /**
     * The tvData fields map to tv_data_1 through tv_data_4, and the tvVal fields to tv_val_1
     * through tv_val_4. The digit in each field name matches the digit in its ID.
     */
    public final TextView tvData1;

    public final TextView tvData2;

    public final TextView tvData3;

    public final TextView tvData4;

    public final TextView tvGain;

    /**
     * Must be a RollingTextView, the same class tv_hr holds in ActivityHolterBinding.
     */
    public final RollingTextView tvHr;

    public final TextView tvSpeed;

    public final TextView tvVal1;

    public final TextView tvVal2;

    public final TextView tvVal3;

    public final TextView tvVal4;

    /**
     * Private, so only bind creates instances. Parameters follow bind's lookup order, and ten of
     * them are TextView, so any two swapped TextView arguments still compile.
     */
    private ActivityHrvBinding(LinearLayout rootView, HrvChart chartHrv1,
            HrvChart chartHrv2, ImageView ivHeart, PathView pathView,
            RealTimeEcgView realTimeEcgView, TextView tvData1,
            TextView tvData2, TextView tvData3, TextView tvData4,
            TextView tvGain, RollingTextView tvHr, TextView tvSpeed,
            TextView tvVal1, TextView tvVal2, TextView tvVal3,
            TextView tvVal4) {
        this.rootView = rootView;
        this.chartHrv1 = chartHrv1;
        this.chartHrv2 = chartHrv2;
        this.ivHeart = ivHeart;
        this.pathView = pathView;
        this.realTimeEcgView = realTimeEcgView;
        this.tvData1 = tvData1;
        this.tvData2 = tvData2;
        this.tvData3 = tvData3;
        this.tvData4 = tvData4;
        this.tvGain = tvGain;
        this.tvHr = tvHr;
        this.tvSpeed = tvSpeed;
        this.tvVal1 = tvVal1;
        this.tvVal2 = tvVal2;
        this.tvVal3 = tvVal3;
        this.tvVal4 = tvVal4;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHrvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHrvBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout root that bind
        // requires, never parent.
        View root = inflater.inflate(R.layout.activity_hrv, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHrvBinding bind(View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // Any failed lookup breaks out of this block to the error path below; the block itself
        // always ends in a return.
        missingId: {
            // If chart_hrv1 is missing, id keeps this value and the exception names chart_hrv1.
            id = R.id.chart_hrv1;
            HrvChart chartHrv1 = (HrvChart) ViewBindings.findChildViewById(rootView, id);
            if (chartHrv1 == null) {
                break missingId;
            }

            id = R.id.chart_hrv2;
            HrvChart chartHrv2 = (HrvChart) ViewBindings.findChildViewById(rootView, id);
            if (chartHrv2 == null) {
                break missingId;
            }

            id = R.id.iv_heart;
            ImageView ivHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHeart == null) {
                break missingId;
            }

            // ActivityHolterBinding also uses the pathView and realTimeEcgView IDs. Each binding
            // searches only its own root.
            id = R.id.pathView;
            PathView pathView = (PathView) ViewBindings.findChildViewById(rootView, id);
            if (pathView == null) {
                break missingId;
            }

            id = R.id.realTimeEcgView;
            RealTimeEcgView realTimeEcgView = (RealTimeEcgView) ViewBindings.findChildViewById(rootView, id);
            if (realTimeEcgView == null) {
                break missingId;
            }

            // The tv_data_ IDs are checked before tv_gain and tv_val_. For example, if both
            // tv_data_3 and tv_val_2 are missing, the error names tv_data_3.
            id = R.id.tv_data_1;
            TextView tvData1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvData1 == null) {
                break missingId;
            }

            id = R.id.tv_data_2;
            TextView tvData2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvData2 == null) {
                break missingId;
            }

            id = R.id.tv_data_3;
            TextView tvData3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvData3 == null) {
                break missingId;
            }

            id = R.id.tv_data_4;
            TextView tvData4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvData4 == null) {
                break missingId;
            }

            id = R.id.tv_gain;
            TextView tvGain = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGain == null) {
                break missingId;
            }

            id = R.id.tv_hr;
            // A view under tv_hr that is not a RollingTextView throws ClassCastException here.
            RollingTextView tvHr = (RollingTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHr == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_val_1;
            TextView tvVal1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVal1 == null) {
                break missingId;
            }

            id = R.id.tv_val_2;
            TextView tvVal2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVal2 == null) {
                break missingId;
            }

            id = R.id.tv_val_3;
            TextView tvVal3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVal3 == null) {
                break missingId;
            }

            id = R.id.tv_val_4;
            TextView tvVal4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVal4 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout,
            // and arguments must follow the constructor's parameter order.
            return new ActivityHrvBinding((LinearLayout) rootView, chartHrv1, chartHrv2, ivHeart, pathView, realTimeEcgView, tvData1, tvData2, tvData3, tvData4, tvGain, tvHr, tvSpeed, tvVal1, tvVal2, tvVal3, tvVal4);
        }
        // id holds the ID set just before the failed lookup, which getResourceName turns into its
        // full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, guarantees callers never get a binding with
        // null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
