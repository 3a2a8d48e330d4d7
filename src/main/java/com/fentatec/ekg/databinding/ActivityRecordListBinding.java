/*
 * Binds the activity_record_list layout, whose root is a DrawerLayout, to its two buttons, list
 * container, card, navigation view, RecyclerView, SwipeRefreshLayout and spinner. inflate creates
 * the tree and passes its root to bind. bind looks up each child by id in a fixed order, stops at
 * the first that is absent and throws a NullPointerException naming it. The drawer field and the
 * private root are the same DrawerLayout object, so callers reach the root through either getRoot
 * or drawer.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityRecordListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final CardView cvFollow;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView nav;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final AppCompatSpinner spinner;

  private ActivityRecordListBinding(@NonNull DrawerLayout rootView, @NonNull Button btnOk,
      @NonNull Button btnReset, @NonNull ConstraintLayout clList, @NonNull CardView cvFollow,
      @NonNull DrawerLayout drawer, @NonNull NavigationView nav, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh, @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnReset = btnReset;
    this.clList = clList;
    this.cvFollow = cvFollow;
    this.drawer = drawer;
    this.nav = nav;
    this.recycler = recycler;
    this.refresh = refresh;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back. When attachToParent is true,
    // parent must be non-null or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // For example, with btnReset absent, btnOk passes, the check on btnReset breaks out, and
      // clList through spinner are never looked up.
      id = R.id.btnOk;
      Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.clList;
      ConstraintLayout clList = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.cvFollow;
      CardView cvFollow = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvFollow == null) {
        break missingId;
      }

      // The root view is the drawer itself, so it is cast directly instead of searched for among
      // the children, and it needs no null check. If the root is not a DrawerLayout, this throws a
      // ClassCastException, not the missing-view error.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.nav;
      NavigationView nav = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityRecordListBinding((DrawerLayout) rootView, btnOk, btnReset, clList,
          cvFollow, drawer, nav, recycler, refresh, spinner);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
