/*
 * Binds R.layout.dialog_risk_statement, a CardView root with a confirm button and three text
 * views. Both inflate overloads call bind, which resolves the four IDs in declared order. It
 * returns a binding with all of them set or throws a NullPointerException naming the first one not
 * found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRiskStatementBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot returns the card without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvRiskStatement;

  @NonNull
  public final TextView tvRiskStatementColor;

  @NonNull
  public final TextView tvRiskStatementTitle;

  /**
   * Private, so bind is the only way to build an instance, and it has already null-checked every
   * view.
   */
  private DialogRiskStatementBinding(@NonNull CardView rootView, @NonNull Button btnConfirm,
      @NonNull TextView tvRiskStatement, @NonNull TextView tvRiskStatementColor,
      @NonNull TextView tvRiskStatementTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvRiskStatement = tvRiskStatement;
    this.tvRiskStatementColor = tvRiskStatementColor;
    this.tvRiskStatementTitle = tvRiskStatementTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRiskStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRiskStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under this method's control; parent here only shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_risk_statement, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRiskStatementBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookup order is confirm, body text, color text, then title, so if both color and title are
    // absent the error names tv_risk_statement_color.
    missingId: {
      id = R.id.btn_confirm;
      // Searching only inside this card keeps btn_confirm separate from the same ID used in other
      // layouts.
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_risk_statement;
      TextView tvRiskStatement = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_risk_statement);
      if (tvRiskStatement == null) {
        break missingId;
      }

      id = R.id.tv_risk_statement_color;
      TextView tvRiskStatementColor = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_risk_statement_color);
      if (tvRiskStatementColor == null) {
        break missingId;
      }

      id = R.id.tv_risk_statement_title;
      TextView tvRiskStatementTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_risk_statement_title);
      if (tvRiskStatementTitle == null) {
        break missingId;
      }

      // The cast to CardView runs only after all four lookups succeed.
      return new DialogRiskStatementBinding((CardView) rootView, btnConfirm, tvRiskStatement,
          tvRiskStatementColor, tvRiskStatementTitle);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
