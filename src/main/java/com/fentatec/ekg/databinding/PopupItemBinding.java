/*
 * Wraps a layout whose root is itself a single TextView, so binding needs no child lookups: bind
 * only checks for null and casts. The inflate overloads inflate popup_item and pass the result to
 * bind.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class PopupItemBinding implements ViewBinding {
    /**
     * The whole layout is this one TextView, so getRoot() is the only way to reach it.
     */
    @NonNull
    private final TextView rootView;

    private PopupItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override

    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull

    public static PopupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return PopupItemBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static PopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the TextView itself, and the caller's flag
        // decides whether addView attaches it.
        View root = inflater.inflate(R.layout.popup_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PopupItemBinding.bind(root);
    }

    @NonNull

    public static PopupItemBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");

        // Throws ClassCastException if the view passed in is not a TextView.
        return new PopupItemBinding((TextView) rootView);
    }
}
