/*
 * Binds the toolbar layout, whose root view is an AppBarLayout holding a MaterialToolbar. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up the toolbar among the
 * root's children and throws if it is absent, so a returned binding always holds non-null views.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fentatec.ekg.R;

/**
 * ViewBinding for {@code toolbar.xml} layout.
 *
 * @see ToolbarBinding#inflate
 * @see ToolbarBinding#bind
 */
@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class ToolbarBinding implements ViewBinding {
  // Holds the same object as appbar, because bind passes the root view for both; getRoot returns
  // it typed as AppBarLayout.
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarBinding(@NonNull final AppBarLayout rootView, @NonNull final AppBarLayout appbar,
      @NonNull final MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not applied until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflates with attach false and then adds the root itself, so parent must be non-null
    // whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull final View rootView) {
    // The root view is itself the app bar.
    final AppBarLayout appbar = (AppBarLayout) rootView;

    final String missingId;
    int id;

    id = R.id.toolbar;
    // Searches the children of rootView; a null result turns into an exception naming the missing
    // resource.
    final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToolbarBinding((AppBarLayout) rootView, appbar, toolbar);
  }
}
