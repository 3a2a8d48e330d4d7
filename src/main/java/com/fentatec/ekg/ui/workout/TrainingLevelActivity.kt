/*
 * Lets the user choose between two training levels and stores the choice. onCreate loads the saved
 * level, or 0 when none is stored, and highlights the matching option. Tapping an option changes
 * only the in-memory level and the highlight. The value is written to preferences under
 * "trainingLevel" only when OK is pressed, so leaving by the back icon discards the change.
 */
package com.fentatec.ekg.ui.workout

import com.fentatec.ekg.ui.base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityTrainingLevelBinding
import com.fentatec.ekg.ui.user.UserViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.PrefsUtils

@AndroidEntryPoint
class TrainingLevelActivity : BaseActivity<ActivityTrainingLevelBinding, UserViewModel>(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrainingLevelActivity::class.java))
        }
    }

    // 0 = basic, 1 = advance
    var level = 0

    private fun updateLevelSelection(level: Int) {
        // Any value other than 1, including an unexpected stored one, selects the basic option.
        when (level) {
            1 -> {
                binding.llBasic.isSelected = false
                binding.llAdvance.isSelected = true
            }
            else -> {
                binding.llBasic.isSelected = true
                binding.llAdvance.isSelected = false
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.ll_basic -> {
                level = 0
                updateLevelSelection(level)
            }
            R.id.ll_advance -> {
                level = 1
                updateLevelSelection(level)
            }
            R.id.btn_ok -> {
                PrefsUtils.putInt("trainingLevel", level)
                finish()
            }
            // Opening the image guide leaves the pending, unsaved selection as it is.
            R.id.iv_help -> {
                TrainingGuideActivity.start(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        level = PrefsUtils.getInt("trainingLevel", 0)
        updateLevelSelection(level)
    }
}
