/*
 * Lists the devices bound to the account and lets the user unbind the one that is currently
 * connected. Pull-to-refresh and onCreate both call DeviceViewModel.getUserDevices. The results
 * arrive through the observer on getDeviceViewsResult, which switches between the list and an
 * empty view and stops the spinner. A row's button opens a confirmation. For the connected device,
 * it clears the device's Wi-Fi settings, disconnects it and then asks the server to unbind,
 * reloading the list on success. Every click on the connected device is refused while
 * DeviceManager's ECG counter holds a value.
 */
package com.fentatec.ekg.ui.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ButtonListAdapter;
import app.device.DeviceManager;
import app.model.device.DeviceView;
import app.model.state.UIResult;
import app.ui.recycler.ItemClickListener;
import app.util.DialogUtils;
import app.util.ViewUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.stardata.utils.CommandUtil;

import java.util.List;

public class DeviceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener<ButtonListAdapter.ButtonViewHolder> {

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built when the field is initialised, with this activity as its click listener, so row and
     * button taps arrive in onItemClick.
     */
    private ButtonListAdapter deviceAdapter = new ButtonListAdapter(this);
    private View emptyView;

    private DeviceViewModel deviceViewModel;

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Also ends the pull-to-refresh animation; the null check covers calls that come before
        // onCreate has found the layout.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Only starts the fetch; the list changes when the observer set up in onCreate receives
        // the result.
        deviceViewModel.getUserDevices();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        setupToolbar(true, null);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        emptyView = getLayoutInflater().inflate(R.layout.view_device_empty, refreshLayout, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(deviceAdapter);
        viewModel = deviceViewModel = ViewModelFactory.getInstance(appContext).create(DeviceViewModel.class);
        observeSource(deviceViewModel.getDeviceViewsResult(), new Observer<UIResult<List<DeviceView>>>() {
            @Override
            public void onChanged(UIResult<List<DeviceView>> result) {
                // Null values are skipped. A successful non-empty list hides the empty view and
                // replaces the adapter's items. A successful empty or null list shows the empty
                // view and leaves the old items in the adapter. A failure shows its error code.
                // Every non-null result ends the progress display.
                if (result == null) return;
                logDebug("getDeviceList:" + result.toString());
                if (result.isSuccess()) {
                    List<DeviceView> devices = result.getData();
                    if (devices != null && devices.size() > 0) {
                        ViewUtils.toggleFirstChild(refreshLayout, emptyView, false);
                        loadDevices(devices);
                    } else {
                        ViewUtils.toggleFirstChild(refreshLayout, emptyView, true);
                    }
                } else {
                    showErrorCode(result.getError());
                }
                hideProgress();
            }
        });
        // Loads the list once on creation; later loads come from pulls and from a successful
        // unbind.
        onRefresh();
    }

    private void loadDevices(List<DeviceView> devices) {
        deviceAdapter.replaceItems(devices);
    }

    @Override
    public void onItemClick(final View view, ButtonListAdapter.ButtonViewHolder viewHolder) {
        final DeviceView deviceView = viewHolder.getData();

        // Stops any click on the device this app is connected to while DeviceManager's ECG counter
        // holds a value.
        if (deviceView.getDeviceId().equals(DeviceManager.getInstance().getDeviceName()) &&
                DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
            showShortMessage(R.string.message_ekg_counting_not_allow_action);
            return;
        }

        // Only the row's button does anything here. Unbinding is offered just for the device that
        // is both connected and the current one; any other device gets the limited message.
        if (view == viewHolder.button) {
            //解绑
            if (DeviceManager.getInstance().isDeviceConnected()
                    && deviceView.getDeviceId().equals(DeviceManager.getInstance().getDeviceName())) {
                DialogUtils.showAlertDialog(activity, getString(R.string.message_device_unbind, deviceView.getDeviceId()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again on confirmation because the device may have disconnected
                        // while the dialog was open; the server unbind below runs either way.
                        if (DeviceManager.getInstance().isDeviceConnected()
                                && deviceView.getDeviceId().equals(DeviceManager.getInstance().getDeviceName())) {
                            DeviceManager.getInstance().sendCommand(CommandUtil.clearWIFI());
                            // The disconnect is posted 100 ms later, so the Wi-Fi clearing command
                            // is issued first and the link stays up for that time after it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceManager.getInstance().disconnect();
                                }
                            }, 100);
                        }
                        observeSource(deviceViewModel.unbindDevice(deviceView.getDeviceId()), new Observer<UIResult>() {
                            @Override
                            public void onChanged(UIResult result) {
                                if (result == null) return;
                                if (result.isSuccess()) {
                                    onRefresh();//刷新
                                } else {
                                    showErrorCode(result.getError());
                                }
                            }
                        });
                    }
                });
            } else {
                showShortMessage(R.string.message_device_unbind_limited);
            }

        }
    }
}
