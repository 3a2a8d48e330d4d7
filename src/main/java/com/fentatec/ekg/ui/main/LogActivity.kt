/*
 * Shows the full text of one log file passed in the intent and offers a share action in the
 * toolbar menu. Open it through start, because onCreate reads the File back from the same "data"
 * extra.
 */
package com.fentatec.ekg.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.util.FileUtils
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityLogBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.util.PermissionHelper
import java.io.File

@AndroidEntryPoint
class LogActivity : BaseActivity<ActivityLogBinding, RecordViewModel>() {

    companion object {
        fun start(context: Context, file: File) {
            val starter = Intent(context, LogActivity::class.java)
            starter.putExtra("data", file)
            context.startActivity(starter)
        }
    }

    private lateinit var file: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null cast requires this extra to be present. The file is kept for the toolbar
        // title and for sharing.
        file = intent.getSerializableExtra("data") as File

        // InitToolbar
        initToolbar(true, file.name)

        vb.text1.text = FileUtils.readText(file)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // Shares through a FileProvider, so this authority string must match the provider
            // declared for the app.
            PermissionHelper.shareFile(activity, "com.fentatec.ekg.fileprovider", file, file.name)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
