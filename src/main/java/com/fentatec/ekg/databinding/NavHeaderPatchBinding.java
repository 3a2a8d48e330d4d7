/*
 * Binds the views of the nav_header_patch layout to typed fields, so callers can reach them
 * without their own lookups. Both inflate methods inflate the layout and then end in bind, and
 * bind also accepts a root that was inflated elsewhere. bind looks up eleven views in a fixed
 * order and passes them, with the root cast to LinearLayout, to the private constructor. The first
 * view it cannot find aborts the whole binding with an exception, so no half-filled instance is
 * ever returned. An instance only holds these references and keeps no other state.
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
import androidx.appcompat.widget.SwitchCompat;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavHeaderPatchBinding implements ViewBinding {
    /**
     * Each public field is assigned once in the constructor from a lookup that bind has already
     * checked for null, so it stays non-null for the life of the binding.
     */
    @NonNull

    public final Button btnErase;

    @NonNull
    public final Button btnUpgrade;

    /**
     * The inflated root, kept private and reached through getRoot(). bind casts it to
     * LinearLayout, so a root of any other type fails with ClassCastException before any field is
     * set.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llErase;

    @NonNull
    public final LinearLayout llStorage;

    @NonNull
    public final LinearLayout llUpgrade;

    @NonNull
    public final TextView settingsTitle;

    @NonNull
    public final SwitchCompat switchLight;

    @NonNull
    public final SwitchCompat switchVibration;

    @NonNull
    public final TextView tvBleVersion;

    @NonNull
    public final TextView tvMstVersion;

    @NonNull

    public final TextView tvStorageRemainTime;

    /**
     * Private, so instances come only from bind, which passes every view only after confirming it
     * exists.
     */
    private NavHeaderPatchBinding(@NonNull LinearLayout rootView, @NonNull Button btnErase, @NonNull Button btnUpgrade, @NonNull LinearLayout llErase, @NonNull LinearLayout llStorage, @NonNull LinearLayout llUpgrade, @NonNull TextView settingsTitle, @NonNull SwitchCompat switchLight, @NonNull SwitchCompat switchVibration, @NonNull TextView tvBleVersion, @NonNull TextView tvMstVersion, @NonNull TextView tvStorageRemainTime) {
        this.rootView = rootView;
        this.btnErase = btnErase;
        this.btnUpgrade = btnUpgrade;
        this.llErase = llErase;
        this.llStorage = llStorage;
        this.llUpgrade = llUpgrade;
        this.settingsTitle = settingsTitle;
        this.switchLight = switchLight;
        this.switchVibration = switchVibration;
        this.tvBleVersion = tvBleVersion;
        this.tvMstVersion = tvMstVersion;
        this.tvStorageRemainTime = tvStorageRemainTime;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use
     * layout-specific methods.
     */
    @Override

    @NonNull

    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull

    public static NavHeaderPatchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller must add the returned root to a
        // container.
        return NavHeaderPatchBinding.inflate(inflater, null, false);
    }

    @NonNull

    public static NavHeaderPatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is requested. The parent then only
        // supplies layout parameters, and inflate returns the layout root rather than the parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.nav_header_patch, parent, false);
        // Attaching happens here, after inflation, and requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return NavHeaderPatchBinding.bind(root);
    }

    @NonNull

    public static NavHeaderPatchBinding bind(@NonNull View rootView) {

        // Holds the resource id of the most recent lookup, so after a break it still names the
        // view that was not found.
        int id;
        // Any failed lookup breaks out of this labelled block, skips the return and falls through
        // to the throw, and the lookups after it are never tried. For example, if btn_erase is
        // found but btn_upgrade is not, the block is left with id equal to R.id.btn_upgrade, and
        // the message names that entry.
        missingId:
        {
            id = R.id.btn_erase;
            Button btnErase = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnErase == null) {
                break missingId;
            }

            id = R.id.btn_upgrade;
            Button btnUpgrade = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }

            id = R.id.ll_erase;
            LinearLayout llErase = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llErase == null) {
                break missingId;
            }

            id = R.id.ll_storage;
            LinearLayout llStorage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llStorage == null) {
                break missingId;
            }

            id = R.id.ll_upgrade;
            LinearLayout llUpgrade = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llUpgrade == null) {
                break missingId;
            }

            id = R.id.settings_title;
            TextView settingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsTitle == null) {
                break missingId;
            }

            id = R.id.switch_light;
            SwitchCompat switchLight = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchLight == null) {
                break missingId;
            }

            id = R.id.switch_vibration;
            SwitchCompat switchVibration = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchVibration == null) {
                break missingId;
            }

            id = R.id.tv_ble_version;
            TextView tvBleVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBleVersion == null) {
                break missingId;
            }

            id = R.id.tv_mst_version;
            TextView tvMstVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMstVersion == null) {
                break missingId;
            }

            id = R.id.tv_storage_remain_time;
            TextView tvStorageRemainTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStorageRemainTime == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view.
            return new NavHeaderPatchBinding((LinearLayout) rootView, btnErase, btnUpgrade, llErase, llStorage, llUpgrade, settingsTitle, switchLight, switchVibration, tvBleVersion, tvMstVersion, tvStorageRemainTime);
        }
        // Converts the numeric id into its full resource name, in package:type/entry form, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException instead of a null field, so code
        // using the binding can dereference every field without checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
