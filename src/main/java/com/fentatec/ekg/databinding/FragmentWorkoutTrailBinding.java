/*
 * Holds typed references to the views of the workout trail fragment layout: a NestedScrollView
 * root with a ConstraintLayout, a TextureMapView and five TextViews inside it. Both inflate
 * overloads end in bind, and callers that already have an inflated root can call bind directly.
 * bind looks up every required child by ID and then either returns a binding whose fields are all
 * non-null or throws. Code that reads the fields therefore never needs null checks, and the fields
 * cannot be reassigned after construction.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.fentatec.ekg.R;

public final class FragmentWorkoutTrailBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final ConstraintLayout clArea;

  public final TextureMapView mapView;

  public final TextView tvSpeed;

  public final TextView tvStatement;

  public final TextView tvTotalDistance;

  public final TextView tvTotalStep;

  public final TextView tvTotalTime;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * found.
   */
  private FragmentWorkoutTrailBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clArea, @NonNull TextureMapView mapView,
      @NonNull TextView tvSpeed, @NonNull TextView tvStatement, @NonNull TextView tvTotalDistance,
      @NonNull TextView tvTotalStep, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clArea = clArea;
    this.mapView = mapView;
    this.tvSpeed = tvSpeed;
    this.tvStatement = tvStatement;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTotalStep = tvTotalStep;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutTrailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, because with true LayoutInflater returns the parent instead of the
    // new root, and bind needs the root. The parent is still passed so that the root's layout
    // params are built for that container type.
    View root = inflater.inflate(R.layout.fragment_workout_trail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutTrailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first view
    // not found. Views are checked in field order: clArea, then mapView, then tvSpeed, and so on.
    missingId: {
      id = R.id.cl_area;
      ConstraintLayout clArea = ViewBindings.findChildViewById(rootView, id);
      if (clArea == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The assignment casts the found view to TextureMapView, so a view with this ID of another
      // type throws ClassCastException rather than reaching the missing-ID path.
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_total_step;
      TextView tvTotalStep = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStep == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // given root is not a NestedScrollView.
      return new FragmentWorkoutTrailBinding((NestedScrollView) rootView, clArea, mapView, tvSpeed,
          tvStatement, tvTotalDistance, tvTotalStep, tvTotalTime);
    }
    // If tv_speed is absent, id is still R.id.tv_speed and the message ends with its full resource
    // name, in the form package:id/tv_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
