/*
 * Displays a PDF bundled in the app assets under a toolbar title given by the caller. start packs
 * the title and asset name into extras, which onCreate reads back and hands to the PDF view to
 * load, with spacing 4 between pages.
 */
package com.fentatec.ekg.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityPdfBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PdfActivity : BaseActivity<ActivityPdfBinding, RecordViewModel>() {

    companion object {
        fun start(context: Context, title: String, assetName: String) {
            val starter = Intent(context, PdfActivity::class.java)
            starter.putExtra("title", title)
            starter.putExtra("data", assetName)
            context.startActivity(starter)
        }
    }

    private lateinit var title: String
    private var assetName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to the app name when no title extra was given.
        title = intent.getStringExtra("title") ?: getString(R.string.app_name)

        // InitToolbar
        initToolbar(true, title)

        assetName = intent.getStringExtra("data")
        vb.pdfView.fromAsset(assetName)
            .spacing(4)
            .load()
    }
}
