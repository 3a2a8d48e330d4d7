/*
 * Binds the dialog_export_tips layout, a LinearLayout root holding a button, a close button, a
 * message and a title, to typed fields. All four views are found under framework ids from
 * android.R.id rather than the app's R.id. Both inflate overloads end in bind, which returns a
 * binding only when all four are found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogExportTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  /**
   * Typed as TextView, so the layout may use any TextView subclass under this id; a view of an
   * unrelated type fails the cast in bind with ClassCastException.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogExportTipsBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull TextView closeButton, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.closeButton = closeButton;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_export_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These are framework ids, so the layout must declare them with the android: prefix; an app
      // id with the same entry name is a different integer and would not match.
      id = android.R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.closeButton;
      TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogExportTipsBinding((LinearLayout) rootView, button1, closeButton, message,
          title);
    }
    // For example, a missing message view produces "Missing required view with ID:
    // android:id/message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
