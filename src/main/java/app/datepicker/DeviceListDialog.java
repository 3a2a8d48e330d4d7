/*
 * Lists Bluetooth LE devices found by a scan in a pull-to-refresh list inside a dialog placed a
 * quarter of the screen height below the top. Pulling to refresh calls toggleScan, which either
 * starts a scan through BleManager with this dialog's scan listener or, when Bluetooth is off,
 * empties the list and asks to enable it. The scan listener refills the devices list handed to the
 * adapter and drives the refresh spinner. Tapping an item's button passes that device to
 * EcgConnector to connect.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.adapter.BleDeviceAdapter;
import app.ble.BleManager;
import app.ble.callback.DeviceScanListener;
import app.device.EcgConnector;
import app.ui.recycler.ItemClickListener;

import com.fentatec.starble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDialog extends Dialog {

  public BleDeviceAdapter adapter;
  /**
   * Never reassigned: callbacks change it in place and then notify the adapter.
   */
  public final List<BleDevice> devices = new ArrayList<>();

  public SwipeRefreshLayout refreshLayout;

  /**
   * Built during field initialization, before the constructor body assigns refreshLayout and
   * adapter; its callbacks use both, so they must only fire after construction, e.g. once
   * toggleScan has started a scan.
   */
  public DeviceScanListener scanListener = new DeviceScanListener() {
    @Override
    public void onScanFailed(int status) {

    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
      if (refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(false);
      }
    }

    @Override
    public void onScanStarted(List<BleDevice> devices) {
      // Turns the spinner on when the scan was started by something other than a pull, e.g. by
      // code calling toggleScan.
      if (!refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(true);
      }

      // Replaces the shown list with the scanner's starting list; the qualified name is needed
      // because the parameter shadows the field.
      DeviceListDialog.this.devices.clear();
      DeviceListDialog.this.devices.addAll(devices);
      adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceFound(BleDevice device) {
      // Appended without a duplicate check, and the whole adapter is redrawn for each device
      // found.
      DeviceListDialog.this.devices.add(device);
      adapter.notifyDataSetChanged();
    }
  };

  public DeviceListDialog(@NonNull Context context) {
    super(context);
    Window win = this.getWindow();

    if (win != null) {
      win.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams lp = win.getAttributes();

      Display display = win.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      lp.y = (int) (size.y * 0.25);

      win.setAttributes(lp);
      win.setGravity(Gravity.TOP);
    }


    this.setContentView(R.layout.dialog_device_list);

    refreshLayout = findViewById(R.id.device_list_refresh_layout);
    refreshLayout.setColorSchemeResources(R.color.starcare_sport);
    refreshLayout.setOnRefreshListener(this::toggleScan);

    RecyclerView deviceList = findViewById(R.id.device_list_rv);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setOrientation(RecyclerView.VERTICAL);
    deviceList.setLayoutManager(manager);

    adapter = new BleDeviceAdapter(
        new ItemClickListener<RecyclerView.ViewHolder>() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder holder) {
            // Only clicks on the row view with id button start a connection; other clicks in the
            // row are ignored.
            if (view.getId() == R.id.button
                && holder instanceof BleDeviceAdapter.BleDeviceViewHolder) {
              BleDeviceAdapter.BleDeviceViewHolder bleDeviceViewHolder = (BleDeviceAdapter.BleDeviceViewHolder) holder;
              EcgConnector.getInstance().connect(bleDeviceViewHolder.getData());
            }
          }
        }
    );

    adapter.setDevices(devices);
    deviceList.setAdapter(adapter);
  }


  /**
   * With Bluetooth off no scan is started, so no callback will stop the spinner; this branch
   * clears the list and stops it directly before requesting that Bluetooth be enabled.
   */
  public final void toggleScan() {
    if (BleManager.getInstance().isBluetoothEnabled()) {
      BleManager.getInstance().startScan(scanListener);
    } else {
      devices.clear();
      adapter.notifyDataSetChanged();
      refreshLayout.setRefreshing(false);

      BleManager.getInstance().enableBluetooth();
    }
  }

}
