/*
 * Guides the user through powering on the base device, driven by host status values delivered to
 * onDeviceStatus. Statuses 0 and 2 change the header icon and text. Status 3 shows a loading
 * dialog, and status 1 closes this screen and moves on to the Wi-Fi setup or transmission screen.
 * The isBind flag is read from the launch intent in onCreate. It decides both the next screen and
 * whether the base-class status handling runs. When the device reference becomes null, the screen
 * closes after a delay.
 */
package com.fentatec.ekg.ui.device.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceManager;
import app.datepicker.AnimatedLoadingDialog;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.device.DeviceInfoActivity;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;

public class HostGuideActivity extends BaseActivity implements View.OnClickListener {

    // 记录下是否是绑定页面
    public boolean isBind;

    /**
     * Built on the first status 3 and reused after that. It is dismissed when status 1 or 2
     * arrives, and again in onDestroy so it does not outlive the window.
     */
    public AnimatedLoadingDialog loadingDialog;

    public ImageView statusIcon;
    public TextView statusText;

    public static void start(Context context) {
        Intent intent = new Intent(context, HostGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * The isBind extra is read back in onCreate; start() leaves it out, so it defaults to false
     * there.
     */
    public static void startBind(Context context, boolean isBind) {
        Intent intent = new Intent(context, HostGuideActivity.class);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        // A null device closes the screen 2000 ms after the message, using the base-class handler.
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

    // 根据主机状态更新提示，主机开机后跳转到配网或传输页面
    @Override
    public void onDeviceStatus(DeviceStatus status) {
        // 如果没绑定就调用基类的设备状态处理
        if (!isBind) {
            // In bind mode the base handler is skipped, so only the host-based switch below reacts
            // to status.
            super.onDeviceStatus(status);
        }
        // A null status still goes to the base handler when not binding; only the host switch is
        // skipped.
        if (status == null) {
            return;
        }
        switch (status.getHost()) {
            case 0:
                // 将头部文字图标更改
                if (statusIcon != null && statusText != null) {
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_notification_bars_pause));
                    statusText.setText(getString(R.string.title_please_power_on_base_device));
                }
                break;

            case 2:
                if (statusIcon != null && statusText != null) {
                    statusIcon.setImageDrawable(getDrawable(R.mipmap.ic_notification_bars_wifi));
                    statusText.setText(getString(R.string.title_please_connect_to_wifi));
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                break;

            case 3:
                // Created lazily, so repeated status 3 updates reuse one dialog and only call
                // show() again.
                if (loadingDialog == null) {
                    loadingDialog = new AnimatedLoadingDialog(HostGuideActivity.this,
                            R.string.title_booting, R.mipmap.loading_body_temperature_detection);
                }
                loadingDialog.show();
                break;

            case 1:
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                // 绑定过程中，直接跳转到wifi配网
                if (isBind) {
                    // While binding, the stored Wi-Fi name is ignored and Wi-Fi setup always opens
                    // in bind mode.
                    WifiActivity.startBind(this, true);
                    finish();
                    return;
                }
                // This reads the current snapshot from DeviceManager. If it is null, no screen is
                // opened, but finish() below still closes this one.
                HostInfo info = DeviceManager.getInstance().getHostInfoLive().getValue();
                if (info != null) {
                    // 没有wifi名字就去配网，有就去传输页面
                    if (TextUtils.isEmpty(info.getWifiName())) {
                        // The base-class tag is passed as the origin marker, which
                        // WifiActivity.finishConnected compares with TransmissionActivity.TAG.
                        WifiActivity.startWithTag(this, tag);
                    } else {
                        TransmissionActivity.start(this);
                    }
                }
                finish();
                break;

            default:

                break;
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bt) {
            finish();
        } else if (v.getId() == R.id.restart_tv) {
            // The restart link is only made visible in bind mode, so this branch is reachable only
            // while binding.
            DeviceInfoActivity.start(this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_guide);

        TextView selectTypeTv = findViewById(R.id.select_type_name);
        String name;
        // The prompt is only rewritten when a device name is known; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(DeviceManager.getInstance().getDeviceName())) {
            name = String.format(getString(R.string.title_please_select_how_to_set), DeviceManager.getInstance().getDeviceName());
            selectTypeTv.setText(name);
        }

        statusIcon = findViewById(R.id.guide_status_icon);
        statusText = findViewById(R.id.guide_status_text);

        // This must be set before any status arrives, because onDeviceStatus reads it to choose
        // the bind path.
        isBind = getIntent().getBooleanExtra("isBind", false);
        if (isBind) {
            findViewById(R.id.restart_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
