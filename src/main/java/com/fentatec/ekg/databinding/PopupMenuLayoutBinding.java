/*
 * Binds the popup_menu_layout layout to fifteen typed fields: six LinearLayouts, four ImageViews
 * and five TextViews, under a LinearLayout root. The inflate methods inflate the layout and then
 * call bind. bind fetches the views in a fixed order and constructs the binding only when every
 * lookup succeeds. The first missing view ends the process with an exception that names it. After
 * construction, the object just holds these references.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupMenuLayoutBinding implements ViewBinding {
    /**
     * Each public field is final and set once by the constructor, from a view bind has checked is
     * present.
     */
    @NonNull

    public final LinearLayout clExport;

    @NonNull

    public final LinearLayout clMode;

    @NonNull

    public final LinearLayout clRecord;

    @NonNull

    public final LinearLayout clSport;

    @NonNull

    public final ImageView imageView3;

    @NonNull

    public final ImageView imageView4;

    @NonNull

    public final ImageView imageView5;

    @NonNull

    public final ImageView imageView6;

    /**
     * Declared after the root fields in this class, but the constructor and bind both list it in
     * the same position, so the order of the declarations themselves has no effect.
     */
    @NonNull

    public final LinearLayout llMenuExport;

    @NonNull

    public final LinearLayout llMenuMode;

    @NonNull

    public final TextView textView2;

    @NonNull

    public final TextView tvDot;

    @NonNull

    public final TextView tvExport;

    @NonNull

    public final TextView tvRecord;

    @NonNull

    public final TextView tvSport;

    /**
     * The root view handed to bind, cast to LinearLayout. Any other root type raises
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The parameter order must match the argument order in bind exactly, because several
     * parameters share a type and a swap would still compile.
     */
    private PopupMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clExport, @NonNull LinearLayout clMode, @NonNull LinearLayout clRecord, @NonNull LinearLayout clSport, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull LinearLayout llMenuExport, @NonNull LinearLayout llMenuMode, @NonNull TextView textView2, @NonNull TextView tvDot, @NonNull TextView tvExport, @NonNull TextView tvRecord, @NonNull TextView tvSport) {
        this.rootView = rootView;
        this.clExport = clExport;
        this.clMode = clMode;
        this.clRecord = clRecord;
        this.clSport = clSport;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.llMenuExport = llMenuExport;
        this.llMenuMode = llMenuMode;
        this.textView2 = textView2;
        this.tvDot = tvDot;
        this.tvExport = tvExport;
        this.tvRecord = tvRecord;
        this.tvSport = tvSport;
    }

    /**
     * Returns the root with the narrower LinearLayout type instead of View.
     */
    @Override

    @NonNull

    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; placing the returned root is up to the caller.
        return PopupMenuLayoutBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root. The parent, when given,
        // only contributes layout parameters.
        View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return PopupMenuLayoutBinding.bind(root);
    }

    @NonNull

    public static PopupMenuLayoutBinding bind(@NonNull View rootView) {

        // Set just before each lookup, so after a break it identifies the view that could not be
        // found.
        int id;
        // Breaking from this labelled block jumps past the return to the throw, and views after
        // the first missing one are not looked up. For example, if cl_export and cl_mode exist but
        // cl_record does not, the block exits with id equal to R.id.cl_record, and only that name
        // appears in the error.
        missingId:
        {
            id = R.id.cl_export;
            LinearLayout clExport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clExport == null) {
                break missingId;
            }

            id = R.id.cl_mode;
            LinearLayout clMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clMode == null) {
                break missingId;
            }

            id = R.id.cl_record;
            LinearLayout clRecord = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clRecord == null) {
                break missingId;
            }

            id = R.id.cl_sport;
            LinearLayout clSport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clSport == null) {
                break missingId;
            }

            // The four image views are each looked up and checked separately; one missing image
            // aborts the bind just like any other view.
            id = R.id.imageView3;
            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.ll_menu_export;
            LinearLayout llMenuExport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMenuExport == null) {
                break missingId;
            }

            id = R.id.ll_menu_mode;
            LinearLayout llMenuMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMenuMode == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tv_dot;
            TextView tvDot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDot == null) {
                break missingId;
            }

            id = R.id.tv_export;
            TextView tvExport = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) {
                break missingId;
            }

            id = R.id.tv_record;
            TextView tvRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRecord == null) {
                break missingId;
            }

            id = R.id.tv_sport;
            TextView tvSport = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSport == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found a view.
            return new PopupMenuLayoutBinding((LinearLayout) rootView, clExport, clMode, clRecord, clSport, imageView3, imageView4, imageView5, imageView6, llMenuExport, llMenuMode, textView2, tvDot, tvExport, tvRecord, tvSport);
        }
        // Maps the numeric id to its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException instead of returning a partial binding, so every field can
        // be used without a null check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
