/*
 * Binds the refresh_list layout, whose root is a SwipeRefreshLayout wrapping a RecyclerView. The
 * inflate overloads inflate the layout and delegate to bind. bind looks up only the RecyclerView.
 * The refresh field is filled from the root itself, so the refresh field and getRoot() refer to
 * the same object.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
    @NonNull

    public final RecyclerView recycler;

    /**
     * The same object as refresh; both are filled from the one view passed to bind.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull

    public final SwipeRefreshLayout refresh;

    private RefreshListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout refresh) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.refresh = refresh;
    }

    @Override

    @NonNull

    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return RefreshListBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the SwipeRefreshLayout itself. With
        // attachToParent true, addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RefreshListBinding.bind(root);
    }

    @NonNull

    public static RefreshListBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // This is the only lookup. If it fails, the break skips to the throw, which names this
            // id.
            id = R.id.recycler;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // Taken by a cast of the root rather than a lookup, so it can never be missing. A root
            // of another type throws ClassCastException here.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

            return new RefreshListBinding((SwipeRefreshLayout) rootView, recycler, refresh);
        }
        // Resolves the id of the missing view to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
