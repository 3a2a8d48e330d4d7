/*
 * Shows the privileges of a membership package and asks the user to accept its agreements before
 * continuing. A caller builds the Intent through one of the companion factories, and onCreate
 * reads it back and hands the package to showMemberSet to fill the title, privilege list, info
 * text and agreement links. The companion `source` is shared by all instances and picks both the
 * button label and what btnNext does. With "member" the screen records consent and returns
 * RESULT_OK. Any other source activates a card through the view model, and ActivationCallback
 * returns RESULT_OK once that succeeds.
 */
package com.fentatec.ekg.ui.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.sk.http.model.SMemberSet
import com.sk.http.model.SPrivilege
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityMemberRightsBinding
import com.fentatec.ekg.ui.app.WebViewActivity
import com.fentatec.ekg.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import app.util.DialogUtils
import app.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.PrefsUtils
import app.util.DateUtils

/**
 * Only the btnNext id is handled in onClick; a click from any other view matches no branch and
 * does nothing.
 */
@AndroidEntryPoint
class MemberRightsActivity :
    BaseActivity<ActivityMemberRightsBinding, StoreViewModel>(),
    View.OnClickListener {

    companion object Launcher {
        fun createIntent(context: Context, memberSet: SMemberSet, source: String): Intent {
            // source lives in the companion object and is also put in the Intent, from which onCreate
            // restores it. It decides the button text in onCreate and the branch taken in onClick.
            Launcher.source = source
            return Intent(context, MemberRightsActivity::class.java).apply {
                putExtra("data", memberSet)
                putExtra("source", source)
            }
        }

        /**
         * Same as createIntent but also carries the card number and password, which onClick needs
         * for the non-member activation path.
         */
        fun createIntentWithCard(context: Context, memberSet: SMemberSet, source: String, cardNo: String, pwd: String): Intent {
            Launcher.source = source
            return Intent(context, MemberRightsActivity::class.java).apply {
                putExtra("data", memberSet)
                putExtra("cardNo", cardNo)
                putExtra("pwd", pwd)
                putExtra("source", source)
            }
        }

        /**
         * Defaults to "member"; because it lives in the companion, the most recent factory call or
         * restored intent extra sets it for every instance.
         */
        var source = "member"
    }

    /**
     * Stays null unless the activity was started through createIntentWithCard.
     */
    private var cardNo: String? = null
    private var pwd: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)

        // An intent extra overrides whatever the companion holds, so a re-created activity keeps
        // the source it was launched with.
        intent.getStringExtra("source")?.let { source = it }
        if (source == "member") {
            binding.btnNext.text = getString(R.string.agree_and_pay)
        } else {
            binding.btnNext.text = "激活VIP服务"
        }

        // The "data" extra is required; both factories set it, and the !! throws if the activity
        // is started without it.
        val memberSet: SMemberSet = intent.getParcelableExtra("data")!!
        cardNo = intent.getStringExtra("cardNo")
        pwd = intent.getStringExtra("pwd")
        showMemberSet(memberSet)
    }

    fun showMemberSet(s: SMemberSet) {
        // Maps the unit code to a suffix shown after the duration, e.g. duration 12 with unit 2
        // gives "套餐时间：12月"; unknown codes give an empty suffix.
        val unit = when (s.unit) {
            1 -> "天"
            2 -> "月"
            3 -> "年"
            else -> ""
        }

        // Packages containing a type-100 privilege get the partner service texts and agreements
        val isVIP = s.privileges.any { it.type == 100 }
        if (isVIP) {
            binding.tvTitle.text =
                "在线问诊服务由平安健康互联网医疗平台为晨曦用户提供，服务期限为一年，您可享受以下服务权益："

            var text = "套餐时间：${s.duration}${unit}" + "\n"
            // The type-100 privilege is left out here because its services are described by the
            // fixed lines appended after the loop.
            for (privilege in s.privileges.filter { it.type != 100 }
                .sortedWith(PrivilegeReportComparator())) {
                // Only reportType 20 and 10 produce a line; privileges with any other reportType
                // are skipped silently.
                if (privilege.reportType == 20) {
                    val duration = this.resources.getStringArray(R.array.duration)
                    text += "可用专业动态报告时长：" + DateUtils.formatDuration(
                        duration,
                        privilege.balance * 60
                    ) + "\n"
                } else if (privilege.reportType == 10) {
                    val duration = this.resources.getStringArray(R.array.duration)
                    text += "可用筛查动态报告时长：" + DateUtils.formatDuration(
                        duration,
                        privilege.balance * 60
                    ) + "\n"
                }
            }
            text += "平安家庭医生线上问诊\n平安运动教练1V1指导\n平安营养师1V1咨询\n门诊就医协助"
            binding.tvPrivileges.text = text
            // The info text embeds the logged-in account from viewModel.localUser.
            binding.tvInfo.text =
                "权益领取说明：\n1、同意购买此服务套餐即同意将晨曦账号${viewModel.localUser.account}的以下信息授权给【平安健康】：\n（1）手机号用于注册并登录平安健康账号；\n（2）个人心电检测数据用于问诊；\n\n2、问诊权益激活后将实时发放到当前账户，用户使用平安健康服务权益时，应用将自动跳转至平安健康微信小程序履约。"

            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("已阅读并同意")
            spannableStringBuilder.append("《平安健康会员隐私协议》\n")
            spannableStringBuilder.append("与")
            spannableStringBuilder.append("《平安健康会员服务协议》")
            val span = ForegroundColorSpan(getColor(R.color.colorTextYellow))
            // Offsets follow the appended text: the 6-character prefix ends at 6, and the
            // 12-character bracketed title plus its newline ends at 19, so the colour and click
            // span cover the title and the newline.
            spannableStringBuilder.setSpan(span, 6, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        WebViewActivity.launch(
                            appCompatActivity,
                            "https://www.jk.cn/common-protocol/index.html?code=PRIVATE"
                        )
                    }
                },
                6,
                19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // After the single character at 19, the second 12-character title occupies 20 until
            // 32.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColor(R.color.colorTextYellow)),
                20,
                32,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        WebViewActivity.launch(
                            appCompatActivity,
                            "https://www.jk.cn/common-protocol/index.html?code=PAJK_CLIENT_SERVICE_PROTOCOL"
                        )
                    }
                },
                20,
                32,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
            // titles are coloured but inert.
            binding.tvConfirm.movementMethod = LinkMovementMethod.getInstance()
            binding.tvConfirm.text = spannableStringBuilder
        } else {
            binding.tvTitle.text = "您可享受以下服务权益："
            binding.tvInfo.text = ""
            DialogUtils.hide(*arrayOf(binding.ivAsyn, binding.ivPingan))
            var text = "套餐时间：${s.duration}${unit}" + "\n"
            // The non-VIP branch lists every privilege, with no type filter, so a reportType of 20
            // or 10 gives a line whatever its type.
            for (privilege in s.privileges.sortedWith(
                PrivilegeReportOrderComparator()
            )) {
                if (privilege.reportType == 20) {
                    val duration = this.resources.getStringArray(R.array.duration)
                    text += "可用专业动态报告时长：" + DateUtils.formatDuration(
                        duration,
                        privilege.balance * 60
                    ) + "\n"
                } else if (privilege.reportType == 10) {
                    val duration = this.resources.getStringArray(R.array.duration)
                    text += "可用筛查动态报告时长：" + DateUtils.formatDuration(
                        duration,
                        privilege.balance * 60
                    ) + "\n"
                }
            }
            binding.tvPrivileges.text = text

            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("已阅读并同意")
            spannableStringBuilder.append("《会员服务协议》")
            // The 8-character bracketed title follows the 6-character prefix, giving the span 6
            // until 14.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColor(R.color.colorTextYellow)),
                6,
                14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        WebViewActivity.launch(
                            appCompatActivity,
                            "https://api.example/member-service-agreement"
                        )
                    }
                },
                6,
                14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvConfirm.movementMethod = LinkMovementMethod.getInstance()
            binding.tvConfirm.text = spannableStringBuilder
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                // Nothing proceeds until the agreement checkbox is ticked; otherwise the error is
                // attached to the agreement text.
                if (binding.cbConfirm.isChecked) {
                    if (source == "member") {
                        // The consent flag is stored only on the "member" path; the card path does
                        // not write it.
                        PrefsUtils.putBoolean(
                            "agreeWithPinganProtocol",
                            true
                        )
                        // Clears an error left by an earlier unchecked attempt before the result
                        // is returned.
                        binding.tvConfirm.error = null
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        val no = cardNo
                        if (no != null) {
                            // Results are moved to the main thread because ActivationCallback
                            // shows a toast and finishes the activity.
                            viewModel.activatePhysicalCard(no, pwd!!)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ActivationCallback())
                        } else {
                            ToastUtils.show(this@MemberRightsActivity, "卡号不存在！")
                        }
                    }
                } else {
                    binding.tvConfirm.error = getString(R.string.toast_not_agree_alert)
                }
            }
        }
    }

    /**
     * onError adds nothing beyond the base RequestCallback behaviour; onSuccess does the work that
     * ends the screen.
     */
    inner class ActivationCallback : RequestCallback() {
        override fun onError(e: Throwable) {
            super.onError(e)
        }

        override fun onSuccess() {
            super.onSuccess()
            ToastUtils.show(this@MemberRightsActivity, "激活VIP服务成功")
            // Broadcasts the profile-changed action so other components can refresh after
            // activation, before the activity closes with RESULT_OK.
            sendBroadcasts("com.fentatec.ekg.USER.PROFILE_CHANGED")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Orders by reportType descending because the arguments are swapped, so a reportType of 20
     * lists before 10.
     */
    class PrivilegeReportComparator : Comparator<SPrivilege> {
        override fun compare(o1: SPrivilege, o2: SPrivilege): Int {
            return compareValues(o2.reportType, o1.reportType)
        }
    }

    /**
     * Uses the same descending reportType order as PrivilegeReportComparator.
     */
    class PrivilegeReportOrderComparator : Comparator<SPrivilege> {
        override fun compare(o1: SPrivilege, o2: SPrivilege): Int {
            return compareValues(o2.reportType, o1.reportType)
        }
    }
}
