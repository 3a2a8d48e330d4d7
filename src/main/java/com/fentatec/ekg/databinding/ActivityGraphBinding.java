/*
 * Wraps the inflated activity_graph layout, holding its CoordinatorLayout root and three required
 * children: two ImageView fields and a ViewPager2. Both inflate overloads end in bind, and bind is
 * the only place an instance is created, so every field of a returned binding is non-null. bind
 * otherwise throws, naming the first required ID it could not find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityGraphBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final ImageView ivInd0;

    public final ImageView ivInd1;

    public final ViewPager2 pager;

    private ActivityGraphBinding(CoordinatorLayout rootView, ImageView ivInd0,
            ImageView ivInd1, ViewPager2 pager) {
        this.rootView = rootView;
        this.ivInd0 = ivInd0;
        this.ivInd1 = ivInd1;
        this.pager = pager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityGraphBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGraphBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout root and not parent, which
        // is what bind needs. A non-null parent still supplies the layout params for the root.
        View root = inflater.inflate(R.layout.activity_graph, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGraphBinding bind(View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.iv_ind_0;
            ImageView ivInd0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivInd0 == null) {
                break missingId;
            }

            id = R.id.iv_ind_1;
            ImageView ivInd1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivInd1 == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
            return new ActivityGraphBinding((CoordinatorLayout) rootView, ivInd0, ivInd1, pager);
        }
        // id still holds the ID assigned just before the failed lookup. For example, with iv_ind_1
        // absent, the message ends in id/iv_ind_1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
