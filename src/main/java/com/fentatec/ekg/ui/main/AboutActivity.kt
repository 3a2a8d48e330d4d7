/*
 * Runs the about screen: it opens policy pages, turns on a debug flag after repeated logo taps,
 * and checks for and downloads an app update. onCreate reads the locale, moves the page base path
 * for English, and subscribes to device updates from a second view model. That device lets the
 * version button refuse while the device is busy. An update check shows a dialog for the first
 * returned entry. Confirming starts a download whose observer drives a progress dialog and opens
 * the finished file.
 */
package com.fentatec.ekg.ui.main

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sk.common.FileProgress
import com.sk.http.model.SUpdate
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityAboutBinding
import com.fentatec.ekg.ui.app.WebViewActivity
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.device.DeviceViewModel
import com.fentatec.ekg.ui.user.UserViewModel
import com.fentatec.ekg.views.UpdateDialog
import dagger.hilt.android.AndroidEntryPoint
import app.util.DialogUtils
import com.sk.rxble.model.Device
import app.util.PrefsUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import app.util.ToastUtils
import java.util.Locale

import app.util.FileUtils
@AndroidEntryPoint
class AboutActivity : BaseActivity<ActivityAboutBinding, UserViewModel>(),
    View.OnClickListener {

    /**
     * Obtained in onCreate from the view model provider and used only for the device stream.
     */
    private lateinit var deviceViewModel: DeviceViewModel

    private var updateDialog: UpdateDialog? = null

    private var device: Device? = null

    /**
     * Kept in memory for this activity instance, so fewer than five taps carry over from click to
     * click.
     */
    private var debugTapCount = 0

    /**
     * Overwritten in onCreate with the locale's language code; only "en" changes behavior.
     */
    private var language = "zh"

    private var baseUrl = "https://api.vendor.example"

    inner class DeviceObserver : BaseObserver<Device>() {

        /**
         * Caching the device lets the version button check whether it is busy. Before the first
         * emission it stays null and that check is skipped.
         */
        override fun onNext(t: Device) {
            device = t
        }

    }

    inner class UpdateCheckObserver : ApiObserver<List<SUpdate>>() {

        override fun onNext(t: List<SUpdate>) {
            // Only the first entry is used. An empty list means there is no update and shows a
            // toast instead.
            if (t.isNotEmpty()) {
                val update = t[0]
                updateDialog = UpdateDialog(this@AboutActivity)
                updateDialog?.run {
                    setContent(update.memo)
                    // A mandatory update calls setMandatory before the dialog is shown.
                    if (update.mustUpgrade)
                        setMandatory()
                    setOnConfirmListener {
                        downloadUpdate(update)
                    }
                    show()
                }
            } else {
                ToastUtils.show(this@AboutActivity.context, R.string.already_latest_version)
            }
        }

    }

    private fun downloadUpdate(update: SUpdate) {
        // The progress dialog is created before subscribing and handed to the observer, which is
        // the only code that dismisses it.
        val progressDialog = DialogUtils.showProgressDialog(context, getString(R.string.downloading))
        viewModel.downloadWithProgress(update.fileName)
            .subscribeOn(Schedulers.io())
            .subscribe(DownloadObserver(progressDialog))
    }

    inner class DownloadObserver(private val dialog: ProgressDialog) :
        BaseObserver<FileProgress>() {

        override fun onNext(t: FileProgress) {
            val len = t.length
            // Branch order matters. Length 0 resets the progress, length equal to total opens the
            // file through the file provider authority and dismisses the dialog, and anything else
            // shows the reported progress converted with toInt.
            if (len == 0L) {
                dialog.progress = 0
            } else if (len == t.total) {
                FileUtils.openFile(this@AboutActivity.context, "com.fentatec.ekg.fileprovider", t.file)
                dialog.dismiss()
            } else {
                dialog.progress = t.progress.toInt()
            }
        }

        /**
         * Also dismisses on completion, which covers a stream that ends without an item whose
         * length equals the total.
         */
        override fun onComplete() {
            super.onComplete()
            dialog.dismiss()
        }

        /**
         * On failure the dialog is dismissed and a toast is shown; there is no retry.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            dialog.dismiss()
            ToastUtils.show(this@AboutActivity.context, R.string.download_failed)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivLogo -> {
                debugTapCount++
                if (debugTapCount >= 5) {
                    debugTapCount = 0
                    PrefsUtils.putBoolean("debugMode", true)
                    ToastUtils.show(context, "Debug mode")
                }
            }
            R.id.llPrivacyPolicy -> WebViewActivity.launch(context, "$baseUrl/privacy-policy")
            R.id.llUserAgreement -> WebViewActivity.launch(context, "$baseUrl/user-agreement")
            R.id.llContact -> {
                // The contact page is a bundled asset: an English locale gets the en_ file, and
                // every other language gets the default one.
                if (language == "en") {
                    WebViewActivity.launch(context, "file:///android_asset/en_contact_us.html")
                } else {
                    WebViewActivity.launch(context, "file:///android_asset/contact_us.html")
                }
            }
            R.id.llDisclaimer -> WebViewActivity.launch(context, "$baseUrl/disclaimer")
            R.id.btnVersion -> {
                // Returns from onClick with no update check when a known device is busy. With no
                // device received yet, the check goes ahead.
                device?.let {
                    if (it.isBusy()) {
                        ToastUtils.show(context, R.string.device_busy)
                        return
                    }
                }
                viewModel.checkSelfUpgrade()
                    .subscribeOn(Schedulers.io())
                    .subscribe(UpdateCheckObserver())
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initToolbar(true, null)
        // Must run before any click, because the link branches read the adjusted base path.
        language = Locale.getDefault().language
        if (language == "en") {
            baseUrl = "$baseUrl/public/en"
        }
        deviceViewModel = viewModelProvider[DeviceViewModel::class.java]
        // The version label is fixed text here, not read from package info.
        binding.btnVersion.text = "01.00.03.36"
        deviceViewModel.device().subscribe(DeviceObserver())
    }

    companion object {

        /**
         * Starts the screen with no extras.
         */
        @JvmStatic fun launch(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }

    }

}
