/*
 * Binds the activity_member layout, whose root is a CoordinatorLayout. inflate expands the layout
 * and forwards its root to bind. bind fetches each required view by id in a fixed order, casts it,
 * and builds the binding through the private constructor only when every view was found. The
 * resulting public final fields give callers typed access without further lookups, and getRoot
 * returns the same root that was bound. A missing id aborts the whole bind with a
 * NullPointerException naming it.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each instance wraps exactly one view tree and none of its fields can be reassigned, so rebinding
 * requires another call to bind or inflate.
 */
public final class ActivityMemberBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout because bind casts the root to that type when constructing. This is
   * also the object getRoot returns.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView duration1;

  @NonNull
  public final TextView duration2;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVip2;

  @NonNull
  public final LinearLayout llDuration1;

  @NonNull
  public final LinearLayout llDuration2;

  @NonNull
  public final LinearLayout llDuration3;

  @NonNull
  public final LinearLayout llDuration4;

  @NonNull
  public final LinearLayout llDuration5;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llRemain;

  @NonNull
  public final LinearLayout llRemain1;

  @NonNull
  public final LinearLayout llRemain2;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView remain1;

  @NonNull
  public final TextView remain2;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after all 26 lookups have returned non-null views. It stores each
   * argument in its matching field and checks nothing itself.
   */
  private ActivityMemberBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnPay,
      @NonNull LinearLayout card, @NonNull TextView duration, @NonNull TextView duration1,
      @NonNull TextView duration2, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivCard,
      @NonNull ImageView ivHelp, @NonNull ImageView ivVip, @NonNull ImageView ivVip2,
      @NonNull LinearLayout llDuration1, @NonNull LinearLayout llDuration2,
      @NonNull LinearLayout llDuration3, @NonNull LinearLayout llDuration4,
      @NonNull LinearLayout llDuration5, @NonNull LinearLayout llList,
      @NonNull LinearLayout llRemain, @NonNull LinearLayout llRemain1,
      @NonNull LinearLayout llRemain2, @NonNull TextView protocol, @NonNull RecyclerView recycler,
      @NonNull TextView remain1, @NonNull TextView remain2, @NonNull TextView tvExpiry,
      @NonNull TextView tvName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.card = card;
    this.duration = duration;
    this.duration1 = duration1;
    this.duration2 = duration2;
    this.ivAvatar = ivAvatar;
    this.ivCard = ivCard;
    this.ivHelp = ivHelp;
    this.ivVip = ivVip;
    this.ivVip2 = ivVip2;
    this.llDuration1 = llDuration1;
    this.llDuration2 = llDuration2;
    this.llDuration3 = llDuration3;
    this.llDuration4 = llDuration4;
    this.llDuration5 = llDuration5;
    this.llList = llList;
    this.llRemain = llRemain;
    this.llRemain1 = llRemain1;
    this.llRemain2 = llRemain2;
    this.protocol = protocol;
    this.recycler = recycler;
    this.remain1 = remain1;
    this.remain2 = remain2;
    this.tvExpiry = tvExpiry;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower CoordinatorLayout type, so callers get
   * coordinator methods without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing no parent and attachToParent false, so the tree is returned detached for
   * the caller to place.
   */
  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater derive layout params from
    // parent yet still return the layout's own root, which bind then casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it. The root is
    // attached before bind, so it remains in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any view tree already inflated from this layout. The labeled block missingId runs
   * the lookups in order, and any null jumps past the return to the exception.
   */
  @NonNull
  public static ActivityMemberBinding bind(@NonNull View rootView) {
    // Lives outside the block so the id being looked up at the moment of a break is still in scope
    // for the error message.
    int id;
    missingId: {
      id = R.id.btn_pay;
      // A view that exists under this id but has a different class throws ClassCastException from
      // the cast, not the missing-view exception.
      Button btnPay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration1;
      TextView duration1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration1 == null) {
        break missingId;
      }

      id = R.id.duration2;
      TextView duration2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The cast needs the circleimageview library's CircleImageView; a plain ImageView with this
      // id would not pass it.
      CircleImageView ivAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_vip2;
      ImageView ivVip2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip2 == null) {
        break missingId;
      }

      // The five ll_duration containers are separate required views. Losing any one, for example
      // ll_duration3, stops the bind at that step even if the others exist.
      id = R.id.ll_duration1;
      LinearLayout llDuration1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDuration1 == null) {
        break missingId;
      }

      id = R.id.ll_duration2;
      LinearLayout llDuration2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDuration2 == null) {
        break missingId;
      }

      id = R.id.ll_duration3;
      LinearLayout llDuration3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDuration3 == null) {
        break missingId;
      }

      id = R.id.ll_duration4;
      LinearLayout llDuration4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDuration4 == null) {
        break missingId;
      }

      id = R.id.ll_duration5;
      LinearLayout llDuration5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDuration5 == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_remain;
      LinearLayout llRemain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRemain == null) {
        break missingId;
      }

      id = R.id.ll_remain1;
      LinearLayout llRemain1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRemain1 == null) {
        break missingId;
      }

      id = R.id.ll_remain2;
      LinearLayout llRemain2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRemain2 == null) {
        break missingId;
      }

      id = R.id.protocol;
      TextView protocol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.recycler;
      // Only the RecyclerView itself is bound. Its adapter and layout manager are not set here and
      // are left for other code.
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.remain1;
      TextView remain1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remain1 == null) {
        break missingId;
      }

      id = R.id.remain2;
      TextView remain2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remain2 == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Unlike the other views, the root's type is checked only here. A root that is not a
      // CoordinatorLayout but holds all 26 ids reaches this line and throws ClassCastException.
      return new ActivityMemberBinding((CoordinatorLayout) rootView, btnPay, card, duration,
          duration1, duration2, ivAvatar, ivCard, ivHelp, ivVip, ivVip2, llDuration1, llDuration2,
          llDuration3, llDuration4, llDuration5, llList, llRemain, llRemain1, llRemain2, protocol,
          recycler, remain1, remain2, tvExpiry, tvName, tvTitle);
    }
    // Only a break reaches this point, so id is the first missing view in lookup order, and later
    // views go unchecked. For example, an absent btn_pay yields "Missing required view with ID:
    // com.fentatec.ekg:id/btn_pay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
