/*
 * Binds the nav_header_record layout to sixteen typed fields: one button, ten radio buttons, four
 * radio groups and two text inputs. The two inflate overloads inflate the layout and then call
 * bind. bind fetches each view by id in a fixed order and builds the instance through the private
 * constructor only when every one is present. If any is absent, it throws instead of returning a
 * partial binding. The radio buttons and their groups are looked up independently, so the binding
 * does not record which button belongs to which group.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavHeaderRecordBinding implements ViewBinding {
    /**
     * Every public field is final, set once by the constructor from a view that bind has verified
     * is non-null.
     */
    @NonNull

    public final Button btnClear;

    @NonNull

    public final RadioButton rbAcquired;

    @NonNull

    public final RadioButton rbApply;

    @NonNull

    public final RadioButton rbCbelt;

    @NonNull

    public final RadioButton rbCreate;

    @NonNull

    public final RadioButton rbFavored;

    @NonNull

    public final RadioButton rbGenerate;

    @NonNull

    public final RadioButton rbNotFavored;

    @NonNull

    public final RadioButton rbPatch;

    @NonNull

    public final RadioButton rbStart;

    /**
     * The layout root. bind casts the passed view to LinearLayout, so a root of another type
     * raises ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull

    public final RadioGroup rgDevice;

    @NonNull

    public final RadioGroup rgFavorite;

    @NonNull

    public final RadioGroup rgOrder;

    @NonNull

    public final RadioGroup rgReport;

    /**
     * Typed as EditText. The cast in bind throws ClassCastException if the layout holds a
     * different view type under this id.
     */
    @NonNull

    public final EditText tvEndTime;

    @NonNull

    public final EditText tvStartTime;

    /**
     * Private, so the only way to obtain an instance is through bind and its full set of checks.
     */
    private NavHeaderRecordBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear, @NonNull RadioButton rbAcquired, @NonNull RadioButton rbApply, @NonNull RadioButton rbCbelt, @NonNull RadioButton rbCreate, @NonNull RadioButton rbFavored, @NonNull RadioButton rbGenerate, @NonNull RadioButton rbNotFavored, @NonNull RadioButton rbPatch, @NonNull RadioButton rbStart, @NonNull RadioGroup rgDevice, @NonNull RadioGroup rgFavorite, @NonNull RadioGroup rgOrder, @NonNull RadioGroup rgReport, @NonNull EditText tvEndTime, @NonNull EditText tvStartTime) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.rbAcquired = rbAcquired;
        this.rbApply = rbApply;
        this.rbCbelt = rbCbelt;
        this.rbCreate = rbCreate;
        this.rbFavored = rbFavored;
        this.rbGenerate = rbGenerate;
        this.rbNotFavored = rbNotFavored;
        this.rbPatch = rbPatch;
        this.rbStart = rbStart;
        this.rgDevice = rgDevice;
        this.rgFavorite = rgFavorite;
        this.rgOrder = rgOrder;
        this.rgReport = rgReport;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
    }

    /**
     * Returns the same root object that bind received, with the return type narrowed to
     * LinearLayout.
     */
    @Override

    @NonNull

    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static NavHeaderRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; adding the returned root to a container is
        // left to the caller.
        return NavHeaderRecordBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static NavHeaderRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, if given, only lends layout parameters,
        // and the explicit addView below does the attaching, so inflate returns the layout root
        // for bind.
        View root = inflater.inflate(R.layout.nav_header_record, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return NavHeaderRecordBinding.bind(root);
    }

    @NonNull

    public static NavHeaderRecordBinding bind(@NonNull View rootView) {

        // Updated before each lookup, so at the throw it holds the id of the first view that was
        // not found.
        int id;
        // A break from inside this labelled block skips the constructor call and goes straight to
        // the error path. Lookups after the first failure do not run. For example, if rb_acquired
        // is missing, none of the later views are searched for, and the message names rb_acquired
        // even if others are missing too.
        missingId:
        {
            id = R.id.btn_clear;
            Button btnClear = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.rb_acquired;
            RadioButton rbAcquired = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbAcquired == null) {
                break missingId;
            }

            id = R.id.rb_apply;
            RadioButton rbApply = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbApply == null) {
                break missingId;
            }

            id = R.id.rb_cbelt;
            RadioButton rbCbelt = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbCbelt == null) {
                break missingId;
            }

            id = R.id.rb_create;
            RadioButton rbCreate = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbCreate == null) {
                break missingId;
            }

            id = R.id.rb_favored;
            RadioButton rbFavored = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbFavored == null) {
                break missingId;
            }

            id = R.id.rb_generate;
            RadioButton rbGenerate = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbGenerate == null) {
                break missingId;
            }

            id = R.id.rb_not_favored;
            RadioButton rbNotFavored = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbNotFavored == null) {
                break missingId;
            }

            id = R.id.rb_patch;
            RadioButton rbPatch = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbPatch == null) {
                break missingId;
            }

            id = R.id.rb_start;
            RadioButton rbStart = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbStart == null) {
                break missingId;
            }

            id = R.id.rg_device;
            RadioGroup rgDevice = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgDevice == null) {
                break missingId;
            }

            id = R.id.rg_favorite;
            RadioGroup rgFavorite = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgFavorite == null) {
                break missingId;
            }

            id = R.id.rg_order;
            RadioGroup rgOrder = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgOrder == null) {
                break missingId;
            }

            id = R.id.rg_report;
            RadioGroup rgReport = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgReport == null) {
                break missingId;
            }

            id = R.id.tv_end_time;
            EditText tvEndTime = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            EditText tvStartTime = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the argument order must match the
            // constructor parameters exactly.
            return new NavHeaderRecordBinding((LinearLayout) rootView, btnClear, rbAcquired, rbApply, rbCbelt, rbCreate, rbFavored, rbGenerate, rbNotFavored, rbPatch, rbStart, rgDevice, rgFavorite, rgOrder, rgReport, tvEndTime, tvStartTime);
        }
        // Turns the failing numeric id into its package:type/entry resource name, so the error
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is signalled with NullPointerException rather than by returning null,
        // so callers never see a binding with an unset field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
