/*
 * Binds the popup_window layout, whose root is a CardView containing a RecyclerView. The inflate
 * overloads inflate the layout and hand it to bind. bind checks that the RecyclerView is present,
 * and then builds the binding from it and the cast root.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupWindowBinding implements ViewBinding {
    @NonNull

    public final RecyclerView recyclerView;

    /**
     * bind casts the root to CardView, so a root of another type fails with ClassCastException.
     */
    @NonNull
    private final CardView rootView;

    private PopupWindowBinding(@NonNull CardView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override

    @NonNull

    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull

    public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return PopupWindowBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the CardView itself comes back; if requested,
        // addView then attaches it to the non-null parent.
        View root = inflater.inflate(R.layout.popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PopupWindowBinding.bind(root);
    }

    @NonNull

    public static PopupWindowBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // The id is written as a literal number, not an R.id constant. It must equal the id
            // the RecyclerView has in the inflated layout, or the lookup returns null.
            id = 2131297052;
            // If this view is absent, the break skips the return and the code reaches the throw
            // below.
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new PopupWindowBinding((CardView) rootView, recyclerView);
        }
        // For the literal id, this call also needs a resource with that number. If none exists,
        // getResourceName throws Resources.NotFoundException before the NullPointerException is
        // built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
