package com.fentatec.ekg.ui.main

import android.os.Bundle
import android.view.KeyEvent
import com.fentatec.ekg.databinding.ActivitySplashBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.user.InputActivity
import com.fentatec.ekg.ui.user.LoginActivity
import com.fentatec.ekg.ui.user.UserViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import util.PreferenceStore
import com.sk.common.LocalUser
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class SplashActivity : BaseActivity<ActivitySplashBinding, UserViewModel>() {

    private var splashTimer: tb.b_2? = null
    private lateinit var wxApi: IWXAPI

    private var localUser: LocalUser? = null

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // localUser is captured only when logged in. The timer later uses it with !! under the
        // same isLoggedIn check.
        if (viewModel.isLoggedIn) {
            localUser = viewModel.localUser
            viewModel.user.v(rb.b_2.e())
                    .a(object : ResultObserver<LocalUser>() {
                        override fun onSuccess(response: LocalUser) {

                        }

                    })
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // Counts each creation of this activity, including recreation.
        PreferenceStore.putInt("startUpTimes",
                PreferenceStore.getInt("startUpTimes", 0) + 1)
        // Ticks once per second; leaves the splash screen on the second tick
        splashTimer = sb.l_2.e0(0L, 2L, 1L, 1L, TimeUnit.SECONDS)
                .n0(rb.b_2.e())
                .B0 { timePassed ->
                    if (isTestMode() || timePassed >= 1) {
                        splashTimer?.g()
                        // Logged in leads to MainActivity or InputActivity, depending on profile
                        // completeness. Logged out leads to LoginActivity only once the protocol
                        // is agreed, otherwise AgreementActivity.
                        if (viewModel.isLoggedIn) {
                            if (localUser!!.isProfileComplete()) {
                                MainActivity.launch(activity)
                            } else {
                                InputActivity.launch(activity)
                            }
                        } else {
                            if (PreferenceStore.getBoolean("agreeWithProtocol", false)) {
                                LoginActivity.launch(activity)
                            } else {
                                AgreementActivity.launch(activity)
                            }
                        }
                        // Finishing keeps Back on the next screen from returning to the splash.
                        finish()
                    }
                }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is swallowed so the splash cannot be left before routing.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        splashTimer?.g()
    }
}
