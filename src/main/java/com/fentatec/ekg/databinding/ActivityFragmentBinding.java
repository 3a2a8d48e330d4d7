/*
 * Binds a layout whose only required child is a FragmentContainerView under a CoordinatorLayout
 * root. inflate inflates the layout and hands the root to bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Non-null in any instance, since bind throws before construction if this view is absent.
     */
    public final FragmentContainerView fragment;

    private ActivityFragmentBinding(CoordinatorLayout rootView,
            FragmentContainerView fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. addView attaches only when requested and needs a non-null
        // parent.
        View root = inflater.inflate(2131492915, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fragment;
            // The view with id fragment must be a FragmentContainerView, otherwise this cast
            // throws a ClassCastException.
            FragmentContainerView fragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            // The cast requires the root itself to be a CoordinatorLayout.
            return new ActivityFragmentBinding((CoordinatorLayout) rootView, fragment);
        }
        // With only one lookup, id here is always R.id.fragment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
