/*
 * Card-number activation screen: the user types a card number and activation code, or fills the
 * card number by scanning. The next button checks that both fields are non-empty. It then asks the
 * view model to look up the membership for the card and observes the answer on the main thread. On
 * success it opens the member rights screen with the membership, card number and code. If that
 * screen returns RESULT_OK, this activity finishes.
 */
package com.fentatec.ekg.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.sk.http.model.SMemberSet
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityCardActivationBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.QrScanActivity
import com.fentatec.ekg.ui.store.MemberRightsActivity
import com.fentatec.ekg.ui.store.StoreViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.ToastUtils

/**
 * 卡号激活会员
 */
@AndroidEntryPoint
class CardActivationActivity :
    BaseActivity<ActivityCardActivationBinding, StoreViewModel>(), View.OnClickListener {

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, CardActivationActivity::class.java))
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity is created, as
     * registerForActivityResult requires.
     */
    private val cardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivationResult(it)
        }

    private fun onActivationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK)
            finish()
    }

    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onScanResult(it)
        }

    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The scanner's text is read from the "data" extra; a missing intent or extra leaves
            // the card field as it was.
            result.data?.getStringExtra("data")?.let {
                binding.etCard.setText(it)
            }
        }
    }

    /**
     * The card number is checked first, so when both fields are empty only the card-number toast
     * is shown.
     */
    private fun validateInput(): Boolean {
        return if (TextUtils.isEmpty(binding.etCard.text.toString())) {
            ToastUtils.show(this, "卡号不能为空！")
            false
        } else if (TextUtils.isEmpty(binding.etCode.text.toString())) {
            ToastUtils.show(this, "激活码不能为空！")
            false
        } else
            true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivScan -> scanLauncher.launch(QrScanActivity.createIntent(activity, "扫码卡号"))
            R.id.btnNext -> {
                if (validateInput()) {
                    // Only the card number is sent for the lookup; the activation code is passed
                    // on later, in the success callback.
                    viewModel.findMembershipByCardNo(binding.etCard.text.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MembershipCallback())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
    }

    override fun onDestroy() {
        cardLauncher.unregister()
        super.onDestroy()
    }

    private inner class MembershipCallback : ApiObserver<SMemberSet>() {
        override fun onSuccess(data: SMemberSet) {
            // Card number and code are read from the fields again when the response arrives, not
            // captured at click time.
            cardLauncher.launch(
                MemberRightsActivity.Launcher.createIntentWithCard(
                    activity,
                    data,
                    "card",
                    binding.etCard.text.toString(),
                    binding.etCode.text.toString()
                )
            )
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }
}
