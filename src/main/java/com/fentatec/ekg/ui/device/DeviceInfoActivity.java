/*
 * Shows a connected ECG recorder's live state: connection, battery, storage, lead and dock
 * indicators, a scrolling waveform with a heart-rate readout, and controls for recording, erasing,
 * shutdown and firmware upgrade. LiveData observers registered in observeViewModel2 update the
 * settings switches, the record timer and the list of pending updates. The base-class callbacks
 * onDeviceChanged and onDeviceStatus redraw the status panels and start or stop recording and
 * rendering. Waveform batches from a DataPointReceiver go into a blocking queue, and a background
 * thread posts renderTick to the UI thread, which moves one point at a time into the WaveView.
 * Firmware download and upgrade progress comes back through uiListener, which first drives a
 * progress dialog and then a circular upgrade dialog.
 */
package com.fentatec.ekg.ui.device;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.lifecycle.Observer;

import app.click.DebouncedClickListener;
import app.datepicker.AnimatedLoadingDialog;
import app.datepicker.CircularProgressDialog;
import app.datepicker.ConfirmDialog;
import app.device.DeviceManager;
import app.popup.list.ListPopupWindow;
import app.popup.list.StringListAdapter;
import app.util.DialogUtils;
import app.util.PrefsUtils;

import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.host.TransmissionActivity;
import com.fentatec.ekg.ui.device.host.WifiActivity;
import com.fentatec.ekg.views.WaveView;
import com.fentatec.library.PercentCircleRing;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.common.DataPointReceiver;
import com.fentatec.stardata.data.AlertSwitch;
import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.data.SoftVersion;
import com.fentatec.stardata.utils.CommandUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Handles its own clicks: onClick dispatches on the view id, and onCreate registers the four
 * settings switches with this listener.
 */
