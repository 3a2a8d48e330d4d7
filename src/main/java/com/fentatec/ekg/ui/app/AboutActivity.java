/*
 * Runs the About screen, which shows the version label, opens the user agreement and privacy
 * policy in WebViewActivity, and checks for an update on request. The check does not send a
 * request. It reads the update list already cached in AboutViewModel, takes the first entry of
 * type "AndroidPerson", and compares its version with the built-in one through
 * DeviceViewModel.compareVersions. If that version is newer and the user confirms in a dialog,
 * downloadUpdate observes the view model's download stream and drives a progress dialog until the
 * file is opened or an error is shown.
 */
package com.fentatec.ekg.ui.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.device.DeviceManager;
import app.model.state.UIResult;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.Logger;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.DeviceViewModel;

import java.util.List;

/**
 * Handles clicks for the terms, privacy and checkUpdate views through onClick.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public AboutViewModel viewModel;
    public TextView versionText;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar(true, null);

        // The instance is kept in two places: in this field, typed as AboutViewModel, and in the
        // inherited viewModel field.
        viewModel = ViewModelFactory.getInstance(appContext).create(AboutViewModel.class);
        super.viewModel = viewModel;

        versionText = findViewById(R.id.versionText);
        // The label is a fixed string, so it must be kept in step with currentVersion in onClick
        // and in AboutViewModel, which hold the same number without the leading "v".
        versionText.setText("v01.00.01.65");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.terms:
                WebViewActivity.launch(activity, "https://api.vendor.example/user-agreement");
                break;
            case R.id.privacy:
                WebViewActivity.launch(activity, "https://api.vendor.example/privacy-policy");
                break;
            case R.id.checkUpdate:
                // getValue() returns the list that was last posted. If none has arrived yet it is
                // null, and the user is told they already have the newest version.
                List<Update> updates = viewModel.getUpdates().getValue();
                boolean updateAvailable = false;
                if (updates != null) {
                    for (int i = 0; i < updates.size(); i++) {
                        Update update = updates.get(i);
                        // Only the first entry of this type is checked, because the break below
                        // ends the loop whether or not that entry was newer.
                        if (update.getType().equals("AndroidPerson")) {
                            String currentVersion = "01.00.01.65";
                            // A result above zero means the remote version is newer. An equal or
                            // older version leaves updateAvailable false, so the toast below
                            // fires.
                            if (DeviceViewModel.compareVersions(update.getVersion(), currentVersion) > 0) {
                                updateAvailable = true;
                                // A non-null ECG counter value blocks the upgrade. The method
                                // returns before the toast, so the user sees only the "not
                                // available" message.
                                if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                                    showShortMessage(R.string.upgrade_not_available_under_ecg);
                                    return;
                                }
                                DialogUtils.showCustomDialog(activity,
                                        R.string.txt_download,
                                        update.getMemo(),
                                        R.string.action_confirm_upgrade,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The download starts only when the user confirms,
                                                // so dismissing the dialog starts nothing.
                                                downloadUpdate(update);
                                            }
                                        });
                            }
                            break;
                        }
                    }
                }
                if (!updateAvailable) {
                    showToastIfNotEmpty(getString(R.string.newest_version));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a progress dialog and observes the download of the update's file by name and size.
     * Status 1 resets progress to 0, and status 2 reports the percentage. Status 4 logs the
     * result, opens the downloaded file and closes the dialog. Any other status shows a download
     * error and closes the dialog.
     */
    public final void downloadUpdate(@NonNull Update update) {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(activity,
                getString(R.string.txt_download));
        observeSource(viewModel.download(update.getFileName(), update.getSize()),
                new Observer<UIResult<FileProgress>>() {
                    @Override
                    public void onChanged(@Nullable UIResult<FileProgress> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getData() != null) {
                            FileProgress progress = result.getData();
                            if (progress.getStatus() == 1) {
                                progressDialog.setProgress(0);
                            } else if (progress.getStatus() == 2) {
                                // This is the percentage of bytes received. The 100L keeps the
                                // multiplication in long arithmetic, so 512 of 2048 bytes gives
                                // 51200 / 2048 = 25.
                                int percent = (int) (progress.getCurrentLength() * 100L / progress.getFileLength());
                                progressDialog.setProgress(percent);
                            } else if (progress.getStatus() == 4) {
                                Logger.log(tag, "complete:" + progress.toString());
                                FileUtils.openFile(activity, progress.getFile());
                                progressDialog.dismiss();
                            } else {
                                showErrorCode(R.string.error_download_failed);
                                progressDialog.dismiss();
                            }
                        }
                        // This check is separate from the data branch. A result that carries an
                        // error also shows the failure message and closes the dialog, even if its
                        // data was handled above.
                        if (result.getError() != null) {
                            showErrorCode(R.string.error_download_failed);
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
