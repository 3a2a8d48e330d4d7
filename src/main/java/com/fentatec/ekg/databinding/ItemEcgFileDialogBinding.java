/*
 * Holds typed references to the children of the item_ecg_file_dialog layout, a LinearLayout root
 * with a CheckBox, a LinearLayout, a CircularProgressIndicator and five TextViews. The inflate
 * overloads create the tree and hand its root to bind. bind finds each child in a fixed order and
 * constructs the binding only when all are present, otherwise throwing with the name of the first
 * missing id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fentatec.ekg.R;

/**
 * ecg文件列表对话框子布局
 *
 */
public final class ItemEcgFileDialogBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; obtained in bind by casting the argument rather than by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 是否选择
   */
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * 时间段
   */
  @NonNull
  public final TextView tvDuration;

  /**
   * 序号
   */
  @NonNull
  public final TextView tvIndex;

  /**
   * 百分比
   */
  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvText;

  /**
   * 时间
   */
  @NonNull
  public final TextView tvTime;

  private ItemEcgFileDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheck,
      @NonNull LinearLayout llLeft, @NonNull CircularProgressIndicator progress,
      @NonNull TextView tvDuration, @NonNull TextView tvIndex, @NonNull TextView tvProgress,
      @NonNull TextView tvText, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.llLeft = llLeft;
    this.progress = progress;
    this.tvDuration = tvDuration;
    this.tvIndex = tvIndex;
    this.tvProgress = tvProgress;
    this.tvText = tvText;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes take effect only once the view is
   * added to a container.
   */
  @NonNull
  public static ItemEcgFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ItemEcgFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for LayoutParams while attachToRoot stays false, so the returned view is
    // the item root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.item_ecg_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so on any failure id names the view that was not
   * found. Example: if progress is missing, cb_check and ll_left are found first, and the message
   * names the progress id.
   */
  @NonNull
  public static ItemEcgFileDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cb_check;
      CheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This id is a numeric literal rather than an R.id field, but it is searched for and
      // reported in exactly the same way as the others.
      id = 2131297253;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = 2131297271;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = 2131297277;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = 2131297299;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all eight
      // children were found.
      return new ItemEcgFileDialogBinding((LinearLayout) rootView, cbCheck, llLeft, progress,
          tvDuration, tvIndex, tvProgress, tvText, tvTime);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
