/*
 * Shows a window of ECG data around a chosen second of a record, together with the heart rate and
 * ST values for the position the user scrolls to. onCreate unwraps the record, reads the start
 * offset, initialises the native QTc measurer once, and requests the record's files.
 * EcgFileObserver loads the optional .hr and .st side files, loads at most 60 seconds of packs
 * around the focus second, and scrolls the chart to it. onScroll turns a chart sample index back
 * into a timestamp using windowStart and ecgHead.channelLength, which the observer and onCreate
 * set, and looks up the matching values.
 */
package com.fentatec.ekg.ui.record

import com.sk.common.LocalUser
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sk.common.HeartRate
import com.sk.common.Qtc
import com.sk.http.model.SRecord
import com.sk.jni.Native
import com.sk.rxble.model.EcgHead
import com.sk.rxble.model.EcgPack
import com.sk.views.ECGChart
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityEcgGraphBinding
import com.sk.http.model.RecordWrapper
import io.reactivex.rxjava3.disposables.Disposable
import app.util.FileUtils
import java.io.File
import kotlin.math.roundToInt
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class EcgGraphActivity : Hilt_EcgGraphActivity<ActivityEcgGraphBinding, RecordViewModel>(),
    ECGChart.OnScrollListener{

    companion object {
        /**
         * startOffset is a position in seconds from the start of the record; the observer rounds
         * it to a whole second to focus on.
         */
        fun start(context: Context, record: SRecord, startOffset:Float) {
            context.startActivity(Intent(context, EcgGraphActivity::class.java)
                .putExtra("data",record)
                .putExtra("extra",startOffset))
        }
    }

    lateinit var user: LocalUser
    lateinit var record:RecordWrapper
    lateinit var ecgHead:EcgHead
    lateinit var ecgFile:File
    private var startOffset = 0f

    /**
     * focusSecond is the record second to centre on; windowStart is the first record second loaded
     * into the chart, which onScroll adds back to chart positions.
     */
    private var focusSecond = 0
    private var windowStart = 0
    var packs: MutableList<EcgPack> = ArrayList()
    /**
     * Both lists stay empty when the side files are missing, so every lookup returns null and the
     * views show the measuring text.
     */
    var heartRates: List<HeartRate> = ArrayList()
    var qtcs: List<Qtc> = ArrayList()

    /**
     * Returns the first entry in list order whose time is at or after the given time, or null when
     * there is none.
     */
    private fun findHeartRate(time: Long): HeartRate? {
        for (hr in heartRates) {
            if (hr.time >= time) {
                return hr
            }
        }
        return null
    }

    /**
     * For time 10000 with entries at 5000 and 12000, 12000 is returned; if the first later entry
     * is at 30000, the loop breaks and null is returned.
     */
    private fun findQtc(time: Long): Qtc? {
        for (qtc in qtcs) {
            if (qtc.time <= time) continue
            // first qtc after time, if it is at most 15 seconds later
            if (qtc.time <= time + 15000) {
                return qtc
            } else {
                break
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        user = viewModel.localUser
        record = RecordWrapper(intent.getParcelableExtra<SRecord>("data")!!)
        startOffset = intent.getFloatExtra("extra",0f)

        ecgHead = EcgHead(record.deviceType, record.deviceId)
        // The flag lives on the shared native instance, so later screens skip initialisation.
        if (!Native.instance.scmMeasQtc.isInit) {
            Native.instance.scmMeasQtc.init(
                2,
                user.userId,
                record.deviceId,
                user.token,
                "https://api.vendor.example",
                "",
                "v1"
            )
        }
        viewModel.getAllFile(record.measureRecord).observeOn(AndroidSchedulers.mainThread()).subscribe(EcgFileObserver())

        binding.ecgChart.setOnScrollListener(this)
    }

    override fun onScroll(position: Int, visibleStart: Int, visibleEnd: Int) {
        // position / channelLength gives whole seconds within the loaded window; for example,
        // position 2500 with channelLength 250 and windowStart 10 gives second 20, so ts is
        // startTime + 20000.
        val ts: Long = record.startTime + ((position / ecgHead.channelLength) + windowStart) * 1000L
        showHeartRate(findHeartRate(ts))
        showQtc(findQtc(ts))
    }

    private fun showHeartRate(hr: HeartRate?) {
        val heartRate = hr
        if (heartRate == null || !heartRate.isValid()) {
            binding.tvHr.setText(R.string.measuring)
        } else {
            binding.tvHr.text = heartRate.heartRate.toString()
        }
    }

    private fun showQtc(qtc: Qtc?) {
        // The previous average beat is cleared first, so an invalid or missing entry leaves the
        // chart empty rather than stale.
        binding.avgChart.removeView()
        if (qtc == null || !qtc.isValid) {
            binding.tvAmp.setText(R.string.measuring)
            binding.tvSlope.setText(R.string.measuring)
        } else {
            // j60 is divided by 1000 before it is formatted with format_mv.
            binding.tvAmp.text = String.format(getString(R.string.format_mv), qtc.j60 / 1000f)
            binding.tvSlope.text = "${qtc.stSlope}°"
            binding.avgChart.setData(qtc, false)
        }
        binding.avgChart.invalidate()
    }

    inner class EcgFileObserver : ApiObserver<File>() {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            showLoading(true)
        }

        override fun onSuccess(file: File) {
            hideLoading()
            ecgFile = file

            // Each side file is optional; if it is missing, the matching list keeps its previous
            // contents.
            var temp = record.measureRecord.getFile(activity, ".hr")
            if (FileUtils.isFileExists(temp)) {
                heartRates = HeartRate.medFilter(HeartRate.fromFile(temp, 0))
            }

            temp = record.measureRecord.getFile(activity, ".st")
            if (FileUtils.isFileExists(temp)) {
                qtcs = Qtc.fromFile(temp)
            }

            // A zero or negative offset focuses on second 0.
            focusSecond = if (startOffset > 0) startOffset.roundToInt() else 0
            // load up to 60 seconds, starting 30 seconds before the focus second
            windowStart = focusSecond - 30
            var duration = 60
            // Focus 10 gives windowStart -20, so duration becomes 40 and windowStart 0, which
            // loads seconds 0 to 39; focus 100 loads seconds 70 to 129.
            if (windowStart < 0) {
                duration += windowStart
                windowStart = 0
            }
            binding.ecgChart.reset()
            packs = EcgPack.fromFile(ecgFile, windowStart, duration) as MutableList<EcgPack>
            if (packs.isNotEmpty()) {
                // Both calls are queued together on the chart, so the scroll happens after the
                // data is set; the index lands on the focus second, for example 30 * channelLength
                // when the window was not clipped.
                binding.ecgChart.post(Runnable {
                    binding.ecgChart.setData(packs)
                    binding.ecgChart.scrollToIndex((focusSecond - windowStart) * ecgHead.channelLength)
                })
            }

            // Fills the readouts for the focus second before any scroll event arrives.
            val ts: Long = record.startTime + focusSecond * 1000L
            showHeartRate(findHeartRate(ts))
            showQtc(findQtc(ts))

        }

        /**
         * On error the loading indicator is hidden and the chart stays empty, with no message
         * shown.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
        }
    }
}
