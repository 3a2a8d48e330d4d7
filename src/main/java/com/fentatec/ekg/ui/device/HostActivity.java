/*
 * Screen that takes a paired base device through joining a Wi-Fi network by showing one of three
 * stub-backed panels (host status, Wi-Fi scan list, upload progress), with viewState recording
 * which one is up. Device status callbacks pick the panel: host status 1 loads host info, where an
 * empty Wi-Fi name leads to the scan list and a non-empty one to the progress panel. Picking a
 * network in the list opens a password dialog, and confirming it sends the network settings
 * through the view model and switches to progress. Scan results arrive through a receiver that is
 * registered only between onStart and onStop.
 */
package com.fentatec.ekg.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.WifiListAdapter;
import app.device.DeviceManager;
import app.datepicker.InputDialog;
import app.ui.recycler.ItemClickListener;
import app.util.LocationUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.record.RecordListActivity;
import com.fentatec.library.CircularProgressbar;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.utils.CommandUtil;

import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Deduplicated scan results shown by the list; cleared and refilled on every scan broadcast,
	 * and the adapter is handed this same list object.
	 */
	public List<ScanResult> scanResults = new ArrayList<>();
	public HostViewModel viewModel;
	
	/* views */
	public ViewStub statusStub;
	public ViewStub wifiListStub;
	public ViewStub progressStub;
	public TextView hostIdText;
	public ImageView statusIcon;
	public TextView statusText;
	public TextView progressText;
	public CircularProgressbar progressBar;
	public ImageView progressIcon;
	public TextView progressMessage;
	public SwipeRefreshLayout refreshLayout;
	
	/* real objects */
	public WifiListAdapter scanResultAdapter;
	/**
	 * Null until the Wi-Fi list panel is first inflated; startWifiScan and the scan receiver rely
	 * on it having been set there.
	 */
	public WifiManager wifiManager;
	public InputDialog passwordDialog;
	/* view state
	 * 0, host status; 1, wifi list; 2, progress;*/
	public int viewState = -1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host);
		
		/* init */
		DeviceManager.getInstance().sendCommand(CommandUtil.getBaseDeviceInfo());
		
		// Also assigned to super.viewModel, so the base class and this screen share one instance.
		super.viewModel = viewModel = ViewModelFactory.getInstance(appContext).create(HostViewModel.class);
		
		// The three stubs are only looked up here; each show method inflates its own stub on first
		// use.
		statusStub = findViewById(R.id.stub_host_status);
		wifiListStub = findViewById(R.id.stub_wifi_list);
		progressStub = findViewById(R.id.stub_wifi_progress);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog window does not outlive the activity.
		if(passwordDialog != null){
			passwordDialog.dismiss();
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		/* Register wifi scan result receiver */
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Paired with unregisterReceiver in onStop, so scan broadcasts are handled only while the
		// screen is started.
		registerReceiver(wifiScanReceiver, filter);
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(wifiScanReceiver);
	}
	
	
	public final void loadHostInfo(){
		/* Basic data */
		observeSource(DeviceManager.getInstance().getHostInfoLive(), new Observer<HostInfo>() {
			@Override
			public void onChanged(HostInfo hostInfo) {
				if(hostInfo != null){
					if(TextUtils.isEmpty(hostInfo.getWifiName())){
						// No network is configured yet, so the user picks one from the scan list.
						showWifiList();
					} else {
						// Must run before progressText is used, because it inflates the progress
						// panel on first use.
						showProgress2();
						progressText.setText(hostInfo.getWifiName());
						// Status 0 asks the device for upload progress, 20 and 23 show an error
						// icon with a message, and any other value leaves the panel as
						// showProgress2 set it.
						switch (hostInfo.getNetworkStatus()) {
							case 0:
								DeviceManager.getInstance().sendCommand(CommandUtil.getBaseDeviceUploadProgress());
								break;
							case 20:
								progressIcon.setImageDrawable(getDrawable(R.drawable.ic_wifi_error));
								progressIcon.setVisibility(View.VISIBLE);
								progressMessage.setText(getString(R.string.tips_wrong_wifi_name_or_password));
								break;
							case 23:
								progressMessage.setText(getString(R.string.tips_connect_server));
								progressIcon.setImageDrawable(getDrawable(R.drawable.ic_network_error));
								progressIcon.setVisibility(View.VISIBLE);
								progressMessage.setText(getString(R.string.tips_failed_to_connect_server));
								break;
						}
					}
				}
			}
		});
	}
	
	
	public final void showStatus(boolean error){
		wifiListStub.setVisibility(View.GONE);
		progressStub.setVisibility(View.GONE);
		// A ViewStub has a parent only until inflated, so the views are looked up once; after
		// that, setVisibility on the stub acts on the inflated layout.
		if(statusStub.getParent() != null){
			View view = statusStub.inflate();
			hostIdText = view.findViewById(R.id.host_id);
			statusIcon = view.findViewById(R.id.host_status_icon);
			statusText = view.findViewById(R.id.host_status_text);
		}
		// Without a device name the host id text keeps whatever it showed before.
		if(DeviceManager.getInstance().getDeviceName() != null){
			hostIdText.setText(String.format(getString(R.string.host_id), DeviceManager.getInstance().getDeviceName()));
		}
		// error true shows the offline icon with the refresh text; false shows the sync icon with
		// the progress-check tip.
		if(error){
			statusIcon.setImageDrawable(getDrawable(R.drawable.ic_offline));
			statusText.setText(getString(R.string.txt_refresh));
		} else {
			statusIcon.setImageDrawable(getDrawable(R.drawable.ic_host_sync));
			statusText.setText(getString(R.string.tips_host_progress_check));
		}
		statusStub.setVisibility(View.VISIBLE);
		// Unlike the other two show methods there is no early return for state 0, so repeated
		// calls redraw the panel.
		viewState = 0;
	}
	
	
	public final void showProgress2(){
		// Already showing progress: returns so no second progress observer is registered.
		if(viewState == 2){
			return;
		}
		statusStub.setVisibility(View.GONE);
		wifiListStub.setVisibility(View.GONE);
		if(progressStub.getParent() == null){
			progressStub.setVisibility(View.VISIBLE);
		} else {
			View view = progressStub.inflate();
			progressText = view.findViewById(R.id.progress_text);
			progressIcon = view.findViewById(R.id.progress_icon);
			progressBar = view.findViewById(R.id.progress_bar);
			progressMessage = view.findViewById(R.id.progress_hint);
		}
		// Reset on every entry so an error icon from an earlier status does not linger;
		// loadHostInfo then sets the icon per network status.
		progressIcon.setVisibility(View.INVISIBLE);
		progressMessage.setText(getString(R.string.tips_connect_server));
		
		/* Show progress */
		DeviceManager.getInstance().getProgressLive().setValue(null);
		observeSource(DeviceManager.getInstance().getProgressLive(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer p) {
				if(progressBar != null){
					if(p != null){
						// Only positive values move the bar; 0 or negative values are ignored. For
						// example 40 shows the bar at 40, and 100 also switches the message to the
						// finished tip.
						if(p > 0){
							if(progressBar.getVisibility() == View.GONE){
								progressBar.setVisibility(View.VISIBLE);
							}
							progressBar.setProgress(p);
							if(p == 100){
								progressMessage.setText(getString(R.string.tips_finished));
							}
						}
					} else {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		});
		viewState = 2;
	}
	
	
	public final void showPasswordDialog(String ssid){
		// Created once and reused; only its title changes per network.
		if(passwordDialog == null){
			passwordDialog = new InputDialog(this, new InputDialog.OnConfirmListener() {
				@Override
				public void onConfirm(String ssid, String password) {
					// ssid here is the dialog's own parameter, which shadows the outer one; the
					// password is trimmed before sending, the name is passed as given.
					viewModel.setHostNetWork(ssid, password.trim());
					// showProgress2 inflates the progress panel, so progressText is set after it.
					showProgress2();
					if(progressText != null){
						progressText.setText(ssid);
					}
				}
			});
		}
		passwordDialog.setTitleText(ssid);
		passwordDialog.show();
	}
	
	
	public final void showWifiList(){
		// Already on the list: returns without starting another scan.
		if(viewState == 1){
			return;
		}
		statusStub.setVisibility(View.GONE);
		progressStub.setVisibility(View.GONE);
		if(wifiListStub.getParent() == null){
			wifiListStub.setVisibility(View.VISIBLE);
		} else {
			View view = wifiListStub.inflate();
			
			wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wifiManager != null){
				// Requests Wi-Fi on when the list is first built, before the first scan.
				wifiManager.setWifiEnabled(true);
			}
			
			refreshLayout = view.findViewById(R.id.result_list_refresher);
			refreshLayout.setColorSchemeResources(R.color.color_red);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull to refresh starts a new scan; the spinner stops when the results
					// broadcast arrives.
					wifiManager.startScan();
				}
			});
			// Looked up on the activity after inflation, once the list is part of the view tree.
			RecyclerView resultList = findViewById(R.id.wifi_scan_list);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			resultList.setLayoutManager(layoutManager);
			scanResultAdapter = new WifiListAdapter(new ItemClickListener<RecyclerView.ViewHolder>() {
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder) {
					// Only the connect button in a row opens the password dialog, and only for a
					// network with a non-empty name.
					if(view.getId() == R.id.item_wifi_provisioning_connect_button){
						if(holder instanceof WifiListAdapter.WifiViewHolder){
							ScanResult scanResult = ((WifiListAdapter.WifiViewHolder) holder).getData();
							Log.d(tag, scanResult.toString());
							if(!TextUtils.isEmpty(scanResult.SSID)){
								showPasswordDialog(scanResult.SSID);
							}
						}
					}
				}
			});
			resultList.setAdapter(scanResultAdapter);
		}
		// Runs on every entry to the list state, not only the first.
		startWifiScan();
		viewState = 1;
	}
	
	
	public final void startWifiScan(){
		// From Android 9, scan results need location services on. Location settings open instead,
		// and onActivityResult retries with request code 102 only if location was turned on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !LocationUtils.isLocationEnabled(this)){
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 102);
		} else {
			// Posted so the spinner is turned on after the current layout pass rather than
			// directly.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			// The boolean from startScan is only logged; the list updates only through
			// wifiScanReceiver.
			boolean result = wifiManager.startScan();
			Log.d(tag, String.valueOf(result));
		}
	}
	
	
	@Override
	public void onDeviceChanged(BleDevice bleDevice) {
		super.onDeviceChanged(bleDevice);
		// A null device closes the screen.
		if(bleDevice == null){
			finish();
		}
	}
	
	
	@Override
	public void onDeviceStatus(DeviceStatus deviceStatus) {
		super.onDeviceStatus(deviceStatus);
		if(deviceStatus != null){
			// Host value 0 shows the status panel in sync state, 1 loads host info, 2 shows the
			// status panel in offline state; other values change nothing.
			switch (deviceStatus.getHost()){
				case 0:
					showStatus(false);
					break;
				case 1:
					loadHostInfo();
					break;
				case 2:
					showStatus(true);
					break;
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Any other request code, or location still off, leaves the list without a new scan.
		if(requestCode == 102 && LocationUtils.isLocationEnabled(this)){
			startWifiScan();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// refreshLayout is set together with wifiManager when the list is inflated, so a
				// broadcast before that is ignored.
				if(refreshLayout != null){
					refreshLayout.setRefreshing(false);
					scanResults.clear();
					// Keeps the first result per SSID and drops unnamed ones: results A, (empty),
					// A, B become A, B. The inner loop makes this quadratic in the result count.
					for(ScanResult sr : wifiManager.getScanResults()){
						if(TextUtils.isEmpty(sr.SSID)){
							continue;
						}
						boolean contains = false;
						for(ScanResult tar : scanResults){
							if(tar.SSID.equals(sr.SSID)){
								contains = true;
								break;
							}
						}
						if(!contains){
							scanResults.add(sr);
						}
					}
					scanResultAdapter.setScanResults(scanResults);
				}
			}
		}
	};
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called after super whatever the base back handling did.
		finish();
	}
	
	
	@Override
	public void onClick(View v) {
		// host_bind reopens the Wi-Fi list, which starts a fresh scan unless the list is already
		// showing.
		switch (v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.host_records:
				RecordListActivity.start(this);
				break;
			case R.id.host_bind:
				showWifiList();
				break;
		}
	}
}
