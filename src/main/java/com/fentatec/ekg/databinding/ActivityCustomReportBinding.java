/*
 * Binds a layout holding an arrow image and a ViewPager2 under a CoordinatorLayout root. inflate
 * inflates the layout and delegates to bind, which returns a binding only when both children
 * exist.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCustomReportBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final ImageView ivArrow;

    public final ViewPager2 pager;

    private ActivityCustomReportBinding(CoordinatorLayout rootView,
            ImageView ivArrow, ViewPager2 pager) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.pager = pager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityCustomReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCustomReportBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached. A caller passing attachToParent true must also pass a
        // non-null parent for addView.
        View root = inflater.inflate(2131492911, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCustomReportBinding bind(View rootView) {
        int id;
        missingId: {
            // The resource id is iv_arrow while the field is ivArrow. A missing iv_arrow is
            // reported before pager is even looked up.
            id = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout here, so a root of another type throws a
            // ClassCastException even when both children were found.
            return new ActivityCustomReportBinding((CoordinatorLayout) rootView, ivArrow, pager);
        }
        // The thrown message carries the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
