/*
 * Binds the item_heart_rate layout, a LinearLayout root with an MPAndroidChart BarChart and
 * LineChart plus six TextViews. Both inflate overloads create the tree and pass its root to bind.
 * bind finds each child in a fixed order and builds the binding only when all eight are present.
 * Otherwise it throws with the name of the first missing id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.fentatec.ekg.R;

/**
 * 心率布局
 *
 */
public final class ItemHeartRateBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind gets it by casting its argument rather than by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 柱状图
   */
  @NonNull
  public final BarChart barChart;

  /**
   * 曲线图
   */
  @NonNull
  public final LineChart lineChart;

  /**
   * 平均心率
   */
  @NonNull
  public final TextView tvAverage;

  /**
   * 快心率
   */
  @NonNull
  public final TextView tvFast;

  /**
   * 快心率时间
   */
  @NonNull
  public final TextView tvFastTime;

  /**
   * 心率健康情况
   */
  @NonNull
  public final TextView tvHealth;

  /**
   * 慢心率
   */
  @NonNull
  public final TextView tvSlow;

  /**
   * 慢心率时间
   */
  @NonNull
  public final TextView tvSlowTime;

  /**
   * Private so instances come only from bind, after every child has been found.
   */
  private ItemHeartRateBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull LineChart lineChart, @NonNull TextView tvAverage, @NonNull TextView tvFast,
      @NonNull TextView tvFastTime, @NonNull TextView tvHealth, @NonNull TextView tvSlow,
      @NonNull TextView tvSlowTime) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.lineChart = lineChart;
    this.tvAverage = tvAverage;
    this.tvFast = tvFast;
    this.tvFastTime = tvFastTime;
    this.tvHealth = tvHealth;
    this.tvSlow = tvSlow;
    this.tvSlowTime = tvSlowTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not applied until the view is
   * added somewhere.
   */
  @NonNull
  public static ItemHeartRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ItemHeartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams but attachToRoot stays false, so the returned view is
    // the item root, not the parent, and bind can search under it.
    View root = inflater.inflate(R.layout.item_heart_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched under rootView in the order bar_chart, line_chart, then the six
   * TextViews. Example: if line_chart is missing, barChart is found, id is left as R.id.line_chart
   * and the message ends with its resource name.
   */
  @NonNull
  public static ItemHeartRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break out of this block skips the return and reaches the throw, with id still holding the
    // failed lookup.
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tv_average;
      TextView tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tv_fast;
      TextView tvFast = ViewBindings.findChildViewById(rootView, id);
      if (tvFast == null) {
        break missingId;
      }

      id = R.id.tv_fast_time;
      TextView tvFastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFastTime == null) {
        break missingId;
      }

      id = R.id.tv_health;
      TextView tvHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tv_slow;
      TextView tvSlow = ViewBindings.findChildViewById(rootView, id);
      if (tvSlow == null) {
        break missingId;
      }

      id = R.id.tv_slow_time;
      TextView tvSlowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSlowTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new ItemHeartRateBinding((LinearLayout) rootView, barChart, lineChart, tvAverage,
          tvFast, tvFastTime, tvHealth, tvSlow, tvSlowTime);
    }
    // Every break follows an assignment to id, so the name resolved here is always the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
