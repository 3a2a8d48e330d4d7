/*
 * Holds typed references to the sixteen child views of the content_patch_connect layout, whose
 * root is a CoordinatorLayout. Both inflate overloads end in bind, and callers that already hold
 * an inflated view can call bind directly. bind resolves every child by id before the private
 * constructor stores them. No child is optional: if any id is absent, bind throws instead of
 * returning a partial binding, so every public field is non-null once an instance exists.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.sk.views.ECGChart;
import com.sk.views.HrChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.PercentCircleRing;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentPatchConnectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card2;

  @NonNull
  public final ECGChart ecgChart;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final ConstraintLayout layoutWaveform;

  @NonNull
  public final HrChart lineChart;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final PercentCircleRing pcRam;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvGain;

  @NonNull
  public final RollingTextView tvHrAvg;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvRam;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ContentPatchConnectBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnRecord,
      @NonNull CardView card1, @NonNull CardView card2, @NonNull ECGChart ecgChart,
      @NonNull ImageView ivHeart, @NonNull ConstraintLayout layoutWaveform,
      @NonNull HrChart lineChart, @NonNull LinearLayout llTime, @NonNull PercentCircleRing pcRam,
      @NonNull TextView tvDevice, @NonNull TextView tvGain, @NonNull RollingTextView tvHrAvg,
      @NonNull TextView tvPower, @NonNull TextView tvRam, @NonNull TextView tvSpeed,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.card1 = card1;
    this.card2 = card2;
    this.ecgChart = ecgChart;
    this.ivHeart = ivHeart;
    this.layoutWaveform = layoutWaveform;
    this.lineChart = lineChart;
    this.llTime = llTime;
    this.pcRam = pcRam;
    this.tvDevice = tvDevice;
    this.tvGain = tvGain;
    this.tvHrAvg = tvHrAvg;
    this.tvPower = tvPower;
    this.tvRam = tvRam;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPatchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPatchConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build layout
    // params; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.content_patch_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if an id is missing, the throw happens after the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ContentPatchConnectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break jumps past the return to the error path, where id still holds the lookup that
    // failed. For example, if btnRecord, card1 and card2 resolve but ecgChart does not, id equals
    // R.id.ecgChart and that name goes into the message.
    missingId: {
      id = R.id.btnRecord;
      // The cast assumes this id is on a Button; a view of another type throws ClassCastException
      // instead of taking the missing-view path.
      Button btnRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.card1;
      CardView card1 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.ecgChart;
      ECGChart ecgChart = (ECGChart) ViewBindings.findChildViewById(rootView, id);
      if (ecgChart == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView ivHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.layoutWaveform;
      ConstraintLayout layoutWaveform = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutWaveform == null) {
        break missingId;
      }

      id = R.id.lineChart;
      HrChart lineChart = (HrChart) ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.pcRam;
      PercentCircleRing pcRam = (PercentCircleRing) ViewBindings.findChildViewById(rootView, id);
      if (pcRam == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvGain;
      TextView tvGain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGain == null) {
        break missingId;
      }

      id = R.id.tvHrAvg;
      RollingTextView tvHrAvg = (RollingTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrAvg == null) {
        break missingId;
      }

      id = R.id.tvPower;
      TextView tvPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tvRam;
      TextView tvRam = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRam == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root of another type fails here
      // with ClassCastException.
      return new ContentPatchConnectBinding((CoordinatorLayout) rootView, btnRecord, card1, card2,
          ecgChart, ivHeart, layoutWaveform, lineChart, llTime, pcRam, tvDevice, tvGain, tvHrAvg,
          tvPower, tvRam, tvSpeed, tvTime);
    }
    // Converts the numeric id to its package:type/name form for the message; this runs only after
    // a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, keeping the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
