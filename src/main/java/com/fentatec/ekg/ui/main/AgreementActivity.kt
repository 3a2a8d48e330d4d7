/*
 * Asks the user to accept the usage terms and stores the answer as the agreeWithProtocol
 * preference. Link rows open the agreement, privacy and disclaimer pages under a base path that
 * onCreate switches for English locales. Accepting opens login as a new task; declining stores
 * false and closes the screen.
 */
package com.fentatec.ekg.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityAgreementBinding
import com.fentatec.ekg.ui.app.WebViewActivity
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.user.LoginActivity
import com.fentatec.ekg.ui.user.UserViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.PrefsUtils
import java.util.Locale

@AndroidEntryPoint
class AgreementActivity : BaseActivity<ActivityAgreementBinding, UserViewModel>(),
    View.OnClickListener {

    /**
     * Replaced in onCreate by the default locale's language code.
     */
    private var language: String = "zh"

    private var baseUrl = "https://api.vendor.example"

    /**
     * 同意协议
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvAgreement -> { // 用户协议
                WebViewActivity.launch(context, "$baseUrl/user-agreement")
            }
            R.id.tvPolicy -> { // 隐私政策
                WebViewActivity.launch(context, "$baseUrl/privacy-policy")
            }
            R.id.tvDisclaimer -> { // 使用声明
                WebViewActivity.launch(context, "$baseUrl/disclaimer")
            }
            R.id.btnDisagree -> { // 不同意
                // 退出
                PrefsUtils.putBoolean("agreeWithProtocol", false)
                finish()
            }
            R.id.btnAgree -> { // 同意
                // The preference is written before login starts, so it already holds true when
                // that screen opens.
                PrefsUtils.putBoolean("agreeWithProtocol", true)
                LoginActivity.startNewTask(context)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(false, null)
        // English locales get the /public/en suffix on the base path; any other language keeps the
        // default base.
        language = Locale.getDefault().language
        if (language == "en") {
            baseUrl = "$baseUrl/public/en"
        }
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, AgreementActivity::class.java))
        }

    }

}
