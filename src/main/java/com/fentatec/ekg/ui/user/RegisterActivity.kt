/*
 * Registration screen: onClick checks the account and both password fields, then register sends
 * them through the view model. RegisterObserver shows a loading indicator on subscribe and hides
 * it on error or on completion. On completion it also shows a success toast and closes the screen.
 */
package com.fentatec.ekg.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fentatec.ekg.databinding.ActivityRegisterBinding
import io.reactivex.rxjava3.disposables.Disposable
import app.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RegisterActivity: Hilt_RegisterActivity<ActivityRegisterBinding, UserViewModel>()
    , View.OnClickListener {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)
    }

    fun register(account: String, password: String) {
        // When canRequest() returns false the call is skipped and nothing is shown.
        if (canRequest()) {
            viewModel
                .register(account, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RegisterObserver())
        }
    }

    private inner class RegisterObserver: LoadingObserver() {
        override fun onComplete() {
            super.onComplete()
            hideLoading()

            ToastUtils.show(context, "注册成功")
            //close
            finish()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The loading indicator appears as soon as the request is subscribed, before any
            // result.
            showLoading(true)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Trimming drops leading and
     * trailing characters up to the space code, so "  abc\n" becomes "abc". Both passwords are
     * compared after trimming, so "abc " matches "abc", while an empty second field never matches
     * a non-empty first.
     */
    override fun onClick(v: View) {
        if (v == binding.btnDone) {
            binding.etAccount.text.toString().trim { it <= ' ' }.let {
                if (TextUtils.isEmpty(it)) {
                    ToastUtils.show(context, "请填写有效账号")
                    return
                }
                binding.etPsw1.text.toString().trim { it <= ' ' }.let { passwd1 ->
                    if (TextUtils.isEmpty(passwd1)) {
                        ToastUtils.show(context, "请填写有效密码")
                        return
                    }
                    val passwd2 = binding.etPsw2.text.toString().trim { it <= ' ' }
                    if (passwd1 != passwd2) {
                        ToastUtils.show(context, "两次密码不一致")
                        return
                    }

                    register(it, passwd1)
                }
            }
        }
    }
}
