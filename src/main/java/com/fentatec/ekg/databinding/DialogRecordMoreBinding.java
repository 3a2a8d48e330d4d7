/*
 * Binds R.layout.dialog_record_more, a LinearLayout root holding delete and favorite text views.
 * bind takes the root as both rootView and parentPanel, then looks up the two text views in order.
 * It throws a NullPointerException naming the first one absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRecordMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points to the same LinearLayout as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFavorite;

  private DialogRecordMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel, @NonNull TextView tvDelete,
      @NonNull TextView tvFavorite) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.tvDelete = tvDelete;
    this.tvFavorite = tvFavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces the tree with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root reaches bind, and then added to parent only on
    // request.
    View root = inflater.inflate(R.layout.dialog_record_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordMoreBinding bind(@NonNull View rootView) {
    // The root view itself is the parent panel.
    LinearLayout parentPanel = (LinearLayout) rootView;
    // Tracks the ID of the view being sought, so after a break it names the missing view.
    int id;
    // The cast to LinearLayout above has already run, so a root of another type throws
    // ClassCastException before either lookup.
    missingId: {
      id = R.id.tv_delete;
      TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_delete);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_favorite);
      if (tvFavorite == null) {
        break missingId;
      }

      // rootView is cast again; both casts give the same object stored in parentPanel.
      return new DialogRecordMoreBinding((LinearLayout) rootView, parentPanel, tvDelete, tvFavorite);
    }
    // Converts the ID into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
