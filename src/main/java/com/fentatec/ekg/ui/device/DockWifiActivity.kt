/*
 * Lets the user pick a named 2.4 GHz Wi-Fi network from the phone's own scan and send its name and
 * password to a connected dock, then shows the network status the dock reports back. onCreate
 * turns Wi-Fi on, subscribes to the device and dock streams from the view model, registers the
 * scan receiver and starts the first scan. Scan broadcasts fill the list. Tapping an item opens a
 * password dialog whose callback calls connectWifi. DockObserver stores each new dock and sends
 * its status to the legacy or the new status mapping, chosen by firmware version string.
 * DeviceObserver replaces the stored device and closes the screen once it turns invalid.
 */
package com.fentatec.ekg.ui.device

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.sk.rxble.model.PDock
import com.sk.rxble.model.PDockNet
import com.sk.rxble.model.PDockNetStatus
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityWifiBinding
import com.fentatec.ekg.databinding.ItemWifiBinding
import com.fentatec.ekg.views.PasswordDialog
import com.sk.rxble.model.Device
import app.util.PermissionHelper
import app.util.DialogUtils
import app.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Serves as the listener for the reconnect button, the list items and pull-to-refresh, so every
 * user action enters through onClick, onItemClick or onRefresh.
 */
class DockWifiActivity : Hilt_DockWifiActivity<ActivityWifiBinding, DeviceViewModel>(), View.OnClickListener,
    ItemClickListener<ItemWifiBinding, ScanResult>, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var wifiManager: WifiManager
    private var passwordDialog: PasswordDialog? = null
    private var wifiDialog: Dialog? = null
    private var device: Device? = null
    /**
     * Latest dock from DockObserver; onClick reads its stored network name and password to resend
     * them.
     */
    private var dock: PDock? = null
    /**
     * Evaluated on every read, and false while no device is stored.
     */
    private val isConnected get() = device?.isConnected() == true
    /**
     * Reused buffer that is cleared and rebuilt on each scan broadcast.
     */
    private val scanResults = mutableListOf<ScanResult>()
    /**
     * The receiver is registered only for a valid device, and unregistering one that was never
     * registered throws IllegalArgumentException, so onDestroy checks this flag.
     */
    private var receiverRegistered = false

    private val adapter: ItemAdapter<ItemWifiBinding, ScanResult> = object : ItemAdapter<ItemWifiBinding, ScanResult>() {
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            val binding = holder.binding
            if (binding is ItemWifiBinding) {
                val result = items[position]
                binding.tvName.text = result.SSID
                // The activity is passed as listener with this row's result; onItemClick then acts
                // only when the clicked view is btnCheck.
                ItemAdapter.bindClick(this@DockWifiActivity, holder, result, binding.btnCheck)
            }
        }
    }

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
                // Stops the spinner that onCreate, onActivityResult or a pull-to-refresh turned
                // on.
                binding.refresh.isRefreshing = false
                scanResults.clear()
                val scanResultList = wifiManager.scanResults
                for (scanResult in scanResultList) {
                    // only named 2.4 GHz networks
                    if (TextUtils.isEmpty(scanResult.SSID) || scanResult.frequency > 2600) {
                        continue
                    }

                    // Deduplicates by SSID and keeps the first match: two access points sharing
                    // one SSID give a single row.
                    var contain = false
                    for (result in scanResults) {
                        if (result.SSID == scanResult.SSID) {
                            contain = true
                            break
                        }
                    }

                    if (!contain) scanResults.add(scanResult)
                }
                adapter.submitItems(scanResults)
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchWifiScreen(context: Context) {
            context.startActivity(Intent(context, DockWifiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)

        // Taken from the application context so the manager holds no reference to this activity.
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        if (wifiManager != null) {
            // 打开WIFI
            if (!wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = true
        }

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.refresh.setColorSchemeResources(R.color.colorAccent)

        val device = viewModel.device
        this.device = device
        // A missing or invalid device closes the screen before the receiver is registered.
        if (null != device && device.isValid) {
            viewModel.device().observeOn(AndroidSchedulers.mainThread()).subscribe(DeviceObserver())
            viewModel.dock().observeOn(AndroidSchedulers.mainThread()).subscribe(DockObserver())

            registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            receiverRegistered = true

            // Calling onRefresh directly does not show the indicator, so the spinner is turned on
            // by hand first.
            binding.refresh.isRefreshing = true
            onRefresh()

            binding.refresh.setOnRefreshListener(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (receiverRegistered) {
            unregisterReceiver(scanReceiver)
            receiverRegistered = false
        }

        DialogUtils.dismiss(passwordDialog, wifiDialog)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_reconnect) {
            val dock = dock
            // Resends the network the dock already holds; does nothing until a dock with a
            // non-empty wifi name has arrived.
            if (null != dock && null != dock.net && !TextUtils.isEmpty(dock.net.wifiName)) {
                val wifiName = dock.net.wifiName
                val pwd = dock.net.wifiPwd
                connectWifi(wifiName, pwd)
            }
        }
    }

    override fun onItemClick(view: View, holder: ItemViewHolder<ItemWifiBinding>, t: ScanResult?) {
        if (view == holder.binding.btnCheck) {
            if (null != t && !TextUtils.isEmpty(t.SSID)) {
                // A 31-character SSID opens the dialog, while a 32-character one only shows a
                // toast.
                if (t.SSID.length < 32) {
                    showPasswordDialog(t.SSID)
                } else {
                    ToastUtils.show(activity, "ssid is too long")
                }
            }
        }
    }

    override fun onRefresh() {
        // No scan starts while Wi-Fi is off. Confirming the dialog leads to request 104, and its
        // OK result comes back through onActivityResult to call this again.
        if (!ToastUtils.isWifiEnabled(activity)) {
            // 提示用户打开 wifi
            showEnableWifiDialog()
        } else {
            wifiManager.startScan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 104 matches the request code passed in showEnableWifiDialog.
        if (requestCode == 104 && Activity.RESULT_OK == resultCode) {
            binding.refresh.isRefreshing = true
            onRefresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadDock() {
        if (isConnected) {
            // The emitted dock is not stored here; this observer only drives the loading
            // indicator, and DockObserver updates the UI.
            viewModel.dock.observeOn(AndroidSchedulers.mainThread()).subscribe(DockLoadObserver())
        }
    }

    /**
     * Status mapping for newer firmware: 22 turns green and leaves the screen when the device is
     * not connected, 23 and 28 only turn green, 20, 29, 30 and 31 turn red and show reconnect, and
     * any other value hides the icon.
     */
    private fun updateStatusNew(status: PDockNetStatus) {
        when (status.status) {
            22 -> {
                binding.apply {
                    ivWifiStatus.setImageResource(R.drawable.ic_wifi_status_green)
                    DialogUtils.hide(btnReconnect)
                    DialogUtils.show(ivWifiStatus)
                }
                if (!isConnected) {
                    // 退出到指定页面
                    exitToTransmit()
                }
            }
            23, 28 -> {
                binding.apply {
                    ivWifiStatus.setImageResource(R.drawable.ic_wifi_status_green)
                    DialogUtils.hide(btnReconnect)
                    DialogUtils.show(ivWifiStatus)
                }
            }
            20, 29, 30, 31 -> {
                binding.apply {
                    ivWifiStatus.setImageResource(R.drawable.ic_wifi_status_red)
                    DialogUtils.show(ivWifiStatus, btnReconnect)
                }

                // The failure toast and hiding the loading indicator happen only while the device
                // is not connected.
                if (!isConnected) {
                    ToastUtils.show(activity, getString(R.string.prompt_verification_failed))
                    hideLoading()
                }
            }
            else -> {
                DialogUtils.hide(binding.ivWifiStatus)
            }
        }
    }

    /**
     * Does nothing while the device is disconnected. Otherwise it turns loading on and hides the
     * icon until the next dock status arrives, then sends the ssid and password pair twice in
     * PDockNet.
     */
    private fun connectWifi(ssid: String, pwd: String) {
        if (isConnected) {
            setLoading(true)
            DialogUtils.hide(binding.ivWifiStatus)
            val net = PDockNet(ssid, pwd, ssid, pwd)
            viewModel.setDockNet(net).subscribe(object : ActionObserver() {
            })
        }
    }

    /**
     * Same as updateStatusNew except that 23 is the value that may leave the screen, and 22 and 28
     * fall through to hiding the icon.
     */
    private fun updateStatusLegacy(status: PDockNetStatus) {
        when (status.status) {
            23 -> {
                binding.apply {
                    ivWifiStatus.setImageResource(R.drawable.ic_wifi_status_green)
                    DialogUtils.hide(btnReconnect)
                    DialogUtils.show(ivWifiStatus)
                }

                if (!isConnected) {
                    // 退出到指定页面
                    exitToTransmit()
                }
            }
            20, 29, 30, 31 -> {
                binding.apply {
                    ivWifiStatus.setImageResource(R.drawable.ic_wifi_status_red)
                    DialogUtils.show(ivWifiStatus, btnReconnect)
                }

                if (!isConnected) {
                    ToastUtils.show(activity, getString(R.string.prompt_verification_failed))
                    hideLoading()
                }
            }
            else -> {
                DialogUtils.hide(binding.ivWifiStatus)
            }
        }
    }

    private fun showEnableWifiDialog() {
        // Built once and reused on later refreshes while Wi-Fi stays off.
        if (null == wifiDialog) {
            wifiDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.settings_wifi))
                .setMessage(getString(R.string.dialog_enable_wifi))
                .setPositiveButton(R.string.confirm) { dialogInterface, _ ->
                    PermissionHelper.launchForResult(activity, 104)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }
        wifiDialog!!.show()
    }

    private fun showPasswordDialog(ssid: String) {
        if (null == passwordDialog) {
            // The callback's ssid parameter shadows the outer one and comes from the dialog, which
            // is why the ssid is reassigned before each show. Passwords of 32 characters or more
            // are rejected.
            passwordDialog = PasswordDialog(this) { ssid, pwd ->
                if (pwd.length < 32) {
                    connectWifi(ssid, pwd)
                } else {
                    ToastUtils.show(activity, "password is too long")
                }
            }
        }

        passwordDialog!!.ssid = ssid
        passwordDialog!!.show()
    }

    /**
     * TransmitActivity opens only for a stored valid device, but this screen finishes in every
     * case.
     */
    private fun exitToTransmit() {
        hideLoading()
        if (null != device) {
            if (device!!.isValid) {
                TransmitActivity.launch(activity)
            }
        }
        finish()
    }

    private fun updateWifiUi(dock: PDock) {
        val net = dock.net
        if (null != net) {
            // An empty name hides the name, the icon and the reconnect button; a null net leaves
            // the views as they were.
            if (TextUtils.isEmpty(net.wifiName)) {
                DialogUtils.hide(binding.tvWifiName, binding.ivWifiStatus, binding.btnReconnect)
            } else {
                binding.tvWifiName.text = net.wifiName
                binding.tvWifiName.visibility = View.VISIBLE

                val version = dock.version
                // Without a version the status is not shown at all.
                if (version!=null){
                    // firmware before 01.01.01.07 reports the older status set
                    if (version.version<"01.01.01.07") {
                        updateStatusLegacy(dock.status)
                    }else {
                        updateStatusNew(dock.status)
                    }
                }

            }
        }
    }

    /**
     * A device that turns invalid after launch shows a toast and closes the screen.
     */
    private fun checkDevice(device: Device) {
        if (device.isValid) {
            loadDock()
        } else {
            ToastUtils.show(activity, R.string.tip_no_device)
            finish()
        }
    }

    /**
     * Loading turns on at subscription and off on the first value or on error.
     */
    private inner class DockLoadObserver : ApiObserver<PDock>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            setLoading(true)
        }

        override fun onNext(dock: PDock) {
            hideLoading()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
        }
    }

    private inner class DeviceObserver : BaseObserver<Device>() {
        override fun onNext(device: Device) {
            // Replacing the stored device keeps isConnected current for the status handlers.
            this@DockWifiActivity.device = device
            checkDevice(device)
        }
    }

    private inner class DockObserver : BaseObserver<PDock>() {
        override fun onNext(dock: PDock) {
            this@DockWifiActivity.dock = dock
            updateWifiUi(dock)
        }
    }
}
