/*
 * Guides the user through docking a device that is already ready and routes onward once dock data
 * arrives. onCreate takes the view model's current device and finishes unless it exists and is
 * ready; it then observes device and dock updates on the main thread. Device updates redraw the
 * guide and show or dismiss the shared loading dialog according to the dock state. A dock update
 * chooses the transmit or Wi-Fi screen and always finishes this activity. onDestroy dismisses
 * whatever dialog is left.
 */
package com.fentatec.ekg.ui.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.fentatec.ekg.R
import com.sk.rxble.model.PDock
import com.fentatec.ekg.databinding.ActivityDockGuideBinding
import com.fentatec.ekg.ui.base.BaseActivity
import app.datepicker.AnimatedLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.sk.rxble.model.Device
import app.util.DialogUtils
import app.util.ToastUtils

@AndroidEntryPoint
class DockGuideActivity : BaseActivity<ActivityDockGuideBinding, DeviceViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DockGuideActivity::class.java))
        }
    }

    /**
     * Created on first use by showLoadingDialog and reused afterwards.
     */
    private var loadingDialog: AnimatedLoadingDialog? = null
    private var device: Device? = null
    private var dock: PDock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)
        device = viewModel.getDevice()
        // Both streams are observed only for a device that is ready on entry; otherwise the
        // activity closes at once.
        if (null != device && device!!.isReady()) {
            viewModel.device().observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeviceObserver())
            viewModel.dock().observeOn(AndroidSchedulers.mainThread())
                .subscribe(DockObserver())
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogUtils.dismiss(loadingDialog)
    }

    inner class DeviceObserver : BaseObserver<Device>() {
        override fun onNext(t: Device) {
            device = t
            handleDevice(t)
        }
    }

    inner class DockObserver : BaseObserver<PDock>() {
        override fun onNext(t: PDock) {
            dock = t
            handleDock(t)
        }
    }

    override fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AnimatedLoadingDialog(mContext, R.string.dock_reading, R.mipmap.ic_loading_dock)
        }
        // Calling show again while the dialog is already showing is avoided, so repeated state-3
        // updates keep one dialog.
        if (loadingDialog?.isShowing() == false) {
            loadingDialog?.show()
        }
    }

    private fun handleDock(dock: PDock) {
        // Checked before the type, so a 4G dock goes to the transmit screen whatever its type.
        if (dock.is4G()) {
            // 4G 模式跳转到传输界面
            TransmitActivity.launch(mContext)
        } else if (dock.getType() == 17) {
            // wifi 模式
            val net = dock.getNet()
            // A null net, or a blank Wi-Fi name, opens the Wi-Fi setup screen instead.
            if (net != null && !TextUtils.isEmpty(net.wifiName)) {
                // 已配置WIFI 跳转到传输界面
                TransmitActivity.launch(mContext)
            } else {
                // 未配置WIFI 跳转到密码、WIFI 设置界面
                DockWifiActivity.launchWifiScreen(mContext)
            }
        }
        // Also reached when neither branch launched a screen, so any dock emission closes this
        // activity.
        finish()
    }

    private fun handleDevice(device: Device) {
        binding.tvDeviceName.text = getString(R.string.format_device_name, device.getName())
        // A device that stops being ready closes the screen with a toast.
        if (!device.isReady()) {
            // show not ready
            DialogUtils.dismiss(loadingDialog)
            ToastUtils.show(mContext, R.string.device_not_ready, Toast.LENGTH_SHORT)
            finish()
        } else {
            if (device.isBound()) {
                // Dock state 3 keeps the loading dialog up; 0, 1 and any other value dismiss it. For
                // an unbound device nothing here changes.
                if (device.getDockState() == 3) {
                    showLoadingDialog()
                } else if (device.getDockState() == 0) {
                    DialogUtils.dismiss(loadingDialog)
                    binding.ivGuide.setImageResource(R.mipmap.ic_dock_guide_place)
                    binding.tvGuide.setText(R.string.dock_guide_place)
                } else if (device.getDockState() == 1) {
                    // 需要读取底座信息
                    DialogUtils.dismiss(loadingDialog)
                    // The onNext body ignores the value; routing happens only when DockObserver
                    // receives a dock.
                    viewModel.getDock()
                        .subscribe(object : BaseDockObserver<PDock>() {
                            override fun onNext(t: PDock) {
                            }
                        })
                } else {
                    DialogUtils.dismiss(loadingDialog)
                    binding.ivGuide.setImageResource(R.mipmap.ic_dock_guide_connect)
                    binding.tvGuide.setText(R.string.dock_guide_connect)
                }
            }
        }
    }
}
