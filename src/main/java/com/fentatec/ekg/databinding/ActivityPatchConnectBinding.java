/*
 * Binds the activity_patch_connect layout, whose root is a DrawerLayout, to two buttons, a
 * NavigationView and the drawer itself. bind finds the buttons and the navigation view by ID
 * beneath the root. It reuses the root as the drawer field, so getRoot and drawer always refer to
 * the same object.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;

public final class ActivityPatchConnectBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnShutdown;

  /**
   * Same object as rootView; it is set from the cast root, not from an ID lookup.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView navigation;

  private ActivityPatchConnectBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnDisconnect, @NonNull Button btnShutdown, @NonNull DrawerLayout drawer,
      @NonNull NavigationView navigation) {
    this.rootView = rootView;
    this.btnDisconnect = btnDisconnect;
    this.btnShutdown = btnShutdown;
    this.drawer = drawer;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatchConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException here.
    View root = inflater.inflate(R.layout.activity_patch_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatchConnectBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The two buttons are checked first; a failure here is reported before the drawer cast is
      // attempted.
      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnShutdown;
      Button btnShutdown = ViewBindings.findChildViewById(rootView, id);
      if (btnShutdown == null) {
        break missingId;
      }

      // The root view itself is the drawer.
      DrawerLayout drawer = (DrawerLayout) rootView;

      // findChildViewById only searches below the root, never the root itself, which is why the
      // drawer above comes from the root rather than from a lookup. A root that is not a
      // DrawerLayout already failed at that cast with ClassCastException, before this check.
      id = R.id.navigation;
      NavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityPatchConnectBinding((DrawerLayout) rootView, btnDisconnect, btnShutdown,
          drawer, navigation);
    }
    // For example, if btnDisconnect is present but btnShutdown is not, id holds btnShutdown's ID
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
