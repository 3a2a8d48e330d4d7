/*
 * Edits the voice heart-rate readout, the heart-rate range, the training level and debug logging.
 * onCreate reads the stored values from PrefsUtils into fields and views. Edits are written back
 * to PrefsUtils, either directly in onClick or through saveHeartRateRange from the range dialog.
 * The activity is registered as a preference listener from onCreate to onDestroy, and
 * onSharedPreferenceChanged refreshes its fields and labels. The range dialog is kept in a field
 * so onDestroy can dismiss it.
 */
package com.fentatec.ekg.ui.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivitySettingsBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.user.UserViewModel
import com.fentatec.ekg.ui.workout.TrainingLevelActivity
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.DialogUtils
import app.util.PrefsUtils
import tt.widget.NumberPicker

@AndroidEntryPoint
class SettingsActivity : BaseActivity<ActivitySettingsBinding, UserViewModel>(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }

        /**
         * Positive-button handler for the range dialog. Being in the companion, it reads the
         * picker values from the dialog itself, not from activity fields. The cast holds because
         * MaterialAlertDialogBuilder builds an androidx AlertDialog. It only writes preferences;
         * tvHr and the cached bounds change afterwards in onSharedPreferenceChanged.
         */
        fun saveHeartRateRange(di: DialogInterface, i: Int) {
            val dig = di as AlertDialog
            // lower bound picker
            dig.findViewById<NumberPicker>(R.id.numberpicker1)?.run {
                PrefsUtils.putInt("heartRateRangerLow",
                    value)
            }
            // upper bound picker
            dig.findViewById<NumberPicker>(R.id.numberpicker2)?.run {
                PrefsUtils.putInt("heartRateRangerHigh",
                    value)
            }
        }
    }

    /**
     * Cached bounds of the stored range. Each label rebuild needs both, so a change to one key
     * reuses the other cached bound.
     */
    private var heartRateLow = 0
    private var heartRateHigh = 0
    private var dialog: AlertDialog? = null
    private var trainingLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        binding.scVoice.isChecked = PrefsUtils.getBoolean(
            "readHeartRate", false)
        // The defaults 60 and 100 must match those in onSharedPreferenceChanged. With nothing
        // stored, the label shows 60 to 100.
        heartRateLow = PrefsUtils.getInt(
            "heartRateRangerLow", 60)
        heartRateHigh = PrefsUtils.getInt(
            "heartRateRangerHigh", 100)
        binding.tvHr.text = getString(R.string.format_hr_range, heartRateLow,
            heartRateHigh)
        trainingLevel = PrefsUtils.getInt(
            "trainingLevel", 0)
        // Only 1 maps to the advanced label; 0 or any other stored value shows basic.
        if (trainingLevel == 1) {
            binding.tvLevel.setText(R.string.level_advanced)
        } else {
            binding.tvLevel.setText(R.string.level_basic)
        }
        // Registered after the initial reads, so the listener handles only later edits; it is
        // unregistered in onDestroy.
        PrefsUtils.registerOnSharedPreferenceChangeListener(
            this)
        setLogVisible(PrefsUtils.getBoolean(
            "debugMode", false))
    }

    private fun setLogVisible(visible: Boolean) {
        // Sets logger verbosity and the log row's visibility together, so a debugMode change takes
        // effect while the screen is open.
        logger.verbose = visible
        DialogUtils.setVisible(visible, binding.llLog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dialog is still null here if the range dialog was never opened.
        DialogUtils.dismiss(dialog)
        PrefsUtils.unregisterOnSharedPreferenceChangeListener(
            this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llLog -> LogListActivity.start(activity)
            // The switch has already toggled when the click arrives, so isChecked is the new state
            // being stored.
            R.id.sc_voice -> PrefsUtils.putBoolean(
                "readHeartRate", binding.scVoice.isChecked)
            R.id.cl_hr -> showHeartRateDialog()
            R.id.ll_level -> TrainingLevelActivity.start(activity)
            else -> {}
        }
    }

    private fun showHeartRateDialog() {
        dialog = MaterialAlertDialogBuilder(activity).setTitle(R.string.heart_rate_range_title)
                .setView(R.layout.dialog_two_number_pickers)
                .setPositiveButton(android.R.string.ok) { di, i -> saveHeartRateRange(di, i) }
                .setNegativeButton(android.R.string.cancel, null).show()
        // The pickers are looked up after show(), once the layout given to setView has been
        // inflated. The ranges are fixed at 30 to 60 for the low bound and 100 to 300 for the high
        // bound. The defaults 60 and 100 therefore sit at the top of the low range and the bottom
        // of the high range.
        dialog?.findViewById<NumberPicker>(R.id.numberpicker1)?.run {
                minValue = 30
                maxValue = 60
                value = heartRateLow}
            dialog?.findViewById<NumberPicker>(R.id.numberpicker2)?.run {
                minValue = 100
                maxValue = 300
                value = heartRateHigh}
    }

    /**
     * A null key or any key not listed is ignored. Each branch re-reads with the same default as
     * onCreate. A range branch rebuilds the label from one fresh bound and the other cached: if
     * low changes to 50 while high stays 100, the label shows 50 and 100.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, s: String?) {
        if ("trainingLevel" == s) {
            trainingLevel = PrefsUtils.getInt(s, 0)
            if (trainingLevel == 1) {
                binding.tvLevel.setText(R.string.level_advanced)
            } else {
                binding.tvLevel.setText(R.string.level_basic)
            }
        } else if ("heartRateRangerLow" == s) {
            heartRateLow = PrefsUtils.getInt(
                "heartRateRangerLow", 60)
            binding.tvHr.text = getString(R.string.format_hr_range, heartRateLow, heartRateHigh)
        } else if ("heartRateRangerHigh" == s) {
            heartRateHigh = PrefsUtils.getInt(
                "heartRateRangerHigh", 100)
            binding.tvHr.text = getString(R.string.format_hr_range, heartRateLow, heartRateHigh)
        } else if ("debugMode" == s) {
            setLogVisible(PrefsUtils.getBoolean(
                "debugMode", false))
        }
    }

}
