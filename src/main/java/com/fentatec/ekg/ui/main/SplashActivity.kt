/*
 * Shows a splash screen, then routes the user onward. onCreate takes a snapshot of the logged-in
 * user, starts a user refresh, registers with the WXAPIFactory API, increments a start-up counter,
 * and starts a timer. The timer callback chooses MainActivity, InputActivity, LoginActivity or
 * AgreementActivity from the login state, profile completeness and the stored agreement flag, then
 * finishes. The back key is swallowed during the countdown, and onDestroy disposes the timer if
 * the activity goes away first.
 */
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
import app.util.PrefsUtils
import com.sk.common.LocalUser
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

@AndroidEntryPoint
class SplashActivity : BaseActivity<ActivitySplashBinding, UserViewModel>() {

    private var splashTimer: Disposable? = null
    private lateinit var wxApi: IWXAPI

    private var localUser: LocalUser? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel.isLoggedIn) {
            // The snapshot is taken before the refresh below. Routing later reads this copy, and
            // the refresh's result is not used here.
            localUser = viewModel.localUser
            viewModel.user().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<LocalUser>() {
                        override fun onSuccess(response: LocalUser) {

                        }

                    })
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // Counts launches: each onCreate adds one to the stored value, which starts from 0 when
        // absent.
        PrefsUtils.putInt("startUpTimes",
                PrefsUtils.getInt("startUpTimes", 0) + 1)
        // Ticks once per second; leaves the splash screen on the second tick
        splashTimer = Observable.intervalRange(0L, 2L, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { timePassed ->
                    if (isTestMode() || timePassed >= 1) {
                        // intervalRange emits 0 after one second and 1 a second later. Normal runs
                        // therefore route after about two seconds, and test mode routes on the
                        // first tick. Disposing first keeps a later tick from routing again.
                        splashTimer?.dispose()
                        if (viewModel.isLoggedIn) {
                            // Relies on the snapshot from onCreate being set whenever the view
                            // model reports a login.
                            if (localUser!!.isProfileComplete()) {
                                MainActivity.start(activity)
                            } else {
                                InputActivity.start(activity)
                            }
                        } else {
                            // Without the stored agreement flag the user sees the agreement screen
                            // first. Only once the flag is stored does the login screen open as a
                            // new task.
                            if (PrefsUtils.getBoolean("agreeWithProtocol", false)) {
                                LoginActivity.startNewTask(activity)
                            } else {
                                AgreementActivity.launch(activity)
                            }
                        }
                        finish()
                    }
                }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key events are consumed, so the splash screen cannot be left before routing.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer if the activity is destroyed before routing, so no navigation runs
        // afterwards.
        splashTimer?.dispose()
    }
}
