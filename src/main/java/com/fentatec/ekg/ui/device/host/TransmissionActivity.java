/*
 * Shows how the base device's data transfer is going. It reacts to two live values observed in
 * onCreate: host info and a transfer progress number. Host info picks one of two renderers by
 * comparing the firmware version string. Both renderers set the Wi-Fi name, signal icon, status
 * icon and text. The new renderer also reads the current device status and master soft version to
 * choose between an icon and the circular progress bar. Whether the status icon is visible gates
 * the progress observer, so the renderers decide when progress updates are shown.
 */
package com.fentatec.ekg.ui.device.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceManager;

import androidx.lifecycle.Observer;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.record.RecordListActivity;
import com.fentatec.library.CircularProgressbar;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.data.SoftVersion;

public class TransmissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to WifiActivity as the origin tag. When setup succeeds there, WifiActivity matches
     * this value and just finishes, returning here instead of opening a second copy of this
     * screen.
     */
    public final static String TAG = TransmissionActivity.class.getSimpleName();

    // 上面的wifi名字显示
    public TextView wifiNameText;
    // WiFi得有Wifi的信号
    public ImageView signalIcon;
    // 状态图标和文字
    public ImageView statusIcon;
    /**
     * Its visibility is shared state: while it is VISIBLE, the progress observer ignores every
     * update.
     */
    public TextView statusText;
    // 圆形进度条，最后可能会隐藏，也可能会增长
    public CircularProgressbar progressBar;
    // wifi按钮
    public Button wifiButton;
    // 查看记录按钮
    public Button recordsButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, TransmissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        // A null device means the connection is gone; the message is shown and the screen closes
        // 2000 ms later.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.wifi_button:
                // 这里是跳转到连接wifi时带tag的
                WifiActivity.startWithTag(this, TAG);
                break;
            case R.id.btn_records:
                // 查看记录
                RecordListActivity.start(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_transmission);

        wifiNameText = findViewById(R.id.wifi_name);
        signalIcon = findViewById(R.id.signal_icon);
        // 进度条类
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.status_text);
        statusIcon = findViewById(R.id.status_icon);

        wifiButton = findViewById(R.id.wifi_button);
        recordsButton = findViewById(R.id.btn_records);

        // 优先判断版本，根据版本走的函数，不一样
        observeSource(DeviceManager.getInstance().getHostInfoLive(),
                new Observer<HostInfo>() {
                    @Override
                    public void onChanged(HostInfo data) {
                        // 更新或获取基础设备状态
                        if (data == null) {
                            return;
                        }

                        // 版本不同，显示方式不一样
                        String version = data.getVersion();
                        if (version.compareTo("01.01.01.07") < 0) {
                            // 显示老的状态
                            showLegacyStatus(data);
                        } else {
                            // 显示新的
                            showStatus(data);
                        }
                    }
                });

        // 更新进度，显示出来
        observeSource(DeviceManager.getInstance().getProgressLive(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer o) {
                        // 判断 statusIcon.visibility,如果是显示的话，就不更新
                        if (statusIcon.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // 先判断进度条是否是null
                        if (progressBar != null) {
                            // For example, null resets the bar to 0 and hides it, 45 shows it at
                            // 45, and 0 or a negative value leaves the bar as it is.
                            if (o == null) {
                                // 进度条没上来，返回null，可以就先给0，隐藏
                                progressBar.setProgress(0);
                                progressBar.setVisibility(View.INVISIBLE);
                            } else if (o > 0) {
                                // 就正常显示进度
                                if (progressBar.getVisibility() == View.INVISIBLE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                progressBar.setProgress(o);
                            }
                        }

                    }
                });
    }

    // old type 显示老的
    public final void showLegacyStatus(HostInfo hostInfo) {
        // The legacy layout never touches the progress bar or the records button. It always leaves
        // statusIcon visible, so progress updates stay blocked in this mode.
        wifiNameText.setText(hostInfo.getWifiName());
        // 先判断网络状态
        if (hostInfo.getNetworkStatus() == 20) {
            wifiButton.setVisibility(View.VISIBLE);
            signalIcon.setImageDrawable(getDrawable(R.mipmap.ic_wifi));
            signalIcon.setVisibility(View.VISIBLE);
            statusText.setText(R.string.title_transmission_pause);
            statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_connection_outline));
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            wifiButton.setVisibility(View.INVISIBLE);
            signalIcon.setImageDrawable(getDrawable(R.mipmap.ic_cell_signal));
            signalIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_switch_on));
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.title_wifi_connection_fail));

        }
    }


    // 根据数据显示新的样式
    public final void showStatus(HostInfo hostInfo) {
        // Unlike the legacy path, the Wi-Fi button is always offered here, whatever the network
        // status.
        wifiButton.setVisibility(View.VISIBLE);
        wifiNameText.setText(hostInfo.getWifiName());

        // 根据网络状态显示信号图标
        switch (hostInfo.getNetworkStatus()) {
            case 20:
                signalIcon.setImageDrawable(getDrawable(R.mipmap.ic_wifi));
                signalIcon.setVisibility(View.VISIBLE);
                break;
            case 23:
            case 28:
                signalIcon.setImageDrawable(getDrawable(R.mipmap.ic_cell_signal));
                signalIcon.setVisibility(View.VISIBLE);
                break;
            default:
                // 其他状态不显示任何图标
                signalIcon.setVisibility(View.GONE);
        }

        // This is a snapshot, not an observation; if it is still null, only the name and signal
        // icon are updated and the status area keeps its previous content.
        DeviceStatus deviceStatus = DeviceManager.getInstance().getStatusLive().getValue();
        if (deviceStatus == null) {
            return;
        }

        // 要是总存储时间 - 剩余时间 == 0，表示还没有存储数据
        if (deviceStatus.getTotalStorageTime() - deviceStatus.getRemainingStorageTime() == 0) {
            statusText.setText(R.string.title_device_prepared);
            statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_rectangle));
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            // 根据网络状态显示UI效果
            switch (hostInfo.getNetworkStatus()) {
                case 20:
                case 29:
                case 30:
                case 31:
                    // The bar is hidden and the icon shown, which also stops the progress observer
                    // from reopening it.
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(R.string.title_transmission_pause);
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_connection_outline));
                    statusIcon.setVisibility(View.VISIBLE);
                    recordsButton.setVisibility(View.GONE);
                    break;

                case 23:
                    // 主控版本较老时显示图标，否则显示进度条
                    SoftVersion softVersion = DeviceManager.getInstance().getSoftVersionLive().getValue();
                    if (softVersion != null && softVersion.getMasterVersion().compareTo("01.00.07.02") < 0) {
                        statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_switch_on));
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the icon is what lets the progress observer start updating the
                        // bar, since it returns early while the icon is visible.
                        statusIcon.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    statusText.setText(getString(R.string.title_is_charging));
                    break;

                case 25:
                    // The progress bar and records button keep whatever visibility an earlier
                    // state gave them.
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_switch_on));
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.title_wifi_connection_fail));
                    break;

                case 28:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(R.string.title_charging);
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_battery_charging_full));
                    statusIcon.setVisibility(View.VISIBLE);
                    // 显示查看记录按钮
                    recordsButton.setVisibility(View.VISIBLE);
                    break;

                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(R.string.title_device_module_rebooting);
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_signal_cellular_connected_light));
                    statusIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
