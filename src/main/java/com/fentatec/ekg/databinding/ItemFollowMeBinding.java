/*
 * Binds the item_follow_me layout, a CardView root with two Buttons, an ImageView, a LinearLayout,
 * a TextView and a nested ItemUserBinding. inflate builds the tree and bind collects each child in
 * a fixed order. The llUser view is wrapped by ItemUserBinding.bind, so its own children are
 * reached through that binding. card is the root itself, so it and getRoot() return the same
 * CardView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentatec.ekg.R;

/**
 * 被关注的对方信息子布局
 *
 */
public final class ItemFollowMeBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; the same object as card.
   */
  @NonNull
  private final CardView rootView;

  /**
   * 同意按钮
   */
  @NonNull
  public final Button btnAgree;

  /**
   * 拒绝按钮
   */
  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final CardView card;

  /**
   * 关注菜单
   */
  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llPanel;

  /**
   * 用户信息布局
   */
  @NonNull
  public final ItemUserBinding llUser;

  @NonNull
  public final TextView tvState;

  private ItemFollowMeBinding(@NonNull CardView rootView, @NonNull Button btnAgree,
      @NonNull Button btnDisagree, @NonNull CardView card, @NonNull ImageView ivMenu,
      @NonNull LinearLayout llPanel, @NonNull ItemUserBinding llUser, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.card = card;
    this.ivMenu = ivMenu;
    this.llPanel = llPanel;
    this.llUser = llUser;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemFollowMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while attachToRoot stays false, so the returned view is the
    // item root that bind needs.
    View root = inflater.inflate(R.layout.item_follow_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run btn_agree, btn_disagree, iv_menu, ll_panel, ll_user, tv_state; the first one
   * missing stops the search and is named in the exception.
   */
  @NonNull
  public static ItemFollowMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      Button btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      // card needs no lookup because it is the root. Casting here, between lookups, means a root
      // that is not a CardView throws ClassCastException before iv_menu is searched.
      CardView card = (CardView) rootView;

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_panel;
      LinearLayout llPanel = ViewBindings.findChildViewById(rootView, id);
      if (llPanel == null) {
        break missingId;
      }

      id = R.id.ll_user;
      // Kept as a plain View because only ItemUserBinding.bind uses it; the binding, not this
      // view, is stored in the llUser field.
      View llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }
      // Runs before tv_state is searched, so any exception from the nested bind surfaces ahead of
      // a missing tv_state.
      ItemUserBinding binding_llUser = ItemUserBinding.bind(llUser);

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemFollowMeBinding((CardView) rootView, btnAgree, btnDisagree, card, ivMenu,
          llPanel, binding_llUser, tvState);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
