/*
 * Holds typed references to the children of the activity_holter layout, whose root is a
 * LinearLayout: an app bar and toolbar, text and image views, containers, a progress indicator, a
 * RollingTextView and the HrChart, PathView, RealTimeEcgView and StChart views. inflate builds the
 * view tree and hands its root to bind, which resolves every required ID in a fixed order and
 * passes the results to the private constructor. A binding therefore exists only when every lookup
 * succeeded, so none of its public fields is null. A missing or mistyped child ends bind with an
 * exception instead.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.sk.views.HrChart;
import com.sk.views.PathView;
import com.sk.views.RealTimeEcgView;
import com.sk.views.StChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityHolterBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, typed as LinearLayout because bind casts the root
     * to that class.
     */
    private final LinearLayout rootView;

    /**
     * Each public field is final and set once by the constructor. It keeps pointing at the view
     * found when bind ran, even if the view tree is changed later.
     */
    public final AppBarLayout appbar;

    public final TextView btnMode;

    public final TextView btnRecord;

    public final HrChart hrChart;

    public final ImageView ivHeart;

    public final ImageView ivHrChart;

    public final ImageView ivMenu;

    /**
     * Typed as plain View, so bind accepts a view of any class under this ID.
     */
    public final View line;

    public final LinearLayout linearLayout;

    /**
     * Declared as RelativeLayout, so the child with ID ll_progress must be a RelativeLayout or
     * bind's cast fails.
     */
    public final RelativeLayout llProgress;

    public final LinearLayout llTime;

    public final LinearLayout llTips;

    public final PathView pathView;

    public final CircularProgressIndicator progress;

    public final RealTimeEcgView realTimeEcgView;

    public final StChart stChart;

    public final MaterialToolbar toolbar;

    public final TextView tvBattery;

    public final TextView tvDevice;

    public final TextView tvDot;

    public final TextView tvDuration;

    public final TextView tvDuration2;

    public final TextView tvDuration3;

    public final TextView tvGain;

    public final TextView tvHolter;

    /**
     * A RollingTextView from the app's own views package, not a plain TextView. bind's cast
     * requires that class or a subclass under tv_hr.
     */
    public final RollingTextView tvHr;

    public final TextView tvMode;

    public final TextView tvSpeed;

    public final TextView tvSt;

    public final TextView tvStatus;

    public final TextView tvTime;

    public final TextView tvTimeTitle;

    public final TextView tvTips;

    /**
     * Private, so only bind can build an instance. Parameters arrive in bind's lookup order. Many
     * of them share the TextView type, so swapping two arguments would still compile and silently
     * cross-wire the fields.
     */
    private ActivityHolterBinding(LinearLayout rootView, AppBarLayout appbar,
            TextView btnMode, TextView btnRecord, HrChart hrChart,
            ImageView ivHeart, ImageView ivHrChart, ImageView ivMenu,
            View line, LinearLayout linearLayout,
            RelativeLayout llProgress, LinearLayout llTime,
            LinearLayout llTips, PathView pathView,
            CircularProgressIndicator progress, RealTimeEcgView realTimeEcgView,
            StChart stChart, MaterialToolbar toolbar, TextView tvBattery,
            TextView tvDevice, TextView tvDot, TextView tvDuration,
            TextView tvDuration2, TextView tvDuration3, TextView tvGain,
            TextView tvHolter, RollingTextView tvHr, TextView tvMode,
            TextView tvSpeed, TextView tvSt, TextView tvStatus,
            TextView tvTime, TextView tvTimeTitle, TextView tvTips) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnMode = btnMode;
        this.btnRecord = btnRecord;
        this.hrChart = hrChart;
        this.ivHeart = ivHeart;
        this.ivHrChart = ivHrChart;
        this.ivMenu = ivMenu;
        this.line = line;
        this.linearLayout = linearLayout;
        this.llProgress = llProgress;
        this.llTime = llTime;
        this.llTips = llTips;
        this.pathView = pathView;
        this.progress = progress;
        this.realTimeEcgView = realTimeEcgView;
        this.stChart = stChart;
        this.toolbar = toolbar;
        this.tvBattery = tvBattery;
        this.tvDevice = tvDevice;
        this.tvDot = tvDot;
        this.tvDuration = tvDuration;
        this.tvDuration2 = tvDuration2;
        this.tvDuration3 = tvDuration3;
        this.tvGain = tvGain;
        this.tvHolter = tvHolter;
        this.tvHr = tvHr;
        this.tvMode = tvMode;
        this.tvSpeed = tvSpeed;
        this.tvSt = tvSt;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.tvTimeTitle = tvTimeTitle;
        this.tvTips = tvTips;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHolterBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and the inflater has no parent to build the
        // root's layout params from.
        return inflate(inflater, null, false);
    }

    public static ActivityHolterBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the layout root is returned rather than parent, and
        // bind must receive exactly that root. The parent, if given, still shapes the root's
        // layout params.
        View root = inflater.inflate(R.layout.activity_holter, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps the returned root the same whichever flag is passed. A null
            // parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHolterBinding bind(View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // The labeled block sends every failed lookup straight to the error path after it. Control
        // cannot fall off the block's end, because its last statement returns.
        missingId: {
            // Lookups run in alphabetical ID order, matching the constructor's parameter order.
            // When several children are missing, this order decides which ID the exception
            // reports.
            id = R.id.appbar;
            // Each result is cast to its field type. A view that exists under this ID but has
            // another class throws ClassCastException instead of the missing-ID message.
            AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btn_mode;
            TextView btnMode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnMode == null) {
                break missingId;
            }

            id = R.id.btn_record;
            TextView btnRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnRecord == null) {
                break missingId;
            }

            id = R.id.hr_chart;
            // ActivityHrTrendBinding uses the same hr_chart ID. Lookups are scoped to this root,
            // so the shared name does not collide.
            HrChart hrChart = (HrChart) ViewBindings.findChildViewById(rootView, id);
            if (hrChart == null) {
                break missingId;
            }

            id = R.id.iv_heart;
            ImageView ivHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHeart == null) {
                break missingId;
            }

            id = R.id.iv_hr_chart;
            ImageView ivHrChart = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHrChart == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.line;
            // With no cast here, absence is the only way this lookup fails.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.ll_progress;
            // The cast is to RelativeLayout, matching the field's declared type.
            RelativeLayout llProgress = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llProgress == null) {
                break missingId;
            }

            id = R.id.ll_time;
            LinearLayout llTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llTime == null) {
                break missingId;
            }

            id = R.id.ll_tips;
            LinearLayout llTips = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llTips == null) {
                break missingId;
            }

            id = R.id.pathView;
            // ActivityHrvBinding binds pathView and realTimeEcgView under the same IDs. Each
            // layout is resolved independently through its own root.
            PathView pathView = (PathView) ViewBindings.findChildViewById(rootView, id);
            if (pathView == null) {
                break missingId;
            }

            id = R.id.progress;
            CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.realTimeEcgView;
            RealTimeEcgView realTimeEcgView = (RealTimeEcgView) ViewBindings.findChildViewById(rootView, id);
            if (realTimeEcgView == null) {
                break missingId;
            }

            id = R.id.st_chart;
            // The chart under st_chart must be an StChart.
            StChart stChart = (StChart) ViewBindings.findChildViewById(rootView, id);
            if (stChart == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_battery;
            TextView tvBattery = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBattery == null) {
                break missingId;
            }

            id = R.id.tv_device;
            TextView tvDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDevice == null) {
                break missingId;
            }

            id = R.id.tv_dot;
            TextView tvDot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDot == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_duration2;
            TextView tvDuration2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDuration2 == null) {
                break missingId;
            }

            id = R.id.tv_duration3;
            TextView tvDuration3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDuration3 == null) {
                break missingId;
            }

            id = R.id.tv_gain;
            TextView tvGain = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGain == null) {
                break missingId;
            }

            id = R.id.tv_holter;
            TextView tvHolter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHolter == null) {
                break missingId;
            }

            id = R.id.tv_hr;
            // tv_hr must resolve to a RollingTextView; a plain TextView under this ID fails the
            // cast.
            RollingTextView tvHr = (RollingTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHr == null) {
                break missingId;
            }

            id = R.id.tv_mode;
            TextView tvMode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_st;
            TextView tvSt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSt == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_time_title;
            TextView tvTimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTitle == null) {
                break missingId;
            }

            // This is the last of the 33 lookups. Reaching the return below means every child was
            // found.
            id = R.id.tv_tips;
            TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. The root cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new ActivityHolterBinding((LinearLayout) rootView, appbar, btnMode, btnRecord, hrChart, ivHeart, ivHrChart, ivMenu, line, linearLayout, llProgress, llTime, llTips, pathView, progress, realTimeEcgView, stChart, toolbar, tvBattery, tvDevice, tvDot, tvDuration, tvDuration2, tvDuration3, tvGain, tvHolter, tvHr, tvMode, tvSpeed, tvSt, tvStatus, tvTime, tvTimeTitle, tvTips);
        }
        // id holds the ID set just before the failed lookup. For example, with tv_st absent and
        // every earlier child present, the message names tv_st in its full package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers never receive a partially filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
