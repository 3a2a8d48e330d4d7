/*
 * Gives typed access to the views of a layout that contains two text inputs, a scan image, a next
 * button, two constraint layouts, a card container and two text views, under a CoordinatorLayout
 * root. The inflate overloads inflate the layout and pass the root to bind, which resolves all
 * nine children by id in a fixed order. If any lookup returns null, bind throws with the resource
 * name of that id instead of building a partly filled binding.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCardActivationBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final Button btnNext;

    /**
     * Cast to LinearLayout in bind, so the layout's card view must be a LinearLayout or a
     * subclass. Otherwise bind fails with a ClassCastException.
     */
    public final LinearLayout card;

    public final ConstraintLayout constraintLayout;

    public final ConstraintLayout constraintLayout2;

    public final EditText etCard;

    public final EditText etCode;

    public final ImageView ivScan;

    public final TextView textView3;

    public final TextView textView4;

    /**
     * Private; the only caller is bind, which passes only non-null views.
     */
    private ActivityCardActivationBinding(CoordinatorLayout rootView,
            Button btnNext, LinearLayout card,
            ConstraintLayout constraintLayout,
            ConstraintLayout constraintLayout2, EditText etCard,
            EditText etCode, ImageView ivScan, TextView textView3,
            TextView textView4) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.card = card;
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.etCard = etCard;
        this.etCode = etCode;
        this.ivScan = ivScan;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityCardActivationBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static ActivityCardActivationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches. When attachToParent is true, the root is added by
        // addView, which needs a non-null parent.
        View root = inflater.inflate(2131492910, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCardActivationBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it still identifies the view that
        // was not found.
        missingId: {
            id = R.id.btnNext;
            Button btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.card;
            LinearLayout card = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            // constraintLayout and constraintLayout2 are separate ids, and each must be present
            // for bind to succeed.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.etCard;
            EditText etCard = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etCard == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.ivScan;
            ImageView ivScan = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // textView4 is the final lookup, so passing this check means all nine views were
            // found.
            id = R.id.textView4;
            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            return new ActivityCardActivationBinding((CoordinatorLayout) rootView, btnNext, card,
                    constraintLayout, constraintLayout2, etCard, etCode, ivScan, textView3,
                    textView4);
        }
        // For example, if btnNext and card are found but constraintLayout is not, id equals
        // R.id.constraintLayout, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
