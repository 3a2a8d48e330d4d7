/*
 * Map step that casts the input to SRecord, stores it on the captured file, refreshes that adapter
 * row and emits the same file downstream.
 */
package com.fentatec.ekg.ui.cbelt

import com.sk.http.model.SRecord
import com.sk.rxble.model.EcgFile
import io.reactivex.rxjava3.functions.Function

class RecordAttachFunction(
    private val file: EcgFile,
    private val holterActivity: HolterActivity
) : Function<Any, EcgFile> {

    override fun apply(t: Any): EcgFile {
        val result = t as SRecord
        file.record = result
        holterActivity.ecgAdapter.updateRecord(result)
        return file
    }
}
