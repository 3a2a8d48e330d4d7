/*
 * Binds a layout with a divider, a guide image and two text views beneath a CoordinatorLayout
 * root. inflate inflates the layout and delegates to bind, which finds the four children in order
 * and throws on the first one that is absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDockGuideBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Held as a plain View, so a view of any type with id divider1 satisfies bind.
     */
    public final View divider1;

    public final ImageView ivGuide;

    public final TextView tvDeviceName;

    public final TextView tvGuide;

    private ActivityDockGuideBinding(CoordinatorLayout rootView, View divider1,
            ImageView ivGuide, TextView tvDeviceName,
            TextView tvGuide) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.ivGuide = ivGuide;
        this.tvDeviceName = tvDeviceName;
        this.tvGuide = tvGuide;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityDockGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDockGuideBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. The root is attached by addView
        // below, and only when attachToParent is true.
        View root = inflater.inflate(2131492913, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDockGuideBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.divider1;
            // No cast is applied here, unlike the other lookups, because the field type is View.
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            // The resource ids use underscores (iv_guide, tv_device_name, tv_guide), while the
            // fields use camel case.
            id = R.id.iv_guide;
            ImageView ivGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_guide;
            TextView tvGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
                break missingId;
            }

            return new ActivityDockGuideBinding((CoordinatorLayout) rootView, divider1, ivGuide,
                    tvDeviceName, tvGuide);
        }
        // Example: with divider1 and iv_guide found but tv_device_name absent, id holds
        // R.id.tv_device_name, and its name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
