/*
 * Runs the device-binding screen inside the nav_addbind navigation graph, and binds a device
 * picked from a list item or read from a scanned QR code. Each bind goes through canRequest() and
 * the view model's bindDevice. BindCallback stores the returned device list in devices, finds the
 * requested id with findDeviceById, returns that device's data as the "data" extra with RESULT_OK,
 * and finishes. The scan menu item starts hidden and appears only after onCreateOptionsMenu has
 * run and setScanMenuItemVisible(true) is called.
 */
package com.fentatec.ekg.ui.device

import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityFragmentBinding
import com.fentatec.ekg.databinding.ItemBleBinding
import com.sk.rxble.model.Device
import rule.DeviceRules
import app.util.showToast
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class DeviceBindActivity : Hilt_DeviceBindActivity<ActivityFragmentBinding, DeviceViewModel>(),
    ItemClickListener<ItemBleBinding, Device> {

    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController

    private var scanMenuItem: MenuItem? = null
    /**
     * Holds the list from the last successful bind response; it stays null until then and is
     * searched only by findDeviceById.
     */
    var devices: List<Device>? = null

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the activity is started; scanner results go to onScanResult.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onScanResult(it) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(true, null)
        navHostFragment =
            this.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.getNavController()

        navController.setGraph(R.navigation.nav_addbind)
        // With an empty top-level set no destination counts as top level, so the action bar shows
        // an Up arrow even on the graph's start destination.
        val appBarConfiguration = AppBarConfiguration(emptySet())
        setupActionBarWithNavController(navController, appBarConfiguration)
    }


    /**
     * Nothing is requested while canRequest() returns false.
     */
    fun bindDevice(deviceId: String, type: String?) {
        if (canRequest()) {
            val viewModel = getViewModel() as DeviceViewModel
            // Results are observed on the main thread because the callback changes views, sets the
            // result and finishes the activity.
            viewModel.bindDevice(deviceId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindCallback(deviceId))

        }
    }

    /**
     * Keeps the requested id so the success handler can pick that device out of the returned list.
     */
    private inner class BindCallback(private val deviceId: String) : ApiObserver<List<Device>>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            showLoading(true)
        }

        override fun onSuccess(t: List<Device>) {
            hideLoading()
            devices = t

            val bindDevice = findDeviceById(deviceId)
            if (bindDevice != null) {
                // If the id is missing from the returned list, no result is set, yet the activity
                // still finishes.
                setResult(Activity.RESULT_OK, Intent().putExtra("data", bindDevice.data))
            }
            finish()
        }

        override fun onError(e: Throwable) {
            // On failure the activity stays open and devices keeps its previous value.
            super.onError(e)
            hideLoading()
        }
    }

    /**
     * Returns the first device whose deviceId equals the argument; for example, with devices [A,
     * B] and B's id it returns B, and with an unknown id or null devices it returns null.
     */
    fun findDeviceById(deviceId: String): Device? {
        devices?.let {
            for (device in it) {
                if (deviceId == device.deviceId) {
                    return device
                }
            }
        }
        return null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wear_bind, menu)

        scanMenuItem = menu.findItem(R.id.item_scan)
        // Until onCreateOptionsMenu runs, scanMenuItem is null and setScanMenuItemVisible has no
        // effect.
        scanMenuItem?.isVisible = false
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        scanLauncher.unregister()
    }

    private fun onScanResult(result: ActivityResult) {
        // A cancelled scan, or a result without a "data" string, is ignored without any message.
        if (result.getResultCode() == Activity.RESULT_OK) {
            val data = result.getData()
            data?.let {
                it.getStringExtra("data")?.let { deviceId ->
                    // only ids matching the patch rule and none of the excluded rules are bound
                    if (DeviceRules.patchIdRule.matches(deviceId) && !DeviceRules.firstExcludedIdRule.matches(deviceId) && !DeviceRules.secondExcludedIdRule.matches(deviceId)) {
                        // Scanned ids are always bound with type "311Patch", while list clicks
                        // pass the clicked item's own type.
                        bindDevice(deviceId, "311Patch")
                    } else {
                        activity.showToast(R.string.device_qrscan_invalid)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_scan) {
            // Starts the QR scanner with a title; its result arrives in onScanResult through
            // scanLauncher.
            scanLauncher.launch(QrScanActivity.createIntent(activity, getString(R.string.title_scan_qr_code)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setScanMenuItemVisible(isVisible: Boolean) {
        scanMenuItem?.isVisible = isVisible
    }

    override fun onItemClick(v: View, holder: ItemViewHolder<ItemBleBinding>, item: Device?) {
        // bind the device of the item whose bind button was clicked
        if (v === holder.binding.btnBind && item != null) {
            bindDevice(item.deviceId, item.type)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DeviceBindActivity::class.java)
        }

    }

}
