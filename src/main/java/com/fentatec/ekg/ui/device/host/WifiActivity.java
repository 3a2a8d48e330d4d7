/*
 * Lets the user send Wi-Fi credentials to the base device. Networks come from a phone scan that is
 * started in onStart or on pull-to-refresh and collected by a broadcast receiver. Only networks at
 * or below 2600 MHz with a non-empty, not-yet-listed SSID are kept. A network is chosen from the
 * list, or the device's stored network is reused. configureNetwork sets the connecting flag and
 * sends the command through WifiViewModel. The host-info observer then watches the reported
 * network status and either finishes with success or reports failure. The launch extras isBind and
 * fromPageTag decide where the user goes afterwards.
 */
package com.fentatec.ekg.ui.device.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.WifiListAdapter;
import app.device.DeviceManager;
import app.datepicker.InputDialog;
import app.ui.recycler.ItemClickListener;
import app.util.LocationUtils;

import androidx.lifecycle.Observer;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.DeviceInfoActivity;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;

import java.util.ArrayList;
import java.util.List;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.appcompat.app.AlertDialog.Builder;

public class WifiActivity extends BaseActivity implements View.OnClickListener {

    // wifi单一名字显示
    public TextView wifiNameText;
    // 绑定wifi时的状态
    public ImageView statusIcon;
    // 连接按钮
    public Button connectButton;
    // 输入密码的dialog
    public InputDialog inputDialog;

    // 是否从绑定页面来的
    public boolean isBind;

    /**
     * Origin marker from startWithTag; null for the other launchers, which makes finishConnected
     * always navigate.
     */
    public String fromPageTag;

    public SwipeRefreshLayout refreshLayout;

