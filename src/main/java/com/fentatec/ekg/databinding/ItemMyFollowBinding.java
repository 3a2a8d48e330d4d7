/*
 * Binds the item_my_follow layout to typed fields: a CardView holding two buttons, a menu icon and
 * an included user block. inflate creates the card and calls bind. bind finds each child by ID in
 * order, wraps the included block in its own ItemUserBinding, and throws a NullPointerException
 * naming the first missing ID. The card field and getRoot() return the same CardView object.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMyFollowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnEcgs;

  @NonNull
  public final Button btnWorkout;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivMenu;

  /**
   * Nested binding for the included layout with ID ll_user; its views are reached through this
   * object rather than through fields of this class.
   */
  @NonNull
  public final ItemUserBinding llUser;

  private ItemMyFollowBinding(@NonNull CardView rootView, @NonNull Button btnEcgs,
      @NonNull Button btnWorkout, @NonNull CardView card, @NonNull ImageView ivMenu,
      @NonNull ItemUserBinding llUser) {
    this.rootView = rootView;
    this.btnEcgs = btnEcgs;
    this.btnWorkout = btnWorkout;
    this.card = card;
    this.ivMenu = ivMenu;
    this.llUser = llUser;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyFollowBinding bind(@NonNull View rootView) {
    // id holds the ID being searched, so the error after a break names it; the card is taken from
    // rootView directly because findChildViewById only searches below the root.
    int id;
    missingId: {
      id = R.id.btn_ecgs;
      Button btnEcgs = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnEcgs == null) {
        break missingId;
      }

      id = R.id.btn_workout;
      Button btnWorkout = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnWorkout == null) {
        break missingId;
      }

      // The root view itself is the card
      CardView card = (CardView) rootView;

      // A root that is not a CardView has already failed with ClassCastException at the card
      // assignment above, after the two button lookups but before this one.
      id = R.id.iv_menu;
      ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_user;
      // The included block is kept as a plain View, so its root type is not checked here;
      // ItemUserBinding.bind then builds the nested binding from it.
      View llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }
      ItemUserBinding binding_llUser = ItemUserBinding.bind(llUser);

      return new ItemMyFollowBinding((CardView) rootView, btnEcgs, btnWorkout, card, ivMenu,
          binding_llUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
