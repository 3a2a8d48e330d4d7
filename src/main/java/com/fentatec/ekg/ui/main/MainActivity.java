/*
 * Runs the home screen: a navigation drawer with the user's profile and membership, a banner
 * carousel of device cards, and shortcuts to other screens. onCreate binds the views, connects
 * UserViewModel and MainViewModel LiveData to the UI, asks for update and device data, registers a
 * Bluetooth state receiver and starts DeviceConnectService. Connecting a device goes through
 * pendingDeviceAddress: connectDevice stores it, and connectPendingDevice uses it up, either
 * directly, from the Bluetooth receiver, or from onDeviceChanged after an earlier device lets go.
 * Base-class device callbacks then drive the connecting dialog and keep the selected banner card
 * in step with the connected device.
 */
package com.fentatec.ekg.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import app.adapter.BaseViewHolder;
import app.adapter.DeviceStatusBannerAdapter;
import app.ble.BleManager;
import app.datepicker.LoadingDialog;
import app.device.DeviceManager;
import app.model.selection.DeviceSelection;
import app.model.state.UIResult;
import app.ui.recycler.ItemClickListener;
import app.user.UserView;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.Logger;

import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Member;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.service.DeviceConnectService;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.DeviceInfoActivity;
import com.fentatec.ekg.ui.device.DeviceListActivity;
import com.fentatec.ekg.ui.device.DeviceViewModel;
import com.fentatec.ekg.ui.device.DeviceSearchActivity;
import com.fentatec.ekg.ui.device.QrScanActivity;
import com.fentatec.ekg.ui.device.host.HostGuideActivity;
import com.fentatec.ekg.ui.device.host.TransmissionActivity;
import com.fentatec.ekg.ui.device.host.WifiActivity;
import com.fentatec.ekg.ui.record.RecordListActivity;
import com.fentatec.ekg.ui.user.AccountActivity;
import com.fentatec.ekg.ui.user.MemberActivity;
import com.fentatec.ekg.ui.user.MineActivity;
import com.fentatec.ekg.ui.user.UserViewModel;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.HostInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import app.util.FileUtils;
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    public TextView titleText;
    public UserViewModel userViewModel;
    public ImageView topLevelIcon;
    public LinearLayout memberCard;
    public ImageView headerAvatarIcon;
    public ImageView headerBadgeIcon;
    public ImageView memberLevelIcon;
    public ImageView memberBackgroundIcon;
    public TextView headerNameText;
    public TextView headerInfoText;
    public TextView headerDetailText;
    public TextView memberStatusTextPrimary;
    public TextView memberStatusText;

    public MainViewModel mainViewModel;
    public DeviceStatusBannerAdapter deviceCardAdapter;
    public Banner<DeviceSelection, DeviceStatusBannerAdapter> banner;
    /**
     * Index into the adapter's item list of the card marked as the connected device, or -1 when no
     * card is selected; the ECG counter observer, onDeviceStatus and syncDeviceSelection all
     * refresh or clear the card at this index.
     */
    public int selectedPosition = -1;
    public BluetoothStateReceiver bluetoothReceiver;
    /**
     * Address waiting to be connected. It is set by connectDevice, cleared once
     * connectPendingDevice issues the connect, and cleared when an ECG test blocks the switch;
     * while it is non-null, a device change outside the connecting dialog retries the connect.
     */
    public String pendingDeviceAddress;
    /**
     * Created lazily by connectPendingDevice and reused for later attempts; whether it is showing
     * tells onDeviceChanged and onDeviceStatus that a connect started here is still under way.
     */
    public LoadingDialog connectingDialog;

    /**
     * Set to false after a denied permission request so that onResume stops asking again on every
     * return; after that, only the settings screen round trip in onActivityResult asks again.
     */
    public boolean permissionAllowed = true;

    /**
     * Requested with request code 0, which onRequestPermissionsResult checks.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this activity forward and finishes
     * the activities stacked above it, so callers can use this to return home.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_m);
        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        menuButton = findViewById(R.id.mine_img);
        topLevelIcon = findViewById(R.id.member_level_icon);
        titleText = findViewById(R.id.title_text);
        // All the drawer fields come from the first header view of the NavigationView, not from
        // the activity layout, so they must be looked up through getHeaderView(0).
        memberCard = navigationView.getHeaderView(0).findViewById(R.id.member_layout);
        headerAvatarIcon = navigationView.getHeaderView(0).findViewById(R.id.top_image_head);
        headerBadgeIcon = navigationView.getHeaderView(0).findViewById(R.id.top_member_level_icon);
        memberLevelIcon = navigationView.getHeaderView(0).findViewById(R.id.user_member_level_icon);
        memberBackgroundIcon = navigationView.getHeaderView(0).findViewById(R.id.measurement_photo_top);
        headerNameText = navigationView.getHeaderView(0).findViewById(R.id.user_name_text);
        headerInfoText = navigationView.getHeaderView(0).findViewById(R.id.user_information_text);
        headerDetailText = navigationView.getHeaderView(0).findViewById(R.id.user_user_age_text);
        memberStatusTextPrimary = navigationView.getHeaderView(0).findViewById(R.id.user_membership_text);
        memberStatusText = navigationView.getHeaderView(0).findViewById(R.id.user_membership_time_text);
        deviceCardAdapter = new DeviceStatusBannerAdapter();
        deviceCardAdapter.setOnItemClickListener(new ItemClickListener<RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder) {
                // With the gallery effect, neighbouring pages are partly visible and can be
                // tapped; only taps on the centred page count.
                if (viewHolder.getAdapterPosition() != banner.getCurrentItem()) {
                    return;
                }
                if (viewHolder instanceof DeviceStatusBannerAdapter.DeviceStatusViewHolder) {
                    DeviceInfoActivity.start(MainActivity.this);
                } else if (viewHolder instanceof DeviceStatusBannerAdapter.TitleViewHolder) {
                    // A title card holds a DeviceSelection whose label is used as the address to
                    // connect to.
                    BaseViewHolder holder = (DeviceStatusBannerAdapter.TitleViewHolder) viewHolder;
                    connectDevice(((DeviceSelection) holder.getData()).getLabel());
                } else {
                    // Any other card opens device search, but not while the ECG counter holds a
                    // value, which this class treats as a test in progress.
                    if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                        showShortMessage(R.string.m_ecg_test_in_progress);
                    } else {
                        DeviceSearchActivity.start(activity);
                    }
                }
            }
        });
        banner = findViewById(R.id.device_list_banner);
        banner.addBannerLifecycleObserver(this);
        banner.setAdapter(deviceCardAdapter);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorPageChange();
        banner.setBannerGalleryEffect(24, 0, 1f);

        userViewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        observeSource(userViewModel.getUserViewResult(), new Observer<UIResult<UserView>>() {
            @Override
            public void onChanged(UIResult<UserView> uiResult) {
                // A null result or a success without data leaves the current header unchanged;
                // only failures show an error.
                if (uiResult == null) {
                    return;
                }
                if (uiResult.isSuccess()) {
                    if (uiResult.getData() != null) {
                        applyUserView(uiResult.getData());
                    }
                } else {
                    showErrorCode(uiResult.getError());
                }
            }
        });

        // The same instance is stored in the base-class viewModel field and kept here with its
        // concrete type.
        viewModel = mainViewModel = ViewModelFactory.getInstance(appContext).create(MainViewModel.class);
        observeSource(mainViewModel.getHandleResultLive(), new Observer<UIResult>() {
            @Override
            public void onChanged(UIResult uiResult) {
                if (!uiResult.isSuccess()) {
                    showErrorCode(uiResult.getError());
                }
            }
        });
        observeSource(mainViewModel.getUpdates(), new Observer<List<Update>>() {
            @Override
            public void onChanged(List<Update> updates) {
                // Only the first Android update entry is considered
                for (int i = 0; i < updates.size(); i++) {
                    Update update = updates.get(i);
                    if (!update.getType().equals("AndroidPerson")) {
                        continue;
                    }
                    // An update dialog appears only when the entry's version compares greater than
                    // the fixed version string; the loop still stops at the first matching entry
                    // even when no dialog is shown.
                    if (DeviceViewModel.compareVersions(update.getVersion(), "01.00.01.65") > 0) {
                        DialogUtils.showCustomDialog(activity, R.string.new_version, update.getMemo(), R.string.update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                downloadUpdate(update);
                            }
                        });
                    }
                    break;
                }

            }
        });
        // The loads are started before the device-card observer is attached, and getDeviceCards is
        // called afterwards, so the observer is in place when the cards result is posted.
        mainViewModel.loadUpdates();
        mainViewModel.loadDevices();
        observeSource(mainViewModel.getDeviceCardsResult(), new Observer<List<DeviceSelection>>() {
            @Override
            public void onChanged(List<DeviceSelection> devices) {
                if (devices != null) {
                    // After the cards are replaced, the selection is matched again because card
                    // positions may have moved.
                    deviceCardAdapter.setDatas(devices);
                    deviceCardAdapter.notifyDataSetChanged();
                    syncDeviceSelection();
                }
            }
        });
        mainViewModel.getDeviceCards();

        // Each change of the ECG counter redraws only the selected card, which shows the ongoing
        // test.
        observeSource(DeviceManager.getInstance().getEcgCounterLive(), new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
                if (selectedPosition != -1) {
                    deviceCardAdapter.notifyItemChanged(selectedPosition);
                }
            }
        });
        registerBluetoothReceiver();
        DeviceConnectService.Companion.startService(this);
    }


    /**
     * Loads the avatar into both the toolbar button and the drawer header, then chooses between
     * two sets of drawables and colours, one for an active membership and one for an inactive one.
     * The name, gender and age texts are set in both cases.
     */
    public final void applyUserView(UserView userInfo) {
        if (userInfo.getImageFile() != null) {
            Glide.with(activity).load(userInfo.getImageFile()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(menuButton);
            Glide.with(activity).load(userInfo.getImageFile()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(headerAvatarIcon);
        }
        if (userInfo.isMembershipActive()) {
            Member member = userInfo.getMembership();
            memberCard.setBackgroundResource(R.drawable.member_title);
            memberLevelIcon.setImageResource(R.drawable.img_top_level_authorized);
            memberBackgroundIcon.setImageResource(R.drawable.member_corner);
            // The end time is read only on the active path, where getMembership is expected to be
            // present.
            memberStatusText.setText(getString(R.string.m_membership_end_time, member.getMembershipEndTime()));
            memberStatusTextPrimary.setTextColor(getColor(R.color.textMember));
            memberStatusText.setTextColor(getColor(R.color.textMember));
            topLevelIcon.setImageResource(R.drawable.img_top_level_authorized_small);
            headerBadgeIcon.setImageResource(R.drawable.img_top_level_authorized_small);
        } else {
            memberCard.setBackgroundResource(R.drawable.member_no_end);
            memberLevelIcon.setImageResource(R.drawable.img_top_level_unauthorized);
            memberBackgroundIcon.setImageResource(R.drawable.member_corner_no);
            memberStatusText.setText(R.string.m_expire_soon);
            memberStatusTextPrimary.setTextColor(getColor(R.color.role_color));
            memberStatusText.setTextColor(getColor(R.color.role_color));
            topLevelIcon.setImageResource(R.drawable.img_top_level_unauthorized_small);
            headerBadgeIcon.setImageResource(R.drawable.img_top_level_unauthorized_small);
        }
        titleText.setText(userInfo.getDisplayName());
        headerNameText.setText(userInfo.getDisplayName());
        headerInfoText.setText(userInfo.getDisplayGender());
        headerDetailText.setText(userInfo.getDisplayAge());
    }

    /**
     * The dialog is dismissed here so that it does not outlive the activity's window, and the
     * receiver is unregistered to match its registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBluetoothReceiver();
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made by requestPermissions, with code 0, is handled. An empty
        // grantResults array counts as granted, because allPermissionsGranted finds no denial in
        // it.
        if (requestCode == 0 && !allPermissionsGranted(grantResults)) {
            showPermissionDeniedDialog();
            permissionAllowed = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from the app settings screen
        if (requestCode == 1) {
            // Request code 1 is the settings screen opened from the denial dialog; on return,
            // whatever is still missing is asked for again, even though permissionAllowed stays
            // false.
            requestPermissions(requiredPermissions);
        }
    }


    /**
     * Routes clicks from the layout's views by id; most branches just start another screen or show
     * a message.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mine_img) {
            drawerLayout.openDrawer(8388611);
        } else if (id == R.id.member_img) {
            MineActivity.start(activity);
        } else if (id == R.id.member_layout) {
            MemberActivity.start(activity);
        } else if (id == R.id.qr_img) {
            QrScanActivity.start(activity);
        } else if (id == R.id.ecg_record_img) {
            RecordListActivity.start(activity);
        } else if (id == R.id.wifi_img) {
            // The Wi-Fi entry needs a connected device. A host value of 1 with host info present
            // leads to Wi-Fi setup when no Wi-Fi name is stored, or to transmission otherwise;
            // host 1 without host info does nothing yet. Any other host value or a missing status
            // opens the host guide.
            if (DeviceManager.getInstance().isDeviceConnected()) {
                DeviceStatus deviceStatus = DeviceManager.getInstance().getStatusLive().getValue();
                if (deviceStatus != null && deviceStatus.getHost() == 1) {
                    HostInfo hostInfo = DeviceManager.getInstance().getHostInfoLive().getValue();
                    if (hostInfo != null) {
                        if (TextUtils.isEmpty(hostInfo.getWifiName())) {
                            WifiActivity.startWithTag(this, tag);
                        } else {
                            TransmissionActivity.start(this);
                        }
                    }
                    return;
                }
                HostGuideActivity.start(this);
            } else {
                showShortMessage(R.string.m_please_connect_bluetooth_first);
            }

        } else if (id == R.id.bluetooth_history_img) {
            DeviceListActivity.start(activity);
        } else if (id == R.id.bluetooth_history_text_title) {
            showShortMessage(R.fraction.legacy_coming_soon);
        } else if (id == R.id.bluetooth_history_text_connect) {
            showShortMessage(R.fraction.legacy_coming_soon);
        } else if (id == R.id.app_center_img) {
            AboutActivity.launch(activity);
        } else if (id == R.id.cbd_img) {
            showShortMessage(R.fraction.legacy_coming_soon);
        } else if (id == R.id.account_img) {
            AccountActivity.start(activity);
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; only with the drawer closed does back leave
        // the app through AppUtils.exitApp.
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else {
            AppUtils.exitApp(activity);
        }
    }

    /**
     * Shows a progress dialog and observes the download LiveData. Status 1 resets the bar, status
     * 2 updates it, status 4 opens the downloaded file, and any other status or an error reports a
     * network failure. Each ending closes the dialog.
     */
    public final void downloadUpdate(Update update) {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(activity, getString(R.string.new_version));
        observeSource(mainViewModel.download(update.getFileName(), update.getSize()), new Observer<UIResult<FileProgress>>() {
            @Override
            public void onChanged(UIResult<FileProgress> uiResult) {
                if (uiResult == null) {
                    return;
                }
                if (uiResult.getData() != null) {
                    FileProgress progress = uiResult.getData();
                    if (progress.getStatus() == 1) {
                        progressDialog.setProgress(0);
                    } else if (progress.getStatus() == 2) {
                        // Multiplying before dividing keeps integer precision: 512000 of 2048000
                        // bytes gives 51200000 / 2048000 = 25, whereas 512000 / 2048000 first
                        // would give 0.
                        long percent = progress.getCurrentLength() * 100L / progress.getFileLength();
                        progressDialog.setProgress((int) percent);
                    } else if (progress.getStatus() == 4) {
                        Logger.log(tag, "complete:" + progress.toString());
                        FileUtils.openFile(activity, progress.getFile());
                        progressDialog.dismiss();
                    } else {
                        showErrorCode(R.string.error_network);
                        progressDialog.dismiss();
                    }
                }
                if (uiResult.getError() != null) {
                    showErrorCode(R.string.error_network);
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A permission is kept when it is not granted, and also when the system says a rationale
     * should be shown; both lead to a new request.
     */
    public final List<String> filterUngrantedPermissions(String[] permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                permissionsToRequest.add(permission);
            }
        }
        return permissionsToRequest;
    }

    public final void requestPermissions(String... permissions) {
        List<String> permissionsToRequest = filterUngrantedPermissions(permissions);
        // When nothing is left to ask for, no dialog appears and onRequestPermissionsResult is not
        // called.
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), 0);
        }
    }

    public final boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Stores the address first so that any path can finish the job later. With Bluetooth off, it
     * only asks to enable it, and the receiver connects once the state changes. With another
     * device connected, it either refuses during an ECG test, dropping the address, or
     * disconnects, and onDeviceChanged then connects the pending address. Otherwise it connects
     * now.
     */
    public final void connectDevice(final String address) {
        pendingDeviceAddress = address;
        if (!BleManager.getInstance().isBluetoothEnabled()) {
            BleManager.getInstance().enableBluetooth();
        } else {
            if (DeviceManager.getInstance().isDeviceConnected()) {
                if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
                    pendingDeviceAddress = null;
                    showShortMessage(R.string.m_ecg_test_in_progress);
                } else {
                    DeviceManager.getInstance().disconnect();
                }
            } else {
                connectPendingDevice();
            }
        }
    }

    /**
     * While the connecting dialog is up, a null device means the attempt failed. Without the
     * dialog, a change with a pending address is the disconnect that connectDevice asked for, so
     * the new connect starts here. In every case the banner selection is then matched to the
     * current device.
     */
    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        if (connectingDialog != null && connectingDialog.isShowing()) {
            if (device == null) {
                connectingDialog.dismiss();
                showShortMessage(R.string.m_connect_fail);
            }
        } else if (pendingDeviceAddress != null) {
            connectPendingDevice();
        }
        syncDeviceSelection();
    }

    /**
     * Refreshes the selected card on every status. While a connect started here is still under
     * way, the status decides where to go next: without a base connection, the device info screen
     * opens only if the remaining storage time is non-zero; host 1 waits for host info through
     * checkHostInfo; anything else opens device info.
     */
    @Override
    public void onDeviceStatus(DeviceStatus deviceStatus) {
        super.onDeviceStatus(deviceStatus);
        if (selectedPosition != -1) {
            deviceCardAdapter.notifyItemChanged(selectedPosition);
        }
        if (connectingDialog != null && connectingDialog.isShowing() && deviceStatus != null) {
            if (!DeviceManager.getInstance().isBaseConnected()) {
                connectingDialog.dismiss();
                if (deviceStatus.getRemainingStorageTime() != 0) {
                    DeviceInfoActivity.start(this);
                }
            } else if (1 == deviceStatus.getHost()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkHostInfo();
                    }
                }, 100);
            } else {
                connectingDialog.dismiss();
                DeviceInfoActivity.start(this);
            }
        }
    }

    /**
     * Does nothing while a device is connected or no address is pending. Otherwise it shows the
     * dialog with the address as its message, starts the connect and clears the address so that
     * later callbacks do not connect it twice.
     */
    public final void connectPendingDevice() {
        if (!DeviceManager.getInstance().isDeviceConnected() && !TextUtils.isEmpty(pendingDeviceAddress)) {
            if (connectingDialog == null) {
                connectingDialog = new LoadingDialog(this);
            }
            connectingDialog.setMessage(pendingDeviceAddress);
            connectingDialog.show();
            mainViewModel.doConnect(pendingDeviceAddress);
            pendingDeviceAddress = null;
        }
    }

    /**
     * Rechecks every 100 ms through the handler until host info arrives, then closes the dialog
     * and opens Wi-Fi setup when no Wi-Fi name is stored, or transmission otherwise.
     */
    public final void checkHostInfo() {
        HostInfo hostInfo = DeviceManager.getInstance().getHostInfoLive().getValue();
        if (hostInfo != null) {
            if (connectingDialog != null && connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }
            if (TextUtils.isEmpty(hostInfo.getWifiName())) {
                WifiActivity.start(this);
            } else {
                TransmissionActivity.start(this);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkHostInfo();
                }
            }, 100);
        }
    }

    /**
     * With a device present, marks the first card whose label equals DeviceManager's device name
     * and moves the banner to it without animation. For example, cards [A, B, C] with the name "B"
     * give selectedPosition 1 and banner page 1 + getStartPosition(). With no device, the
     * previously selected card is unmarked and the index goes back to -1.
     */
    public final void syncDeviceSelection() {
        BleDevice selectedDevice = DeviceManager.getInstance().getDeviceLiveData().getValue();
        List<DeviceSelection> selections = deviceCardAdapter.getItems();
        if (selectedDevice != null) {
            for (int i = 0; i < selections.size(); ++i) {
                DeviceSelection selection = selections.get(i);
                // A null device name matches no card, so the selection is left as it was.
                if (DeviceManager.getInstance().getDeviceName() != null) {
                    if (DeviceManager.getInstance().getDeviceName().equals(selection.getLabel())) {
                        selection.setSelected(true);
                        selectedPosition = i;
                        break;
                    }
                }
            }
            if (selectedPosition != -1) {
                deviceCardAdapter.notifyItemChanged(selectedPosition);
                // The banner's page numbers are offset from adapter indexes by its start position,
                // so the offset is added here.
                banner.setCurrentItem(selectedPosition + banner.getStartPosition(), false);
            }
        } else {
            // No card selected and no device means there is nothing to clear.
            if (selectedPosition == -1) {
                return;
            }
            selections.get(selectedPosition).setSelected(false);
            deviceCardAdapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks on every resume until a denial clears permissionAllowed; the user info is refreshed
        // on each resume either way.
        if (permissionAllowed) {
            requestPermissions(requiredPermissions);
        }
        userViewModel.getUserInfo();
    }


    /**
     * Reuses an existing receiver object but builds a new filter each time;
     * unregisterBluetoothReceiver clears the field so that a later registration starts fresh.
     */
    public final void registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * The null check keeps a second call from unregistering a receiver that is no longer
     * registered.
     */
    public final void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Exit finishes the activity, and
     * Settings opens this app's details page with request code 1, which onActivityResult answers
     * by asking again.
     */
    public final void showPermissionDeniedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.m_permission_denied);
        builder.setNegativeButton(R.string.m_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setPositiveButton(R.string.m_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.putExtra("extra_prefs_show_button_bar", true);
                        intent.putExtra("extra_prefs_set_next_text", getString(R.string.m_confirm));
                        intent.putExtra("extra_prefs_set_back_text", getString(R.string.m_cancel));
                        MainActivity.this.startActivityForResult(intent, 1);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Only ACTION_STATE_CHANGED is acted on; the other filtered actions fall through without
     * effect.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which matches neither case, so nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case 10:
                        Log.d(tag, "蓝牙已关闭");
                        break;
                    // Only this state resumes work: an address left pending by connectDevice while
                    // Bluetooth was off gets connected here.
                    case 12:
                        Log.d(tag, "蓝牙已开启");
                        connectPendingDevice();
                        break;
                }
            }
        }
    }
}
