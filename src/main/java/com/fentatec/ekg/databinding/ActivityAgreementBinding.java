/*
 * Holds references to the views of a layout with agree and disagree buttons, a button panel, a
 * card, a logo and four text views, all beneath a CoordinatorLayout root. Callers get an instance
 * through inflate, which inflates and then binds, or through bind on a root they already have.
 * bind resolves the nine children one after another and constructs the binding only if none is
 * absent, so the public fields can be used without null checks.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAgreementBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final Button btnAgree;

    public final Button btnDisagree;

    /**
     * Filled from the view with id R.id.button_panel, so the field name and the resource name
     * differ.
     */
    public final LinearLayout buttonPanel;

    /**
     * Typed as CardView, so the view with id card in this layout must be a CardView, or the cast
     * in bind throws a ClassCastException.
     */
    public final CardView card;

    public final ImageView ivLogo;

    public final TextView tvAgreement;

    public final TextView tvDisclaimer;

    public final TextView tvPolicy;

    public final TextView tvText;

    private ActivityAgreementBinding(CoordinatorLayout rootView, Button btnAgree,
            Button btnDisagree, LinearLayout buttonPanel,
            CardView card, ImageView ivLogo, TextView tvAgreement,
            TextView tvDisclaimer, TextView tvPolicy, TextView tvText) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.buttonPanel = buttonPanel;
        this.card = card;
        this.ivLogo = ivLogo;
        this.tvAgreement = tvAgreement;
        this.tvDisclaimer = tvDisclaimer;
        this.tvPolicy = tvPolicy;
        this.tvText = tvText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityAgreementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAgreementBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and inflation never attaches. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(2131492909, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAgreementBinding bind(View rootView) {
        int id;
        // Labelled block: any break skips the constructor and lands on the throw, leaving id at
        // the lookup that failed.
        missingId: {
            id = R.id.btnAgree;
            Button btnAgree = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.btnDisagree;
            Button btnDisagree = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null) {
                break missingId;
            }

            // Lookups follow the field order, so with both buttons present and the panel absent,
            // the message names button_panel.
            id = R.id.button_panel;
            LinearLayout buttonPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            id = R.id.card;
            CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tvAgreement;
            TextView tvAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tvDisclaimer;
            TextView tvDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimer == null) {
                break missingId;
            }

            id = R.id.tvPolicy;
            TextView tvPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPolicy == null) {
                break missingId;
            }

            id = R.id.tvText;
            TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // All nine views have been found by this point.
            return new ActivityAgreementBinding((CoordinatorLayout) rootView, btnAgree, btnDisagree,
                    buttonPanel, card, ivLogo, tvAgreement, tvDisclaimer, tvPolicy, tvText);
        }
        // The id is reported as a readable resource name rather than a raw integer, and the error
        // is thrown as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
