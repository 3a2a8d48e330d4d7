/*
 * Shows the screening report for one recording. onCreate reads the record and the report location
 * from the launch intent, downloads the detail report through the view model, parses it with Gson
 * and hands its screening results to the adapter. updateReportButton sets the report button from
 * the record's report type and status. It runs at startup and again when a RECORD_CHANGED
 * broadcast changes that state locally. The button requests a level-20 diagnosis and opens the
 * order screen, and the share menu downloads the report file for ReportActivity. onCreate must set
 * screeningRecord and user first, because later methods dereference them with !! or lateinit.
 */
package com.fentatec.ekg.ui.record

import com.fentatec.ekg.ui.record.ScreeningAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sk.common.User
import com.sk.http.model.SOrder
import com.sk.http.model.SRecord
import com.sk.http.model.SReportUrl
import com.fentatec.ekg.R
import com.fentatec.ekg.data.model.Screening
import com.fentatec.ekg.data.model.ScreeningReport
import com.fentatec.ekg.databinding.ActivityScreeningReportBinding
import com.fentatec.ekg.databinding.ItemScreeningBinding
import com.fentatec.ekg.ui.store.OrderActivity
import app.datepicker.GridSpacingDecoration
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.util.DialogUtils
import app.util.FileUtils
import app.util.ToastUtils
import com.sk.http.model.RecordWrapper
import java.io.File

import app.util.DensityUtil
/**
 * 初筛报告页面
 */
class ScreeningReportActivity :
    Hilt_ScreeningReportActivity<ActivityScreeningReportBinding, RecordViewModel>(),
    View.OnClickListener,
    ItemClickListener<ItemScreeningBinding, Screening> {
    /**
     * Always non-null after onCreate; the broadcast handler changes its report type and status in
     * place.
     */
    private var screeningRecord: RecordWrapper? = null
    /**
     * May be null when start was given no URL; then no report loads and share does nothing.
     */
    private var reportUrl: SReportUrl? = null
    private var report: ScreeningReport? = null

    lateinit var user: User

    private val adapter = ScreeningAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)

        user = getViewModel().localUser.requireUser()

        // The "extra" key must match start; a missing record throws here through !!.
        screeningRecord = RecordWrapper(intent.getParcelableExtra<SRecord>("extra")!!)
        reportUrl = intent.getParcelableExtra("data")

        val lm = LinearLayoutManager(this)
        // With reverse layout, adapter position 0 is drawn at the bottom end of the list.
        lm.setReverseLayout(true)
        binding.recycler.layoutManager = lm
        binding.recycler.addItemDecoration(
            GridSpacingDecoration(
                RecyclerView.VERTICAL,
                DensityUtil.dpToPx(activity, 12f).toInt(), true
            )
        )
        binding.recycler.adapter = adapter

        // An empty or missing detail file name skips the download, so the list stays empty.
        if (!TextUtils.isEmpty(reportUrl?.detailFileName)) {
            loadScreeningReport(reportUrl?.detailFileName)
        }

        // Runs after user is assigned, because updateReportButton compares the record's owner with
        // user.id.
        updateReportButton(screeningRecord!!)

        registerBroadcastActions("com.fentatec.ekg.RECORD.RECORD_CHANGED")
    }

    override fun handleBroadcast(context: Context, intent: Intent) {
        super.handleBroadcast(context, intent)
        if ("com.fentatec.ekg.RECORD.RECORD_CHANGED" == intent.action) {
            // The record is updated locally rather than refetched: type 20 with status 1 falls
            // into the else branch of updateReportButton, which shows the button disabled with the
            // "applied" text.
            screeningRecord?.apply {
                setReportType(20)
                setReportStatus(1)

                updateReportButton(this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // Share downloads fileName, while the list uses detailFileName; a null fileName throws
            // inside downloadReportFile through !!.
            reportUrl?.let { downloadReportFile(it.fileName) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun downloadReportFile(path: String?) {
        getViewModel().downloadOss(path!!)
            .subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<File>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    showLoading(true)
                }

                override fun onSuccess(file: File) {
                    hideLoading()

                    ReportActivity.start(activity, file)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    ToastUtils.show(activity, R.string.tip_operation_failure, Toast.LENGTH_SHORT)
                }
            })
    }

    fun loadScreeningReport(path: String?) {
        getViewModel().downloadOss(path!!)
            .subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<File>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    showLoading(true)
                }

                override fun onSuccess(file: File) {
                    // The downloaded file is read as JSON text; if screeningResult is null, the
                    // adapter keeps its current data.
                    report = Gson().fromJson(FileUtils.readText(file), ScreeningReport::class.java)
                    hideLoading()

                    report?.screeningResult?.let {
                        adapter.setData(it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    ToastUtils.show(activity, R.string.tip_operation_failure, Toast.LENGTH_SHORT)
                }
            })
    }

    fun requestDiagnose(level: Int) {
        // Level comes from the caller; onClick passes 20.
        getViewModel().getDiagnose(screeningRecord!!.getRecordId(), level)
            .subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<SOrder>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    showLoading(true)
                }

                override fun onSuccess(t: SOrder) {
                    // Opens the order screen with the returned order id and the recording's device
                    // type.
                    OrderActivity.start(activity, t.id, screeningRecord!!.getRecord().deviceType)
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    override fun onItemClick(v: View, h: ItemViewHolder<ItemScreeningBinding>, screening: Screening?) {
        // Toggles the row by its current adapter position.
        adapter.toggle(h.bindingAdapterPosition)
    }

    fun updateReportButton(record: RecordWrapper) {
        // Examples: type 10 with status 2 shows the enabled "get report" button, and type 10 with
        // any other status hides it. Type 20 with status 0 shows it enabled, status 2 hides it,
        // and any other status shows it disabled as "applied". Any other type hides it.
        if (record.getReportType() == 10) {
            if (record.getReportStatus() == 2) {
                binding.btnReport.visibility = View.VISIBLE
                binding.btnReport.isEnabled = true
                binding.btnReport.setText(R.string.report_get)
            } else {
                binding.btnReport.visibility = View.GONE
            }
        } else if (record.getReportType() == 20) {
            when (record.getReportStatus()) {
                0 -> {
                    binding.btnReport.visibility = View.VISIBLE
                    binding.btnReport.isEnabled = true
                    binding.btnReport.setText(R.string.report_get)
                }

                2 -> {
                    binding.btnReport.visibility = View.GONE
                }

                else -> {
                    binding.btnReport.visibility = View.VISIBLE
                    binding.btnReport.isEnabled = false
                    binding.btnReport.setText(R.string.report_applied)
                }
            }
        } else {
            binding.btnReport.visibility = View.GONE
        }

        // 非采集者，禁用诊断申请按钮
        if (record.getUserId() != user.id) {
            DialogUtils.disable(binding.btnReport)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_report) {
            // A null record counts as incomplete. A duration of 299 shows the "incomplete" toast,
            // and 300 sends the diagnosis request.
            if (screeningRecord?.let { it.getDuration() >= 300 } == true) {
                requestDiagnose(20)
            } else {
                ToastUtils.show(activity, R.string.report_incomplete, Toast.LENGTH_SHORT)
            }
        }
    }

    companion object {
        /**
         * The extras are written under the keys "extra" and "data", which onCreate reads back; url
         * may be null.
         */
        fun start(context: Context, record: SRecord, url: SReportUrl?) {
            val intent = Intent(context, ScreeningReportActivity::class.java).apply {
                putExtra("extra", record)
                putExtra("data", url)
            }
            context.startActivity(intent)
        }
    }
}
