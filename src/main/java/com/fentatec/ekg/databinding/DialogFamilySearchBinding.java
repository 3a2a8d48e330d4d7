/*
 * Binds the dialog_family_search layout, a LinearLayout root, to fifteen typed view fields. Among
 * them are a search text field with search and scan controls, a RecyclerView, a NestedScrollView
 * and several panels. Callers get the binding through either inflate overload or by passing an
 * existing root to bind. bind performs fourteen id lookups, mixing app ids with the framework ids
 * button1, button2, button3 and icon, and takes parentPanel from the root itself. Any lookup that
 * returns null aborts construction with an exception naming that id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFamilySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivScan;

  /**
   * The same object as rootView; it is never looked up, so it cannot be the view reported missing.
   */
  @NonNull
  public final LinearLayout parentPanel;

  /**
   * bind only stores this reference and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  private DialogFamilySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull Button btnSearch, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull LinearLayout contentPanel, @NonNull EditText etSearch, @NonNull ImageView icon,
      @NonNull ImageView ivScan, @NonNull LinearLayout parentPanel, @NonNull RecyclerView recycler,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.btnSearch = btnSearch;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.contentPanel = contentPanel;
    this.etSearch = etSearch;
    this.icon = icon;
    this.ivScan = ivScan;
    this.parentPanel = parentPanel;
    this.recycler = recycler;
    this.scrollView = scrollView;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root for bind, and the parent
    // still supplies layout params; a null parent combined with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_family_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilySearchBinding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups run in field order, and id is reassigned before each one, so a break
    // reports the earliest missing view.
    missingId: {
      id = R.id.alertTitle;
      TextView alertTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The three buttons and the icon use android.R.id, so the layout must give them framework
      // ids; app ids with those names would not be found.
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

      id = R.id.contentPanel;
      LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = android.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // The root stands in as parentPanel without a search; a root that is not a LinearLayout
      // throws ClassCastException here, before recycler, scrollView, titleTemplate and topPanel
      // are looked up.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The cast is to the androidx NestedScrollView, so a plain android.widget.ScrollView under
      // this id fails with ClassCastException.
      NestedScrollView scrollView =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      return new DialogFamilySearchBinding((LinearLayout) rootView, alertTitle, btnSearch, button1,
          button2, button3, buttonPanel, contentPanel, etSearch, icon, ivScan, parentPanel,
          recycler, scrollView, titleTemplate, topPanel);
    }
    // For example, a missing scan image reports a name ending in id/iv_scan, while a missing icon
    // reports android:id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
