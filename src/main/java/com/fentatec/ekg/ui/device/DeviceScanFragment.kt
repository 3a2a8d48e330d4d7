/*
 * Scans for Bluetooth devices of one type and lists them, marking as bound any whose name matches
 * the device list held by the view model. onRefresh is the single entry point and checks
 * permissions, then Bluetooth, then location; a failing check stops the spinner and launches a
 * permission request, an enable request or a settings screen, and those result callbacks call
 * onRefresh again. Once all checks pass, the list is cleared and the view model's scan stream is
 * followed for ten seconds, adding each new device. The adapter reads the fragment's deviceType
 * and findDevice while binding rows, and button clicks go to the hosting activity.
 */
package com.fentatec.ekg.ui.device

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.util.DialogUtils
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentRefreshListBinding
import com.fentatec.ekg.databinding.ItemBleBinding
import com.fentatec.ekg.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import com.sk.rxble.model.Device
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import tt.tt.component.ItemClickListener
import app.util.ToastUtils
import java.util.concurrent.TimeUnit

import app.util.LocationUtils
import app.util.ViewUtils
@AndroidEntryPoint
class DeviceScanFragment : BaseFragment<FragmentRefreshListBinding, DeviceViewModel>(),
        SwipeRefreshLayout.OnRefreshListener {
    companion object {
    }

    /**
     * Replaced in onCreate from the "type" argument; it selects what scanResult looks for and the
     * row icon ("C-Belt" gets the belt icon, any other value the patch icon).
     */
    private var deviceType: String = "311Patch"
    /**
     * Stays null until the view model emits; while null, findDevice returns null, so every row
     * shows an enabled bind button.
     */
    private var devices: List<Device>? = null
    /**
     * Assigned in onCreateView before the first onRefresh, which reads it.
     */
    private lateinit var vEmpty: View
    /**
     * Built at construction with a reference back to this fragment, because binding a row needs
     * deviceType and findDevice.
     */
    private val adapter = DeviceScanAdapter(this)

    /**
     * Refilled by every checkPermissions call; onRefresh launches the request with exactly this
     * content.
     */
    private val missingPermissions = ArrayList<String>()

    /**
     * The launchers are field initializers so they are registered before the fragment starts, as
     * the Activity Result API requires.
     */
    private val requestPermissions =
            registerForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions(),
            ) { result: Map<String, Boolean> ->
                if (result.containsValue(false)) {
                    ToastUtils.show(
                            mActivity,
                            R.string.permission_denied_scan,
                            Toast.LENGTH_LONG
                    )
                } else {
                    // 权限准备完成
                    vb.refresh.isRefreshing = true
                    onRefresh()
                }
            }

    private val openBluetoothSettings =
            registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
            ) {
                // A cancelled enable request starts no scan; the spinner was already turned off
                // before the request was launched.
                if (it.resultCode == Activity.RESULT_OK) {
                    // 蓝牙已开启，继续扫描
                    vb.refresh.isRefreshing = true
                    onRefresh()
                }
            }

    private val openLocationSettings =
            registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
            ) {
                // 不管结果如何，直接执行扫描进行判断
                vb.refresh.isRefreshing = true
                // If location is still off, onRefresh shows the location dialog again.
                onRefresh()
            }

    inner class DeviceListObserver : BaseFragmentObserver<List<Device>>() {
        override fun onNext(t: List<Device>) {
            setDevices(t)
        }
    }

    inner class ScanResultObserver : BaseFragmentObserver<Device>() {
        override fun onNext(t: Device) {
            adapter.addDevice(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtils.show(mActivity, R.string.scan_failed)
        }
    }

    class DeviceScanAdapter(
            private val fragment: DeviceScanFragment
    ) : ItemAdapter<ItemBleBinding, Device>() {
        /**
         * Duplicates are found with indexOf, which compares through Device.equals; returns true
         * only when the device was appended at the end.
         */
        fun addDevice(t: Device): Boolean {
            if (items.indexOf(t) < 0) {
                items.add(t)
                notifyItemInserted(items.size - 1)
                return true
            }
            return false
        }

        /**
         * If the holder's binding is not an ItemBleBinding, the row is left unbound.
         */
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, i: Int) {
            (holder.binding as? ItemBleBinding)?.also { binding ->
                val device = items[i]
                binding.tvName.text = device.getName()
                if ("C-Belt" == fragment.deviceType) {
                    binding.ivIcon.setImageResource(R.mipmap.ic_device_cbelt)
                } else {
                    binding.ivIcon.setImageResource(R.mipmap.ic_device_patch)
                }
                // The bound state is decided by name against the view model's list, so two devices
                // with the same name both show as bound.
                if (null != fragment.findDevice(device.getName())) {
                    binding.btnBind.setText(R.string.bound)
                    binding.btnBind.isEnabled = false
                } else {
                    binding.btnBind.setText(R.string.bind)
                    binding.btnBind.isEnabled = true
                }
                // The host activity must implement ItemClickListener, since the cast is not
                // guarded.
                ItemAdapter.bindClick(
                        fragment.activity as ItemClickListener<ItemBleBinding, Device>,
                        holder,
                        device,
                        binding.btnBind
                )
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The base class inflates the binding, so vb is only usable after this call.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        vb.refresh.setColorSchemeResources(R.color.refresh_scheme)
        vb.refresh.setProgressBackgroundColorSchemeResource(android.R.color.transparent)
        vb.refresh.setOnRefreshListener(this)

        // Not attached here (attachToRoot false); ViewUtils.toggleFirstChild decides when it
        // appears. The params are forced to MATCH_PARENT.
        vEmpty = layoutInflater.inflate(R.layout.empty_no_ble, vb.refresh, false)
        vEmpty.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        vb.recycler.let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.adapter = adapter
        }

        // Runs on every view creation, so returning to this fragment starts a fresh scan.
        vb.refresh.isRefreshing = true
        onRefresh()
        return v!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each launcher is unregistered once the fragment is destroyed, so no later result reaches
        // this instance.
        requestPermissions.unregister()
        openBluetoothSettings.unregister()
        openLocationSettings.unregister()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the default type stays and the scan menu item is left as it was; with
        // arguments the host must be a DeviceBindActivity.
        arguments?.let {
            deviceType = it.getString("type", "311Patch")
            if ("311Patch" == deviceType) {
                (activity as DeviceBindActivity).setScanMenuItemVisible(true)
            } else {
                (activity as DeviceBindActivity).setScanMenuItemVisible(false)
            }
        }

        // Subscribed before the view exists; setDevices then only notifies the adapter, which is
        // already built.
        viewModel.devices().subscribe(DeviceListObserver())

        // Back finishes the whole activity instead of popping this fragment.
        mActivity.onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        mActivity.finish()
                    }
                },
        )
    }

    /**
     * 扫描设备入口
     */
    override fun onRefresh() {
        if (checkPermissions()) {
            if (isBluetoothEnabled()) {
                if (LocationUtils.isLocationEnabled(mActivity)) {
                    // The empty view is hidden before scanning; the adapter is cleared so
                    // duplicates are only filtered within the current scan.
                    ViewUtils.toggleFirstChild(vb.refresh, vEmpty, false)
                    // takeUntil completes the stream after ten seconds, and doFinally stops the
                    // spinner on completion, error or disposal alike.
                    adapter.clear()
                    // 扫描 10 秒后结束
                    viewModel.scanResult(deviceType)
                            .takeUntil(Observable.timer(10, TimeUnit.SECONDS))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally { stopRefreshing() }
                            .subscribe(ScanResultObserver())
                } else {
                    vb.refresh.isRefreshing = false
                    showLocationDialog()
                }
            } else {
                // isBluetoothEnabled has already launched the enable request, whose result
                // callback starts a new scan.
                vb.refresh.isRefreshing = false
            }
        } else {
            vb.refresh.isRefreshing = false
            // Declining the dialog does nothing, leaving the list as it is until the next pull to
            // refresh.
            if (missingPermissions.size > 0) {
                DialogUtils.showAlert(
                        mActivity,
                        getString(R.string.ble_permission_title),
                        getString(R.string.ble_permission_message),
                        getString(R.string.ble_permission_allow),
                        getString(R.string.ble_permission_deny),
                        { _, _ ->
                            requestPermissions.launch(missingPermissions.toTypedArray())
                        },
                        null
                )
            }
        }
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        vb.refresh.isRefreshing = false
    }

    /**
     * 判断蓝牙是否打开
     */
    fun isBluetoothEnabled(): Boolean {
        // When Bluetooth is off, the request is launched from this check, so calling it has a side
        // effect.
        if (!ToastUtils.isBluetoothOn(mActivity)) {
            openBluetoothSettings.launch(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            )
            return false
        }
        return true
    }

    /**
     * Returns the first device whose name equals the argument, or null when there is no list or no
     * match.
     */
    fun findDevice(deviceId: String): Device? {
        devices?.find {
            deviceId == it.getName()
        }?.let {
            return it
        }
        return null
    }

    /**
     * 判断是否具有蓝牙和位置权限
     */
    fun checkPermissions(): Boolean {
        // Cleared first so permissions granted since the last call are not requested again.
        missingPermissions.clear()
        if (!ToastUtils.hasPermission(
                        mActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
        ) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // From API 31 the two Bluetooth runtime permissions are also needed; on API 30 with
        // location granted the list stays empty and the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!ToastUtils.hasPermission(mActivity, Manifest.permission.BLUETOOTH_SCAN)) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (!ToastUtils.hasPermission(
                            mActivity,
                            Manifest.permission.BLUETOOTH_CONNECT
                    )
            ) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }

        return missingPermissions.size <= 0
    }

    // region getter/setter
    fun setDevices(devices: List<Device>?) {
        this.devices = devices
        // Every row is rebound so that bound labels follow the new list.
        adapter.notifyDataSetChanged()
    }

    // endregion

    fun showLocationDialog() {
        val dialog = MaterialAlertDialogBuilder(mActivity)
                .setTitle(R.string.location_service_title)
                .setMessage(R.string.location_service_message)
                .setPositiveButton(R.string.go_to_settings) { _, _ ->
                    openLocationSettings.launch(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    )
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        // The window exists only after show(), so its width is set to the screen width here.
        val width = resources.displayMetrics.widthPixels
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

    }
}
