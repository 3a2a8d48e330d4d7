/*
 * Shows a screen of permission and device-setting shortcuts. Clicks go through onClick, which
 * either calls helper objects to request floating-window access, a battery-optimization exemption
 * or the app settings screen, or opens a PDF guide in PdfActivity. onCreate shows or hides three
 * guide rows once, based on the default locale's language. onResume re-reads both permission
 * states so the button labels match what the user chose in the system screens opened from onClick.
 */
package com.fentatec.ekg.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityPermissionsBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.user.UserViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.DialogUtils
import app.util.PermissionHelper
import app.util.BatteryOptimizationHelper
import app.util.FloatingWindowHelper
import java.util.Locale

@AndroidEntryPoint
class PermissionsActivity : BaseActivity<ActivityPermissionsBinding, UserViewModel>(), View.OnClickListener {
    /**
     * Overwritten in onCreate before it is ever read, so this initial value never decides
     * visibility.
     */
    private var language = "zh"
    private val serverUrl = "https://api.example"

    companion object {
        /**
         * Starts the screen with a plain intent; nothing is read from its extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, PermissionsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        // Locale.getDefault().language is the bare language code, so any Chinese region or script
        // variant matches zh. The other guide rows are not touched here and keep their layout
        // visibility.
        language = Locale.getDefault().language
        // Brand-specific guides are only shown for Chinese users
        if (language == "zh") {
            DialogUtils.show(binding.llOppo, binding.llHuawei,
                    binding.llSamsung)
        } else {
            DialogUtils.hide(binding.llOppo, binding.llHuawei,
                    binding.llSamsung)
        }

    }

    override fun onClick(v: View) {
        // An unknown id does nothing. The last six branches share the help title and differ only
        // in the PDF file name passed to PdfActivity.
        val id = v.id
        if (id == R.id.btn_floating) {
            FloatingWindowHelper.getInstance().requestPermission(activity)
        } else if (id == R.id.btn_battery) {
            BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity)
        } else if (id == R.id.btn_background) {
            PermissionHelper.openSettings(activity)
        } else if (id == R.id.tv_xiaomi) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "xiaomi_settings.pdf")
        } else if (id == R.id.tv_oppo) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "oppo_settings.pdf")
        } else if (id == R.id.tv_vivo) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "vivo_settings.pdf")
        } else if (id == R.id.tv_huawei) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "huawei_settings.pdf")
        } else if (id == R.id.tv_harmony) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "harmony_settings.pdf")
        } else if (id == R.id.tv_samsung) {
            PdfActivity.start(activity, getString(R.string.action_help),
                    "samsung_settings.pdf")
        }
    }

    override fun onResume() {
        // Runs on every return to the foreground, including after the system screens opened from
        // onClick, so each label is recomputed from the current permission state.
        super.onResume()
        binding.btnFloating.setText(if (FloatingWindowHelper.getInstance().hasPermission(activity))
            R.string.floating_window_allowed
        else R.string.floating_window_allow)
        binding.btnBattery.setText(
                if (BatteryOptimizationHelper.isIgnoringBatteryOptimizations(activity)) R.string.battery_optimization_allowed
                else R.string.battery_optimization_allow)
    }

}
