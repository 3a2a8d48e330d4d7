/*
 * Shows a dock's network and transfer state while a device is available, and closes itself
 * otherwise. onCreate checks the view model's current device, then subscribes observers to the
 * device, dock and progress streams. Each observer stores or renders what arrives. Dock updates
 * pick one of two status renderers by comparing the dock version, and the cached dock later
 * decides whether the change button opens the Wi‑Fi screen. Device updates can close the screen or
 * mark the send as complete, so whichever item arrives last decides what the status row shows.
 */
package com.fentatec.ekg.ui.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.sk.rxble.model.PDock
import com.sk.rxble.model.PDockNetStatus
import com.sk.rxble.model.PProgress
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityTransmitBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.record.RecordListActivity
import dagger.hilt.android.AndroidEntryPoint
import com.sk.rxble.model.Device
import io.reactivex.rxjava3.schedulers.Schedulers
import app.util.ToastUtils

@AndroidEntryPoint
class TransmitActivity : BaseActivity<ActivityTransmitBinding, DeviceViewModel>(),
    View.OnClickListener {

    /**
     * Set once from the view model in onCreate, then replaced by each device emission.
     */
    private var device: Device? = null

    /**
     * Latest dock received; it stays null until the first dock emission, so taps on the change
     * button do nothing before then.
     */
    private var dock: PDock? = null

    inner class DeviceObserver : BaseObserver<Device>() {

        override fun onNext(t: Device) {
            device = t
            handleDevice(t)
        }

    }

    inner class DockObserver : BaseObserver<PDock>() {

        override fun onNext(t: PDock) {
            dock = t
            updateDock(t)
        }

    }

    inner class ProgressObserver : BaseObserver<PProgress>() {

        override fun onNext(t: PProgress) {
            updateProgress(t)
        }

    }

    /**
     * Renders docks whose version is not below the threshold. Each status code sets the Wi‑Fi
     * icon, record button, progress frame and status row independently, so code 23 shows the
     * progress frame and hides the status icon but still sets that icon's image and text.
     */
    private fun updateStatusV2(status: PDockNetStatus) {
        // wifi添加成功之后显示wifi图标
        if (status.status == 20) {
            binding.ivWifiStatus.visibility = View.VISIBLE
        } else {
            binding.ivWifiStatus.visibility = View.GONE
        }
        // 查找记录成功才能点击查找记录按钮
        if (status.status == 28) {
            binding.btnRecord.visibility = View.VISIBLE
        } else {
            binding.btnRecord.visibility = View.GONE
        }
        // 状态23时显示进度条
        if (status.status == 23) {
            binding.ivStatus.visibility = View.GONE
            binding.flProgress.visibility = View.VISIBLE
        } else {
            binding.ivStatus.visibility = View.VISIBLE
            binding.flProgress.visibility = View.GONE
        }

        // 中心机基站状态及通信状态
        when (status.status) {
            5 -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_starting)
                binding.tvStatus.text = getString(R.string.dock_starting)
            }
            20, 29, 30, 31 -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_connected)
                binding.tvStatus.setText(R.string.dock_connected)
            }
            23 -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_disconnected)
                binding.tvStatus.setText(R.string.dock_transmitting)
            }
            25 -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_disconnected)
                binding.tvStatus.text = getString(R.string.dock_network_disconnected)
            }
            28 -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_records)
                binding.tvStatus.setText(R.string.dock_records_found)
            }
            else -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_dock_unknown)
                binding.tvStatus.setText(R.string.dock_status_unknown)
            }
        }
    }

    /**
     * Older docks only tell status 20 apart from everything else. Only this path toggles the
     * change button; the newer renderer leaves that button as it was.
     */
    private fun updateStatusLegacy(status: PDockNetStatus) {
        if (status.status == 20) {
            binding.ivWifiStatus.visibility = View.VISIBLE
            binding.btnChange.visibility = View.VISIBLE
            binding.ivStatus.setImageResource(R.mipmap.ic_dock_connected)
            binding.tvStatus.setText(R.string.dock_connected)
        } else {
            binding.ivWifiStatus.visibility = View.GONE
            binding.btnChange.visibility = View.GONE
            binding.ivStatus.setImageResource(R.mipmap.ic_dock_disconnected)
            binding.tvStatus.text = getString(R.string.dock_network_disconnected)
        }
    }

    private fun updateDock(dock: PDock) {
        // 4G docks hide the Wi‑Fi row. Other docks show it only when their type is 17, and for any
        // other type the row keeps its current visibility.
        if (dock.is4G()) {
            binding.llWifi.visibility = View.GONE
        } else {
            if (dock.type == 17) {
                binding.llWifi.visibility = View.VISIBLE
                // 设置wifi名称
                dock.net?.let {
                    binding.tvWifi.text = it.wifiName
                }
            }
        }
        // 中心机信息
        val status = dock.status
        val version = dock.version
        // If status or version is missing, the Wi‑Fi row has already been updated but the status
        // row keeps its previous state.
        if (status == null || version == null) {
            return
        }
        // old version
        if (version.version < "01.01.01.07") {
            updateStatusLegacy(status)
        } else {
            updateStatusV2(status)
        }
    }

    private fun updateProgress(progress: PProgress) {
        // Values of zero or below leave the bar and label unchanged; a value of 45 sets the bar to
        // 45 and the text to "45%".
        if (progress.value > 0) {
            binding.progress.progress = progress.value
            binding.tvProgress.text = "${progress.value}%"
        }
    }

    private fun handleDevice(device: Device) {
        // 设备是否可用
        if (!device.isAvailable()) {
            ToastUtils.show(context, R.string.device_not_ready, Toast.LENGTH_SHORT)
            finish()
            return
        }
        // 发送完成
        if (device.isTransmitting() && device.sentCount() == device.totalCount()) {
            binding.ivStatus.setImageResource(R.mipmap.ic_dock_sent)
            binding.tvStatus.setText(R.string.dock_send_complete)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens the Wi‑Fi screen and closes this one only for a cached dock of type 17; a null
            // dock or any other type does nothing.
            R.id.btn_change -> {
                dock?.let {
                    if (it.type == 17) {
                        DockWifiActivity.launchWifiScreen(context)
                        finish()
                    }
                }
            }
            // Closes this screen after starting the record list.
            R.id.btn_record -> {
                RecordListActivity.start(context)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        options.debugMode = false
        initToolbar(true, null)

        // If the device is null or unavailable, no stream is subscribed and the finish at the end
        // runs.
        device = viewModel.getDevice()
        device?.let {
            if (it.isAvailable()) {
                viewModel.device().subscribeOn(Schedulers.io())
                    .subscribe(DeviceObserver())
                viewModel.dock().subscribeOn(Schedulers.io())
                    .subscribe(DockObserver())
                // The result of this call is ignored. The screen is redrawn only by the observer
                // on the dock() stream above.
                viewModel.getDock().subscribe(object : ApiObserver<PDock>() {
                    override fun onNext(t: PDock) {
                        // Nothing.
                    }

                })
                viewModel.progress().subscribeOn(Schedulers.io())
                    .subscribe(ProgressObserver())
                // Returning here skips the finish below, which runs only for a missing or
                // unavailable device.
                return
            }
        }
        finish()
    }

    companion object {

        /**
         * Starts the screen with no extras, since it reads its device from the view model.
         */
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }

    }

}
