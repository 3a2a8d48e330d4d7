/*
 * Binds the item_conclusion layout, a NestedScrollView root holding two CardViews, a RecyclerView
 * and a TextView. The RecyclerView uses the platform ID list, and the other views use app IDs.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up all four
 * views in order and returns the binding, or throws naming the first view it did not find.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ItemConclusionBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final CardView cvAdvise;

  public final CardView cvConclusion;

  /**
   * The field's type is RecyclerView even though its ID is the platform list ID, so the layout
   * must put a RecyclerView under that ID.
   */
  public final RecyclerView list;

  public final TextView tvConclusion;

  private ItemConclusionBinding(@NonNull NestedScrollView rootView, @NonNull CardView cvAdvise,
      @NonNull CardView cvConclusion, @NonNull RecyclerView list, @NonNull TextView tvConclusion) {
    this.rootView = rootView;
    this.cvAdvise = cvAdvise;
    this.cvConclusion = cvConclusion;
    this.list = list;
    this.tvConclusion = tvConclusion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConclusionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the item's root, not the parent; attaching, when
    // requested, follows below.
    View root = inflater.inflate(R.layout.item_conclusion, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConclusionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so the code after the block can report which
    // view broke the chain: cv_advise, cv_conclusion, list or tv_conclusion.
    missingId: {
      id = R.id.cv_advise;
      CardView cvAdvise = ViewBindings.findChildViewById(rootView, id);
      if (cvAdvise == null) {
        break missingId;
      }

      id = R.id.cv_conclusion;
      CardView cvConclusion = ViewBindings.findChildViewById(rootView, id);
      if (cvConclusion == null) {
        break missingId;
      }

      id = android.R.id.list;
      // Assigning to RecyclerView casts the found view, so a view with the list ID of another
      // type, such as a ListView, throws ClassCastException here.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_conclusion;
      TextView tvConclusion = ViewBindings.findChildViewById(rootView, id);
      if (tvConclusion == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the cast throws if the root is not a
      // NestedScrollView.
      return new ItemConclusionBinding((NestedScrollView) rootView, cvAdvise, cvConclusion, list,
          tvConclusion);
    }
    // A missing list view is reported with the platform name android:id/list, while the other
    // three show the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
