/*
 * Binds the tabs_pager layout: a CoordinatorLayout root with an app bar, a ViewPager2, a TabLayout
 * and a toolbar. The inflate methods inflate the layout and then pass the root to bind. bind looks
 * up the four views in a fixed order and constructs the binding only if all are found. A missing
 * view makes bind throw, naming the first one absent, so no caller ever receives a binding with a
 * null field.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabsPagerBinding implements ViewBinding {
    /**
     * Every public field is final, assigned once in the constructor after bind has confirmed the
     * view exists.
     */
    @NonNull

    public final AppBarLayout appbar;

    @NonNull
    public final ViewPager2 pager;

    /**
     * The root passed to bind, cast to CoordinatorLayout. A root of any other type throws
     * ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TabLayout tabs;

    @NonNull

    public final MaterialToolbar toolbar;

    /**
     * Private, so instances are created only by bind once all four views are found.
     */
    private TabsPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull ViewPager2 pager, @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    @Override

    @NonNull

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching; the caller adds the returned root to a
        // container.
        return TabsPagerBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the CoordinatorLayout root. Attaching, when
        // asked for, is done by addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.tabs_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TabsPagerBinding.bind(root);
    }

    @NonNull

    public static TabsPagerBinding bind(@NonNull View rootView) {

        // Tracks the id of the current lookup, so after a break it names the missing view.
        int id;
        // A failed lookup breaks out of this block, skipping the constructor call. For example, if
        // appbar and pager are found but tabs is not, id is R.id.tabs when the block exits, and
        // toolbar is never searched for.
        missingId:
        {
            id = R.id.appbar;
            AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed.
            return new TabsPagerBinding((CoordinatorLayout) rootView, appbar, pager, tabs, toolbar);
        }
        // Converts the missing id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, not as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
