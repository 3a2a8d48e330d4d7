/*
 * Shows one stored ECG recording: the owner's details, the record summary, and a scrollable chart
 * filled page by page from the record file. onCreate reads the RecordSummary passed as the "data"
 * extra, binds it and starts downloading the file. Download progress drives the donut view until
 * completion; then the first page of 60 segments is read, and later pages follow as the chart is
 * scrolled to its end. The action button follows the record's diagnosed code: 0 offers to buy a
 * diagnosis, 2 downloads and opens the report, and other values leave it disabled.
 */
package com.fentatec.ekg.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.ZipUtils;

import app.model.state.UIResult;
import app.user.UserView;

import app.model.record.EcgSegment;
import app.model.record.RecordSummary;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.Record;
import com.sk.http.model.SFollow;
import com.sk.http.model.SRecord;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.store.OrderActivity;
import com.fentatec.ekg.views.ECGChart;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.List;
import androidx.appcompat.app.AlertDialog.Builder;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    public TextView reportTitleView;
    public TextView reportSubtitleView;
    public TextView reportDetailView;
    public TextView minHeartRateView;
    public TextView maxHeartRateView;
    public TextView heartRateView;
    public TextView nameView;
    public TextView timeView;
    public TextView durationView;
    public Button actionButton;

    public RecordViewModel viewModel;
    public UserView userInfo;
    public RecordSummary recordSummary;
    public ECGChart ecgChart;
    public DonutProgress progressView;
    /**
     * Set from each successful download emission. The scroll listener reads its file, which
     * handleDownloadProgress replaces with the decompressed one.
     */
    public FileProgress downloadProgress;

    /**
     * Page last read by loadFilePage; it is set even when that page came back empty.
     */
    public int pageIndex = 0;
    /**
     * True once a read returns less than a full page, or nothing. While it is false, reaching the
     * chart's end loads the next page.
     */
    public boolean hasMore = true;

    /**
     * The summary travels as a Serializable extra under the key "data", which onCreate reads back.
     */
    public static void launch(Context context, RecordSummary recordSummary) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("data", recordSummary);
        context.startActivity(intent);
    }

    /**
     * Shows a stored record of the newer generation; follow and the flags have no place on this
     * screen.
     */
    public static void start(Context context, SRecord record, SFollow follow, boolean flag, boolean flag2) {
        // The Record passed in only backs the summary. Every shown field is then copied from the
        // SRecord, with getDuration stored as packageCount and favorite set true only when the
        // flag equals 1.
        RecordSummary summary = new RecordSummary(new Record());
        summary.recordId = record.getRecordId();
        summary.deviceId = record.getDeviceId();
        summary.deviceType = record.getDeviceType();
        summary.fileName = record.getFileName();
        summary.fileSize = record.getFileSize();
        summary.startTime = record.getStartTime();
        summary.packageCount = record.getDuration();
        summary.sourceType = record.getSourceType();
        summary.favorite = record.getFavorite() == 1;
        summary.diagnosed = record.getDiagnosed();
        summary.heartRate = (int) record.getAvgHeartRate();
        summary.minHeartRate = record.getMinHeartRate();
        summary.maxHeartRate = record.getMaxHeartRate();
        launch(context, summary);
    }

    public static void start(Context context, SRecord record, SFollow follow, boolean flag) {
        start(context, record, follow, flag, false);
    }

    public static void start(Context context, SRecord record) {
        start(context, record, null, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setupToolbar(true, null);

        reportTitleView = findViewById(R.id.report_title);
        reportSubtitleView = findViewById(R.id.report_subtitle);
        reportDetailView = findViewById(R.id.report_detail);
        minHeartRateView = findViewById(R.id.report_heart_rate_min);
        maxHeartRateView = findViewById(R.id.report_heart_rate_max);
        heartRateView = findViewById(R.id.heart_rate);
        nameView = findViewById(R.id.device_name);
        timeView = findViewById(R.id.record_time);
        durationView = findViewById(R.id.record_duration);
        actionButton = findViewById(R.id.action_button);
        ecgChart = findViewById(R.id.chart);
        progressView = findViewById(R.id.progress_view);

        viewModel = ViewModelFactory
                .getInstance(appContext)
                .create(RecordViewModel.class);
        super.viewModel = viewModel;

        userInfo = viewModel.getUser();
        bindUser(userInfo);
        // This value is not null-checked, so the screen must be opened through launch or start,
        // which always supply the "data" extra.
        recordSummary = (RecordSummary) intent.getSerializableExtra("data");
        bindRecord(recordSummary);

        observeSource(
                viewModel.downloadData(
                        recordSummary.getFileName(),
                        recordSummary.getFileSize()),
                new Observer<UIResult<FileProgress>>() {
                    @Override
                    public void onChanged(UIResult<FileProgress> fileProgressUIResult) {
                        if (fileProgressUIResult == null) {
                            return;
                        }
                        if (fileProgressUIResult.isSuccess()) {
                            // The latest emission is kept in the field before handling, because
                            // the scroll listener needs its file for later pages.
                            downloadProgress = fileProgressUIResult.getData();
                            handleDownloadProgress(downloadProgress);
                        } else {
                            showErrorCode(fileProgressUIResult.getError());
                        }
                    }
                });

        ecgChart.setOnScrollListener(new ECGChart.ScrollListener() {
            @Override
            public void onScroll(int index, int childCount, int totalChildCount) {
                // Loads page pageIndex + 1 only when the base class reports idle, a download has
                // reported, the last page was full, and the visible rows reach the last child. For
                // example, index 50 with 10 visible out of 60 total triggers a load.
                if (isIdle() && downloadProgress != null && !hasMore) {
                    if (index + childCount >= totalChildCount) {
                        loadFilePage(downloadProgress.getFile(), pageIndex + 1, 60);
                    }
                }
            }
        });

        registerBroadcastActions("com.fentatec.ekg.RECORD.RECORD_CHANGED");
    }

    public final void handleDownloadProgress(FileProgress downloadProgress) {
        if (downloadProgress != null) {
            // Status 1 resets the donut to 0 of 100, 2 updates it, 4 finishes the file, and any
            // other status is treated as a failed download.
            if (downloadProgress.getStatus() == 1) {
                Logger.log(tag, "start:" + downloadProgress.toString());
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(0);
                progressView.setMax(100);
            } else if (downloadProgress.getStatus() == 2) {
                // Multiplying by 100 in long arithmetic before dividing keeps the percentage: 512
                // of 2048 bytes gives 51200 / 2048 = 25, whereas dividing first would give 0.
                long progress = (downloadProgress.getCurrentLength() * 100L) / downloadProgress.getFileLength();
                progressView.setProgress((int) progress);
            } else if (downloadProgress.getStatus() == 4) {
                Logger.log(tag, "complete:" + downloadProgress.toString());
                progressView.setProgress(100);
                File file = downloadProgress.getFile();
                // A .sc file is decompressed first. The result is written back to the field, so
                // later pages read the decompressed file rather than the archive.
                if (file.getName().endsWith(".sc")) {
                    file = ZipUtils.decompressFile(file);
                    this.downloadProgress.setFile(file);
                }
                loadFilePage(file, 0, 60);
                progressView.setVisibility(View.GONE);
            } else {
                Logger.log(tag, "error:" + downloadProgress.toString());
                showErrorCode(R.string.error_message_download_file);
            }
        }
    }

    /**
     * Reads the page synchronously on the calling thread, then posts the append to the chart's
     * message queue. A full page (60 of 60) sets hasMore false, so scrolling can fetch the next
     * page; 45 of 60, or no segments, sets it true and ends paging.
     */
    public final void loadFilePage(File file, int page, int pageSize) {
        incrementPending();
        long t = System.currentTimeMillis();

        List<EcgSegment> segments = EcgSegment.readSegments(file, page, pageSize);
        pageIndex = page;
        if (segments != null && segments.size() > 0) {
            long t1 = System.currentTimeMillis();
            Logger.log(tag, "size:" + segments.size() + ", took:" + (t1 - t) + "ms");
            ecgChart.post(new Runnable() {
                @Override
                public void run() {
                    ecgChart.appendData(segments);
                }
            });
            hasMore = segments.size() < pageSize;
        } else {
            hasMore = true;
        }
        hideProgress();
    }

    /**
     * Used only for the diagnosis report download. Completion hides the progress left from the
     * action button and opens ReportActivity with the file; an error hides it and shows the
     * download message.
     */
    public final void handleReportProgress(FileProgress downloadProgress) {
        if (downloadProgress != null) {
            if (downloadProgress.getStatus() == 1) {
                Logger.log(tag, "start:" + downloadProgress.toString());
            } else if (downloadProgress.getStatus() == 2) {
                Logger.log(tag, "loading:" + downloadProgress.toString());
            } else if (downloadProgress.getStatus() == 4) {
                Logger.log(tag, "complete:" + downloadProgress.toString());
                hideProgress();
                ReportActivity.start(
                        activity,
                        downloadProgress.getFile());
            } else {
                Logger.log(tag, "error:" + downloadProgress.toString());
                hideProgress();
                showErrorCode(R.string.error_message_download_file);
            }
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        // When RECORD_CHANGED arrives, the summary is marked diagnosed 1, which bindRecord shows
        // as a disabled pending button.
        if ("com.fentatec.ekg.RECORD.RECORD_CHANGED".equals(intent.getAction())) {
            if (recordSummary != null) {
                recordSummary.setDiagnosed(1);
                bindRecord(recordSummary);
            }
        }
    }

    public final void bindRecord(RecordSummary record) {
        nameView.setText(getString(R.string.device, record.getDeviceId()));
        timeView.setText(getString(R.string.record_date,
                DateUtils.formatDate(record.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
        // packageCount is passed to formatDuration as the record length, together with localized
        // unit names.
        durationView.setText(
                getString(R.string.duration,
                        DateUtils.formatDuration(
                                getResources().getStringArray(R.array.duration_units),
                                record.getPackageCount())
                )
        );
        heartRateView.setText(String.valueOf(record.getHeartRate()));
        maxHeartRateView.setText(getString(R.string.report_heart_rate_max, record.getMaxHeartRate()));
        minHeartRateView.setText(getString(R.string.report_heart_rate_min, record.getMinHeartRate()));

        // Code 0 lets the user request a diagnosis and 2 lets them open the report. Any other
        // code, such as 1 after RECORD_CHANGED, disables the button as pending.
        if (record.getDiagnosed() == 0) {
            actionButton.setEnabled(true);
            actionButton.setText(R.string.btn_diagnose);
        } else if (record.getDiagnosed() == 2) {
            actionButton.setEnabled(true);
            actionButton.setText(R.string.btn_diagnose_report);
        } else {
            actionButton.setEnabled(false);
            actionButton.setText(R.string.btn_diagnose_pending);
        }
    }

    /**
     * A null user leaves the header and the previous userInfo unchanged.
     */
    public final void bindUser(UserView user) {
        if (user != null) {
            userInfo = user;
            reportTitleView.setText(user.getDisplayName());
            reportSubtitleView.setText(user.getDisplayGender());
            reportDetailView.setText(user.getDisplayAge());
        }
    }

    @Override
    public void showDefaultError() {
        // Puts the button in the pending state and broadcasts RECORD_CHANGED, the same action this
        // screen registers for in onCreate.
        actionButton.setEnabled(false);
        actionButton.setText(R.string.btn_diagnose_pending);
        sendBroadcasts("com.fentatec.ekg.RECORD.RECORD_CHANGED");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_button) {
            if (recordSummary.getDiagnosed() == 0) {
                // A diagnosis can only be bought when packageCount is at least 300; a record of
                // 299 shows the minimum-length message instead.
                if (recordSummary.getPackageCount() >= 300) {
                    showPurchaseDialog(userInfo);
                } else {
                    showShortMessage(R.string.error_valid_min_recording_length);
                }

            } else if (recordSummary.getDiagnosed() == 2) {
                showProgress();
                observeSource(
                        viewModel.getDiagnoseReport(recordSummary.getRecordId()),
                        new Observer<UIResult<String>>() {
                            @Override
                            public void onChanged(UIResult<String> stringUIResult) {
                                if (stringUIResult == null) {
                                    return;
                                }
                                // With a non-empty URL, the progress stays visible until
                                // handleReportProgress completes or fails the download. An empty
                                // URL makes downloadFile do nothing, so the progress is hidden
                                // here instead.
                                if (stringUIResult.isSuccess()) {
                                    downloadFile(stringUIResult.getData());
                                    if (!TextUtils.isEmpty(stringUIResult.getData())) {
                                        return;
                                    }
                                } else {
                                    showErrorCode(stringUIResult.getError());
                                }
                                hideProgress();
                            }
                        });
            }
        }
    }

    /**
     * Lists the user's name, gender and birth date for confirmation; nothing is requested until
     * the positive button is pressed.
     */
    public final void showPurchaseDialog(UserView user) {
        String message =
                getString(R.string.diagnose_name, user.getDisplayName()) + "\n" +
                        getString(R.string.diagnose_gender, user.getDisplayGender()) + "\n" +
                        getString(R.string.diagnose_date_of_birth, user.getDisplayBirthday());
        Builder builder = new Builder(activity, R.style.DialogTheme);
        builder.setView(R.layout.dialog_content_message);
        builder.setTitle(R.string.dialog_title_diagnose);
        builder.setMessage(message);
        builder.setPositiveButton(DialogUtils.positiveButtonRes,
                (dialog, which) -> {
                    showProgress();
                    observeSource(
                            viewModel.getDiagnose(recordSummary.getRecordId()),
                            new Observer<UIResult<Order>>() {
                                @Override
                                public void onChanged(UIResult<Order> orderUIResult) {
                                    if (orderUIResult == null) {
                                        return;
                                    }

                                    // The order is stored in WXPayEntryActivity's static
                                    // currentOrder, state shared beyond this screen, and
                                    // OrderActivity then receives its id and the record's device
                                    // type.
                                    if (orderUIResult.getData() != null) {
                                        WXPayEntryActivity.currentOrder = orderUIResult.getData();
                                        OrderActivity.start(
                                                activity,
                                                WXPayEntryActivity.currentOrder.getId(),
                                                recordSummary.getDeviceType());
                                    }

                                    // Data and error are checked separately, so one emission could
                                    // both open the order and show an error. The progress is
                                    // hidden after any non-null emission.
                                    if (orderUIResult.getError() != null) {
                                        showErrorCode(orderUIResult.getError());
                                    }

                                    hideProgress();
                                }
                            });
                });
        builder.show();
    }

    /**
     * An empty URL is ignored. Otherwise each progress update goes to handleReportProgress, and a
     * failure shows the error and hides the progress.
     */
    public final void downloadFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            observeSource(
                    viewModel.downloadToCache("file", url, 100),
                    new Observer<UIResult<FileProgress>>() {
                        @Override
                        public void onChanged(UIResult<FileProgress> fileProgressUIResult) {
                            if (fileProgressUIResult == null) {
                                return;
                            }

                            if (fileProgressUIResult.isSuccess()) {
                                handleReportProgress(fileProgressUIResult.getData());
                            } else {
                                showErrorCode(fileProgressUIResult.getError());
                                hideProgress();
                            }
                        }
                    });
        }
    }
}
