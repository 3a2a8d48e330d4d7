/*
 * Wraps the dialog_coach_recommend layout, a LinearLayout root holding three buttons under
 * framework ids, a button panel, a checkbox and an explanation text, in an object whose public
 * fields reference those views. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both routes end in bind, which resolves
 * every child and is the only caller of the private constructor.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCoachRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final CheckBox cbPrompt;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child, so this field can never be reported missing.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvExplanation;

  private DialogCoachRecommendBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull CheckBox cbPrompt, @NonNull LinearLayout parentPanel,
      @NonNull TextView tvExplanation) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.cbPrompt = cbPrompt;
    this.parentPanel = parentPanel;
    this.tvExplanation = tvExplanation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoachRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoachRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, while attaching
    // stays false. Attachment is done explicitly below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_coach_recommend, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException; the
      // one-argument overload avoids that by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoachRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so breaking out of this block leaves id
    // holding the first view that was not found; lookups run in the order of the fields.
    missingId: {
      id = android.R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = android.R.id.button3;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.cb_prompt;
      CheckBox cbPrompt = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbPrompt == null) {
        break missingId;
      }

      // No lookup is needed because the panel is the root. A root of any other type fails this
      // cast with ClassCastException before the remaining lookup runs.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.tv_explanation;
      TextView tvExplanation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      return new DialogCoachRecommendBinding((LinearLayout) rootView, button1, button2, button3,
          buttonPanel, cbPrompt, parentPanel, tvExplanation);
    }
    // getResourceName gives a package:type/entry name, e.g. a missing first button reports
    // android:id/button1, and a missing checkbox reports a name ending in id/cb_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