public class DeviceInfoActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Also passed to WifiActivity.startWithTag as the caller's tag.
     */
    public static final String TAG = DeviceInfoActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private TextView statusText;
    private TextView powerText;
    private PercentCircleRing storageRing;
    private TextView storageText;
    private SwitchCompat motorSwitch;
    private SwitchCompat ledSwitch;
    private SwitchCompat waveSwitch;
    private TextView upgradeHint;
    private Button upgradeButton;
    private View leadView;
    private TextView connectionText;
    private SwitchCompat pacemakerSwitch;
    private Button startButton;
    private View recordControls;
    private TextView recordTimeText;
    private Button stopButton;
    private TextView voltageGainText;
    /**
     * Loaded from resources; the popup maps indexes 0 to 3 to voltage gains 5, 10, 20 and 40, and
     * the label starts on index 1.
     */
    private String[] voltageGainOptions;
    /**
     * Built lazily on the first tap and reused afterwards; dismissPopups closes it whenever the
     * lead or dock state hides the lead view.
     */
    private ListPopupWindow voltagePopup;
    private TextView speedGainText;
    /**
     * Loaded from resources; the popup maps indexes 0 to 3 to speeds 6.25, 12.5, 25 and 50, and
     * the label starts on index 2.
     */
    private String[] speedGainOptions;
    private ListPopupWindow speedPopup;
    private TextView heartRateRangeText;
    private ImageView heartImage;
    private RollingTextView heartRateText;
    private WaveView waveView;
    private Animation heartAnimation;
    private TextView memoryText;

    private DeviceInfoViewModel deviceInfoViewModel;

    /**
     * Set to true once checkUpgrade gets past its preconditions, so the updates and version
     * observers stop starting automatic checks after the first one.
     */
    private boolean updatesLoaded = false;
    /**
     * Set when the user confirms shutdown, so the next device-lost callback finishes the activity
     * instead of showing a disconnected state.
     */
    private boolean shuttingDown = false;

    /**
     * Filled by enqueuePoints and drained one point per tick by renderTick on the UI thread; a
     * LinkedBlockingQueue lets two threads share it without extra locking.
     */
    private LinkedBlockingQueue<DataPoint> pointQueue = new LinkedBlockingQueue<>();
    /**
     * Runs on the UI thread for each tick of the render thread; an empty queue makes the tick
     * return without drawing, so ticks that outpace the incoming data simply idle.
     */
    private Runnable renderTick = new Runnable() {
        @Override
        public void run() {
            if (rendering) {
                DataPoint point = pointQueue.poll();
                if (point == null) {
                    return;
                }
                waveView.addPoint(point);
            }
        }
    };
    /**
     * Gates both sides of the pipeline: enqueuePoints drops batches while it is false, and the
     * render thread's loop ends once it turns false.
     */
    private volatile boolean rendering = false;
    /**
     * Each render thread compares itself with this field on every pass, so a thread that has been
     * replaced by a newer startRender call exits on its own.
     */
    private volatile Thread renderThread;
    /**
     * Sleep time in milliseconds between render ticks; startRender sets it to 8 and enqueuePoints
     * recomputes it from the queue length after every batch.
     */
    private long renderInterval;

    /**
     * Alert bounds for updateHeartRate, read from preferences with defaults 60 and 100 and changed
     * through the heart-rate picker.
     */
    private int heartRateLow = PrefsUtils.getInt("heartRateRangerLow", 60),
            heartRateHigh = PrefsUtils.getInt("heartRateRangerHigh", 100);
    /**
     * Each range alert fires once per excursion and is re-armed only when the rate returns inside
     * the range.
     */
    private boolean lowHeartAlerted = false;
    private boolean highHeartAlerted = false;
    /**
     * bradycardiaWarned and lowHeartCount work together: the count tracks consecutive readings
     * below 50, and the flag stops counting after the warning until a reading of 50 or more.
     */
    private boolean bradycardiaWarned = false;
    private int lowHeartCount = 0;
    /**
     * Built once on the first call of showHeartRatePicker, so the saved range is read into its
     * selection only at that time.
     */
    private OptionsPickerView<String> heartRatePicker;

    /**
     * Shows the firmware download; it is created on the first download start and reused, with its
     * progress reset to 0, for later downloads.
     */
    private ProgressDialog progressDialog;

    /**
     * Shows the on-device upgrade; its progress reaching 100 is what onDeviceChanged uses to
     * decide between success and failure.
     */
    private CircularProgressDialog upgradeDialog;
    private CircularProgressDialog.CancelCallback dialogListener =
            new CircularProgressDialog.CancelCallback() {
                @Override
                public void onCancelled() {
                    // nothing to do
                }
            };
    /**
     * Shown while storage is erased; it is closed after 25 seconds at the latest, or by
     * onDeviceChanged when the device reconnects.
     */
    private AnimatedLoadingDialog erasingDialog;
    /**
     * Shown when the status reports host value 3, and closed by the HostInfo observer once host
     * information arrives.
     */
    private AnimatedLoadingDialog waitingDialog;

    /**
     * Null until the view model first emits updates; afterwards it holds a fresh copy that
     * checkUpgrade prunes in place down to the updates whose version differs from the device's.
     */
    private List<Update> updateList = null;

    /**
     * The download callbacks post their work with runOnUiThread, while the upgrade callbacks touch
     * the dialogs directly and so rely on being invoked on the main thread.
     */
    private DeviceInfoViewModel.UpgradeUiListener uiListener =
            new DeviceInfoViewModel.UpgradeUiListener() {
        @Override
        public void onDownloadStarted() {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A reused dialog restarts at 0; otherwise a new one is created with
                            // the download message.
                            if (progressDialog != null) {
                                progressDialog.setProgress(0);
                            } else {
                                progressDialog =
                                        DialogUtils.showProgressDialog(activity,
                                                getString(R.string.message_download_firmware));
                            }
                            progressDialog.show();
                        }
                    });
        }

        @Override
        public void onDownloadProgress(int progress) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Relies on onDownloadStarted having run first and created the dialog.
                            progressDialog.setProgress(progress);
                        }
                    });
        }

        @Override
        public void onDownloadFailed() {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showShortMessage(R.string.message_download_firmware_failed);
                        }
                    });
        }

        @Override
        public void onUpgradeStarted() {
            // Hands over from the download dialog to the circular upgrade dialog; a new circular
            // dialog is made only when none is showing, so repeated start callbacks do not stack
            // dialogs.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (upgradeDialog == null || !upgradeDialog.isShowing()) {
                upgradeDialog =
                        new CircularProgressDialog(DeviceInfoActivity.this, dialogListener);
                upgradeDialog.show();
            }
        }

        @Override
        public void onUpgradeProgress(int progress) {
            if (upgradeDialog != null) {
                upgradeDialog.setProgress(progress);
            }
        }

        @Override
        public void onUpgradeFailed() {
            upgradeDialog.showResult(false);
        }

        @Override
        public void onUpgradeCompleted() {
            // Forcing 100 lets onDeviceChanged treat the next reconnect as a success; the progress
            // indicator stays up until that callback hides it and shows the result.
            upgradeDialog.setProgress(100);
            showProgress();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceInfoActivity.class));
    }
    /**
     * The boolean extra is read in onCreate to open the settings drawer straight away.
     */
    public static void startWithSettings(Context context, boolean openSettings) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("isOpenSettings", openSettings);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info);

        statusText = findViewById(R.id.text_connected_device);
        powerText = findViewById(R.id.text_device_battery_values);
        storageRing = findViewById(R.id.arc_storage_ring);
        storageText = findViewById(R.id.text_storage_values);
        leadView = findViewById(R.id.img_leads_off);
        connectionText = findViewById(R.id.img_dock);
        voltageGainText = findViewById(R.id.text_voltage_gain_selected);
        // Posted so the size is read after layout; before the first layout pass the width and
        // height would still be 0, and the popup items take this size.
        voltageGainText.post(new Runnable() {
            @Override
            public void run() {
                StringListAdapter.setItemSize(voltageGainText.getWidth(), voltageGainText.getHeight());
            }
        });
        voltageGainOptions = getResources().getStringArray(R.array.popup_voltage_gain_options);
        // The initial label uses index 1, which the popup maps to a voltage gain of 10.
        voltageGainText.setText(String.format(getString(R.string.description_voltage_gain), voltageGainOptions[1]));
        speedGainText = findViewById(R.id.text_speed_gain_selected);
        speedGainOptions = getResources().getStringArray(R.array.popup_speed_gain_options);
        // The initial label uses index 2, which the popup maps to a speed of 25.
        speedGainText.setText(String.format(getString(R.string.description_speed_gain), speedGainOptions[2]));
        heartImage = findViewById(R.id.img_heart);
        heartAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.interpolator_heart_beat);
        heartRateText = findViewById(R.id.rolling_text_heart_rate_live);
        // Adds the lowercase letters to the characters the rolling view can animate between,
        // besides the digits of a heart rate.
        heartRateText.addCharList("abcdefghijklmnopqrstuvwxyz");
        waveView = findViewById(R.id.view_waves);
        startButton = findViewById(R.id.button_record_start);
        recordControls = findViewById(R.id.layout_record_controls);
        recordTimeText = findViewById(R.id.text_record_time);
        stopButton = findViewById(R.id.button_record_stop);
        Button playButton = findViewById(R.id.button_mic);
        drawerLayout = findViewById(R.id.drawer);
        // True only when the activity was launched through startWithSettings with openSettings
        // set.
        boolean isOpenSettings = getIntent().getBooleanExtra("isOpenSettings", false);
        if (isOpenSettings) {
            drawerLayout.openDrawer(Gravity.END);
        }
        NavigationView informationView = findViewById(R.id.view_settings);
        // All settings controls are looked up in header view 0 of the navigation view.
        motorSwitch = informationView.getHeaderView(0).findViewById(R.id.switch_motor_alert);
        motorSwitch.setOnClickListener(this);
        ledSwitch = informationView.getHeaderView(0).findViewById(R.id.switch_led_status);
        ledSwitch.setOnClickListener(this);
        waveSwitch = informationView.getHeaderView(0).findViewById(R.id.switch_wave_direction);
        waveSwitch.setOnClickListener(this);
        pacemakerSwitch = informationView.getHeaderView(0).findViewById(R.id.switch_pacemaker);
        pacemakerSwitch.setOnClickListener(this);
        heartRateRangeText = informationView.getHeaderView(0).findViewById(R.id.text_heart_rate_range);
        // Shows the saved alert range, falling back to 60 and 100 when nothing is stored.
        heartRateRangeText.setText(String.format(getString(R.string.description_heart_rate_range),
                PrefsUtils.getInt("heartRateRangerLow", 60),
                PrefsUtils.getInt("heartRateRangerHigh", 100)));
        memoryText = informationView.getHeaderView(0).findViewById(R.id.text_storage_stage_values);
        upgradeHint = informationView.getHeaderView(0).findViewById(R.id.text_hint_of_upgrade);
        upgradeButton = informationView.getHeaderView(0).findViewById(R.id.button_upgrade);
        // A debounced tap collects the main firmware and Bluetooth versions and the dock version
        // from the latest LiveData values; a toast appears only if at least one of them is known.
        informationView.getHeaderView(0).findViewById(R.id.text_version_of_app).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                SoftVersion version = DeviceManager.getInstance().getSoftVersionLive().getValue();
                StringBuilder sb = new StringBuilder();
                if (version != null) {
                    sb.append("主控：").append(version.getMasterVersion())
                            .append("\n蓝牙：").append(version.getBleVersion());
                }
                HostInfo hostInfo = DeviceManager.getInstance().getHostInfoLive().getValue();
                if (hostInfo != null) {
                    sb.append("\n底座：").append(hostInfo.getVersion());
                }
                if (sb.length() > 0) {
                    showToastIfNotEmpty(sb.toString());
                }
            }
        });

        ViewModelFactory factory =
                ViewModelFactory.getInstance(appContext);
        deviceInfoViewModel = factory.create(DeviceInfoViewModel.class);
        deviceInfoViewModel.setUiListener(uiListener);
        // the base activity works with this view model as well
        super.viewModel = deviceInfoViewModel;
        // Registered last, because its observers can call checkUpgrade straight away, and that
        // needs the views looked up above and the view model with its listener.
        observeViewModel2();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onDestroy() {
        // Closes the progress, upgrade, erasing and waiting dialogs and both popups, so none of
        // them is left attached to the destroyed window.
        super.onDestroy();
        heartImage.clearAnimation();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        if (erasingDialog != null) {
            erasingDialog.dismiss();
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        dismissPopups();
    }
    /**
     * Each popup is dismissed only if it was ever built and is currently showing.
     */
    private void dismissPopups() {
        if (voltagePopup != null && voltagePopup.isShowing()) {
            voltagePopup.dismiss();
        }
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }
    @Override
    public void onPause() {
        // Stopping here means no render thread keeps ticking while the screen is hidden; onResume
        // starts a new session.
        super.onPause();
        Log.d(TAG, "onPause()");
        stopRender();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Does nothing unless the device and its leads are connected, and returns early if a
        // session is already running.
        startRender();
        // A non-null counter means a recording is in progress, so the recording controls are
        // restored after returning to the screen.
        if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
            startButton.setVisibility(View.GONE);
            recordControls.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Disconnecting is refused while a recording runs; when confirmed it drops the device
            // and closes this screen, and it does nothing if no device is connected.
            case R.id.button_disconnect:
                if (DeviceManager.getInstance().isDeviceConnected()) {
                    if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                        showShortMessage(R.string.message_try_shutdown_at_recording);
                        break;
                    }
                    showConfirmDialog(R.string.message_confirm_disconnect,
                            R.string.cancel, R.string.confirm,
                            new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    DeviceManager.getInstance().disconnect();
                                    finish();
                                }
                            });
                }
                break;
            case R.id.button_show_drawer:
                if (DeviceManager.getInstance().isDeviceConnected()) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    showShortMessage(R.string.message_device_disconnected);
                }
                break;
            // Shutdown follows the same recording guard; setting shuttingDown makes the later
            // device-lost callback finish the activity.
            case R.id.button_safe_eject:
                if (DeviceManager.getInstance().isDeviceConnected()) {
                    if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                        showShortMessage(R.string.message_try_shutdown_at_recording);
                        break;
                    }
                    showConfirmDialog(R.string.message_confirm_shutdown,
                            R.string.cancel, R.string.confirm,
                            new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    deviceInfoViewModel.shutDown();
                                    shuttingDown = true;
                                    showProgress();
                                }
                            });
                }
                break;
            // Firmware upgrade is refused while the device is on the base and while a recording
            // runs.
            case R.id.button_upgrade:
                if (DeviceManager.getInstance().isBaseConnected()) {
                    showShortMessage(R.string.message_try_connect_at_dock);
                    break;
                }
                if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                    showShortMessage(R.string.message_try_shutdown_at_recording);
                } else {
                    showConfirmDialog(R.string.message_confirm_apply_firmware,
                            R.string.later, R.string.hint,
                            new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    // With updates pending, the view model gets the pruned list;
                                    // with none left, the listener is registered again and the
                                    // upgrade is started directly.
                                    if (updateList.size() > 0) {
                                        deviceInfoViewModel.readyUpgrade(updateList);
                                    } else {
                                        deviceInfoViewModel.setUiListener(uiListener);
                                        deviceInfoViewModel.startUpgrade();
                                    }
                                }
                            });
                }
                break;
            // The checks run in order: a connected device, not sitting on the base, and no
            // recording in progress.
            case R.id.button_erase_storage:
                if (DeviceManager.getInstance().isDeviceConnected()) {
                    if (DeviceManager.getInstance().isBaseConnected()) {
                        showShortMessage(R.string.message_try_connect_at_dock);
                    } else if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                        showShortMessage(R.string.message_try_shutdown_at_recording);
                    } else {
                        showConfirmDialog(R.string.message_confirm_erase,
                                R.string.cancel, R.string.hint,
                                new ConfirmDialog.PositiveListener() {
                                    @Override
                                    public void onPositive() {
                                        if (erasingDialog == null) {
                                            erasingDialog = new AnimatedLoadingDialog(
                                                    DeviceInfoActivity.this,
                                                    R.string.message_erasing_sd_card,
                                                    R.drawable.loading_animated);
                                        }
                                        erasingDialog.show();
                                        // The dialog closes after 25000 ms at the latest; if the
                                        // device reconnects while it is still showing,
                                        // onDeviceChanged closes it and reports an error.
                                        handler.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        erasingDialog.dismiss();
                                                    }
                                                },
                                                25000L);
                                        deviceInfoViewModel.erase();
                                    }
                                });
                    }
                } else {
                    showShortMessage(R.string.message_device_disconnected);
                }
                break;
            case R.id.button_mic:
            case R.id.text_wave_and_storage:
                showShortMessage(R.string.message_developing);
                break;
            case R.id.img_back:
                finish();
                break;
            // Both switches send the combined state, so toggling either one resends the motor and
            // LED settings together.
            case R.id.switch_motor_alert:
            case R.id.switch_led_status:
                deviceInfoViewModel.switchMotorAndLed(
                        motorSwitch.isChecked(), ledSwitch.isChecked());
                break;
            case R.id.switch_wave_direction:
                // A checked switch makes the wave view stop using the original values.
                waveView.setUseOriginalValues(!waveSwitch.isChecked());
                break;
            case R.id.switch_pacemaker:
                deviceInfoViewModel.configFunction(pacemakerSwitch.isChecked());
                break;
            case R.id.text_heart_rate_range:
                showHeartRatePicker();
                break;
            // On selection the label shows the chosen option and the popup closes; any index other
            // than 0 to 3 changes only the label.
            case R.id.text_voltage_gain_selected:
                if (voltagePopup == null) {
                    voltagePopup = new ListPopupWindow(getApplicationContext(),
                            voltageGainOptions,
                            new StringListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            voltageGainText.setText(String.format(getString(R.string.description_voltage_gain),
                                    voltageGainOptions[index]));
                            voltagePopup.dismiss();
                            switch (index) {
                                case 0:
                                    waveView.setVoltageGain(5f);
                                    break;
                                case 1:
                                    waveView.setVoltageGain(10f);
                                    break;
                                case 2:
                                    waveView.setVoltageGain(20f);
                                    break;
                                case 3:
                                    waveView.setVoltageGain(40f);
                                    break;
                                default:
                                    // do nothing
                            }
                        }
                    });
                }
                // The popup opens just below the voltage label, offset by 0 and 10 from its
                // anchor.
                voltagePopup.showAsDropDown(
                        voltageGainText,
                        0,
                        10);
                break;
            case R.id.text_speed_gain_selected:
                // Built lazily like the voltage popup, with the same flow of label update, dismiss
                // and then the value mapping.
                if (speedPopup == null) {
                    speedPopup = new ListPopupWindow(getApplicationContext(),
                            speedGainOptions,
                            new StringListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            speedGainText.setText(String.format(getString(R.string.description_speed_gain),
                                    speedGainOptions[index]));
                            speedPopup.dismiss();
                            switch (index) {
                                case 0:
                                    waveView.setSpeedGain(6.25f);
                                    break;
                                case 1:
                                    waveView.setSpeedGain(12.5f);
                                    break;
                                case 2:
                                    waveView.setSpeedGain(25f);
                                    break;
                                case 3:
                                    waveView.setSpeedGain(50f);
                                    break;
                                default:
                                    // do nothing
                            }
                        }
                    });
                }
                speedPopup.showAsDropDown(speedGainText,
                        0,
                        10);
                break;
            // Acts only when the status reports host value 1 and host information is available; an
            // empty Wi-Fi name leads to Wi-Fi setup, any other name to the transmission screen,
            // the same routing the HostInfo observer uses.
            case R.id.img_dock:
                DeviceStatus status = DeviceManager.getInstance().getStatusLive().getValue();
                if (status == null || status.getHost() != 1) {
                    break;
                }
                HostInfo info = DeviceManager.getInstance().getHostInfoLive().getValue();
                if (info == null) {
                    break;
                }
                String wifiName = info.getWifiName();
                if (TextUtils.isEmpty(wifiName)) {
                    WifiActivity.startWithTag(DeviceInfoActivity.this, TAG);
                } else {
                    TransmissionActivity.start(DeviceInfoActivity.this);
                }
                break;
            // A tap on the waveform flips its drawing direction.
            case R.id.view_waves:
                waveView.invertDirection();
                break;
            // The remaining storage time is in minutes, as the days, hours and minutes split in
            // onDeviceStatus shows; under 5 minutes left, recording is not started and the user is
            // offered the settings drawer instead.
            case R.id.button_record_start:
                DeviceStatus status2 = DeviceManager.getInstance().getStatusLive().getValue();
                if (status2 != null && status2.getRemainingStorageTime() < 5) {
                    showConfirmDialog(R.string.message_confirm_erase_before_recording,
                            R.string.cancel, R.string.hint,
                            new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    drawerLayout.openDrawer(Gravity.END);
                                }
                            });
                    break;
                }
                startRecord();
                break;
            case R.id.button_record_stop:
                // The counter is in seconds, as its hours, minutes and seconds split shows; a
                // recording under 300 seconds (5 minutes) is discarded without upload after
                // confirmation, and a longer one is stopped and uploaded.
                if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null &&
                        DeviceManager.getInstance().getEcgCounterLive().getValue() < 300) {
                    showConfirmDialog(R.string.message_confirm_discard_before_5_mins,
                            R.string.cancel, R.string.confirm, new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    stopRecord(false);
                                }
                            });
                    break;
                }
                stopRecord(true);
                break;
            default:
                // do nothing
                break;
        }
    }
    /**
     * The low column offers 30 to 60 and the high column 100 to 300, with a single separator entry
     * in the middle column.
     */
    private void showHeartRatePicker() {
        if (heartRatePicker == null) {
            final List<String> lowValues = new ArrayList<>();
            for (int i = 30; i < 61; i++) {
                lowValues.add(String.valueOf(i));
            }
            final List<String> highValues = new ArrayList<>();
            for (int i = 100; i < 301; i++) {
                highValues.add(String.valueOf(i));
            }
            List<String> symbol = new ArrayList<>();
            symbol.add("～");
            OptionsPickerBuilder picker = new OptionsPickerBuilder(
                    this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 and options3 are positions in the low and high lists; only
                            // a pair with the low value below the high one is written to
                            // preferences.
                            heartRateLow = Integer.parseInt(lowValues.get(options1));
                            heartRateHigh = Integer.parseInt(highValues.get(options3));
                            if (heartRateLow >= heartRateHigh) {
                                showShortMessage(R.string.message_error_heart_rate_range);
                            } else {
                                PrefsUtils.putInt("heartRateRangerLow", heartRateLow);
                                PrefsUtils.putInt("heartRateRangerHigh", heartRateHigh);
                            }
                            heartRateRangeText.setText(String.format(
                                    getResources().getString(R.string.description_heart_rate_range),
                                    heartRateLow, heartRateHigh));
                        }
                    });
            picker.setLayoutRes(
                    R.layout.pickerview_custom_options,
                    new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The custom layout brings its own buttons: cancel only closes the
                            // picker, while finish calls returnData to fire onOptionsSelect and
                            // then closes it.
                            v.findViewById(R.id.tv_cancel)
                                    .setOnClickListener(view -> heartRatePicker.dismiss());
                            v.findViewById(R.id.tv_finish)
                                    .setOnClickListener(
                                            view -> {
                                                heartRatePicker.returnData();
                                                heartRatePicker.dismiss();
                                            });
                            TextView tvTitle = v.findViewById(R.id.tv_title_of_picker_option);
                            tvTitle.setText(getResources().getString(R.string.title_pref));
                        }
                    });
            heartRatePicker = picker.build();
            heartRatePicker.setNPicker(lowValues, symbol, highValues);
            // Turns the saved values into list positions: a low of 60 becomes index 30 and a high
            // of 100 becomes index 0.
            heartRatePicker.setSelectOptions(PrefsUtils.getInt("heartRateRangerLow", 60) - 30,
                    0, PrefsUtils.getInt("heartRateRangerHigh", 100) - 100);
        }
        heartRatePicker.show();
    }
    @Override
    public void onDeviceChanged(BleDevice device) {
        // A device present means connection or reconnection: rendering restarts, the name turns
        // green and any download dialog is closed.
        if (device != null) {
            startRender();
            statusText.setText(String.format(getString(R.string.description_format_device_name),
                    DeviceManager.getInstance().getDeviceName()));
            statusText.setTextColor(getColor(R.color.green));
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Reconnecting while the upgrade dialog shows 100 means the upgrade succeeded, so the
            // hint and the button are hidden; otherwise the update list is checked again.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                if (upgradeDialog.getProgress() == 100) {
                    hideProgress();
                    upgradeDialog.showResult(true);
                    upgradeHint.setVisibility(View.INVISIBLE);
                    upgradeButton.setVisibility(View.INVISIBLE);
                } else {
                    checkUpgrade();
                }
            } else {
                checkUpgrade();
            }
            // An erase dialog still showing at reconnect is closed and treated as a failed erase.
            if (erasingDialog != null && erasingDialog.isShowing()) {
                erasingDialog.dismiss();
                showDefaultError();
            }
        } else {
            // On device loss, a confirmed shutdown simply ends the screen; otherwise the drawer
            // closes, rendering stops and any recording is stopped using the same 300-second rule
            // as the stop button.
            if (shuttingDown) {
                finish();
                return;
            }
            drawerLayout.closeDrawer(Gravity.END);
            statusText.setTextColor(getColor(R.color.colorAccent));
            stopRender();
            if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                if (DeviceManager.getInstance().getEcgCounterLive().getValue() < 300) {
                    showShortMessage(R.string.message_discard_before_5_mins);
                    stopRecord(false);
                } else {
                    stopRecord(true);
                }
            }
            // An upgrade in progress fails unless its progress had reached 100; on failure,
            // resending is stopped before the failed result is shown.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                hideProgress();
                if (upgradeDialog.getProgress() != 100) {
                    deviceInfoViewModel.stopUpgradeResend();
                    upgradeDialog.showResult(false);
                } else {
                    upgradeDialog.showResult(true);
                    if (DeviceManager.getInstance().hasDevice()) {
                        showToastIfNotEmpty(getString(R.string.message_disconnect_from_dock));
                    }
                }
            }
        }
    }
    @Override
    public void onDeviceStatus(final DeviceStatus status) {
        super.onDeviceStatus(status);
        if (status != null) {
            // Posted to the lead view so the lead and dock indicators change on the UI thread; a
            // host value of 0 shows either the lead view or the leads-off hint, any other value
            // shows the dock hint.
            leadView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (status.getHost() == 0) {
                                if (status.getLead() == 0) {
                                    // Both popups are closed whenever the lead view is hidden.
                                    dismissPopups();
                                    leadView.setVisibility(View.GONE);
                                    connectionText.setCompoundDrawablesWithIntrinsicBounds(
                                            null, getDrawable(R.drawable.ic_leads_disconnect), null, null);
                                    connectionText.setText(R.string.locator_leads_disconnect);
                                    connectionText.setVisibility(View.VISIBLE);
                                } else {
                                    connectionText.setVisibility(View.GONE);
                                    leadView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                dismissPopups();
                                leadView.setVisibility(View.GONE);
                                connectionText.setCompoundDrawablesWithIntrinsicBounds(
                                        null, getDrawable(R.drawable.ic_dock), null, null);
                                connectionText.setText(R.string.locator_dock_connect);
                                connectionText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            // The waiting dialog is created once and reused; the HostInfo observer closes it.
            if (status.getHost() == 3) {
                if (waitingDialog == null) {
                    waitingDialog =
                            new AnimatedLoadingDialog(this,
                                    R.string.message_waiting_dock,
                                    R.drawable.ic_dock_waiting);
                }
                waitingDialog.show();
            }
            // Host value 0 triggers an update check, which returns early itself while the device
            // is on the base.
            if (status.getHost() == 0) {
                checkUpgrade();
            }
            Drawable drawable;
            String powerVal;
            int powerColor = getColor(R.color.colorText);
            // Power codes map to icons and text: 6 is the powered label, 4 and 7 are 100%, 3 is
            // 75%, 2 is 50%, and 1 and 0 are 25% and 0% in the warning colour.
            switch (status.getPower()) {
                case 6:
                    drawable = getDrawable(R.drawable.ic_device_power_on);
                    powerVal = getString(R.string.description_battery_powered);
                    break;
                case 4:
                case 7:
                    drawable = getDrawable(R.drawable.ic_device_battery_full);
                    powerVal = "100%";
                    break;
                case 3:
                    drawable = getDrawable(R.drawable.ic_device_battery_3_4);
                    powerVal = "75%";
                    break;
                case 2:
                    drawable = getDrawable(R.drawable.ic_device_battery_2_4);
                    powerVal = "50%";
                    break;
                case 1:
                    powerColor = getColor(R.color.colorWarning);
                    drawable = getDrawable(R.drawable.ic_device_battery_1_4);
                    powerVal = "25%";
                    break;
                case 0:
                    powerColor = getColor(R.color.colorWarning);
                    drawable = getDrawable(R.drawable.ic_device_battery_0);
                    powerVal = "0%";
                    break;
                default:
                    drawable = null;
                    powerVal = "";
            }
            // An unknown power code yields no drawable, so the battery view keeps whatever it
            // showed before.
            if (drawable != null) {
                powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                powerText.setText(powerVal);
                powerText.setTextColor(powerColor);
                powerText.setVisibility(View.VISIBLE);
            }
            // With lead value 0 any recording is stopped by the 300-second rule and rendering
            // stops; any other value starts rendering, which is a no-op if it is already running.
            if (status.getLead() == 0) {
                if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null &&
                        DeviceManager.getInstance().getEcgCounterLive().getValue() < 300) {
                    showShortMessage(R.string.message_discard_before_5_mins);
                    stopRecord(false);
                } else if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                    stopRecord(true);
                }
                stopRender();
            } else {
                startRender();
            }
            String memoryStatus;
            int statusColor;
            if (status.getMemoryStatus() == 0) {
                // Multiplying before dividing keeps integer precision: with 1440 minutes in total
                // and 360 remaining, (1440 - 360) * 360 / 1440 gives a sweep of 270 degrees.
                storageRing.setSweepAngle(
                        (status.getTotalStorageTime() - status.getRemainingStorageTime()) *
                                360 / status.getTotalStorageTime());
                // Splits the remaining minutes: 1500 minutes gives 1500 / 60 / 24 = 1 day, (1500 /
                // 60) % 24 = 1 hour and 1500 % 60 = 0 minutes.
                int days = status.getRemainingStorageTime() / 60 / 24;
                int hours = (status.getRemainingStorageTime() / 60) % 24;
                int minutes = status.getRemainingStorageTime() % 60;
                memoryStatus =
                        String.format(getString(R.string.description_format_time),
                                days, hours, minutes);
                statusColor = getColor(R.color.colorText);
                memoryText.setText(
                        String.format(
                                getString(R.string.description_format_time),
                                days, hours, minutes));
            } else if (status.getMemoryStatus() == 1) {
                storageRing.setSweepAngle(360);
                memoryStatus = getString(R.string.locator_storage_full);
                statusColor = getColor(R.color.colorWarning);
                memoryText.setText(getString(R.string.locator_storage_full));
            } else {
                storageRing.setSweepAngle(360);
                memoryStatus = getString(R.string.locator_storage_broken);
                statusColor = getColor(R.color.colorWarning);
                memoryText.setText(getString(R.string.locator_storage_broken));
            }
            storageText.setText(memoryStatus);
            storageText.setTextColor(statusColor);
            storageRing.setVisibility(View.VISIBLE);
            storageText.setVisibility(View.VISIBLE);
            memoryText.setVisibility(View.VISIBLE);
        } else {
            // With no status, the battery and storage views are hidden and the connect hint is
            // shown in their place.
            powerText.setVisibility(View.INVISIBLE);
            storageRing.setVisibility(View.INVISIBLE);
            storageText.setVisibility(View.INVISIBLE);
            memoryText.setVisibility(View.INVISIBLE);
            leadView.setVisibility(View.GONE);
            connectionText.setCompoundDrawablesWithIntrinsicBounds(
                    null, getDrawable(R.drawable.ic_transfer_plus), null, null);
            connectionText.setText(R.string.hint_connect_device);
            connectionText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs the device off the base and connected, its software version known and the update list
     * loaded; only then is updatesLoaded set.
     */
    private void checkUpgrade() {
        // skip the check while the device sits on the base
        if (DeviceManager.getInstance().isBaseConnected()) {
            return;
        }
        SoftVersion deviceVersion = DeviceManager.getInstance().getSoftVersionLive().getValue();
        boolean canCheckUpgrade =
                DeviceManager.getInstance().isDeviceConnected() && deviceVersion != null
                        && updateList != null;
        if (!canCheckUpgrade) {
            return;
        }
        updatesLoaded = true;
        // Updates matching the installed version are removed: a BLE type whose version equals the
        // Bluetooth version, an APOL type whose version equals the main version, and every other
        // type. For example, with device versions 1.2 (Bluetooth) and 1.9 (main) and updates BLE
        // 1.2 and APOL 2.0, only APOL 2.0 stays.
        List<Update> removeList = new ArrayList<>();
        int n = updateList.size();
        for (int i = 0; i < n; i++) {
            Update update = updateList.get(i);
            if ("SCI311_BLE".equals(update.getType())) {
                if (update.getVersion().compareTo(deviceVersion.getBleVersion()) == 0) {
                    removeList.add(update);
                }
            } else if ("SCI311_APOL".equals(update.getType())) {
                if (update.getVersion().compareTo(deviceVersion.getMasterVersion()) == 0) {
                    removeList.add(update);
                }
            } else {
                removeList.add(update);
            }
        }
        // The list is pruned in place, so later readers such as the upgrade button see only the
        // remaining updates.
        updateList.removeAll(removeList);

        // The hint and the button appear only when updates remain and nothing is being recorded.
        if (updateList.size() > 0 && DeviceManager.getInstance().getEcgCounterLive().getValue() == null) {
            upgradeHint.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
            if (isActivityGone()) {
                return;
            }
            // The preference flag is set before the prompt opens, so once it is set later checks
            // only show the hint and the button.
            if (PrefsUtils.getBoolean("deviceUpgradeDialogFlag", false)) {
                return;
            }
            PrefsUtils.putBoolean("deviceUpgradeDialogFlag", true);
            showConfirmDialogFull(R.string.message_confirm_apply_firmware,
                    R.string.later, R.string.confirm,
                    new ConfirmDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            deviceInfoViewModel.readyUpgrade(updateList);
                        }
                    },
                    new ConfirmDialog.NegativeListener() {
                        @Override
                        public void onNegative() {
                            // Declining the upgrade moves on to the storage check with the current
                            // status.
                            DeviceInfoActivity.this.handleStorageStatus(
                                    DeviceManager.getInstance()
                                            .getStatusLive().getValue());
                        }
                    });
        }
    }
    private void observeViewModel2() {
        observeSource(
                deviceInfoViewModel.getUpdates(),
                new Observer<List<Update>>() {
                    @Override
                    public void onChanged(List<Update> data) {
                        // Each emission replaces the list with a fresh one; null data leaves it
                        // empty rather than null, so later checks still run on an empty list.
                        updateList = new ArrayList<>();
                        if (data == null) {
                            return;
                        }
                        updateList.addAll(data);
                        // The check runs only when the software version is already known and no
                        // check has run yet; the version observer below covers the opposite order,
                        // so whichever value arrives second starts it.
                        if (DeviceManager.getInstance().getSoftVersionLive()
                                        .getValue() != null) {
                            if (updateList != null && !updatesLoaded) {
                                checkUpgrade();
                            }
                        }
                    }
                });
        observeSource(
                DeviceManager.getInstance().getSoftVersionLive(),
                new Observer<SoftVersion>() {
                    @Override
                    public void onChanged(SoftVersion version) {
                        boolean canCheck =
                                version != null && updateList != null
                                        && !updatesLoaded;
                        if (canCheck) {
                            checkUpgrade();
                        }
                    }
                });
        observeSource(
                DeviceManager.getInstance().getSettingsLive(),
                new Observer<DeviceSettings>() {
                    @Override
                    public void onChanged(DeviceSettings deviceSettings) {
                        if (deviceSettings != null) {
                            // The pacemaker switch mirrors the device setting; an HD display value
                            // of 1 is reset to 0 and written back to the device, so this screen
                            // keeps that option off.
                            pacemakerSwitch.setChecked(deviceSettings.getPacemark() == 1);
                            if (deviceSettings.getHdDisplay() == 1) {
                                deviceSettings.setHdDisplay(0);
                                DeviceManager.getInstance()
                                        .sendCommand(
                                                CommandUtil.setDeviceSettings(deviceSettings)
                                        );
                            }
                        } else {
                            pacemakerSwitch.setChecked(false);
                        }
                    }
                });
        observeSource(
                DeviceManager.getInstance().getAlertData(),
                new Observer<AlertSwitch>() {
                    @Override
                    public void onChanged(AlertSwitch alert) {
                        if (alert != null) {
                            // Low-power codes 1 and 3 both mean the motor switch is on; a null
                            // alert turns both switches off.
                            motorSwitch.setChecked(alert.getLowPower() == 3
                                    || alert.getLowPower() == 1);
                            ledSwitch.setChecked(alert.getBleStatus() == 1);
                        } else {
                            motorSwitch.setChecked(false);
                            ledSwitch.setChecked(false);
                        }
                    }
                });
        observeSource(
                DeviceManager.getInstance().getEcgCounterLive(),
                new Observer<Long>() {
                    @Override
                    public void onChanged(Long timer) {
                        if (timer != null) {
                            // Splits the counter seconds for display: 3725 gives 1 hour, 125 / 60
                            // = 2 minutes and 5 seconds.
                            long h = timer / 3600;
                            long m = timer % 3600 / 60;
                            long s = timer % 60;
                            recordTimeText.setText(
                                    String.format(
                                            getString(R.string.description_record_time),
                                            h, m, s));
                        }
                    }
                });
        observeSource(
                DeviceManager.getInstance().getHostInfoLive(),
                new Observer<HostInfo>() {
                    @Override
                    public void onChanged(HostInfo info) {
                        if (info == null) {
                            return;
                        }
                        // Host information is acted on only while the waiting dialog is showing,
                        // which closes it and routes by Wi-Fi name when the host value is 1.
                        Dialog dialog = waitingDialog;
                        if (dialog == null || !dialog.isShowing()) {
                            return;
                        }
                        waitingDialog.dismiss();
                        DeviceStatus status =
                                DeviceManager.getInstance().getStatusLive()
                                        .getValue();
                        if (status != null && status.getHost() == 1) {
                            String wifiName = info.getWifiName();
                            if (TextUtils.isEmpty(wifiName)) {
                                WifiActivity.startWithTag(DeviceInfoActivity.this, TAG);
                            } else {
                                TransmissionActivity.start(DeviceInfoActivity.this);
                            }
                        }
                    }
                });
        // Every batch of points from the device manager goes through enqueuePoints, which drops it
        // unless rendering is active.
        DeviceManager.getInstance().setDataPointReceiver(
                new DataPointReceiver() {
                    @Override
                    public void onDataPoints(List<DataPoint> points) {
                        enqueuePoints(points);
                    }
                });
    }

    private void updateHeartRate(final DataPoint point) {
        final int heartRate = point.getHeartRate();
        // Readings of 28 or less and 304 or more are shown as the placeholder, with the heart
        // animation stopped.
        if (heartRate <= 28 ||
                heartRate >= 304) {
            heartRateText.setText(getResources().getString(R.string.locator_default_heart_rate));
            heartRateText.setTextColor(getColor(R.color.green));
            heartImage.clearAnimation();
            return;
        }
        heartRateText.setText(String.valueOf(heartRate));
        // 跳动速度生成
        heartAnimation.setDuration(30000 / heartRate);
        // The animation restarts only when none is attached or it has not started, so a new
        // duration does not interrupt a running beat.
        if (heartImage.getAnimation() == null || !heartImage.getAnimation().hasStarted()) {
            heartImage.startAnimation(heartAnimation);
        }
        // 心率异常提示
        if (heartRate < 50) {
            if (!bradycardiaWarned) {
                // The 15th consecutive reading below 50 shows one warning; any reading of 50 or
                // more clears the count and re-arms it.
                lowHeartCount++;
                if (lowHeartCount == 15) {
                    bradycardiaWarned = true;
                    lowHeartCount = 0;
                    showShortMessage(R.string.message_heart_rate_too_slow);
                }
            }
        } else {
            bradycardiaWarned = false;
            lowHeartCount = 0;
        }
        // The low and high alerts each fire once and colour the text; a reading back inside the
        // range clears both and restores green.
        if (heartRate < heartRateLow) {
            if (!lowHeartAlerted) {
                lowHeartAlerted = true;
                showShortMessage(R.string.message_heart_rate_too_low);
                heartRateText.setTextColor(getColor(R.color.colorWarning));
            }
        } else if (heartRate > heartRateHigh) {
            if (!highHeartAlerted) {
                highHeartAlerted = true;
                showShortMessage(R.string.message_heart_rate_too_high);
                heartRateText.setTextColor(getColor(R.color.colorWarning));
            }
        } else {
            lowHeartAlerted = false;
            highHeartAlerted = false;
            heartRateText.setTextColor(getColor(R.color.green));
        }
    }
    @Override
    public void handleStorageStatus(DeviceStatus status) {
        if (status == null || isActivityGone()) {
            return;
        }
        // True only when the remaining storage time is exactly 0 minutes.
        boolean needEject = status.getRemainingStorageTime() == 0;
        DeviceManager manager = DeviceManager.getInstance();
        if (needEject && !manager.isBaseConnected()) {
            // Recording is stopped before the erase prompt is offered.
            super.stopRecordingIfNeeded();
            // The erase prompt is offered once per connection. Cancelling it
            // falls through to the upgrade check.
            if (!manager.getFirmwareFile().testAndSet()) {
                showConfirmDialogFull(
                        R.string.message_confirm_erase_after_recording,
                        R.string.cancel,
                        R.string.hint,
                        new ConfirmDialog.PositiveListener() {
                            @Override
                            public void onPositive() {
                                // Confirming opens the settings drawer.
                                drawerLayout.openDrawer(Gravity.END);
                            }
                        },
                        new ConfirmDialog.NegativeListener() {
                            @Override
                            public void onNegative() {
                                checkUpgrade();
                            }
                        });
            }
        }
    }
    private void startRecord() {
        // The controls switch to recording mode only when the view model reports success; a
        // failure is reported as a disconnected device.
        boolean success = deviceInfoViewModel.startRecord();
        if (success) {
            startButton.setVisibility(View.GONE);
            recordControls.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            showShortMessage(R.string.message_device_disconnected);
        }
    }
    private void stopRecord(boolean upload) {
        // The controls go back to the start button whether or not stopping succeeded; the progress
        // indicator appears only for a successful stop with upload.
        boolean success = deviceInfoViewModel.stopRecord(upload);
        if (success && upload) {
            showProgress();
        }
        recordControls.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }
    private void enqueuePoints(List<DataPoint> points) {
        // do nothing when rendering is not active
        if (!rendering) {
            return;
        }
        int n = points.size();
        if (n > 0) {
            // Only the first point of each batch drives the heart-rate display.
            updateHeartRate(points.get(0));
        }
        pointQueue.addAll(points);
        // Spreads the backlog over about one second. With 250 points queued the interval is 1000 /
        // 250 = 4 ms per point. With 125 queued it is 8 ms, the same as the starting value in
        // startRender.
        renderInterval = Math.round(1000f / pointQueue.size());
    }

    /**
     * Called at the start of every render session, so alerts raised in a previous session do not
     * silence new ones.
     */
    private void resetHeartAlerts() {
        lowHeartAlerted = false;
        highHeartAlerted = false;
        bradycardiaWarned = false;
        lowHeartCount = 0;
    }

    private void startRender() {
        if (DeviceManager.getInstance().isDeviceConnected() && DeviceManager.getInstance().isLeadConnected()) {
            if (rendering) {
                return;
            }
            Log.d(TAG, "startRender()");
            // A new session starts from an empty queue and an interval of 8 ms until the first
            // batch recomputes it.
            pointQueue.clear();
            resetHeartAlerts();
            renderInterval = 8L;
            rendering = true;
            renderThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // If stop and start follow each other quickly, the older thread sees a
                            // different renderThread and exits, leaving one ticking thread.
                            while (rendering && renderThread == Thread.currentThread()) {
                                try {
                                    Thread.sleep(renderInterval);
                                } catch (InterruptedException e) {
                                    // An interrupt is only logged, and the loop goes on to post
                                    // the next tick.
                                    e.printStackTrace();
                                }
                                runOnUiThread(renderTick);
                            }
                        }
                    });
            renderThread.start();
        }
    }
    /**
     * Ending the session also clears the queue and resets the wave. The next startRender then
     * draws from a blank view.
     */
    private void stopRender() {
        // A repeated stop does nothing.
        if (!rendering) {
            return;
        }
        // Clearing the flag ends the render loop after its current sleep and makes enqueuePoints
        // drop further batches.
        rendering = false;
        pointQueue.clear();
        waveView.reset();
        heartImage.clearAnimation();
        heartRateText.setText(getResources().getString(R.string.locator_default_heart_rate));
    }
}
