/*
 * Casts each result to SRecord, sets it on the captured file, refreshes the adapter row, and then
 * calls updateExportProgress with all files and the mode.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.http.model.SRecord
import com.sk.rxble.model.EcgFile
import io.reactivex.rxjava3.functions.Consumer

class RecordSaveConsumer(
    private val file: EcgFile,
    private val holterActivity: HolterActivity,
    private val files: Iterable<EcgFile>,
    private val mode: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        val result = t as SRecord
        file.record = result
        holterActivity.ecgAdapter.updateRecord(result)
        holterActivity.updateExportProgress(files, mode)
    }
}
