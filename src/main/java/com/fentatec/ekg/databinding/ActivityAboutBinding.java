/*
 * Wraps an inflated view tree rooted at a CoordinatorLayout and exposes seven of its children as
 * final fields, so callers reach them without doing their own lookups. Both inflate overloads
 * inflate the layout and end in bind, and a caller with an existing root can call bind directly.
 * bind looks up each child by id in a fixed order and builds the instance only when all of them
 * are present. Otherwise it throws, so a binding never holds a null view.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the supplied root to CoordinatorLayout, so a root of any
     * other type fails there with a ClassCastException.
     */
    private final CoordinatorLayout rootView;

    public final Button btnVersion;

    public final ImageView ivLogo;

    public final LinearLayout llContact;

    public final LinearLayout llDisclaimer;

    public final LinearLayout llPrivacyPolicy;

    public final LinearLayout llUserAgreement;

    public final TextView tvIsTest;

    /**
     * Private, so bind is the only way to get an instance, and no field can end up holding null.
     */
    private ActivityAboutBinding(CoordinatorLayout rootView, Button btnVersion,
            ImageView ivLogo, LinearLayout llContact,
            LinearLayout llDisclaimer, LinearLayout llPrivacyPolicy,
            LinearLayout llUserAgreement, TextView tvIsTest) {
        this.rootView = rootView;
        this.btnVersion = btnVersion;
        this.ivLogo = ivLogo;
        this.llContact = llContact;
        this.llDisclaimer = llDisclaimer;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llUserAgreement = llUserAgreement;
        this.tvIsTest = tvIsTest;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only lends its layout params. addView below
        // attaches when asked, so a true attachToParent with a null parent throws there.
        View root = inflater.inflate(2131492906, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks out of this block and skips the constructor, with id still
        // holding the id that was just searched for.
        missingId: {
            id = R.id.btnVersion;
            Button btnVersion = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnVersion == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.llContact;
            LinearLayout llContact = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContact == null) {
                break missingId;
            }

            id = R.id.llDisclaimer;
            LinearLayout llDisclaimer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llDisclaimer == null) {
                break missingId;
            }

            id = R.id.llPrivacyPolicy;
            LinearLayout llPrivacyPolicy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.llUserAgreement;
            LinearLayout llUserAgreement = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llUserAgreement == null) {
                break missingId;
            }

            id = R.id.tvIsTest;
            TextView tvIsTest = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIsTest == null) {
                break missingId;
            }

            return new ActivityAboutBinding((CoordinatorLayout) rootView, btnVersion, ivLogo,
                    llContact, llDisclaimer, llPrivacyPolicy, llUserAgreement, tvIsTest);
        }
        // Example: if btnVersion is found but ivLogo is not, id equals R.id.ivLogo, and the
        // message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
