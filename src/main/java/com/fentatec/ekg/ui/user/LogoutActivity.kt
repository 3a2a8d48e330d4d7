/*
 * Lets the signed-in user close their account after confirming a one-time code sent to it.
 * onCreate reads the local user and picks mode 1 for a numeric account and mode 3 for any other.
 * It also passes each edit of the code field to the view model, whose form-state stream enables
 * the logout button. The get-code button requests a code and then runs a 60-second countdown on
 * itself. The logout button asks for confirmation and calls the server logout with the code; on
 * success it clears local state, broadcasts a logout and restarts at the login screen.
 */
package com.fentatec.ekg.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityLogoutBinding
import app.util.AppSettings
import app.model.state.FormState
import com.sk.common.LocalUser
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.disposables.Disposable

class LogoutActivity : Hilt_LogoutActivity<ActivityLogoutBinding, UserViewModel>(), View.OnClickListener {
	private lateinit var user: LocalUser
	private lateinit var account: String
	private var countdown = 0L
	private val totalSeconds = 60
	// 1: numeric account, 3: any other account
	private var mode = 1
	/**
	 * Emits 0 through 60 one second apart, the first one at once, so the button shows 60s down to
	 * 0s; each subscription starts a fresh count.
	 */
	private val timer: Observable<Long> = Observable.intervalRange(0L, (totalSeconds + 1).toLong(), 0L, 1L, TimeUnit.SECONDS)
			.subscribeOn(Schedulers.io())
	private val timerObserver: BaseObserver<Long> = CountdownObserver()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initToolbar(true, null)

		user = viewModel.localUser
		account = user.account
		binding.etAccount.text = account
		mode = if (!viewModel.isNumber(account)) 3 else 1

		viewModel.formState()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(FormStateObserver())

		binding.etCode.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(editable: Editable) {
				val code = binding.etCode.text.toString()
				if (mode == 1) {
					viewModel.loginDataChanged(account, code)
				} else {
					viewModel.loginDataChanged2(account, code)
				}
			}
		})
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.btn_get -> {
				binding.etCode.requestFocus()
				// Disabled here and re-enabled only by CountdownObserver on finish or error;
				// FormStateObserver leaves it alone while countdown is non-zero.
				binding.btnGet.isEnabled = false
				// The countdown subscribes only after the code request completes, so a failed
				// request goes straight to CountdownObserver.onError, which restores the button.
				// Numeric accounts send the stored country code and type 2; other accounts send
				// type 3.
				when (mode) {
					1 ->
						viewModel.getSMSCode(AppSettings.countryCode, account, 2)
								.andThen(timer)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(timerObserver)
					3 ->
						viewModel.getSMSCode(account, 3)
								.andThen(timer)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(timerObserver)
				}
			}
			R.id.btn_logout -> {
				MaterialAlertDialogBuilder(activity)
						.setTitle(R.string.logout)
						.setMessage(R.string.logout_warning)
						.setPositiveButton(R.string.dialog_action_done) { _, _ ->
							val code = binding.etCode.text.toString()
							// The server logout type differs from mode: mode 3 maps to 2, and mode
							// 1 maps to 1.
							val type = if (mode == 3) 2 else 1
							viewModel.logout(user.userId, account, code, type)
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(LogoutObserver())
						}
						.setNegativeButton(android.R.string.cancel, null)
						.show()
			}
		}
	}

	private inner class LogoutObserver : SimpleObserver() {
		override fun onStart(d: Disposable) {
			super.onStart(d)
			showLoading(true)
		}

		override fun onSuccess() {
			dismissLoading()
			// Local user data is cleared before the logout broadcast and the switch to a new login
			// task.
			viewModel.logout()
			sendBroadcasts("com.fentatec.ekg.USER.LOGOUT")
			LoginActivity.startNewTask(activity)
		}

		override fun onError(e: Throwable) {
			super.onError(e)
			dismissLoading()
		}
	}

	private inner class CountdownObserver : BaseObserver<Long>() {
		override fun onResult(aLong: Long) {
			// aLong runs from 0 to 60, so countdown runs from 60 to 0; for example, tick 15 shows
			// 45s.
			countdown = totalSeconds - aLong
			binding.btnGet.text = countdown.toString() + "s"
		}

		override fun onError(e: Throwable) {
			super.onError(e)
			countdown = 0
			binding.btnGet.text = getString(R.string.get_code)
			binding.btnGet.isEnabled = true
		}

		override fun onFinish() {
			super.onFinish()
			countdown = 0
			binding.btnGet.text = getString(R.string.get_code)
			binding.btnGet.isEnabled = true
		}
	}

	private inner class FormStateObserver : BaseObserver<FormState>() {
		override fun onResult(data: FormState) {
			binding.btnLogout.isEnabled = data.isValid
			// Form edits would otherwise re-enable the get-code button in the middle of a
			// countdown.
			if (countdown == 0L) {
				binding.btnGet.isEnabled = true
			}
		}
	}

	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, LogoutActivity::class.java))
		}
	}
}