    public WifiListAdapter wifiListAdapter;
    /**
     * One list instance is reused: it is cleared and refilled on each scan broadcast, and the same
     * instance is handed to the adapter.
     */
    public List<ScanResult> scanResults = new ArrayList<>();
    public WifiManager wifiManager;
    public WifiViewModel viewModel;
    /**
     * Set only by configureNetwork and cleared on success or failure. Status updates only toast or
     * navigate while it is true, so statuses seen before a user-started attempt are just shown.
     */
    public boolean connecting = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiActivity.class);
        context.startActivity(intent);
    }

    public static void startWithTag(Context context, String fromPageTag) {
        Intent intent = new Intent(context, WifiActivity.class);
        intent.putExtra("fromPageTag", fromPageTag);
        context.startActivity(intent);
    }

    public static void startBind(Context context, boolean isBind) {
        Intent intent = new Intent(context, WifiActivity.class);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        // Losing the device closes the screen 2000 ms after the not-found message.
        if (device == null) {
            showShortMessage(R.string.title_device_not_found);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * 基类中对蓝牙状态的监听
     *
     * @param status com.fentatec.stardata.data.DeviceStatus 信息。
     */
    @Override
    public void onDeviceStatus(DeviceStatus status) {
        // 如果没绑定就调用基类的设备状态处理
        if (!isBind) {
            // While binding, base-class status handling is skipped; status reaches this screen
            // only through the host-info observer.
            super.onDeviceStatus(status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching OK result restarts a scan with the spinner showing; the receiver stops the
        // spinner when results arrive.
        if (requestCode == 104 && RESULT_OK == resultCode) {
            refreshLayout.setRefreshing(true);
            wifiManager.startScan();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Back and restart share one path: in bind mode the user is sent to the device info screen
        // before this one closes.
        if (v.getId() == R.id.back_bt || v.getId() == R.id.restart_tv) {
            // 是不是从绑定页面来的，是的话，就跳回到deviceInfoActivity
            // 不是，就直接返回
            if (isBind) {
                DeviceInfoActivity.start(this);
            }
            finish();
        } else if (v.getId() == R.id.connect_button) {
            // 直接用当前的wifi信息配网
            HostInfo hostInfo = DeviceManager.getInstance().getHostInfoLive().getValue();
            if (hostInfo != null) {
                // Resends the network the device already reports, using its stored password,
                // without asking the user.
                configureNetwork(hostInfo.getWifiName(), hostInfo.getWifiPassword());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);

        wifiNameText = findViewById(R.id.wifi_name);
        statusIcon = findViewById(R.id.signal_icon);
        connectButton = findViewById(R.id.connect_button);

        // Read before the observers fire, because onClick and finishConnected branch on it.
        isBind = getIntent().getBooleanExtra("isBind", false);
        // 绑定的话，就显示"restart"
        if (isBind) {
            findViewById(R.id.restart_tv).setVisibility(View.VISIBLE);
        }

        fromPageTag = getIntent().getStringExtra("fromPageTag");

        // 初始化wifimanager，判断wifi状态是否可用
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The phone's Wi-Fi radio must be on for startScan to return results, so it is switched on
        // here if it is off.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            // 如果wifi不可用,就设置为可以
            wifiManager.setWifiEnabled(true);
        }

        // 下拉刷新时判断定位是否开启
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新前判断是否开了定位
                boolean enabled = LocationUtils.isLocationEnabled(WifiActivity.this);
                // Without location services the scan is not started. The spinner is stopped here
                // because no broadcast will come to stop it.
                if (!enabled) {
                    // 提示开启定位
                    refreshLayout.setRefreshing(false);
                    showLocationDialog();
                } else {
                    wifiManager.startScan();
                }
            }
        });

        // 显示可新搜索到的wifi
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        wifiListAdapter = new WifiListAdapter(new ItemClickListener<RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder) {
                // Clicks elsewhere in a row are ignored; only the row's connect button opens the
                // password dialog.
                if (view.getId() == R.id.item_wifi_provisioning_connect_button && viewHolder instanceof WifiListAdapter.WifiViewHolder) {
                    ScanResult scanResult = ((WifiListAdapter.WifiViewHolder) viewHolder).getData();
                    Log.d(tag, scanResult.toString());

                    // Entries with an empty SSID are skipped, so no dialog opens for them.
                    if (!TextUtils.isEmpty(scanResult.SSID)) {
                        // 弹输入wifi密码的dialog
                        showInputDialog(scanResult.SSID);
                    }
                }
            }
        });
        recyclerView.setAdapter(wifiListAdapter);

        // 观察host的状态
        observeSource(DeviceManager.getInstance().getHostInfoLive(),
                new Observer<HostInfo>() {
                    @Override
                    public void onChanged(HostInfo data) {
                        // 更新或获取基础设备状态
                        if (data == null) {
                            return;
                        }

                        // With no stored network, the name, icon and connect button are all
                        // hidden, and only the scan list remains usable.
                        if (TextUtils.isEmpty(data.getWifiName())) {
                            wifiNameText.setVisibility(View.GONE);
                            statusIcon.setVisibility(View.GONE);
                            connectButton.setVisibility(View.GONE);

                        } else {
                            wifiNameText.setText(data.getWifiName());
                            wifiNameText.setVisibility(View.VISIBLE);
                            // 版本不同，显示方式不一样
                            String version = data.getVersion();
                            if (version.compareTo("01.01.01.07") < 0) {
                                // 显示老的状态
                                updateLegacyStatus(data);
                            } else {
                                // 显示新的
                                updateStatus(data);
                            }
                        }
                    }
                }
        );

        // 获取viewModel
        viewModel = ViewModelFactory.getInstance(appContext).create(WifiViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 广播接受scan的结果
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered here and unregistered in onStop, so results are only handled while the screen
        // is started. The two calls must stay paired, because unregistering a receiver that was
        // never registered throws.
        registerReceiver(scanReceiver, intentFilter);

        // 判断定位服务是否开启
        boolean enabled = LocationUtils.isLocationEnabled(this);
        if (!enabled) {
            showLocationDialog();
        } else {
            // 定位已开启，则进行手动scan
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    wifiManager.startScan();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterReceiver(scanReceiver);
    }

    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The refreshLayout check protects against a broadcast arriving before onCreate has
            // assigned it.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && refreshLayout != null) {
                refreshLayout.setRefreshing(false);

                scanResults.clear();
                // 重新获取一次ScanResult，只保留2.4G且名字不重复的wifi
                List<ScanResult> results = wifiManager.getScanResults();
                for (ScanResult item : results) {
                    // The 2600 MHz limit keeps only the 2.4 GHz band, since its channels end at
                    // 2484 MHz. For example, 2412 is kept and 5180 is dropped.
                    if (!TextUtils.isEmpty(item.SSID) && item.frequency <= 2600) {
                        boolean exist = false;
                        // Duplicates are found by a linear search on SSID, and the first entry
                        // seen wins. For example, "Home" at 2412 and "Home" at 2437 leave only the
                        // 2412 entry.
                        for (ScanResult sr : scanResults) {
                            if (sr.SSID.equals(item.SSID)) {
                                exist = true;
                                break;
                            }
                        }

                        if (!exist) {
                            scanResults.add(item);
                        }
                    }
                }
                wifiListAdapter.setScanResults(scanResults);
            }
        }
    };

    // old type 显示老的
    public final void updateLegacyStatus(HostInfo hostInfo) {
        switch (hostInfo.getNetworkStatus()) {
            // On the legacy firmware, status 23 counts as a successful connection when an attempt
            // is pending.
            case 23:
                // 隐藏连接按钮
                connectButton.setVisibility(View.GONE);
                statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_cell_signal));
                statusIcon.setVisibility(View.VISIBLE);

                if (connecting) {
                    // 配网成功
                    finishConnected();
                }
                break;

            case 20:
            // These four codes count as a failed attempt. The toast appears only once, because
            // connecting is cleared, and the connect button comes back for a retry.
            case 29:
            case 30:
            case 31:
                // 显示连接按钮
                statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_wifi));
                statusIcon.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.VISIBLE);

                if (connecting) {
                    // 表示wifi连接失败
                    showToast(getString(R.string.title_wifi_connect_failed));

                    connecting = false;
                    hideProgress();
                }
                break;

            // Unknown codes hide the icon but leave connecting set, so the progress stays up until
            // a success or failure code arrives.
            default:
                // 其他状态不显示图标
                statusIcon.setVisibility(View.GONE);

        }
    }

    // 根据数据显示新的状态UI
    public final void updateStatus(HostInfo hostInfo) {
        switch (hostInfo.getNetworkStatus()) {
            // On newer firmware, success is status 22 rather than 23.
            case 22:
                // 隐藏连接按钮
                connectButton.setVisibility(View.GONE);
                statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_cell_signal));
                statusIcon.setVisibility(View.VISIBLE);

                if (connecting) {
                    // 配网成功
                    finishConnected();
                }
                break;

            case 23:
            // These states hide the connect button but neither complete nor fail a pending
            // attempt.
            case 28:
                connectButton.setVisibility(View.GONE);
                statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_cell_signal));
                statusIcon.setVisibility(View.VISIBLE);
                break;

            case 20:
            case 29:
            case 30:
            case 31:
                // 显示连接按钮
                statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_wifi));
                statusIcon.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.VISIBLE);

                if (connecting) {
                    // 表示wifi连接失败
                    showToast(getString(R.string.title_wifi_connect_failed));

                    connecting = false;
                    hideProgress();
                }
                break;

            default:
                // 其他状态不显示图标
                statusIcon.setVisibility(View.GONE);

        }
    }

    public final void showLocationDialog() {
        Builder builder = new Builder(this);
        builder.setTitle(getString(R.string.hint));
        builder.setMessage(getString(R.string.title_location));
        // A null listener means "no" just closes the dialog, and no scan is started.
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 887);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // 连接网络
    public final void configureNetwork(String wifiName, String wifiPassword) {
        // The flag must be set before the command is sent, so that the next host-info update is
        // read as the outcome of this attempt.
        connecting = true;
        showProgress();
        statusIcon.setVisibility(View.GONE);

        // Nothing waits for a reply here; the result arrives later through the host-info observer.
        viewModel.setHostNetWork(wifiName, wifiPassword);
    }

    public final void showInputDialog(String wifiName) {
        // A single dialog is built once and reused; only its title changes per network, and its
        // confirm callback feeds configureNetwork.
        if (inputDialog == null) {
            // 初始化输入wifi
            inputDialog = new InputDialog(this, new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String wifiName, String wifiPassword) {
                    configureNetwork(wifiName, wifiPassword);
                }
            });
        }

        inputDialog.setTitleText(wifiName);
        inputDialog.show();
    }

    // 配网成功后调用
    public final void finishConnected() {
        // The progress is hidden and the flag cleared before navigating, so later status updates
        // do not trigger this again.
        hideProgress();
        connecting = false;

        // 从传输页面过来时，是不跳转
        if (!TransmissionActivity.TAG.equals(fromPageTag)) {
            if (isBind) {
                // 如果是绑定过程，回到基础设备信息页面
                DeviceInfoActivity.start(this);
            } else {
                // 跳转到传输页面
                TransmissionActivity.start(this);
            }
        }
        finish();

    }
}
