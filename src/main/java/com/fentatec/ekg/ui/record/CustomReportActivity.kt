/*
 * Loads a stored report and shows it as pages in a vertical pager, then turns taps on those pages
 * into further screens. onCreate reads the SReportUrl extra and, when detailFileName is non-empty,
 * downloads it through viewModel.downloadOss. ReportLoadObserver parses the file into a Report
 * with Gson and either closes the screen on bad data or hands the report to the pager adapter.
 * onItemClick picks what to open from the tapped page's binding type and view: a downloaded PDF,
 * an explanation web page (only when the device language is "zh"), or GraphActivity. The arrow
 * button moves to the next page and is hidden on the last one.
 */
package com.fentatec.ekg.ui.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.sk.http.model.SReportUrl
import com.fentatec.ekg.R
import com.fentatec.ekg.data.model.Report
import com.fentatec.ekg.databinding.ActivityCustomReportBinding
import com.fentatec.ekg.databinding.ItemAbnormalBinding
import com.fentatec.ekg.databinding.ItemHeartRateBinding
import com.fentatec.ekg.databinding.ItemSummaryBinding
import com.fentatec.ekg.ui.app.WebViewActivity
import pager.ReportPagerAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import io.reactivex.rxjava3.disposables.Disposable
import app.util.FileUtils
import app.util.ToastUtils
import java.io.File
import java.util.Locale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class CustomReportActivity : Hilt_CustomReportActivity<ActivityCustomReportBinding, RecordViewModel>(),
    View.OnClickListener,ItemClickListener<ViewBinding,Report>{

    companion object {
        /**
         * reportUrl may be null here, but onCreate reads the "data" extra with a non-null
         * assertion, so callers must pass a value.
         */
        fun start(context: Context, reportUrl: SReportUrl?) {
            val intent = Intent(context, CustomReportActivity::class.java)
                .putExtra("data", reportUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Set once in onCreate, before any download starts, and read again when the summary page is
     * tapped.
     */
    lateinit var reportUrl: SReportUrl
    /**
     * Stays null until ReportLoadObserver parses the downloaded file; the graph tap on the
     * abnormal page reads this field, not the clicked item.
     */
    var report:Report?=null
    /**
     * Built at construction but attached to the pager only after a report passes the averageHr
     * check, so the pager has no pages until then.
     */
    val adapter = ReportPagerAdapter(this)
    /**
     * Overwritten in onCreate with the device locale's language code; the explanation links open
     * only when it equals "zh".
     */
    private var language = "zh"

    /**
     * With 4 pages, selecting position 3 hides the arrow and positions 0 to 2 show it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position == adapter.itemCount - 1) {
                binding.ivArrow.visibility = View.GONE
            } else {
                binding.ivArrow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The download result goes to PdfDownloadObserver, which opens ReportActivity with the file;
     * the caller has already checked that the name is non-empty.
     */
    private fun openReportPdf(pdfSAddress: String?) {
        viewModel.downloadOss(pdfSAddress!!).observeOn(AndroidSchedulers.mainThread()).subscribe(PdfDownloadObserver())
    }

    /**
     * ReportLoadObserver receives the downloaded file and fills report and the pager.
     */
    private fun loadReport(fileAddress:String?){
        viewModel.downloadOss(fileAddress!!).observeOn(AndroidSchedulers.mainThread()).subscribe(ReportLoadObserver())
    }

    /**
     * Dispatches first on the binding type of the tapped page, then on which view in that page was
     * the target.
     */
    override fun onItemClick(v: View, holder: ItemViewHolder<ViewBinding>, item: Report?) {

        when (holder.binding) {
            is ItemSummaryBinding -> {
                when (v) {
                    holder.binding.ivHealth -> {
                        // Without a PDF name the health icon tap does nothing.
                        if (reportUrl.fileName != null && reportUrl.fileName!!.isNotEmpty())
                            openReportPdf(reportUrl.fileName)
                    }
                }
            }
            is ItemHeartRateBinding -> {
                when (v) {
                    holder.binding.tvHealth -> {
                        // A missing item ends the handling, because the thresholds below need its
                        // averageHr.
                        item?:return
                        // Thresholds on averageHr: 58 opens the low page, 60 and 100 both open the
                        // normal page, and 101 opens the high page.
                        if (language == "zh") {
                            when {
                                item.averageHr < 60 -> WebViewActivity.launch(
                                    activity,
                                    "https://api.vendor.example/explanations/heart-rate-low"
                                )
                                item.averageHr <= 100 -> WebViewActivity.launch(
                                    activity,
                                    "https://api.vendor.example/explanations/heart-rate-normal"
                                )
                                else -> WebViewActivity.launch(
                                    activity,
                                    "https://api.vendor.example/explanations/heart-rate-high"
                                )
                            }
                        }
                    }
                }
            }
            is ItemAbnormalBinding -> {
                if (language == "zh") {
                    when (v) {
                        holder.binding.tvPb -> {
                            WebViewActivity.launch(
                                activity,
                                "https://api.vendor.example/explanations/premature-beats"
                            )
                        }
                        holder.binding.tvAf -> {
                            WebViewActivity.launch(
                                activity,
                                "https://api.vendor.example/explanations/atrial-fibrillation"
                            )
                        }
                        holder.binding.tvRr -> {
                            WebViewActivity.launch(
                                activity,
                                "https://api.vendor.example/explanations/long-rr-interval"
                            )
                        }
                        holder.binding.tvSvt -> {
                            WebViewActivity.launch(
                                activity,
                                "https://api.vendor.example/explanations/atrial-tachycardia"
                            )
                        }
                        holder.binding.tvVt -> {
                            WebViewActivity.launch(
                                activity,
                                "https://api.vendor.example/explanations/ventricular-tachycardia"
                            )
                        }
                    }
                }
                // This branch runs whatever the language, unlike the explanation links above it.
                when(v){
                    holder.binding.cvPb ->{
                        GraphActivity.start(activity,report!!)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_arrow -> {
                // The pager cannot scroll further down on the last page, so a tap there does
                // nothing.
                if (binding.pager.canScrollVertically(1)) {
                    binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        language = Locale.getDefault().language

        // Registered before the adapter exists, so the arrow is first updated once pages have been
        // attached and one is selected.
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)

        reportUrl = intent.getParcelableExtra("data")!!
        if(reportUrl.detailFileName!=null && reportUrl.detailFileName!!.isNotEmpty())
            loadReport(reportUrl.detailFileName)
    }

    /**
     * Shows the loading indicator on subscribe and hides it on success or error before acting on
     * the result.
     */
    inner class PdfDownloadObserver : ApiObserver<File>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            showLoading(true)
        }

        override fun onSuccess(file: File) {
            hideLoading()
            ReportActivity.start(activity,file)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
            ToastUtils.show(activity,R.string.toast_server_error,0)
        }
    }

    inner class ReportLoadObserver : ApiObserver<File>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            showLoading(true)
        }

        override fun onSuccess(file: File) {
            hideLoading()
            // If Gson yields null, neither branch below runs, so the pager stays without an
            // adapter.
            report = Gson().fromJson(FileUtils.readText(file),Report::class.java)
            if(report!=null){
                // A negative average heart rate is treated as invalid data: a toast is shown and
                // the screen closes.
                if(report!!.averageHr<0){
                    ToastUtils.show(activity,R.string.invalid_data,0)
                    finish()
                }else{
                    adapter.setReport(report!!)
                    // The adapter is attached only after setReport, so the pager builds its pages
                    // from the loaded report.
                    binding.pager.adapter = adapter
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
            ToastUtils.show(activity,R.string.toast_server_error,0)
        }
    }
}
