/*
 * Scans for nearby Bluetooth patches, lists them, and binds a chosen one to the account before
 * connecting to it. A device comes either from a row's button or as a text id from the QR scan
 * result. bindPatchDevice checks that the device is not already bound and binds it on the server.
 * handleDeviceSelected then makes sure Bluetooth is on and any current device is disconnected,
 * before connectPending hands the device to DeviceSearchViewModel.doConnect. The outcome arrives
 * through onDeviceChanged and onDeviceStatus, which close the loading dialog and go on to the
 * Wi-Fi, host guide or device info screen. bleDevices, pendingDevice and waitingForBluetooth carry
 * state between these callbacks and the Bluetooth state receiver.
 */
package com.fentatec.ekg.ui.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BleDeviceAdapter;
import app.ble.BleManager;
import app.ble.callback.DeviceScanListener;
import app.datepicker.LoadingDialog;
import app.device.DeviceManager;
import app.model.state.UIResult;
import app.ui.recycler.ItemClickListener;
import app.util.LocationUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.host.HostGuideActivity;
import com.fentatec.ekg.ui.device.host.WifiActivity;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceSearchActivity.class);
        context.startActivity(intent);
    }

    private DeviceSearchViewModel searchViewModel;

    private SwipeRefreshLayout refreshLayout;
    private BleDeviceAdapter deviceAdapter;
    private LoadingDialog loadingDialog;
    private TextView emptyText;
    /**
     * The adapter holds this same list, so the scan callbacks change it in place and then notify
     * the adapter.
     */
    private final List<BleDevice> bleDevices = new ArrayList<>();
    /**
     * A BleDevice or a text id that is waiting for Bluetooth to come on or for the current device
     * to disconnect; connectPending clears it once the connection is started.
     */
    private Object pendingDevice;
    private StateReceiver stateReceiver;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search);
        viewModel = searchViewModel = ViewModelFactory.getInstance(appContext).create(DeviceSearchViewModel.class);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 103 is matched in onActivityResult, where the scanned text id goes
                // to bindPatchDevice.
                QrScanActivity.startForResult(DeviceSearchActivity.this, 103);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No scan starts while location services are off; the spinner is stopped and the
                // user is offered the settings screen instead.
                if (!LocationUtils.isLocationEnabled(DeviceSearchActivity.this)) {
                    refreshLayout.setRefreshing(false);
                    showLocationDialog();
                    return;
                }
                startScanning();
                // The spinner stops after 1 second whether or not the scan has finished; results
                // keep arriving through bluetoothListener.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.device_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        deviceAdapter = new BleDeviceAdapter(new ItemClickListener<RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder) {
                // Only taps on the row's button bind; other views in the row are ignored.
                switch (view.getId()) {
                    case R.id.button: {
                        if (holder instanceof BleDeviceAdapter.BleDeviceViewHolder) {
                            BleDeviceAdapter.BleDeviceViewHolder bdv = (BleDeviceAdapter.BleDeviceViewHolder) holder;
                            bindPatchDevice(bdv.getData());
                        }
                        break;
                    }
                }

            }
        });
        deviceAdapter.setDevices(bleDevices);
        recyclerView.setAdapter(deviceAdapter);
        emptyText = findViewById(R.id.empty_text);
    }

    private void bindPatchDevice(final Object target) {
        String mac;
        // A scanned device is identified by its advertised name and a QR result by its text, and
        // that id is what the server binds.
        if (target instanceof BleDevice) {
            BleDevice device = (BleDevice) target;
            mac = device.getName();
        } else {
            mac = target.toString();
        }
        List<Device> devices = searchViewModel.getDevices();
        if (devices != null) {
            // A device already bound to the account stops here with a message; a null cached list
            // skips the check.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getId().equals(mac)) {
                    showToastIfNotEmpty(getString(R.string.message_device_search_connected));
                    return;
                }
            }
        }
        // Nothing happens unless isIdle reports true, so taps made while it reports false are
        // dropped without a message.
        if (isIdle()) {
            showProgress();
            observeSource(searchViewModel.bindPatchDevice(mac), new Observer<UIResult>() {
                @Override
                public void onChanged(UIResult uiResult) {
                    if (uiResult == null) return;
                    if (uiResult.isSuccess()) {
                        // The original target is passed on, so a scanned BleDevice is connected
                        // directly and a text id goes through the address formatting in doConnect.
                        handleDeviceSelected(target);
                    } else {
                        showToast(uiResult.getErrorMessage());
                    }
                    hideProgress();
                }
            });
        }
    }

    private class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only ACTION_STATE_CHANGED is handled; an intent without EXTRA_STATE reads as 0
                // and matches neither case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(tag, "蓝牙已关闭");
                        BleManager.getInstance().stopScan();
                        // Turning Bluetooth off stops the scan and empties the list.
                        // updateEmptyState then shows the enable message and sets
                        // waitingForBluetooth.
                        bleDevices.clear();
                        deviceAdapter.notifyDataSetChanged();
                        updateEmptyState();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(tag, "蓝牙已开启");
                        // If the screen was waiting to scan and no connection is pending, scanning
                        // resumes. Otherwise Bluetooth was turned on for a pending connection from
                        // handleDeviceSelected.
                        if (waitingForBluetooth && pendingDevice == null) {
                            startScanning();
                            waitingForBluetooth = false;
                        } else {
                            connectPending();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Set by updateEmptyState when Bluetooth is off, and cleared when the receiver restarts the
     * scan after Bluetooth comes on.
     */
    private boolean waitingForBluetooth = false;

    private void updateEmptyState() {
        // Both branches show the empty text and differ in message and icon. Only the Bluetooth-off
        // branch marks the screen as waiting to scan.
        if (BleManager.getInstance().isBluetoothEnabled()) {
            emptyText.setText(getString(R.string.ble_device_empty));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.ic_empty_list), null, null);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(getString(R.string.bluetooth_enable_message));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.ic_bluetooth_empty), null, null);
            emptyText.setVisibility(View.VISIBLE);
            waitingForBluetooth = true;
        }
    }

    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.location_settings));
        builder.setMessage(getString(R.string.open_location));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.turn_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Returning from the settings screen runs onStart again, which checks location
                // once more and starts the refresh if location is now on.
                startActivityForResult(intent, 887);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered on every start and removed in onStop, so Bluetooth changes
        // are handled only while the screen is visible.
        registerStateReceiver();
        if (!LocationUtils.isLocationEnabled(this)) {
            showLocationDialog();
            return;
        }
        startRefresh();
    }

    @Override
    public void onStop() {
        unregisterStateReceiver();
        super.onStop();
    }

    private void startRefresh() {
        // Posted, so the spinner is set and the scan started after the current onStart work has
        // finished.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                startScanning();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    private DeviceScanListener bluetoothListener = new DeviceScanListener() {
        @Override
        public void onScanFailed(final int errorCode) {
            /* do nothing */
        }

        @Override
        public void onScanFinished(final List<BleDevice> devices) {
            // The empty state appears only when the whole scan found nothing.
            if (bleDevices.size() == 0) {
                updateEmptyState();
            }
        }

        @Override
        public void onScanStarted(final List<BleDevice> devices) {
            // Each scan starts by replacing the list with the devices the scan reports at its
            // start.
            if (emptyText.getVisibility() == View.VISIBLE) {
                emptyText.setVisibility(View.GONE);
            }
            bleDevices.clear();
            bleDevices.addAll(devices);
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeviceFound(final BleDevice device) {
            // Devices already bound to the account are taken out of the list rather than offered
            // again; others are appended.
            List<Device> devices = searchViewModel.getDevices();
            if (devices != null) {
                for (Device dev : devices) {
                    if (dev.getId().equals(device.getName())) {
                        bleDevices.remove(device);
                        return;
                    }
                }
            }
            bleDevices.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    };

    private void startScanning() {
        // With Bluetooth off, the list is cleared and Bluetooth is requested. Because
        // updateEmptyState has set waitingForBluetooth, the receiver's STATE_ON branch then starts
        // the scan.
        if (BleManager.getInstance().isBluetoothEnabled()) {
            BleManager.getInstance().startScan(bluetoothListener);
        } else {
            bleDevices.clear();
            deviceAdapter.notifyDataSetChanged();
            updateEmptyState();
            BleManager.getInstance().enableBluetooth();
        }
    }

    private void handleDeviceSelected(Object device) {
        // There are three cases. If Bluetooth is off, the code asks for it and the receiver
        // connects on STATE_ON. If another device is connected, it is disconnected first and
        // onDeviceChanged(null) connects the pending one. Otherwise the connection starts now.
        pendingDevice = device;
        if (!BleManager.getInstance().isBluetoothEnabled()) {
            BleManager.getInstance().enableBluetooth();
        } else if (DeviceManager.getInstance().isDeviceConnected()) {
            DeviceManager.getInstance().disconnect();
        } else
            connectPending();
    }

    private void connectPending() {
        // Does nothing when no device is pending, so the Bluetooth and disconnect callbacks can
        // call it at any time.
        if (pendingDevice == null) return;
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (pendingDevice instanceof BleDevice) {
            loadingDialog.setMessage(((BleDevice) pendingDevice).getName());
        } else {
            loadingDialog.setMessage(pendingDevice.toString());
        }
        loadingDialog.show();
        searchViewModel.doConnect(pendingDevice);
        // Cleared after the hand-off, so a later Bluetooth or disconnect callback does not start
        // the same connection twice.
        pendingDevice = null;
    }

    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        // A null device means there is no connection. If the loading dialog is up, the attempt
        // from connectPending failed. If the dialog is gone and a device is pending, this is the
        // disconnect that handleDeviceSelected asked for, so the pending device connects now.
        if (null == device) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                showShortMessage(R.string.message_connection_failed);
            } else if (pendingDevice != null) {
                connectPending();
            }
        }
    }

    @Override
    public void onDeviceStatus(DeviceStatus status) {
        if (status == null) return;
        // Status is acted on only while the loading dialog is up, that is, after a connection
        // started from this screen and before the dialog is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A host value of 1 waits for the host info, 2 opens the device info screen, and any
            // other value opens the host guide; each path finishes this screen.
            if (1 == status.getHost()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateAfterConnect();
                    }
                }, 100);

            } else if (2 == status.getHost()) {
                loadingDialog.dismiss();
                DeviceInfoActivity.start(this);
                finish();
            } else {
                HostGuideActivity.startBind(this, true);
                finish();
            }
        }
    }

    private void navigateAfterConnect() {
        HostInfo hostInfo = DeviceManager.getInstance().getHostInfoLive().getValue();
        // Polls every 100 ms until the host info is available. It then opens the Wi-Fi screen when
        // no Wi-Fi name is stored, and the host guide otherwise.
        if (hostInfo == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateAfterConnect();
                }
            }, 100);
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (TextUtils.isEmpty(hostInfo.getWifiName())) {
                WifiActivity.startBind(DeviceSearchActivity.this, true);
            } else {
                HostGuideActivity.startBind(DeviceSearchActivity.this, true);
            }
            finish();
        }
    }

    private void registerStateReceiver() {
        // The instance is reused across starts; of the filter's actions, only ACTION_STATE_CHANGED
        // is acted on in onReceive.
        if (null == stateReceiver) stateReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            // Nulled so that the call from onDestroy after onStop does nothing, since
            // unregistering a receiver that is not registered throws.
            stateReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 103 carries the QR text in the "data" extra and goes to bindPatchDevice, and 104
        // restarts the scan; other results only reach the base class.
        if (requestCode == 103 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String mac = data.getStringExtra("data");
                bindPatchDevice(mac);
            }
        } else if (requestCode == 104 && Activity.RESULT_OK == resultCode) {
            startRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterStateReceiver();
        // The dialog is dismissed so it is not left attached to a destroyed window.
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
