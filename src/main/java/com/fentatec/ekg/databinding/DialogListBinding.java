/*
 * Binds the tree from R.layout.dialog_list to typed fields for an abort text view, a nested
 * LinearLayout holding a progress bar and text, and a RecyclerView. The inflate overloads feed
 * bind, which resolves the five IDs in order and throws on the first one that is absent.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAbort;

  /**
   * This is a separate LinearLayout found by ID inside the root, not the root itself.
   */
  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only located here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvProgress;

  private DialogListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAbort,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnAbort = btnAbort;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred here, so that a true attachToParent is done explicitly by
    // addView below.
    View root = inflater.inflate(R.layout.dialog_list, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id set to that view's ID, so the message names
    // exactly one view even if several are absent.
    missingId: {
      id = R.id.btn_abort;
      TextView btnAbort = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_abort);
      if (btnAbort == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_progress);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after every child has been found.
      return new DialogListBinding((LinearLayout) rootView, btnAbort, llProgress, progressBar, recycler,
          tvProgress);
    }
    // getResourceName converts the ID into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
