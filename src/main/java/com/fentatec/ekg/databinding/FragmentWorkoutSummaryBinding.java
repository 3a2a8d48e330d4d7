/*
 * Exposes the fragment_workout_summary layout's list and statement text as typed fields. The
 * inflate overloads build the tree and hand its root to bind, which needs both views and throws,
 * naming the first one missing, if either is absent. getRoot returns the LinearLayout at the top
 * of the layout.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWorkoutSummaryBinding implements ViewBinding {
    /**
     * Unlike the other workout bindings, this root is a LinearLayout, and bind casts the given
     * view to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvWorkoutSummary;

    @NonNull
    public final TextView tvStatement;

    private FragmentWorkoutSummaryBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvWorkoutSummary, @NonNull TextView tvStatement) {
        this.rootView = rootView;
        this.rvWorkoutSummary = rvWorkoutSummary;
        this.tvStatement = tvStatement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWorkoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWorkoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attaching is left to the explicit addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_workout_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWorkoutSummaryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // A break jumps to the throw, with id holding the failing lookup. rv_workout_summary is
        // checked first, so if both views are absent the message names it.
        missingId: {
            id = R.id.rv_workout_summary;
            RecyclerView rvWorkoutSummary = ViewBindings.findChildViewById(rootView, id);
            if (rvWorkoutSummary == null) {
                break missingId;
            }

            id = R.id.tv_statement;
            TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
            if (tvStatement == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with a ClassCastException, even when
            // both lookups succeeded.
            return new FragmentWorkoutSummaryBinding((LinearLayout) rootView, rvWorkoutSummary,
                    tvStatement);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
