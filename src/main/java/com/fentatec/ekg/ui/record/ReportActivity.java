/*
 * Shows a PDF report file passed in the launching Intent and lets the user share a copy of it from
 * the share menu.
 */
package com.fentatec.ekg.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.util.FileUtils;
import app.util.PermissionHelper;

import com.github.barteksc.pdfviewer.PDFView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

import java.io.File;

/**
 * a report activity which shows a {@link PDFView}
 */
public class ReportActivity extends BaseActivity {
    public PDFView pdfView;

    public RecordViewModel viewModel;

    public File reportFile;

    /**
     * The File travels as a Serializable extra under "data", which onCreate reads back.
     */
    public static void start(Context context, File data) {
        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_act);
        setupToolbar(true, null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        reportFile = (File) intent.getSerializableExtra("data");
        pdfView = findViewById(R.id.pdf);

        // The PDF is loaded directly from the passed file.
        pdfView.fromFile(reportFile).load();

        // In this screen, the view model is used only for its external cache directory when
        // sharing.
        viewModel = ViewModelFactory.getInstance(appContext).create(RecordViewModel.class);
        super.viewModel = viewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            String name = getString(R.string.report) + ".pdf";
            File newFile = new File(viewModel.getExternalCacheDir() + File.separator + name);
            // Any earlier copy with the same name is removed first, so the shared file holds only
            // the current report.
            newFile.delete();
            if (FileUtils.ensureFileExists(newFile)) {
                FileUtils.copyFile(reportFile, newFile);

                // Sharing goes through the app's FileProvider authority and is skipped when the
                // copy came out empty.
                if (newFile.length() > 0) {
                    PermissionHelper.shareFile(activity, "com.fentatec.ekg.fileprovider", newFile, getTitle().toString());
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
