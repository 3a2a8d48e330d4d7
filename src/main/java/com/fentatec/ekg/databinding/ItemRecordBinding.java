/*
 * Binds the item_record layout to 31 typed fields. Its LinearLayout root holds buttons, image
 * views, text views, LinearLayout sections, a CardView and plain indicator views. Both inflate
 * overloads inflate the layout and pass the root to bind, which looks up every child in a fixed
 * order and builds the instance only when all are found. On the first missing ID, bind stops and
 * throws a NullPointerException naming that resource, so later IDs are not checked. The binding
 * holds only view references and no other state.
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

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDetails;

  @NonNull
  public final Button btnDiagnose;

  @NonNull
  public final Button btnInquiry;

  /**
   * card is a child found by ID under the LinearLayout root, not the root itself, so it and
   * getRoot() are different views.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSource;

  @NonNull
  public final LinearLayout llAiTip;

  @NonNull
  public final LinearLayout llConclusion;

  @NonNull
  public final LinearLayout llQtc;

  @NonNull
  public final LinearLayout llSt;

  @NonNull
  public final LinearLayout llSve;

  @NonNull
  public final LinearLayout llSveIndicator;

  @NonNull
  public final LinearLayout llVe;

  @NonNull
  public final LinearLayout llVs;

  @NonNull
  public final LinearLayout llVsArea;

  @NonNull
  public final TextView tvAiTip;

  @NonNull
  public final TextView tvConclusion;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvHrAvg;

  @NonNull
  public final TextView tvHrMax;

  @NonNull
  public final TextView tvHrMin;

  @NonNull
  public final TextView tvQtc;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSt;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVs;

  /**
   * The three indicator fields are typed as plain View, so bind accepts any view class for those
   * IDs without a cast.
   */
  @NonNull
  public final View vSveIndicator;

  @NonNull
  public final View vVeIndicator;

  @NonNull
  public final View vVsIndicator;

  /**
   * The constructor is private; instances come only from bind, which passes it only views that it
   * has found.
   */
  private ItemRecordBinding(@NonNull LinearLayout rootView, @NonNull Button btnDetails,
      @NonNull Button btnDiagnose, @NonNull Button btnInquiry, @NonNull CardView card,
      @NonNull ImageView ivFavorite, @NonNull ImageView ivMore, @NonNull ImageView ivSource,
      @NonNull LinearLayout llAiTip, @NonNull LinearLayout llConclusion,
      @NonNull LinearLayout llQtc, @NonNull LinearLayout llSt, @NonNull LinearLayout llSve,
      @NonNull LinearLayout llSveIndicator, @NonNull LinearLayout llVe,
      @NonNull LinearLayout llVs, @NonNull LinearLayout llVsArea, @NonNull TextView tvAiTip,
      @NonNull TextView tvConclusion, @NonNull TextView tvCreateTime, @NonNull TextView tvDuration,
      @NonNull TextView tvHrAvg, @NonNull TextView tvHrMax, @NonNull TextView tvHrMin,
      @NonNull TextView tvQtc, @NonNull TextView tvRemark, @NonNull TextView tvSt,
      @NonNull TextView tvTime, @NonNull TextView tvVs, @NonNull View vSveIndicator,
      @NonNull View vVeIndicator, @NonNull View vVsIndicator) {
    this.rootView = rootView;
    this.btnDetails = btnDetails;
    this.btnDiagnose = btnDiagnose;
    this.btnInquiry = btnInquiry;
    this.card = card;
    this.ivFavorite = ivFavorite;
    this.ivMore = ivMore;
    this.ivSource = ivSource;
    this.llAiTip = llAiTip;
    this.llConclusion = llConclusion;
    this.llQtc = llQtc;
    this.llSt = llSt;
    this.llSve = llSve;
    this.llSveIndicator = llSveIndicator;
    this.llVe = llVe;
    this.llVs = llVs;
    this.llVsArea = llVsArea;
    this.tvAiTip = tvAiTip;
    this.tvConclusion = tvConclusion;
    this.tvCreateTime = tvCreateTime;
    this.tvDuration = tvDuration;
    this.tvHrAvg = tvHrAvg;
    this.tvHrMax = tvHrMax;
    this.tvHrMin = tvHrMin;
    this.tvQtc = tvQtc;
    this.tvRemark = tvRemark;
    this.tvSt = tvSt;
    this.tvTime = tvTime;
    this.tvVs = tvVs;
    this.vSveIndicator = vSveIndicator;
    this.vVeIndicator = vVeIndicator;
    this.vVsIndicator = vVsIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root; attaching is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup breaks out of the labeled block, id
    // still names the missing view and the code after the block can report it.
    int id;
    missingId: {
      // Lookups run in field order, buttons first and indicator views last; if several IDs are
      // missing only the first in this order is reported, for example a layout lacking both
      // tv_hr_max and tv_st reports tv_hr_max.
      id = R.id.btn_details;
      // findChildViewById searches below rootView and returns the first match it meets, so a
      // duplicate ID binds whichever copy is found first; a view of the wrong class throws
      // ClassCastException at the cast.
      Button btnDetails = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btn_diagnose;
      Button btnDiagnose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnose == null) {
        break missingId;
      }

      id = R.id.btn_inquiry;
      Button btnInquiry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInquiry == null) {
        break missingId;
      }

      id = R.id.card;
      // This CardView must exist as a descendant of the root, because findChildViewById does not
      // test the root's own ID.
      CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_source;
      ImageView ivSource = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSource == null) {
        break missingId;
      }

      id = R.id.ll_ai_tip;
      LinearLayout llAiTip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAiTip == null) {
        break missingId;
      }

      id = R.id.ll_conclusion;
      LinearLayout llConclusion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConclusion == null) {
        break missingId;
      }

      id = R.id.ll_qtc;
      LinearLayout llQtc = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llQtc == null) {
        break missingId;
      }

      id = R.id.ll_st;
      LinearLayout llSt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSt == null) {
        break missingId;
      }

      id = R.id.ll_sve;
      LinearLayout llSve = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSve == null) {
        break missingId;
      }

      id = R.id.ll_sve_indicator;
      LinearLayout llSveIndicator = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSveIndicator == null) {
        break missingId;
      }

      id = R.id.ll_ve;
      LinearLayout llVe = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVe == null) {
        break missingId;
      }

      id = R.id.ll_vs;
      LinearLayout llVs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVs == null) {
        break missingId;
      }

      id = R.id.ll_vs_area;
      LinearLayout llVsArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVsArea == null) {
        break missingId;
      }

      id = R.id.tv_ai_tip;
      TextView tvAiTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
        break missingId;
      }

      id = R.id.tv_conclusion;
      TextView tvConclusion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConclusion == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_hr_avg;
      TextView tvHrAvg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrAvg == null) {
        break missingId;
      }

      id = R.id.tv_hr_max;
      TextView tvHrMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMax == null) {
        break missingId;
      }

      id = R.id.tv_hr_min;
      TextView tvHrMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHrMin == null) {
        break missingId;
      }

      id = R.id.tv_qtc;
      TextView tvQtc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtc == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_st;
      TextView tvSt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSt == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_vs;
      TextView tvVs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVs == null) {
        break missingId;
      }

      id = R.id.v_sve_indicator;
      // No cast here: the result is stored as View, so only absence, not view type, can fail this
      // lookup.
      View vSveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSveIndicator == null) {
        break missingId;
      }

      id = R.id.v_ve_indicator;
      View vVeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vVeIndicator == null) {
        break missingId;
      }

      id = R.id.v_vs_indicator;
      View vVsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vVsIndicator == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all 31 lookups succeed, so a wrong root type with
      // every child present throws ClassCastException, while a missing child is reported first as
      // a NullPointerException.
      return new ItemRecordBinding((LinearLayout) rootView, btnDetails, btnDiagnose, btnInquiry,
          card, ivFavorite, ivMore, ivSource, llAiTip, llConclusion, llQtc, llSt, llSve,
          llSveIndicator, llVe, llVs, llVsArea, tvAiTip, tvConclusion, tvCreateTime, tvDuration,
          tvHrAvg, tvHrMax, tvHrMin, tvQtc, tvRemark, tvSt, tvTime, tvVs, vSveIndicator, vVeIndicator,
          vVsIndicator);
    }
    // getResourceName gives the full resource name for the message, for example
    // com.fentatec.ekg:id/tv_vs, rather than the int value.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound item, and a
    // missing view surfaces at bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
