/*
 * Runs a screen that shows a connected patch's live ECG trace, heart rate, battery, storage and
 * dock state, and offers recording, erasing, power-off, alarm switches and firmware upgrade. The
 * view model supplies three streams (device, ECG samples, dock) that onCreate subscribes to on the
 * main thread; each emission goes through an inner observer into refreshDeviceState,
 * handleEcgSample or updateDockInfo. Single-shot requests (connect, erase, reboot, upload, version
 * check, dock query) also report through inner observers that toggle dialogs and call back into
 * the activity. Connect, erase and reboot share the disposable field, and each one starts only
 * when that field reports disposed. Firmware upgrade runs as a chain: version fetch, upgrade
 * check, prompt, download, file transfer with a progress dialog, reboot and reconnect.
 */
package com.fentatec.ekg.ui.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.sk.common.FileProgress;
import com.sk.common.Patient;
import com.sk.http.model.SRecord;
import com.sk.http.model.SUpdate;
import com.sk.rxble.model.AlarmStatus;
import com.sk.rxble.model.PDock;
import com.sk.rxble.model.PDockNet;
import com.sk.rxble.model.SysVersion;
import com.sk.views.ECGChart;
import com.sk.views.HrChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.databinding.ActivityPatchConnectBinding;
import com.fentatec.ekg.ui.record.AddPatientActivity;
import com.fentatec.ekg.ui.record.RecordActivity;
import app.datepicker.AnimatedLoadingDialog;
import app.datepicker.LoadingDialog;
import com.fentatec.ekg.views.PercentCircleRing;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;

