/*
 * Binds the activity_permissions layout to twelve typed child views: three buttons, three
 * LinearLayouts and six text views, under a CoordinatorLayout root. inflate builds the tree and
 * delegates to bind, which looks up the IDs in a fixed order: buttons first, then the layouts,
 * then the text views. bind builds the binding only when every lookup succeeds. The binding holds
 * references and nothing else; showing, hiding or filling these views is left to the code that
 * uses the fields.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

public final class ActivityPermissionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every field here, this is final and never null once a binding exists, so it can be used
   * without a null check.
   */
  @NonNull
  public final Button btnBackground;

  @NonNull
  public final Button btnBattery;

  @NonNull
  public final Button btnFloating;

  @NonNull
  public final LinearLayout llHuawei;

  @NonNull
  public final LinearLayout llOppo;

  @NonNull
  public final LinearLayout llSamsung;

  @NonNull
  public final TextView tvHarmony;

  @NonNull
  public final TextView tvHuawei;

  @NonNull
  public final TextView tvOppo;

  @NonNull
  public final TextView tvSamsung;

  @NonNull
  public final TextView tvVivo;

  @NonNull
  public final TextView tvXiaomi;

  /**
   * Takes the twelve children in the same order that bind looks them up, and is called only after
   * each has been found.
   */
  private ActivityPermissionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnBackground, @NonNull Button btnBattery, @NonNull Button btnFloating,
      @NonNull LinearLayout llHuawei, @NonNull LinearLayout llOppo, @NonNull LinearLayout llSamsung,
      @NonNull TextView tvHarmony, @NonNull TextView tvHuawei, @NonNull TextView tvOppo,
      @NonNull TextView tvSamsung, @NonNull TextView tvVivo, @NonNull TextView tvXiaomi) {
    this.rootView = rootView;
    this.btnBackground = btnBackground;
    this.btnBattery = btnBattery;
    this.btnFloating = btnFloating;
    this.llHuawei = llHuawei;
    this.llOppo = llOppo;
    this.llSamsung = llSamsung;
    this.tvHarmony = tvHarmony;
    this.tvHuawei = tvHuawei;
    this.tvOppo = tvOppo;
    this.tvSamsung = tvSamsung;
    this.tvVivo = tvVivo;
    this.tvXiaomi = tvXiaomi;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the returned view is the layout root even when a parent is given;
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_permissions, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If btn_background is present but btn_battery is
      // missing, the block breaks with id set to btn_battery, and the nine later lookups never
      // run.
      id = R.id.btn_background;
      Button btnBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.btn_battery;
      Button btnBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnBattery == null) {
        break missingId;
      }

      id = R.id.btn_floating;
      Button btnFloating = ViewBindings.findChildViewById(rootView, id);
      if (btnFloating == null) {
        break missingId;
      }

      id = R.id.ll_huawei;
      LinearLayout llHuawei = ViewBindings.findChildViewById(rootView, id);
      if (llHuawei == null) {
        break missingId;
      }

      id = R.id.ll_oppo;
      LinearLayout llOppo = ViewBindings.findChildViewById(rootView, id);
      if (llOppo == null) {
        break missingId;
      }

      id = R.id.ll_samsung;
      LinearLayout llSamsung = ViewBindings.findChildViewById(rootView, id);
      if (llSamsung == null) {
        break missingId;
      }

      id = R.id.tv_harmony;
      TextView tvHarmony = ViewBindings.findChildViewById(rootView, id);
      if (tvHarmony == null) {
        break missingId;
      }

      id = R.id.tv_huawei;
      TextView tvHuawei = ViewBindings.findChildViewById(rootView, id);
      if (tvHuawei == null) {
        break missingId;
      }

      id = R.id.tv_oppo;
      TextView tvOppo = ViewBindings.findChildViewById(rootView, id);
      if (tvOppo == null) {
        break missingId;
      }

      id = R.id.tv_samsung;
      TextView tvSamsung = ViewBindings.findChildViewById(rootView, id);
      if (tvSamsung == null) {
        break missingId;
      }

      id = R.id.tv_vivo;
      TextView tvVivo = ViewBindings.findChildViewById(rootView, id);
      if (tvVivo == null) {
        break missingId;
      }

      id = R.id.tv_xiaomi;
      TextView tvXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaomi == null) {
        break missingId;
      }

      // A root of any type other than CoordinatorLayout makes this cast throw ClassCastException.
      return new ActivityPermissionsBinding((CoordinatorLayout) rootView, btnBackground, btnBattery,
          btnFloating, llHuawei, llOppo, llSamsung, tvHarmony, tvHuawei, tvOppo, tvSamsung, tvVivo,
          tvXiaomi);
    }
    // Continuing the example above, the message ends with a name of the form
    // package:id/btn_battery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
