/*
 * Binds an inflated tree that holds a sign-out button and an account text view under a
 * CoordinatorLayout root. inflate delegates to bind, which resolves both children or throws.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final Button btnSignOut;

    public final TextView tvAccount;

    /**
     * Only bind calls this, and only after both lookups succeed, so btnSignOut and tvAccount are
     * never null.
     */
    private ActivityAccountBinding(CoordinatorLayout rootView,
            Button btnSignOut, TextView tvAccount) {
        this.rootView = rootView;
        this.btnSignOut = btnSignOut;
        this.tvAccount = tvAccount;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so attachment happens only through the explicit addView when
        // requested. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(2131492907, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAccountBinding bind(View rootView) {
        int id;
        missingId: {
            // btnSignOut is checked before tvAccount, so when both are absent the exception names
            // btnSignOut.
            id = R.id.btnSignOut;
            Button btnSignOut = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSignOut == null) {
                break missingId;
            }

            id = R.id.tvAccount;
            TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            return new ActivityAccountBinding((CoordinatorLayout) rootView, btnSignOut, tvAccount);
        }
        // getResourceName turns the last assigned id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