import app.popup.list.ListPopupWindow;
import app.popup.list.StringListAdapter;
import app.util.DialogUtils;
import app.util.ToastUtils;
import app.api.ApiException;
import app.util.HeartRateUtils;
import app.util.PrefsUtils;
import app.util.RxUtils;
import app.util.DateUtils;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.sk.rxble.model.Device;
import com.sk.common.HeartRateSample;
import com.sk.common.LocalUser;
import app.util.DialogUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import app.util.ViewUtils;
public class PatchConnectActivity extends BaseActivity<ActivityPatchConnectBinding, DeviceViewModel>
        implements View.OnClickListener {

    /**
     * User profile from the view model; setupHrChart uses its age and the add-patient choice after
     * an upload copies its name, gender, birthday and pacemaker flag.
     */
    public LocalUser localUser;
    /**
     * Lower and upper heart-rate bounds loaded from preferences (defaults 60 and 100); a value
     * outside them turns the live heart-rate text to the warning colour and picks the slow or fast
     * notice during a recording.
     */
    public int heartRateLow;
    public int heartRateHigh;
    /**
     * Time in milliseconds of the last upgrade prompt; handleUpgradeList shows a new prompt only
     * after 12 hours have passed since this value, and the sign-in action resets it to 0 so the
     * next check prompts at once.
     */
    public long lastUpgradePrompt;
    /**
     * Latest device snapshot; DeviceObserver replaces it on each emission before calling
     * refreshDeviceState, so the parameter and this field refer to the same object there.
     */
    public Device device;

    public DrawerLayout drawerLayout;
    public ConstraintLayout contentLayout;
    public View placeholderView;
    public View dockCardView;
    public ImageView dockIcon;
    public ImageView batteryIcon;
    public TextView dockVersionText;
    public TextView connectionText;
    public TextView chargeText;
    public PercentCircleRing ringProgress;
    public TextView durationText;
    public TextView recordInfoText;
    public TextView speedText;
    public TextView gainText;

    public ImageView heartIcon;
    public RollingTextView heartRateText;
    public Animation heartAnimation;
    public ECGChart ecgChart;
    public HrChart hrChart;
    public Button recordButton;

    public SwitchCompat lightSwitch;
    public SwitchCompat vibrationSwitch;
    public TextView remainingText;
    public LinearLayout actionLayout;
    public LinearLayout upgradeLayout;
    public TextView mcuVersionText;
    public TextView bleVersionText;
    public Button powerOffButton;

    public LoadingDialog loadingDialog;
    public AnimatedLoadingDialog waitDialog;
    public AnimatedLoadingDialog eraseDialog;

    public AlertDialog upgradeDialog;
    public AlertDialog progressDialog;
    public CircularProgressIndicator progressIndicator;
    public TextView progressText;

    /**
     * Both formatters are handed to the heart-rate chart in setupHrChart; the x values are seconds
     * since the first ECG sample and the y values are beats per minute.
     */
    public final HrChart.AxisFormatter xAxisFormatter = PatchConnectActivity::formatDuration;
    public final HrChart.AxisFormatter yAxisFormatter = PatchConnectActivity::formatHeartRate;

    public ListPopupWindow speedPopup;
    public ListPopupWindow gainPopup;
    public String[] speedOptions;
    public String[] gainOptions;

    /**
     * Shared handle for the connect, erase and reboot chains; their observers store it in
     * onSubscribe and doFinally disposes it, and each starter returns early while it is still
     * live, so a second request is ignored until the first ends.
     */
    public Disposable disposable;

    public PatchConnectActivity() {
        super();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the intent can be started from a non-activity context; the
     * boolean extra makes onCreate open the settings drawer on arrival.
     */
    public static Intent createIntent(Context context, boolean openSettings) {
        Intent intent = new Intent(context, PatchConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("openSettings", openSettings);
        return intent;
    }

    public static void start(Context context, boolean openSettings) {
        context.startActivity(createIntent(context, openSettings));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appState.bypassLockScreen = false;

        // Keeps the display on while the live trace is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupToolbar(true, null);

        drawerLayout = findViewById(R.id.root);
        connectionText = findViewById(R.id.connection_state);
        chargeText = findViewById(R.id.charge_level);
        ringProgress = findViewById(R.id.ring_progress);
        durationText = findViewById(R.id.record_duration);
        contentLayout = findViewById(R.id.content);
        placeholderView = getLayoutInflater().inflate(R.layout.layout_placeholder, contentLayout, false);
        dockCardView = getLayoutInflater().inflate(R.layout.item_dock, contentLayout, false);
        dockIcon = dockCardView.findViewById(R.id.dockIcon);
        batteryIcon = dockCardView.findViewById(R.id.batteryIcon);
        dockVersionText = dockCardView.findViewById(R.id.dockVersion);
        speedText = findViewById(R.id.paper_speed);
        // Posted so onLayoutReady runs after the speed label has been laid out and has a real
        // width and height to give the popup list items.
        speedText.post(this::onLayoutReady);
        gainText = findViewById(R.id.paper_gain);
        heartIcon = findViewById(R.id.heart_rate_icon);
        heartRateText = findViewById(R.id.heart_rate_value);
        ecgChart = findViewById(R.id.ecg_chart);
        hrChart = findViewById(R.id.hr_chart);
        recordInfoText = findViewById(R.id.record_info);
        recordButton = findViewById(R.id.record_action);
        drawerLayout = findViewById(R.id.root);
        NavigationView navigationView = findViewById(R.id.menu_drawer);
        vibrationSwitch = navigationView.getHeaderView(0).findViewById(R.id.soundAlarm);
        lightSwitch = navigationView.getHeaderView(0).findViewById(R.id.lightAlarm);
        remainingText = navigationView.getHeaderView(0).findViewById(R.id.battery);
        actionLayout = navigationView.getHeaderView(0).findViewById(R.id.actions);
        upgradeLayout = navigationView.getHeaderView(0).findViewById(R.id.upgrade);
        mcuVersionText = navigationView.getHeaderView(0).findViewById(R.id.firmwareVersion);
        bleVersionText = navigationView.getHeaderView(0).findViewById(R.id.bleVersion);
        powerOffButton = findViewById(R.id.power_off);

        // The screen needs a connected device; without one it closes before any stream is
        // subscribed or any device field is read.
        device = viewModel.getDevice();
        if (device == null || !device.isConnected()) {
            finish();
            return;
        }

        localUser = viewModel.getLocalUser();
        loadPreferences();
        // Must run after the chart views are bound, because it installs the formatters and the
        // coloured bands on hrChart.
        setupHrChart(viewModel.getLocalUser());

        // Each stream is observed on the main thread because its observer writes straight into
        // views.
        viewModel.device()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DeviceObserver(this));
        viewModel.ecg()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new EcgObserver(this));
        viewModel.dock()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DockObserver(this));

        if (getIntent().getBooleanExtra("openSettings", false)) {
            drawerLayout.openDrawer(GravityCompat.END);
        }

        // The initial labels use option 1 for speed and option 2 for gain, which match the chart's
        // default 1.0 scale in onPaperSpeedSelected and onGainSelected.
        speedOptions = getResources().getStringArray(R.array.paper_speed_options);
        speedText.setText(String.format(getString(R.string.action_speed), speedOptions[1]));
        gainOptions = getResources().getStringArray(R.array.paper_gain_options);
        gainText.setText(String.format(getString(R.string.action_gain), gainOptions[2]));

        heartAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_rate);
        heartRateText.addCharList("abcdefghijklmnopqrstuvwxyz");

        dockCardView.setOnClickListener(this);
        vibrationSwitch.setOnClickListener(this);
        lightSwitch.setOnClickListener(this);

        // Requests the alarm switch states and then the firmware version, which in turn starts a
        // silent upgrade check.
        fetchAlarmStatus();
    }

    /**
     * Loads the last upgrade prompt time and the heart rate range.
     */
    public void loadPreferences() {
        // The keys here are shared with promptUpgrade, which writes lastPromptUpgrade back, so a
        // prompt suppresses the next one even after the screen is reopened.
        lastUpgradePrompt = PrefsUtils.getLong("lastPromptUpgrade", 0L);
        heartRateLow = PrefsUtils.getInt("heartRateRangerLow", 60);
        heartRateHigh = PrefsUtils.getInt("heartRateRangerHigh", 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ecg, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxUtils.dispose(disposable);
        // Dismisses every dialog the activity may have created, since any of them can still be
        // showing when the screen is destroyed.
        DialogUtils.dismiss(loadingDialog, waitDialog, eraseDialog, upgradeDialog, progressDialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            // The drawer holds device controls, so it opens only while a connected device is
            // present; otherwise a short toast explains why.
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings drawer if it is open, and only a second press finishes
        // the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            finish();
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards; the isShowing check keeps
     * repeated device emissions from showing it twice.
     */
    public final void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new AnimatedLoadingDialog(context, R.string.little_time, R.drawable.wait);
        }

        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * The message is updated on every call even when the dialog is already visible, so a reconnect
     * can relabel it with a new device name.
     */
    public final void showLoadingDialog(String name) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setMessage(name);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void showEraseDialog() {
        if (eraseDialog == null) {
            eraseDialog = new AnimatedLoadingDialog(context, R.string.info_format, R.drawable.erase);
        }

        if (!eraseDialog.isShowing()) {
            eraseDialog.show();
        }
    }

    /**
     * Connected state shows the battery, storage ring and remaining-time views and uses the normal
     * text colour; disconnected state hides the same four views and uses the disconnected colour.
     */
    public final void setConnectedState(boolean connected) {
        if (connected) {
            connectionText.setTextColor(getColor(R.color.text));
            DialogUtils.show(chargeText,
                    ringProgress,
                    durationText,
                    remainingText);
        } else {
            connectionText.setTextColor(getColor(R.color.colorDisconnected));
            DialogUtils.invisible(chargeText,
                    ringProgress,
                    durationText,
                    remainingText);
        }
    }

    private void onLayoutReady() {
        StringListAdapter.setItemSize(speedText.getWidth(), speedText.getHeight());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; every action that talks to the device first checks
        // that a connected device exists and otherwise shows the disconnected toast or, for close
        // and power off, simply finishes.
        int id = v.getId();
        if (id == R.id.paper_speed) {
            // Popups are built on first click and kept; their item callbacks update the label and
            // chart scale.
            if (speedPopup == null) {
                speedPopup = new ListPopupWindow(getApplicationContext(), speedOptions, this::onPaperSpeedSelected);
            }
            speedPopup.showAsDropDown(speedText, 0, 10);
        } else if (id == R.id.paper_gain) {
            if (gainPopup == null) {
                gainPopup = new ListPopupWindow(getApplicationContext(), gainOptions, this::onGainSelected);
            }
            gainPopup.showAsDropDown(gainText, 0, 10);
        } else if (id == R.id.ecg_chart) {
            // Tapping the chart sets its vertical scale to the value getScaleY2 returns.
            ecgChart.setScaleY(ecgChart.getScaleY2());
        } else if (id == R.id.record_action) {
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else if (device.getRecord() != null && device.isRecording()) {
                if (device.getRecord().getDuration() < 300) {
                    DialogUtils.showMessageDialog(context, R.string.msg_record_error, this::onShortRecordConfirmed);
                } else {
                    stopRecordAndUpload(true);
                }
            } else {
                // Starting needs a status report: under 5 remaining minutes shows a message whose
                // confirm opens the drawer, a lead-off patch shows a notice, and otherwise
                // recording starts with the current wall-clock time.
                if (device.hasStatus()) {
                    if (device.getRemainingMinutes() < 5) {
                        DialogUtils.showMessageDialog(context, R.string.msg_close_hs_exception, this::onCloseDrawerConfirmed);
                    } else if (device.isLeadOff()) {
                        ToastUtils.show(context, R.string.notice_detect_patch_on, Toast.LENGTH_SHORT);
                    } else {
                        viewModel.startRecord(System.currentTimeMillis());
                    }
                }
            }
        } else if (id == R.id.refresh) {
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else {
                if (device.hasStatus()) {
                    // Erasing is allowed only with dock state 0 and no running recording;
                    // confirming it calls eraseStorageAndConnect.
                    if (device.getDockState() == 0) {
                        if (device.getRecord() != null && device.isRecording()) {
                            ToastUtils.show(context, R.string.msg_not_erase, Toast.LENGTH_SHORT);
                        } else {
                            DialogUtils.showMessageDialog(context, R.string.msg_patch_erase, this::onEraseConfirmed);
                        }
                    } else {
                        ToastUtils.show(context, R.string.msg_not_format, Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (id == R.id.close) {
            if (device == null || !device.isConnected()) {
                finish();
            } else {
                if (device.getRecord() != null && device.isRecording()) {
                    ToastUtils.show(context, R.string.msg_not_erase, Toast.LENGTH_SHORT);
                } else {
                    new MaterialAlertDialogBuilder(context)
                            .setTitle(R.string.msg_close_hs)
                            .setMessage(R.string.msg_close_patch)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The disconnect result values are ignored; the loading
                                    // overlay appears on subscribe, and only completion finishes
                                    // the screen, while an error just removes the overlay.
                                    viewModel.disconnect()
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new BaseObserver<Integer>() {
                                                  @Override
                                                  public void onComplete() {
                                                      super.onComplete();

                                                      dismissLoading();
                                                      finish();
                                                  }

                                                  @Override
                                                  public void onSubscribe(Disposable disposable) {
                                                      super.onSubscribe(disposable);

                                                      setLoading(true);
                                                  }

                                                  @Override
                                                  public void onNext(Integer result) {
                                                  }

                                                  @Override
                                                  public void onError(Throwable throwable) {
                                                      super.onError(throwable);

                                                      dismissLoading();
                                                  }
                                              });
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        } else if (id == R.id.power_off) {
            if (device == null || !device.isConnected()) {
                finish();
            } else {
                if (device.getRecord() != null && device.isRecording()) {
                    ToastUtils.show(context, R.string.msg_not_erase, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showMessageDialog(context, R.string.msg_power_off, this::onPowerOffConfirmed);
                }
            }
        } else if (id == R.id.transmit) {
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else {
                // The dock query runs with the loading overlay only when the status report shows
                // dock state 1.
                if (device.hasStatus() && device.getDockState() == 1) {
                    fetchDock(true);
                }
            }
        } else if (id == R.id.soundAlarm || id == R.id.lightAlarm) {
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else {
                // The new alarm settings are read back from both switches, so a tap on either
                // sends the full pair.
                AlarmStatus alarmStatus = new AlarmStatus();
                alarmStatus.setLightEnable(lightSwitch.isChecked());
                alarmStatus.setVibrationEnable(vibrationSwitch.isChecked());
                viewModel.setAlarmStatus(alarmStatus)
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new SetAlarmStatusObserver(this));
            }
        } else if (id == R.id.signIn) {
            if (device == null || !device.isConnected()) {
                ToastUtils.show(context, R.string.msg_device_disconnected, Toast.LENGTH_SHORT);
            } else {
                // A firmware check is refused when docked or recording; otherwise clearing
                // lastUpgradePrompt lets handleUpgradeList prompt immediately instead of waiting
                // out its 12-hour window.
                if (device.hasStatus() && device.getDockState() != 0) {
                    ToastUtils.show(context, R.string.msg_not_format, Toast.LENGTH_SHORT);
                } else if (device.getRecord() != null && device.isRecording()) {
                    ToastUtils.show(context, R.string.msg_not_erase, Toast.LENGTH_SHORT);
                } else {
                    lastUpgradePrompt = 0L;
                    fetchSysVersion(true);
                }
            }
        }
    }

    /**
     * Formats seconds as hours and minutes; for example 5400 seconds gives 5400/3600 = 1 hour and
     * 5400/60 % 60 = 30 minutes, so "01:30".
     */
    public static String formatDuration(float seconds) {
        return String.format(Locale.getDefault(),
                "%02d:%02d",
                (int) (seconds / 60f / 60f),
                (int) (seconds / 60f % 60f));
    }

    /**
     * Drops the fraction by casting, so 72.9 becomes "72".
     */
    public static String formatHeartRate(float rate) {
        return String.valueOf((int) rate);
    }

    /**
     * Speed options map to vertical chart scales 0.5, 1, 2 and 4 for indexes 0 to 3; any other
     * index only updates the label.
     */
    private void onPaperSpeedSelected(int index) {
        speedText.setText(String.format(getString(R.string.action_speed), speedOptions[index]));
        speedPopup.dismiss();

        if (index == 0) {
            ecgChart.setScaleY(0.5F);
        } else if (index == 1) {
            ecgChart.setScaleY(1.0F);
        } else if (index == 2) {
            ecgChart.setScaleY(2.0F);
        } else if (index == 3) {
            ecgChart.setScaleY(4.0F);
        }
    }

    /**
     * Gain options map to horizontal chart scales 0.25, 0.5, 1 and 2 for indexes 0 to 3; any other
     * index only updates the label.
     */
    private void onGainSelected(int index) {
        gainText.setText(String.format(getString(R.string.action_gain), gainOptions[index]));
        gainPopup.dismiss();

        if (index == 0) {
            ecgChart.setScaleX(0.25F);
        } else if (index == 1) {
            ecgChart.setScaleX(0.5F);
        } else if (index == 2) {
            ecgChart.setScaleX(1.0F);
        } else if (index == 3) {
            ecgChart.setScaleX(2.0F);
        }
    }

    /**
     * Rebuilds the screen from one device snapshot: buttons by mode, then either the disconnected
     * branch or the connected branch with battery, storage, dock and recording views.
     */
    public final void refreshDeviceState(Device device) {
        connectionText.setText(getString(R.string.action_connected, device.getName()));

        // The action buttons and power-off button are shown only in mode 0.
        if (device.getMode() == 0) {
            DialogUtils.show(actionLayout, powerOffButton);
        } else {
            DialogUtils.hide(actionLayout, powerOffButton);
        }

        // On loss of connection a running recording is stopped and uploaded, prompts and popups
        // are closed, the placeholder replaces the content, and a reconnect is attempted when the
        // last status showed a non-zero dock state.
        if (!device.isConnected()) {
            if (this.device.getRecord() != null && this.device.isRecording()) {
                stopRecordAndUpload(true);
            }
            // Reset so that the next time the device reports dock state 1 the dock query fires
            // again.
            upgradePromptShown = 0;

            DialogUtils.dismiss(waitDialog, upgradeDialog, progressDialog);
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
            setConnectedState(false);
            DialogUtils.dismiss(speedPopup, gainPopup);
            ViewUtils.toggleFirstChild(contentLayout, placeholderView, true);

            if (device.hasStatus() && device.getDockState() != 0) {
                connectDevice(this.device);
            }
        } else {
            DialogUtils.dismiss(loadingDialog, eraseDialog);
            ViewUtils.toggleFirstChild(contentLayout, placeholderView, false);

            if (device.hasStatus()) {
                setConnectedState(true);

                int iconTintColor = getColor(R.color.colorStatusIconGrey);
                Drawable icon;
                String value;
                // Battery levels 0 to 4 map to 0, 25, 50, 75 and 100 percent, 6 shows the charging
                // text, and any other value falls back to 100 percent; levels 0 and 1 get the
                // warning colour.
                switch (device.getBattery()) {
                    case 0:
                        icon = getDrawable(R.drawable.icon_battery_0);
                        iconTintColor = getColor(R.color.colorWarning);
                        value = "0%";
                        break;
                    case 1:
                        icon = getDrawable(R.drawable.icon_battery_25);
                        iconTintColor = getColor(R.color.colorWarning);
                        value = "25%";
                        break;
                    case 2:
                        icon = getDrawable(R.drawable.icon_battery_50);
                        value = "50%";
                        break;
                    case 3:
                        icon = getDrawable(R.drawable.icon_battery_75);
                        value = "75%";
                        break;
                    case 4:
                        icon = getDrawable(R.drawable.icon_battery_100);
                        value = "100%";
                        break;
                    case 6:
                        icon = getDrawable(R.drawable.icon_battery_charging);
                        value = getString(R.string.action_charging);
                        break;
                    default:
                        icon = getDrawable(R.drawable.icon_battery_100);
                        value = "100%";
                        break;
                }
                chargeText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                chargeText.setText(value);
                chargeText.setTextColor(iconTintColor);

                String durationStr;
                int durationColor;
                // Storage state 0 shows the remaining time, 1 shows the replace text and anything
                // else shows the error text; both non-zero states fill the ring to 360 degrees in
                // the warning colour.
                if (device.getStorageState() == 0) {
                    if (device.getTotalMinutes() > 0) {
                        // Sweep is the used share of 360 degrees, computed in integers; for
                        // example 1440 total and 360 remaining gives 1080 * 360 / 1440 = 270. The
                        // total greater than 0 guard avoids division by zero and leaves the ring
                        // unchanged.
                        int angle = (device.getTotalMinutes() - device.getRemainingMinutes()) * 360
                                / device.getTotalMinutes();
                        ringProgress.setSweepAngle(angle);
                    }

                    // Splits remaining minutes into days, hours and minutes; for example 1500
                    // minutes gives 1500/60 = 25 hours, so 1 day, 1 hour and 0 minutes.
                    int days = (device.getRemainingMinutes() / 60) / 24;
                    int hours = (device.getRemainingMinutes() / 60) % 24;
                    int minutes = device.getRemainingMinutes() % 60;
                    durationStr = String.format(getString(R.string.action_duration),
                            days,
                            hours,
                            minutes);
                    durationColor = getColor(R.color.colorStatusIconGrey);
                } else if (device.getStorageState() == 1) {
                    ringProgress.setSweepAngle(360);
                    durationStr = getString(R.string.action_replace);
                    durationColor = getColor(R.color.colorWarning);
                } else {
                    ringProgress.setSweepAngle(360);
                    durationStr = getString(R.string.error);
                    durationColor = getColor(R.color.colorWarning);
                }
                durationText.setText(durationStr);
                durationText.setTextColor(durationColor);
                remainingText.setText(durationStr);

                // Any non-zero dock state swaps the live content for the dock card and closes the
                // popups, because speed and gain apply only to the live trace.
                if (device.getDockState() != 0) {
                    DialogUtils.dismiss(speedPopup, gainPopup);
                    ViewUtils.toggleFirstChild(contentLayout, dockCardView, true);
                    dockIcon.setImageResource(R.drawable.icon_docking_2);

                    // Dock state 3 keeps the wait dialog up; other docked states close it, and
                    // state 1 triggers a silent dock query only once, guarded by
                    // upgradePromptShown.
                    if (device.getDockState() == 3) {
                        showWaitDialog();
                    } else {
                        DialogUtils.dismiss(waitDialog);

                        if (device.getDockState() == 1 && upgradePromptShown == 0) {
                            upgradePromptShown = 1;
                            fetchDock(false);
                        }
                    }

                    // A recording still running when the patch is docked is stopped and uploaded
                    // without the loading overlay.
                    if (this.device.getRecord() != null && this.device.isRecording()) {
                        stopRecordAndUpload(false);
                    }

                } else {
                    upgradePromptShown = 0;
                    DialogUtils.dismiss(waitDialog);
                    ViewUtils.toggleFirstChild(contentLayout, dockCardView, false);
                }
            }

            // The button text follows the device's recording flag, so the same button starts or
            // stops depending on the last snapshot.
            if (device.isRecording()) {
                recordInfoText.setText(device.getRecordInfo());
                recordButton.setText(R.string.action_stop);
            } else {
                recordInfoText.setText(R.string.action_unknown);
                recordButton.setText(R.string.action_start);
            }
        }
    }

    /**
     * Set to 1 after the dock query on entering dock state 1 and reset to 0 when undocked or
     * disconnected, so one docking session triggers one query.
     */
    public int upgradePromptShown = 0;
    /**
     * Counts consecutive recorded samples below 50 bpm; any sample at or above 50 resets it.
     */
    public int lowHeartRateCount = 0;
    /**
     * Timestamp of the first ECG sample since the screen opened; plotHeartRate measures x
     * positions from it.
     */
    public long firstSampleTime = 0L;
    /**
     * Consecutive samples received while the patch reports a status, is not lead-off and gives
     * valid data; it resets otherwise and gates the heart-rate display at 5.
     */
    public int sampleCount = 0;

    /**
     * Every sample's waveform goes to the ECG chart; the heart-rate text, icon animation and
     * notices depend on validity and lead state, and notices appear only while recording.
     */
    public final void handleEcgSample(HeartRateSample sample) {
        sampleCount++;

        if (firstSampleTime == 0L) {
            firstSampleTime = sample.getTime();
        }

        ecgChart.addPack(sample.getData());

        if (device != null && device.hasStatus() && !device.isLeadOff() && sample.isValid()) {
            // The heart rate is shown only after a few valid samples
            if (sample.isValid() && sampleCount >= 5) {
                int heartRate = sample.getHeartRate();
                heartRateText.setText(String.valueOf(heartRate));
                // Animation length shrinks as the rate rises; for example 60 bpm gives 30000 / 60
                // = 500 ms and 120 bpm gives 250 ms.
                heartAnimation.setDuration(30000 / heartRate);

                // The animation starts only when none is attached or it has not started, so each
                // sample adjusts its speed without restarting it.
                if (heartIcon.getAnimation() == null || !heartIcon.getAnimation().hasStarted()) {
                    heartIcon.startAnimation(heartAnimation);
                }

                if (heartRate < heartRateLow) {
                    heartRateText.setTextColor(getColor(R.color.colorWarning));
                } else if (heartRate > heartRateHigh) {
                    heartRateText.setTextColor(getColor(R.color.colorWarning));
                } else {
                    heartRateText.setTextColor(getColor(R.color.text));
                }
            } else {
                heartRateText.setText(getResources().getString(R.string.heart_0bpm));
                heartRateText.setTextColor(getColor(R.color.text));
                heartIcon.clearAnimation();
            }
        } else {
            sampleCount = 0;
            heartRateText.setText(getResources().getString(R.string.heart_0bpm));
            heartRateText.setTextColor(getColor(R.color.text));
            heartIcon.clearAnimation();
        }

        // Only valid samples add points to the heart-rate trend chart.
        if (sample.isValid()) {
            plotHeartRate(sample);
        }

        if (device.getRecord() != null && device.isRecording()) {
            String msg = "";

            if (sample.isValid()) {
                int heartRate = sample.getHeartRate();
                // Picks the slow notice below heartRateLow, the fast notice above heartRateHigh
                // and an empty string inside the range.
                String rangeMsg = heartRate < heartRateLow ? getString(R.string.notice_abnormal_heart_slow)
                        : heartRate > heartRateHigh ? getString(R.string.notice_abnormal_heart_fast) : "";

                if (heartRate < 50) {
                    lowHeartRateCount++;
                    // After 15 low samples, remind only every 15th sample
                    if (lowHeartRateCount >= 15) {
                        // For counts 1 to 14 the range notice is used; at 15, 30, 45 and so on the
                        // low notice is used, and other counts at or above 15 show nothing. For
                        // example 45 bpm with the default low bound of 60 shows the slow notice
                        // for the first 14 samples.
                        if (lowHeartRateCount % 15 == 0) {
                            msg = getString(R.string.notice_abnormal_heart_low);
                        }
                    } else {
                        msg = rangeMsg;
                    }
                } else {
                    lowHeartRateCount = 0;
                    msg = rangeMsg;
                }
            }

            // While undocked with a status report, a lead-off patch overrides any heart-rate
            // notice with the patch-on reminder.
            if (device != null && device.isConnected() && device.hasStatus() && device.getDockState() == 0) {
                if (device.isLeadOff()) {
                    msg = getString(R.string.notice_detect_patch_on);
                }
            }

            long currentTimeMillis = System.currentTimeMillis();
            // A non-empty message is shown when it differs from the previous one or more than 5000
            // ms have passed since the last toast. lastToastText is updated on every recorded
            // sample, even when it is empty, so an empty sample between two equal notices lets the
            // second one appear at once.
            if (!TextUtils.isEmpty(msg) && (!msg.equals(lastToastText) || currentTimeMillis - lastToastTime > 5000)) {
                lastToastTime = currentTimeMillis;
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            }
            lastToastText = msg;
        }
    }

    public final void plotHeartRate(HeartRateSample sample) {
        // The x value is the result of DateUtils.secondsBetween for the first sample time and this
        // sample's time, which xAxisFormatter renders as hours and minutes.
        hrChart.addPoint(DateUtils.secondsBetween(firstSampleTime, sample.getTime()), sample.getHeartRate());
        hrChart.invalidate();
    }

    /**
     * Starts at the creation time and is updated only when a toast is shown.
     */
    public long lastToastTime = System.currentTimeMillis();
    public String lastToastText = "";

    /**
     * Draws five coloured horizontal bands from six limits computed by
     * HeartRateUtils.targetHeartRate with the user's age, 0 and fractions 0.5, 0.6 and so on up to
     * 1.0. Each band runs from the previous limit to one below the next limit, and the colours are
     * used in array order.
     */
    public final void setupHrChart(LocalUser user) {
        hrChart.setXAxisFormatter(xAxisFormatter);
        hrChart.setYAxisFormatter(yAxisFormatter);
        int[] limits = new int[6];
        int[] colors = {-13256193, -14360945, -145615, -25539, -1214601};
        float fraction = 0.5F;
        for (int i = 0; i < 6; i++) {
            limits[i] = HeartRateUtils.targetHeartRate(user.getAge(), 0, fraction);
            fraction += 0.1F;
        }
        float start = limits[0];
        for (int i = 1; i < 6; i++) {
            hrChart.addHorizontalBand(start, limits[i] - 1, colors[i - 1]);
            start = limits[i] - 1;
        }
    }

    public final void fetchAlarmStatus() {
        // Does nothing without a connected device; otherwise it loads the alarm switches and
        // starts a firmware version fetch without the loading overlay.
        if (device != null && device.isConnected()) {
            viewModel.getAlarmStatus()
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new AlarmStatusObserver(this));
            fetchSysVersion(false);
        }
    }

    public final void updateAlarmStatus(@NonNull AlarmStatus status) {
        lightSwitch.setChecked(status.isLightEnabled());
        vibrationSwitch.setChecked(status.isVibrationEnabled());
    }

    public final void fetchDock(boolean showLoading) {
        viewModel.getDock()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DockNetObserver(this, showLoading));
    }

    public final void updateDockInfo(@NonNull PDock dock) {
        // The icon is chosen by the 4G flag first, then type 17, with all other docks getting the
        // default icon; only types 34 and 37 show a battery icon.
        if (dock.is4G()) {
            dockIcon.setImageResource(R.drawable.icon_docking_4g);
        } else if (dock.getType() == 17) {
            dockIcon.setImageResource(R.drawable.icon_docking_3);
        } else {
            dockIcon.setImageResource(R.drawable.icon_docking_2);
        }

        if (dock.getType() == 34 || dock.getType() == 37) {

            int battery = dock.getBattery();

            // Same level scheme as the patch battery: 0 to 3 map to 0 to 75 percent, 6 is charging
            // and everything else shows full.
            if (battery == 0) {
                batteryIcon.setImageResource(R.drawable.icon_battery_0_small);
            } else if (battery == 1) {
                batteryIcon.setImageResource(R.drawable.icon_battery_25_small);
            } else if (battery == 2) {
                batteryIcon.setImageResource(R.drawable.icon_battery_50_small);
            } else if (battery == 3) {
                batteryIcon.setImageResource(R.drawable.icon_battery_75_small);
            } else if (battery == 6) {
                batteryIcon.setImageResource(R.drawable.icon_battery_charging_small);
            } else {
                batteryIcon.setImageResource(R.drawable.icon_battery_100_small);
            }

            batteryIcon.setVisibility(View.VISIBLE);

        } else {
            batteryIcon.setVisibility(View.GONE);
        }
        dockVersionText.setText(getString(R.string.rx_device_version, dock.getVersion().getVersion()));
    }

    public final void fetchSysVersion(boolean showLoading) {
        // The showLoading flag travels through SysVersionObserver into checkUpgrade and then
        // becomes the showNoUpdateMessage argument of handleUpgradeList, so only user-started
        // checks report that no update exists.
        setLoading(showLoading);

        viewModel.getSysVersion()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SysVersionObserver(this, showLoading));
    }

    public final void checkUpgrade(@NonNull SysVersion version, boolean showLoading) {
        setLoading(showLoading);

        // The second argument 1 is passed unchanged to the view model's upgrade check.
        viewModel.checkUpgrade(version, 1)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new UpgradeCheckObserver(this, showLoading));
    }

    public final void handleUpgradeList(List<SUpdate> updates, boolean showNoUpdateMessage) {
        // An empty list hides the upgrade entry in the drawer; a non-empty list shows it and
        // prompts only when 12 hours (43,200,000 ms) have passed since lastUpgradePrompt and a
        // connected device is not recording.
        if (updates.size() <= 0) {
            DialogUtils.hide(upgradeLayout);
            if (showNoUpdateMessage) {
                ToastUtils.show(context, R.string.msg_not_upgrade_lasted, Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.show(upgradeLayout);

            if (System.currentTimeMillis() - lastUpgradePrompt > 12 * 60 * 60 * 1000L) {
                if (device != null && device.isConnected() && !device.isRecording()) {
                    promptUpgrade(updates);
                }
            }
        }
    }

    public final void updateVersionInfo(SysVersion version) {
        mcuVersionText.setText(getString(R.string.rx_device_mcu, version.getMcuVersion()));
        bleVersionText.setText(getString(R.string.rx_device_ble, version.getBleVersion()));
    }

    /**
     * Records and saves the prompt time before showing, so the 12-hour window starts even if the
     * user cancels.
     */
    public final void promptUpgrade(List<SUpdate> updates) {
        lastUpgradePrompt = System.currentTimeMillis();
        PrefsUtils.putLong("lastPromptUpgrade", lastUpgradePrompt);

        // The dialog is built once, so its confirm action keeps the update list from the first
        // call; later calls only show it again.
        if (upgradeDialog == null) {
            upgradeDialog = DialogUtils.createConfirm(context,
                    R.string.msg_upgrade_open_content,
                    R.string.action_upgrade,
                    android.R.string.cancel,
                    (dialog, i) -> downloadUpgrade(updates));
        }

        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
        }
    }

    public final void upgradeFiles(FileProgress[] files, long total) {
        // concatMap sends the files one at a time, starting each transfer only after the previous
        // one completes, and all progress events reach one observer on the main thread.
        Observable.fromStream(Arrays.stream(files))
                  .concatMap(new Function<FileProgress, ObservableSource<FileProgress>>() {

                      public FileProgress prev = null;

                      @Override
                      public ObservableSource<FileProgress> apply(FileProgress file) throws Throwable {
                          // Progress of each file continues from the previous file's length
                          file.setLength(0L);
                          if (prev != null) {
                              file.setLength(file.getLength() + prev.getLength());
                          }

                          prev = file;

                          return viewModel.upgrade(file);
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new UpgradeProgressObserver(this, total));
    }

    /**
     * The progress view and text are looked up after show(), since the dialog's layout exists only
     * once it is displayed; the dialog cannot be cancelled by the user.
     */
    public final void createProgressDialog() {
        progressDialog = new MaterialAlertDialogBuilder(context).setTitle(R.string.msg_upgrading)
                                            .setView(R.layout.dialog_upgrade_progress)
                                            .setCancelable(false)
                                            .show();
        progressIndicator = progressDialog.findViewById(R.id.progress);
        progressText = progressDialog.findViewById(R.id.message);
    }

    /**
     * Sends reboot, closes the view model on completion, waits 6 seconds, swaps the progress
     * dialog for the loading dialog and then reconnects to the same device; the chain's disposable
     * is released when it ends either way.
     */
    public final void rebootDevice(@NonNull Device device) {
        if (!RxUtils.isDisposed(disposable)) {
            return;
        }

        viewModel.reboot()
                 .doOnComplete(this::closeViewModel)
                 .delay(6L, TimeUnit.SECONDS)
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnComplete(() -> onRebootStarted(device))
                 .andThen(viewModel.connect(device))
                 .observeOn(AndroidSchedulers.mainThread())
                 .doFinally(this::disposeAfterReboot)
                 .subscribe(new RebootObserver(this));
    }

    private void closeViewModel() throws Throwable {
        viewModel.close();
    }

    private void onRebootStarted(@NonNull Device device) throws Throwable {
        DialogUtils.dismiss(progressDialog);
        showLoadingDialog(device.getName());
    }

    private void disposeAfterReboot() throws Throwable {
        RxUtils.dispose(disposable);
    }

    public final void downloadUpgrade(@NonNull List<SUpdate> updates) {
        // The download dialog is handed to the observer, which updates it with byte counts and
        // dismisses it when all files are done or one fails.
        ProgressDialog dialog = DialogUtils.showProgressDialog(context, getString(R.string.title_firmware_upgrade));
        viewModel.downloadUpgrade(updates)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DownloadUpgradeObserver(this, dialog));
    }

    /**
     * Returns early when canRequest() is false; otherwise it stops the recording and uploads the
     * result, and RecordSelectObserver decides where to go next.
     */
    public final void stopRecordAndUpload(boolean showLoading) {
        if (!canRequest()) {
            return;
        }

        viewModel.uploadEcg(viewModel.stopRecord())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new RecordSelectObserver(this, showLoading));
    }

    /**
     * Skips the request while another connect, erase or reboot chain holds the shared disposable;
     * on error the observer finishes the screen.
     */
    public final void connectDevice(Device device) {
        if (!RxUtils.isDisposed(disposable)) {
            return;
        }

        viewModel.connect(device)
                 .doFinally(this::disposeAfterConnect)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ConnectObserver(this, device));
    }

    private void disposeAfterConnect() throws Throwable {
        RxUtils.dispose(disposable);
    }

    /**
     * Erases storage, waits 20 seconds, swaps the erase dialog for the loading dialog and
     * reconnects; a failure shows a connect-error toast but leaves the screen open.
     */
    public final void eraseStorageAndConnect(Device device) {
        if (!RxUtils.isDisposed(disposable)) {
            return;
        }

        viewModel.eraseStorage()
                 .delay(20L, TimeUnit.SECONDS)
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnComplete(() -> onEraseStarted(device))
                 .andThen(viewModel.connect(device))
                 .observeOn(AndroidSchedulers.mainThread())
                 .doFinally(this::disposeAfterErase)
                 .subscribe(new EraseStorageObserver(this));
    }

    private void onEraseStarted(@NonNull Device device) throws Throwable {
        DialogUtils.dismiss(eraseDialog);
        showLoadingDialog(device.getName());
    }

    private void disposeAfterErase() throws Throwable {
        RxUtils.dispose(disposable);
    }

    private void onPowerOffConfirmed(DialogInterface dialogInterface, int i) {
        viewModel.powerOff()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new PowerOffObserver(this));
    }

    private void onEraseConfirmed(DialogInterface dialogInterface, int i) {
        eraseStorageAndConnect(device);
    }

    /**
     * Confirming the low-remaining-time message opens the drawer, where the device controls are.
     */
    private void onCloseDrawerConfirmed(DialogInterface dialogInterface, int i) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void onShortRecordConfirmed(DialogInterface dialogInterface, int i) {
        stopRecordAndUpload(false);
    }

    public class ConnectObserver extends ResultObserver<Device> {

        private final PatchConnectActivity activity;
        private final Device device;

        public ConnectObserver(PatchConnectActivity activity, Device device) {
            super();
            this.activity = activity;
            this.device = device;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);

            // Storing the disposable here is what makes connectDevice, eraseStorageAndConnect and
            // rebootDevice refuse to start while this chain runs.
            activity.disposable = disposable;
            activity.showLoadingDialog(device.getName());
        }

        @Override
        public void onSuccess(Device device) {
            super.onSuccess(device);

            DialogUtils.dismiss(activity.loadingDialog);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            // A failed reconnect ends the screen, since the rest of it needs a connected device.
            DialogUtils.dismiss(activity.loadingDialog);
            ToastUtils.show(activity.context, R.string.msg_device_connect_error, Toast.LENGTH_SHORT);
            activity.finish();
        }
    }

    public class EraseStorageObserver extends ResultObserver<Device> {
        private final PatchConnectActivity activity;

        public EraseStorageObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            activity.disposable = disposable;

            // The erase dialog stays up through the 20-second delay until onEraseStarted replaces
            // it with the loading dialog.
            activity.showEraseDialog();
        }

        @Override
        public void onSuccess(Device device) {
            DialogUtils.dismiss(activity.eraseDialog);
            DialogUtils.dismiss(activity.loadingDialog);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            DialogUtils.dismiss(activity.eraseDialog, activity.loadingDialog);
            ToastUtils.show(activity.context, R.string.msg_device_connect_error, Toast.LENGTH_SHORT);
        }
    }

    public class RecordSelectObserver extends ResultObserver<SRecord> {
        private final PatchConnectActivity activity;
        private final boolean showLoading;

        public RecordSelectObserver(PatchConnectActivity activity, boolean showLoading) {
            super();
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);

            activity.setLoading(showLoading);
        }

        @Override
        public void onSuccess(SRecord record) {
            activity.dismissLoading();

            // Navigation after upload happens only while the device is undocked; a docked upload
            // just removes the overlay.
            if (activity.device.getDockState() == 0) {
                // Records with deviceBelong 1 open directly; others ask whether to view the record
                // or add a patient prefilled from the local user, with gender 1 for male and 0
                // otherwise, and the same for the pacemaker flag.
                if (record.getDeviceBelong() == 1) {
                    RecordActivity.start(activity.context, record, null, false, false);
                } else {
                    DialogUtils.showChoice(
                            activity.context,
                            R.string.msg_upload_success_ask,
                            R.string.title_upload_result, R.string.action_add_patient,
                            (dialog, which) -> {
                                RecordActivity.start(activity.context, record, null, false, false);
                            }, (dialog, which) -> {
                                Patient patient = new Patient();
                                patient.setRecordId(record.getRecordId());
                                patient.setFirstName(activity.localUser.getFirstName());
                                patient.setLastName(activity.localUser.getLastName());
                                patient.setGender(activity.localUser.isMale() ? 1 : 0);
                                patient.setBirthday(activity.localUser.getBirthday());
                                patient.setPacemaker(activity.localUser.hasPacemaker() ? 1 : 0);
                                AddPatientActivity.launchWithRecord(activity, patient, 9,
                                        record
                                );
                            });
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            activity.dismissLoading();

            // API errors go to the shared handler, I/O errors show the upload-failed toast, and
            // other errors show their message only when it is not null.
            if (throwable instanceof ApiException) {
                activity.handleApiError((ApiException) throwable);
            } else if (throwable instanceof IOException) {
                ToastUtils.show(activity.context, R.string.msg_upload_fail, Toast.LENGTH_SHORT);
            } else if (throwable.getMessage() != null) {
                ToastUtils.show(activity.context, throwable.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    public class UpgradeProgressObserver extends BaseObserver<FileProgress> {
        private final PatchConnectActivity activity;
        private final long totalBytes;

        public UpgradeProgressObserver(PatchConnectActivity activity,
                                       long totalBytes) {
            super();
            this.activity = activity;
            this.totalBytes = totalBytes;
        }

        @Override
        public void onComplete() {
            super.onComplete();

            DialogUtils.dismiss(activity.progressDialog);

            Device currentDevice = activity.device;
            if (currentDevice != null) {
                ToastUtils.show(activity.context, R.string.msg_upgrade_success, Toast.LENGTH_SHORT);
                DialogUtils.hide(activity.upgradeLayout);
                // A finished transfer hides the upgrade entry and reboots the device, which
                // reconnects it and refreshes the alarm and version info.
                activity.rebootDevice(currentDevice);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            // The progress dialog is created before the first progress event arrives, so onNext
            // can find the indicator and text views.
            activity.createProgressDialog();
        }

        @Override
        public void onNext(FileProgress progress) {
            int percent;
            // Percent is the cumulative length over the total from the download step; for example
            // 512 of 2048 bytes gives 25. A total of 0 shows 0 instead of dividing by zero.
            if (totalBytes > 0) {
                percent = (int) (progress.getLength() * 100 / totalBytes);
            } else {
                percent = 0;
            }

            if (activity.progressIndicator != null) {
                activity.progressIndicator.setProgress(percent);
            }

            if (activity.progressText != null) {
                activity.progressText.setText(percent + "%");
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            DialogUtils.dismiss(activity.progressDialog);
            ToastUtils.show(activity.context, R.string.msg_upgrade_error, Toast.LENGTH_SHORT);
        }
    }

    public class DownloadUpgradeObserver extends BaseObserver<FileProgress[]> {
        private final PatchConnectActivity activity;
        private final ProgressDialog dialog;

        public DownloadUpgradeObserver(PatchConnectActivity activity, ProgressDialog dialog) {
            super();
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onComplete() {
            super.onComplete();

            dialog.dismiss();
        }

        @Override
        public void onNext(FileProgress[] fileProgresses) {
            // Each emission carries every file's progress; byte counts are summed across files,
            // and one file in state -1 aborts with a toast and closes the dialog.
            long max = 0, progress = 0;

            boolean success = true;
            for (int i = 0; i < fileProgresses.length; ++i) {
                FileProgress current = fileProgresses[i];
                if (current.getState() == -1) {
                    ToastUtils.show(activity.context, R.string.msg_download_error, Toast.LENGTH_SHORT);
                    dialog.dismiss();
                    return;
                }

                max += current.getTotal();
                progress += current.getLength();

                if (!current.isComplete()) {
                    success = false;
                }
            }

            // Only once every file is complete does the transfer start; the isShowing check makes
            // sure it starts once, because the dialog is dismissed before upgradeFiles is called.
            if (success) {
                if (DialogUtils.isShowing(dialog)) {
                    dialog.dismiss();
                    activity.upgradeFiles(fileProgresses, max);
                }
            } else {
                // The summed byte counts are cast to int for the dialog, which stores its range
                // and progress as int values.
                dialog.setMax((int) max);
                dialog.setProgress((int) progress);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            ToastUtils.show(activity.context, R.string.msg_download_error, Toast.LENGTH_SHORT);
        }
    }

    public class RebootObserver extends ResultObserver<Device> {
        private final PatchConnectActivity activity;

        public RebootObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            activity.disposable = disposable;
        }

        @Override
        public void onSuccess(Device device) {
            // After a successful reboot and reconnect the alarm switches and firmware version are
            // fetched again.
            activity.fetchAlarmStatus();
            DialogUtils.dismiss(activity.progressDialog);
            DialogUtils.dismiss(activity.loadingDialog);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            ToastUtils.show(activity.context, R.string.msg_device_connect_error, Toast.LENGTH_SHORT);
            activity.finish();
        }
    }

    public class UpgradeCheckObserver extends ResultObserver<List<SUpdate>> {
        private final PatchConnectActivity activity;
        private final boolean showLoading;

        public UpgradeCheckObserver(PatchConnectActivity activity, boolean showLoading) {
            super();
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        public void onSuccess(List<SUpdate> updates) {
            // The showLoading flag decides whether an empty update list produces the up-to-date
            // toast.
            activity.handleUpgradeList(updates, showLoading);
            activity.dismissLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            activity.dismissLoading();
        }
    }

    public class SysVersionObserver extends ResultObserver<SysVersion> {
        private final PatchConnectActivity activity;
        private final boolean showLoading;

        public SysVersionObserver(PatchConnectActivity activity, boolean showLoading) {
            super();
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        public void onSuccess(SysVersion version) {
            // The overlay is removed here and raised again by checkUpgrade when showLoading is
            // true, so a user-started check stays covered through both requests.
            activity.dismissLoading();
            activity.updateVersionInfo(version);
            activity.checkUpgrade(version, showLoading);
        }
    }

    public class DockNetObserver extends ResultObserver<PDock> {
        private final PatchConnectActivity activity;
        private final boolean showLoading;

        public DockNetObserver(PatchConnectActivity activity, boolean showLoading) {
            super();
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            activity.setLoading(showLoading);
        }

        @Override
        public void onSuccess(PDock pDock) {
            Device device = activity.device;
            // The result is acted on only if the device is still connected and reports dock state
            // 1; 4G docks open the transmit screen, type 17 docks open the Wi-Fi screen when no
            // network name is set and the transmit screen otherwise, and other types do nothing.
            if (device == null || !device.isConnected() || !device.hasStatus() || device.getDockState() != 1) {
            } else if (pDock.is4G()) {
                TransmitActivity.launch(activity.context);
            } else if (pDock.getType() == 17) {
                PDockNet dockNet = pDock.getNet();
                if (dockNet == null || TextUtils.isEmpty(dockNet.getWifiName())) {
                    DockWifiActivity.launchWifiScreen(activity.context);
                } else {
                    TransmitActivity.launch(activity.context);
                }
            }
            activity.dismissLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            activity.dismissLoading();
        }
    }

    /**
     * Adds no callbacks of its own, so results and errors go to the ResultObserver defaults; the
     * switches already show the values that were sent.
     */
    public class SetAlarmStatusObserver extends ResultObserver<AlarmStatus> {
        private final PatchConnectActivity activity;

        public SetAlarmStatusObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }
    }

    public class DockObserver extends BaseObserver<PDock> {
        private final PatchConnectActivity activity;

        public DockObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNext(PDock pDock) {
            activity.updateDockInfo(pDock);
        }
    }

    public class EcgObserver extends BaseObserver<HeartRateSample> {
        private final PatchConnectActivity activity;

        public EcgObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNext(HeartRateSample heartRateSample) {
            activity.handleEcgSample(heartRateSample);
        }
    }

    public class DeviceObserver extends BaseObserver<Device> {
        private PatchConnectActivity activity;

        public DeviceObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNext(Device current) {
            // The field is updated before refreshDeviceState runs, because that method and the
            // click handlers read this.device.
            activity.device = current;
            activity.refreshDeviceState(current);
        }
    }

    public class AlarmStatusObserver extends ResultObserver<AlarmStatus> {
        private PatchConnectActivity activity;

        public AlarmStatusObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(AlarmStatus status) {
            activity.updateAlarmStatus(status);
        }
    }

    public class PowerOffObserver extends CompletionObserver {
        private PatchConnectActivity activity;

        public PowerOffObserver(PatchConnectActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onComplete() {
            // Powering off ends the session, so the view model is closed before the screen
            // finishes.
            activity.viewModel.close();
            activity.finish();
        }
    }
}
