/*
 * Binds the screening report layout, exposing its report button, RecyclerView and info TextView
 * under a CoordinatorLayout root. Inflating with or without a parent funnels into bind. bind
 * checks the three required children in the order btn_report, recycler, tv_info and throws on the
 * first one absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityScreeningReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvInfo;

  private ActivityScreeningReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnReport, @NonNull RecyclerView recycler, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.recycler = recycler;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreeningReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root comes back detached and the caller must add it to
    // the view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreeningReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_screening_report, parent, false);
    // Attaching needs a non-null parent. The inflate call above never attaches, so this is the
    // only place the root joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreeningReportBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported by name.
    int id;
    // If recycler is missing, for example, the block breaks with id still set to R.id.recycler, so
    // the error names that view rather than tv_info.
    missingId: {
      id = R.id.btn_report;
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast fails with ClassCastException if
      // the layout root is not a CoordinatorLayout.
      return new ActivityScreeningReportBinding((CoordinatorLayout) rootView, btnReport, recycler,
          tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
