/*
 * Shows a live ECG trace and heart rate, and plots rolling heart-rate-variability figures on two
 * charts. Device status and ECG packets arrive through two view-model streams. Each ECG packet is
 * drawn, and its QRS values are fed into HrvLib. After 300 packets, and then after every 30 more,
 * an HRV_RESULT is read back. addResult keeps at most 120 results in resultQueue and in four
 * parallel series lists, one per axis: chartHrv1 shows axes 0 and 1, and chartHrv2 shows axes 2
 * and 3. selectedItems and selectedIndexes choose which of the thirteen allItems figures each axis
 * shows, and toggleSeries rebuilds one axis from the queued results.
 */
package com.fentatec.ekg.ui.cbelt

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.sk.rxble.model.HrvLibStruct
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityHrvBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.base.BaseActivity.BaseObserver
import com.fentatec.ekg.ui.device.DeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import hrv.HrvLib
import com.sk.rxble.model.Device
import com.sk.common.HeartRateSample
import com.sk.common.LocalUser
import app.util.DateUtils
import chart.ChartEntry
import app.popup.list.ListPopupWindow
import app.popup.list.StringListAdapter
import app.util.dpToPx
import app.util.showToast
import app.util.DialogUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

@AndroidEntryPoint
class HrvActivity : Hilt_HrvActivity<ActivityHrvBinding, DeviceViewModel>(),
    View.OnClickListener {

    companion object {
        /**
         * Holds the time at which the companion was first initialised, unless other code assigns
         * it; onCreate copies it into lastTime.
         */
        var startTime: Long = System.currentTimeMillis()

        fun launch(context: Context) {
            val intent = Intent(context, HrvActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var dashColor = 0
    private var activeColor = 0
    /**
     * dashCount and dashMode hold back the heart-rate display after a signal loss. processEcg
     * clears dashMode, then shows a dash for ten packets before showing the rate again.
     */
    private var dashCount = 0
    private var dashMode = true
    private lateinit var gainOptions: Array<String>
    private lateinit var speedOptions: Array<String>
    private var gainPopup: ListPopupWindow? = null
    private var speedPopup: ListPopupWindow? = null
    private var channelPopup: ListPopupWindow? = null
    private lateinit var localUser: LocalUser
    /**
     * The last device update that was both ready and not busy; it stays null until such an update
     * arrives, and other updates leave it unchanged.
     */
    private var deviceStatus: Device? = null
    private var lastTime = System.currentTimeMillis()
    /**
     * Counts ECG packets fed to HrvLib since the last analysis window; processEcg keeps it between
     * 0 and 300.
     */
    private var sampleCount = 0
    /**
     * X position for the next result. It only grows, so after trimming at maxCount the x values
     * keep counting on; for example, the 150th result sits at x 149.
     */
    private var xIndex = 0f
    /**
     * Stays 0 until the first result arrives; it is then used as the chart start and as the header
     * for rebuilt data.
     */
    private var chartStartTime = 0L
    private lateinit var heartAnimation: Animation

    private val resultList = ArrayList<HrvLibStruct.HRV_RESULT>()
    /**
     * Holds the same results, in the same order, as the four series lists, so buildSeries can
     * recompute any axis for any item.
     */
    private val resultQueue: Queue<HrvLibStruct.HRV_RESULT> = ConcurrentLinkedQueue()

    /**
     * Cap on the stored results and on the bars each chart draws.
     */
    private val maxCount = 120
    /**
     * The position of each name is the item index that computePoint and buildSeries switch on.
     */
    private val allItems = arrayOf(
        "SDNN", "RMSSD", "LFNorm", "HFNorm", "NNs",
        "NNMean", "SDANN", "SDANNIndex", "VLF", "Tp",
        "LF", "HF", "RadioLfHf"
    )

    private val selectedItems = arrayOf("SDNN", "RMSSD", "LFNorm", "HF")
    /**
     * Kept in step with selectedItems: selectedIndexes[i] is the allItems position of
     * selectedItems[i]. HF is at position 11, which gives the fourth default.
     */
    private val selectedIndexes = arrayOf(0, 1, 2, 11)

    /**
     * One list per axis, each holding the same number of entries as resultQueue. series1 and
     * series2 feed chartHrv1, and series3 and series4 feed chartHrv2.
     */
    private var series1: ArrayList<ChartEntry> = ArrayList()
    private var series2: ArrayList<ChartEntry> = ArrayList()
    private var series3: ArrayList<ChartEntry> = ArrayList()
    private var series4: ArrayList<ChartEntry> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.verbose = false

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initToolbar(true, null)

        localUser = viewModel.getLocalUser()

        heartAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_beat)
        lastTime = startTime

        // HrvLib must be initialised here, before any ECG packet reaches feed. Its return value is
        // only logged.
        val result = HrvLib.initAlg(250)
        logger.log("------------>HrvLibrary.hrv_init_alg = $result")

        gainOptions = resources.getStringArray(R.array.voltage_gain)
        speedOptions = resources.getStringArray(R.array.speed_gain)

        dashColor = getColor(R.color.dashColor)
        activeColor = getColor(R.color.white)

        // Starts the label at speedOptions[2], the entry the speed picker maps to 25f.
        binding.tvSpeed.text = String.format(
            (getString(R.string.fill_speed)),
            speedOptions[2]
        )
        // Starts the label at gainOptions[1], the entry the gain picker maps to 1f.
        binding.tvGain.text = String.format(
            (getString(R.string.fill_gain)),
            gainOptions[1]
        )

        // 弹窗尺寸与文字一致
        binding.tvGain.post {
            // Runs inside post so that tvGain has been laid out; before layout, its width and
            // height would read 0.
            val width = binding.tvGain.width
            val height = binding.tvGain.height
            StringListAdapter.setItemSize(width, height)
        }

        // ECG packets go to processEcg through EcgObserver, and device updates go to deviceStatus
        // through StatusObserver.
        viewModel
            .ecg().subscribeOn(Schedulers.io())
            .subscribe(EcgObserver())

        viewModel
            .device().subscribeOn(Schedulers.io())
            .subscribe(StatusObserver())

        initCharts()
    }

    private inner class StatusObserver : BaseObserver<Device>() {
        override fun onData(t: Device) {
            // An update that is not ready, or that is busy, is dropped, so processEcg keeps
            // judging connection and lead state from the last accepted device.
            if (t.isReady() && !t.isBusy()) {
                deviceStatus = t
            }
        }
    }

    private inner class EcgObserver : BaseObserver<HeartRateSample>() {
        override fun onData(data: HeartRateSample) {
            processEcg(data)
        }
    }

    /**
     * Chart callback. It shows the two values at the touched point, and a timestamp taken as
     * header plus the entry's whole x value in minutes; for example, x 3.7 gives header plus
     * 180000 ms.
     */
    private fun updateChart1Labels(header: Long, dp1: ChartEntry, dp2: ChartEntry) {
        binding.tvVal1.text = "${selectedItems[0]}: ${dp1.y}\n${selectedItems[1]}: ${dp2.y}"
        val time = header + dp1.x.toInt() * 60 * 1000
        val format = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss")
        binding.tvVal2.text = format
    }

    /**
     * Same as updateChart1Labels, but for chartHrv2 and the third and fourth selected items.
     */
    private fun updateChart2Labels(header: Long, dp1: ChartEntry, dp2: ChartEntry) {
        binding.tvVal3.text = "${selectedItems[2]}: ${dp1.y}\n${selectedItems[3]}: ${dp2.y}"
        val time = header + dp1.x.toInt() * 60 * 1000
        val format = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss")
        binding.tvVal4.text = format
    }

    /**
     * Replaces the default back action with a confirmation. Yes opens HolterActivity and finishes
     * this screen; cancel only closes the dialog.
     */
    override fun onBackPressed() {
        val dialog = DialogUtils.createDialog(
            context,
            /* title = */ context.getString(R.string.leave_page),
            /* message = */ context.getString(R.string.leave_page_message),
            /* textPositive = */ context.getString(R.string.btn_text_yes),
            /* textNegative = */ context.getString(R.string.btn_text_cancel),
            /* listenerPositive = */ DialogInterface.OnClickListener { _, _ ->
                HolterActivity.start(context)
                finish()
            },
            /* listenerNegative = */ null
        )

        // Not cancelable, so the dialog leaves only through one of its two buttons.
        dialog?.setCancelable(false)
        dialog?.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_gain -> {
                // The gain and speed popups are built on first use and reused afterwards, because
                // their lists and handlers never change.
                if (gainPopup == null) {
                    gainPopup = ListPopupWindow(
                        applicationContext, gainOptions,
                        StringListAdapter.OnItemClickListener { index ->
                            binding.tvGain.text = String.format(
                                /*  format = */ (getString(R.string.fill_gain)),
                                /* ...args = */ gainOptions[index]
                            )
                            gainPopup!!.dismiss()
                            // Picker index to gain: 0 gives 0.5, 2 gives 2, 3 gives 4, and any
                            // other index, including the default 1, gives 1.
                            when (index) {
                                0 -> binding.realTimeEcgView.setGain(0.5f)
                                2 -> binding.realTimeEcgView.setGain(2f)
                                3 -> binding.realTimeEcgView.setGain(4f)
                                else -> binding.realTimeEcgView.setGain(1f)
                            }
                        }
                    )
                }
                gainPopup!!.showAsDropDown(
                    /* anchor = */ binding.tvGain,
                    /* xoff = */ 0,
                    /* yoff = */ 6
                )
            }

            R.id.tv_speed -> {
                if (speedPopup == null) {
                    speedPopup = ListPopupWindow(
                        applicationContext, speedOptions,
                        StringListAdapter.OnItemClickListener { index ->
                            binding.tvSpeed.text = String.format(
                                /*  format = */ (getString(R.string.fill_speed)),
                                /* ...args = */ speedOptions[index]
                            )
                            speedPopup?.dismiss()

                            // An index outside 0 to 3 changes the label only and leaves the speed
                            // as it was.
                            when (index) {
                                0 -> binding.realTimeEcgView.setEcgSpeed(6.25f)
                                1 -> binding.realTimeEcgView.setEcgSpeed(12.5f)
                                2 -> binding.realTimeEcgView.setEcgSpeed(25f)
                                3 -> binding.realTimeEcgView.setEcgSpeed(50f)
                            }
                        }
                    )
                }

                speedPopup?.showAsDropDown(binding.tvSpeed, 0, 6)
            }

            R.id.tv_data_1 -> {
                // The axis popups are rebuilt on each click because each listener is bound to its
                // own axis, and they all share channelPopup.
                channelPopup = ListPopupWindow(
                    applicationContext, allItems,
                    StringListAdapter.OnItemClickListener { index ->
                        toggleSeries(0, index)
                        // Clears the touch labels of this chart, since they would describe the
                        // series being replaced.
                        binding.tvVal1.text = ""
                        binding.tvVal2.text = ""
                        channelPopup?.dismiss()
                    }
                )

                channelPopup?.contentView?.setPadding(dpToPx(this, 5f).toInt(), 0, dpToPx(this, 5f).toInt(), 0)
                channelPopup?.showAsDropDown(binding.tvData1, 0, 6)
            }

            R.id.tv_data_2 -> {
                channelPopup = ListPopupWindow(
                    applicationContext, allItems,
                    StringListAdapter.OnItemClickListener { index ->
                        toggleSeries(1, index)
                        binding.tvVal1.text = ""
                        binding.tvVal2.text = ""
                        channelPopup?.dismiss()
                    }
                )

                channelPopup?.contentView?.setPadding(dpToPx(this, 5f).toInt(), 0, dpToPx(this, 5f).toInt(), 0)
                channelPopup?.showAsDropDown(binding.tvData2, 0, 6)
            }

            R.id.tv_data_3 -> {
                channelPopup = ListPopupWindow(
                    applicationContext, allItems,
                    StringListAdapter.OnItemClickListener { index ->
                        toggleSeries(2, index)
                        binding.tvVal3.text = ""
                        binding.tvVal4.text = ""
                        channelPopup?.dismiss()
                    }
                )

                channelPopup?.contentView?.setPadding(dpToPx(this, 5f).toInt(), 0, dpToPx(this, 5f).toInt(), 0)
                channelPopup?.showAsDropDown(binding.tvData3, 0, 6)
            }

            R.id.tv_data_4 -> {
                channelPopup = ListPopupWindow(
                    applicationContext, allItems,
                    StringListAdapter.OnItemClickListener { index ->
                        toggleSeries(3, index)
                        binding.tvVal3.text = ""
                        binding.tvVal4.text = ""
                        channelPopup?.dismiss()
                    }
                )

                channelPopup?.contentView?.setPadding(dpToPx(this, 5f).toInt(), 0, dpToPx(this, 5f).toInt(), 0)
                channelPopup?.showAsDropDown(binding.tvData4, 0, 6)
            }
        }
    }

    /**
     * Switches one axis to another allItems entry. Axes 0 and 1 share chartHrv1, and axes 2 and 3
     * share chartHrv2; the chosen axis is rebuilt from resultQueue, and the whole chart is redrawn
     * with both of its series.
     */
    private fun toggleSeries(axis: Int, index: Int) {

        println("----------------------> toggleHrvData $axis , $index ," +
            "${selectedItems[axis]},${allItems[index]}")

        // Choosing the item the axis already shows does nothing.
        if (selectedItems[axis] == allItems[index]) {
            println("----------------------> 已经显示，不需要切换")
            return
        }

        // Rejects an item that the other axis of the same chart already shows. With the defaults,
        // picking RMSSD for axis 0 is refused, yet picking it for axis 2 is allowed, since axis 2
        // sits on the other chart.
        if (selectedItems[0] == allItems[index] && axis == 1
            || selectedItems[1] == allItems[index] && axis == 0
        ) {
            println("----------------------> 已经显示，两个选项一样")
            showToast("两个选项不能一样")
            return
        }

        if (selectedItems[2] == allItems[index] && axis == 3
            || selectedItems[3] == allItems[index] && axis == 2
        ) {
            println("----------------------> 已经显示，两个选项一样")
            showToast("两个选项不能一样")
            return
        }

        println("----------------------> 准备切换数据")
        // The selection is updated first, so that later results from addResult use the new index
        // for this axis.
        selectedItems[axis] = allItems[index]
        selectedIndexes[axis] = index

        // show the new series and hide the old one
        when (axis) {
            0 -> {
                series1 = buildSeries(axis, index)
                binding.tvData1.text = allItems[index]
                // Clears the chart before setData, so the old series is not left drawn beside the
                // new one.
                binding.chartHrv1.clearData()
                binding.chartHrv1.setData(chartStartTime, series1, series2)
            }

            1 -> {
                series2 = buildSeries(axis, index)
                binding.tvData2.text = allItems[index]
                binding.chartHrv1.clearData()
                binding.chartHrv1.setData(chartStartTime, series1, series2)
            }

            2 -> {
                series3 = buildSeries(axis, index)
                binding.tvData3.text = allItems[index]
                binding.chartHrv2.clearData()
                binding.chartHrv2.setData(chartStartTime, series3, series4)
            }

            3 -> {
                series4 = buildSeries(axis, index)
                binding.tvData4.text = allItems[index]
                binding.chartHrv2.clearData()
                binding.chartHrv2.setData(chartStartTime, series3, series4)
            }
        }
    }

    /**
     * Handles one ECG packet. It draws it, updates the heart-rate display, and feeds its QRS
     * values into HrvLib, which yields a result when the 300-packet window fills.
     */
    private fun processEcg(x: HeartRateSample) {
        binding.realTimeEcgView.enqueuePack(x.ecg)
        // The path view receives only the first list in ecgsList, converted to Int.
        binding.pathView.setData(x.ecg.ecgsList[0].map { it.toInt() })

        // show the heart rate only while connected, leads on and a rate is present
        if (deviceStatus?.isConnected() == true && deviceStatus?.isLeadOff() == false && x.hasHeartRate) {
            if (x.hasHeartRate) {
                // dashMode is true at start, so the rate shows at once. After a loss, packets 1 to
                // 10 show a dash, the tenth sets dashMode, and the eleventh shows the rate.
                if (x.hasHeartRate && !dashMode) {
                    dashCount++
                    if (dashCount >= 10) {
                        dashMode = true
                    }
                    binding.tvHr.text = resources.getString(R.string.dash)
                    binding.tvHr.setTextColor(dashColor)
                    binding.ivHeart.clearAnimation()
                } else if (x.hasHeartRate) {
                    val hr = x.heartRate
                    binding.tvHr.text = hr.toString()
                    binding.tvHr.setTextColor(activeColor)
                    // One animation cycle lasts 30000 divided by the rate; for example, a rate of
                    // 75 gives 400 ms.
                    heartAnimation.duration = (30000 / hr).toLong()
                    val animation = binding.ivHeart.animation
                    // Starts the animation only when none is running, so each packet does not
                    // restart the beat.
                    if (animation == null || !animation.hasStarted()) {
                        binding.ivHeart.startAnimation(heartAnimation)
                    }
                } else {
                    binding.tvHr.text = resources.getString(R.string.dash)
                    binding.tvHr.setTextColor(dashColor)
                    binding.ivHeart.clearAnimation()
                }
            }
        } else {
            // Any packet without a connected device, with leads off, or without a rate resets the
            // ten-packet hold.
            dashMode = false
            dashCount = 0
            binding.tvHr.text = resources.getString(R.string.dash)
            binding.tvHr.setTextColor(dashColor)
            binding.ivHeart.clearAnimation()
        }

        // Marks every QRS entry with 1. The array has the same length as qrs, which is also the
        // count passed to feed.
        val checkQrs = IntArray(x.ecg.qrs.size)
        for (i in x.ecg.qrs.indices) {
            checkQrs[i] = 1
        }

        HrvLib.feed(x.ecg.qrs, checkQrs, x.ecg.qrs.size)
        sampleCount++
        logger.log("------------> dataSum:$sampleCount,Qrs:${x.ecg.qrs.contentToString()}")

        // analyse once 300 samples are collected, then slide back by 30
        if (sampleCount == 300) {
            // The first result comes after 300 packets. Subtracting 30 sets the count to 270, so
            // each later result comes after 30 more packets.
            HrvLib.computeHrv(5)
            // A new result object is filled for each analysis, so the queued results are separate
            // objects.
            val result = HrvLibStruct.HRV_RESULT()
            HrvLib.fillResult(result)

            addResult(result)

            sampleCount -= 30
            logger.log("----------> result:$result")
        }
    }

    private fun addResult(result: HrvLibStruct.HRV_RESULT) {
        // The first result fixes the start time on both charts; later results leave it unchanged.
        if (chartStartTime == 0L) {
            chartStartTime = System.currentTimeMillis()
            binding.chartHrv1.setStartTime(chartStartTime)
            binding.chartHrv2.setStartTime(chartStartTime)
        }

        // The series lists and the queue all grow by one per result, so checking series1 alone is
        // enough. At 120, the oldest entry is dropped from all five before the new one is added.
        if ((series1.size) == maxCount) {
            series1.removeAt(0)
            series2.removeAt(0)
            series3.removeAt(0)
            series4.removeAt(0)
            resultQueue.poll()
        }

        resultQueue.add(result)
        // computePoint appends each entry to its axis list and also returns it for the chart.
        val entries1 = computePoint(0, selectedIndexes[0], result)
        val entries2 = computePoint(1, selectedIndexes[1], result)
        val entries3 = computePoint(2, selectedIndexes[2], result)
        val entries4 = computePoint(3, selectedIndexes[3], result)

        binding.chartHrv1.addEntry(entries1, entries2)
        binding.chartHrv2.addEntry(entries3, entries4)
        println(
            "--------------> entries1: ${series1.size}, entries2: ${series2.size}," +
                " entries3: ${series3.size}, entries4: ${series4.size}"
        )

        // Incremented only after all four entries are built, so the four share one x value.
        xIndex++
    }

    /**
     * Turns one result into the entry for one axis and appends it to that axis's series list.
     * Fractional items 2, 3 and 8 to 12 are rounded to two decimals, while the others are taken as
     * they are.
     */
    private fun computePoint(
        axis: Int,
        index: Int,
        result: HrvLibStruct.HRV_RESULT
    ): ChartEntry {
        var entry: ChartEntry
        // Locale.US forces a dot separator, so toFloat can parse the text; for example, 0.4567
        // formats as "0.46" and becomes 0.46f.
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.maximumFractionDigits = 2
        when (index) {
            0 -> entry = ChartEntry(xIndex, result.getmHrvSDNN())
            1 -> entry = ChartEntry(xIndex, result.getmHrvRMSSD())
            2 -> entry = ChartEntry(xIndex, df.format(result.getmHrvLFNorm()).toFloat())
            3 -> entry = ChartEntry(xIndex, df.format(result.getmHrvHFNorm()).toFloat())
            4 -> entry = ChartEntry(xIndex, result.getmHrvNNs())
            5 -> entry = ChartEntry(xIndex, result.getmHrvNNMean())
            6 -> entry = ChartEntry(xIndex, result.getmHrvSDANN())
            7 -> entry = ChartEntry(xIndex, result.getmHrvSDANNIndex())
            8 -> entry = ChartEntry(xIndex, df.format(result.getmHrvVLF()).toFloat())
            9 -> entry = ChartEntry(xIndex, df.format(result.getmHrvTp()).toFloat())
            10 -> entry = ChartEntry(xIndex, df.format(result.getmHrvLF()).toFloat())
            11 -> entry = ChartEntry(xIndex, df.format(result.getmHrvHf()).toFloat())
            12 -> entry = ChartEntry(xIndex, df.format(result.getmHrvRadioLfHf()).toFloat())
            else -> entry = ChartEntry(xIndex, 0f)
        }
        when (axis) {
            0 -> series1.add(entry)
            1 -> series2.add(entry)
            2 -> series3.add(entry)
            3 -> series4.add(entry)
        }
        return entry
    }

    private fun buildSeries(axis: Int, index: Int): ArrayList<ChartEntry> {
        val newSeries = ArrayList<ChartEntry>()
        // Offsets rebuilt entries so they line up with the x values computePoint gave. With xIndex
        // 150 and 120 queued results, the offset is 30 and the entries run from x 30 to 149.
        val xDelta = xIndex - resultQueue.size
        var i = 0
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.maximumFractionDigits = 2
        // There is no else branch, so an index outside 0 to 12 yields an empty series.
        when (index) {
            0 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvSDNN()))
                i++
            }

            1 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvRMSSD()))
                i++
            }

            // Items 2, 3 and 8 to 12 are rounded to two decimals here, as computePoint does for
            // the same items.
            2 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvLFNorm()).toFloat()))
                i++
            }

            3 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvHFNorm()).toFloat()))
                i++
            }

            4 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvNNs()))
                i++
            }

            5 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvNNMean()))
                i++
            }

            6 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvSDANN()))
                i++
            }

            7 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, result.getmHrvSDANNIndex()))
                i++
            }

            8 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvVLF()).toFloat()))
                i++
            }

            9 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvTp()).toFloat()))
                i++
            }

            10 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvLF()).toFloat()))
                i++
            }

            11 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvHf()).toFloat()))
                i++
            }

            12 -> resultQueue.forEach { result ->
                newSeries.add(ChartEntry(i + xDelta, df.format(result.getmHrvRadioLfHf()).toFloat()))
                i++
            }
        }

        return newSeries
    }

    /**
     * Caps both charts at maxCount bars and routes their touch callbacks to the label updaters. It
     * runs once, from onCreate.
     */
    private fun initCharts() {
        binding.chartHrv1.setBarMaxCount(maxCount)
        binding.chartHrv1.setNoDataText(getString(R.string.no_data))
        binding.chartHrv1.setCallback { header: Long, dp1: ChartEntry, dp2: ChartEntry ->
            updateChart1Labels(header, dp1, dp2)
        }

        binding.chartHrv2.setBarMaxCount(maxCount)
        binding.chartHrv2.setNoDataText(getString(R.string.no_data))
        binding.chartHrv2.setCallback { header: Long, dp1: ChartEntry, dp2: ChartEntry ->
            updateChart2Labels(header, dp1, dp2)
        }

        println("----------> hrvChart default data:${selectedItems.contentToString()}")
    }
}
