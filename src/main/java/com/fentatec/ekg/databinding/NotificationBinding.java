/*
 * Binds the notification layout: a LinearLayout root holding one ImageView and three TextViews.
 * The inflate overloads inflate the layout and delegate to bind. bind looks up the four views in
 * order and builds the binding only if all four are found. Otherwise it throws with the name of
 * the first one missing.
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

public final class NotificationBinding implements ViewBinding {
    /**
     * Set once by the constructor and never null after a successful bind.
     */
    @NonNull

    public final ImageView ivIcon;

    /**
     * The root passed to bind, cast to LinearLayout. A root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBpm;

    @NonNull

    public final TextView tvText;

    @NonNull

    public final TextView tvTitle;

    private NotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvBpm, @NonNull TextView tvText, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvBpm = tvBpm;
        this.tvText = tvText;
        this.tvTitle = tvTitle;
    }

    @Override

    @NonNull

    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attaching; the caller places the root.
        return NotificationBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that inflate returns the layout root; when
        // requested, the addView below attaches it, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return NotificationBinding.bind(root);
    }

    @NonNull

    public static NotificationBinding bind(@NonNull View rootView) {

        // Holds the id currently being looked up, so that on a break it identifies the missing
        // view.
        int id;
        // A failed lookup breaks out of this block, skipping the return. For example, a layout
        // without tv_text leaves id equal to R.id.tv_text, and the throw names it.
        missingId:
        {
            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_bpm;
            TextView tvBpm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBpm == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new NotificationBinding((LinearLayout) rootView, ivIcon, tvBpm, tvText, tvTitle);
        }
        // Resolves the numeric id to its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
