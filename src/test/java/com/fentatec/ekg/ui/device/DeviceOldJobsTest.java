/*
 * Tests the patch and its dock through the older screens: search, list, device info, host, Wi-Fi
 * and transfer, both home screens, the pacemaker profile and ET-Check. Before each test, signIn
 * creates a fresh account over HTTP, keeps its token in UserRepository.token and in preferences,
 * and prepares OssManager. connect links a PatchPeer through DeviceManager and waits for its first
 * status. Tests drive the screens and then call await, which moves the main looper in 50 ms steps
 * and sleeps for real, until the peer, DeviceManager's LiveData or the backend, read through post
 * and get, shows the effect. The teardown disconnects DeviceManager so that no link outlives a
 * test.
 */
package com.fentatec.ekg.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.stub.PatchPeer;
import com.fentatec.ekg.ui.device.host.TransmissionActivity;
import com.fentatec.ekg.ui.device.host.WifiActivity;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity2;
import com.fentatec.ekg.ui.main.MainActivity;
import com.fentatec.ekg.ui.user.SetPacemakerActivity;
import com.fentatec.ekg.views.rollingtextview.RollingTextView;
import com.fentatec.ekg.ui.main.MainViewModel;
import com.fentatec.ekg.ui.record.RecordActivity;
import com.fentatec.ekg.ui.record.RecordListActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.UserRepository;
import app.device.DeviceManager;
import app.network.OssManager;
import app.util.PrefsUtils;
import com.fentatec.ekg.data.model.STSToken;

/** The patch and its dock through the older device screens. */
public class DeviceOldJobsTest extends AppTest {
    /**
     * The application, set in signIn and used for system services, intents and broadcasts.
     */
    private Application ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Coarse location is granted alongside fine location and the Bluetooth permissions.
        shadowOf(ctx).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) ctx.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BluetoothManager) ctx.getSystemService(BluetoothManager.class)).getAdapter().enable();
        // Cleared before the code and login calls, so they go out with an empty token header
        // rather than one left by an earlier test.
        UserRepository.token = "";
        // Math.random() * 9000 + 1000 lies in [1000, 10000), so the cast gives 1000 to 9999 and
        // the number always has 11 digits; for example, 0.5 gives "13900005500".
        String phone = "1390000" + (int) (Math.random() * 9000 + 1000);
        post("v1/code", "{\"phone\":\"" + phone + "\"}");
        JsonObject login = post("v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data");
        User user = new com.google.gson.Gson().fromJson(login.get("user"), User.class);
        // The token goes onto the user, into UserRepository.token for later requests, and into
        // preferences under "userToken".
        user.setToken(login.get("token").getAsString());
        UserRepository.token = user.getToken();
        PrefsUtils.putObject("userToken", user);
        OssManager.init(ctx);
        // OssManager gets a fixed set of credentials right after init.
        OssManager.refreshCredentials(new STSToken("STS.id", "secret", "token", "2099-01-01T00:00:00Z"));
    }

    private static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        // Sends whatever UserRepository.token holds, so that value must be set before any call
        // that needs the signed-in user.
        c.setRequestProperty("token", UserRepository.token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // On an error status, getInputStream throws IOException, which post passes on to the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The patch found by the scan is bound on the backend and connected. */
    @Test
    public void scanAndBind() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:01").advertise();
        // Host value 2 is set before the scan finds the patch.
        patch.host = 2;
        DeviceSearchActivity screen = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.device_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no children until it is measured and laid out, so this fixed
        // layout is what lets findViewHolderForAdapterPosition return the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        assertEquals(DeviceInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(patch.isConnected());
        // The backend id is the address without colons, so AA:BB:CC:DD:EE:01 is listed as
        // "AABBCCDDEE01".
        assertTrue(get("v1/device").toString().contains("AABBCCDDEE01"));
    }

    /** The connected patch is unbound from the list: its dock Wi-Fi cleared, the link dropped. */
    @Test
    public void listAndUnbind() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:07");
        // A Wi-Fi name is set first so that unbinding has one to clear.
        patch.wifiName = "home";
        post("v1/device", "{\"deviceId\":\"AABBCCDDEE07\",\"type\":\"311Patch\"}");
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup refresh = screen.findViewById(R.id.refreshLayout);
        // Waits until the refresh layout's first child is no longer the list and the patch is
        // disconnected.
        await(() -> refresh.getChildAt(0) != list && !patch.isConnected());
        assertEquals("", patch.wifiName);
        // After unbinding, the backend lists no devices for this user.
        assertEquals("[]", get("v1/device").get("data").toString());
    }

    /** The settings drawer's switches reach the patch. */
    @Test
    public void switchSettings() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:03");
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // A snapshot of the alert word; the wait checks only that the motor switch changed it.
        int alerts = patch.alertWord;
        header(screen).findViewById(R.id.switch_motor_alert).performClick();
        await(() -> patch.alertWord != alerts);
        header(screen).findViewById(R.id.switch_pacemaker).performClick();
        // The pacemaker switch must set bit 0x10 of the settings word.
        await(() -> (patch.settingsWord & 0x10) != 0);
    }

    /** Recording is refused below 5 minutes of storage, and a short one is discarded on confirm. */
    @Test
    public void recordRefusedAndDiscarded() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:04");
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        patch.setRemainingMinutes(3);
        // Waits for DeviceManager's status to carry the new figure, so the start button sees 3
        // minutes rather than an earlier value.
        await(() -> DeviceManager.getInstance().getStatusLive().getValue().getRemainingStorageTime() == 3);
        screen.findViewById(R.id.button_record_start).performClick();
        // Confirming the erase-first prompt still leaves the ECG counter null, so no recording
        // began.
        confirm(R.string.message_confirm_erase_before_recording);
        assertEquals(null, DeviceManager.getInstance().getEcgCounterLive().getValue());
        patch.setRemainingMinutes(600);
        patch.heartRate = 0;
        await(() -> DeviceManager.getInstance().getStatusLive().getValue().getRemainingStorageTime() == 600);
        patch.startEcg();
        screen.findViewById(R.id.button_record_start).performClick();
        // A positive counter shows that packets are being counted for the recording.
        await(() -> DeviceManager.getInstance().getEcgCounterLive().getValue() != null
                && DeviceManager.getInstance().getEcgCounterLive().getValue() > 0);
        screen.findViewById(R.id.button_record_stop).performClick();
        // Stopping before five minutes asks to discard; confirming clears the counter and uploads
        // nothing, hence the empty ecgData list.
        confirm(R.string.message_confirm_discard_before_5_mins);
        await(() -> DeviceManager.getInstance().getEcgCounterLive().getValue() == null);
        patch.stopEcg();
        assertEquals("[]", get("v1/ecgData").get("data").toString());
    }

    /** A recording of 300 packets goes to object storage, then to v1/ecgData, and the record opens. */
    @Test
    public void recordAndUpload() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:09");
        patch.heartRate = 0;
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        DeviceInfoActivity screen = controller.get();
        patch.startEcg();
        screen.findViewById(R.id.button_record_start).performClick();
        await(() -> DeviceManager.getInstance().getEcgCounterLive().getValue() != null);
        // The recording goes on in the background: five minutes of the live wave, drawn in a few
        // real seconds, would pile up its redraws on the main looper.
        controller.pause().stop();
        // Up to 320 passes of one app second each, with a 15 ms real sleep, until the counter
        // reaches 300; the counter's value is unboxed for the comparison.
        for (int i = 0; i < 320 && DeviceManager.getInstance().getEcgCounterLive().getValue() < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(15);
        }
        patch.stopEcg();
        // The screen is started and resumed again before its stop button is pressed.
        controller.start().resume();
        screen.findViewById(R.id.button_record_stop).performClick();
        // get throws no checked exception, so it can be called inside the await lambda.
        await(() -> get("v1/ecgData").get("data").getAsJsonArray().size() == 1);
        JsonObject record = get("v1/ecgData").get("data").getAsJsonArray().get(0).getAsJsonObject();
        // deviceId is the address without colons.
        assertEquals("AABBCCDDEE09", record.get("deviceId").getAsString());
        assertTrue(oss.object("example-app-private", record.get("fileName").getAsString()) != null);
        // Once the upload is done, the record screen is started.
        assertEquals(RecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Erase, shut down and disconnect from the device screen. */
    @Test
    public void eraseShutDownDisconnect() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:05");
        // An hour of used storage, which the erase must bring down to 0.
        patch.usedSeconds = 3600;
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        screen.findViewById(R.id.button_erase_storage).performClick();
        confirm(R.string.message_confirm_erase);
        await(() -> patch.usedSeconds == 0);
        screen.findViewById(R.id.button_disconnect).performClick();
        confirm(R.string.message_confirm_disconnect);
        // The confirmed disconnect drops the link and finishes the screen.
        await(() -> !patch.isConnected() && screen.isFinishing());
        // The shutdown uses a second patch, because the first one is now disconnected and its
        // screen finished.
        PatchPeer other = connect("AA:BB:CC:DD:EE:06");
        DeviceInfoActivity again = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        again.findViewById(R.id.button_safe_eject).performClick();
        confirm(R.string.message_confirm_shutdown);
        // Safe eject ends with the peer powered off and the screen finishing.
        await(() -> !other.poweredOn && again.isFinishing());
    }

    /** The once-ever prompt upgrades the patch's main controller with the stand-in's file. */
    @Test
    public void firmwareUpgrade() throws Exception {
        byte[] image = new byte[2500];
        // A fixed seed makes the image the same bytes on every run, so the array comparison can be
        // repeated.
        new java.util.Random(30).nextBytes(image);
        server.addUpdate("SCI311_APOL", "2.0.0", "fixes", "mcu.bin", image);
        PatchPeer patch = connect("AA:BB:CC:DD:EE:0B");
        MutableLiveData<List<Update>> updates = UserRepository.getInstance(null).getUpdateListLive();
        // observeForever makes the LiveData active with an observer that does nothing while the
        // update list loads.
        updates.observeForever(list -> { });
        // loadUpdates on a MainViewModel from the factory fills the list; the wait needs exactly
        // one entry.
        ViewModelFactory.getInstance((AppContext) ctx).create(MainViewModel.class).loadUpdates(); // as the home screen does
        await(() -> updates.getValue() != null && updates.getValue().size() == 1);
        // Opening the device screen brings up the firmware prompt; confirming it sends the image
        // to firmware slot 0, which must match byte for byte.
        Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        confirm(R.string.message_confirm_apply_firmware);
        await(() -> patch.firmware[0] != null);
        org.junit.Assert.assertArrayEquals(image, patch.firmware[0]);
        // Setting null empties the list that is kept for the process, so screens in later tests
        // see no pending update.
        updates.setValue(null); // the list is kept for the process
    }

    /** On the dock, the picked 2.4 GHz network and its password go to the dock; the bind flow goes on. */
    @Test
    public void dockWifi() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:08");
        // Host value 1 is set before connecting, so the first status already reports it.
        patch.host = 1;
        connect(patch);
        ScanResult home = new ScanResult();
        home.SSID = "home";
        home.frequency = 2412;
        shadowOf((WifiManager) ctx.getSystemService(WifiManager.class)).setScanResults(java.util.List.of(home));
        // isBind true runs the Wi-Fi screen in its bind flow, which ends by starting
        // DeviceInfoActivity.
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class,
                new Intent(ctx, WifiActivity.class).putExtra("isBind", true)).setup().get();
        ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_wifi_provisioning_connect_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_memo)).setText("secret12");
        input.findViewById(R.id.dialog_button_confirm).performClick();
        await(() -> "secret12".equals(patch.wifiPassword));
        assertEquals("home", patch.wifiName);
        // The dock also receives the signed-in user's id.
        assertEquals(UserRepository.getInstance(null).getUserId(), patch.dockUserId);
        assertEquals(DeviceInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The transfer screen names the dock's network and opens the records. */
    @Test
    public void dockTransfer() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:0C");
        patch.host = 1;
        patch.wifiName = "home";
        // The Wi-Fi name and network status 23 are set before connecting, so the transfer screen
        // reads them from the first status.
        patch.networkStatus = 23;
        connect(patch);
        TransmissionActivity screen = Robolectric.buildActivity(TransmissionActivity.class).setup().get();
        TextView wifi = screen.findViewById(R.id.wifi_name);
        await(() -> "home".equals(wifi.getText().toString()));
        screen.findViewById(R.id.btn_records).performClick();
        assertEquals(RecordListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The alternative home names the connected patch, shows its streamed heart rate, and its search button opens the device search. */
    @Test
    public void alternativeHome() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:0A");
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class).setup();
        TextView name = home.get().findViewById(R.id.device_name);
        // The home screen shows the address without colons as the device name.
        await(() -> "AABBCCDDEE0A".equals(name.getText().toString()));
        home.get().findViewById(R.id.navigation_search).performClick();
        assertEquals(DeviceSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // measuring must be true before sampling starts and must turn false again after the
        // disconnect.
        await(() -> home.get().measuring);
        patch.startEcg();
        await(() -> "72".equals(home.get().heartRateView.getText().toString()));
        patch.stopEcg();
        DeviceManager.getInstance().disconnect();
        await(() -> !home.get().measuring);
    }

    /** The home banner's card of a bound patch connects it; the device screen opens and the card is selected. */
    @Test
    public void connectFromHome() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:0D");
        post("v1/device", "{\"deviceId\":\"AABBCCDDEE0D\",\"type\":\"311Patch\"}");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        // The home screen's permission request queues an activity start; clearing it leaves
        // nextStarted for the card click.
        shadowOf(ctx).clearNextStartedActivities(); // its permission request
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        await(() -> home.banner.getRealCount() == 2);
        home.banner.setCurrentItem(1, false); // swiped to the patch's card, the first of the loop
        // Idling lets the pager lay out position 1 before its view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(home.banner.getCurrentItem()).itemView.performClick();
        await(() -> shadowOf(ctx).peekNextStartedActivity() != null);
        assertEquals(DeviceInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(patch.isConnected());
        // The card's selection follows the connection, so it is awaited rather than read at once.
        await(() -> home.deviceCardAdapter.getItems().get(0).isSelected());
        assertEquals(1, home.banner.getCurrentItem()); // still the patch's card
        // The home screen is destroyed before the teardown disconnects the patch.
        screen.pause().stop().destroy();
    }

    /** With the leads on, the device screen shows the patch's live heart rate and the heart beating. */
    @Test
    public void liveEcg() throws Exception {
        // The heart's endless beat asks for a frame from each frame. Unpaused, Robolectric moves the
        // clock on each vsync and runs the frame at once, so idling never ends; paused, frames come
        // at their vsync times as the looper's clock moves. The app runs as before.
        ShadowChoreographer.setPaused(true);
        PatchPeer patch = connect("AA:BB:CC:DD:EE:0E");
        ActivityController<DeviceInfoActivity> screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        patch.startEcg();
        RollingTextView rate = screen.get().findViewById(R.id.rolling_text_heart_rate_live);
        // The live rate must read 72, the heart image must have an animation running, and the
        // battery must read "100%".
        await(() -> "72".contentEquals(rate.getText()));
        assertTrue(screen.get().findViewById(R.id.img_heart).getAnimation() != null);
        assertEquals("100%", ((TextView) screen.get().findViewById(R.id.text_device_battery_values)).getText().toString());
        patch.stopEcg();
        // The screen is destroyed before the teardown disconnects the patch.
        screen.pause().stop().destroy();
    }

    /** ET-Check connects to the tester picked from its device list and shows its lead status and traces. */
    @Test
    public void etCheck() throws Exception {
        PatchPeer tester = PatchPeer.install("AA:BB:CC:DD:EE:0F").advertise();
        tester.etCheck = true;
        ETCheckActivity screen = Robolectric.buildActivity(ETCheckActivity.class).setup().get();
        screen.loadingDialog.toggleScan(); // what the list's pull to refresh calls
        RecyclerView list = screen.loadingDialog.findViewById(R.id.device_list_rv);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // Laid out at a fixed size so that the dialog's list creates its first row.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        // The device name showing and the loading dialog closing together mark the connection as
        // done.
        await(() -> "AABBCCDDEE0F".equals(screen.deviceNameView.getText().toString()) && !screen.loadingDialog.isShowing());
        tester.startEtCheck();
        // The lead status must end with the three-electrode phrase, and the trace must already
        // have points.
        await(() -> screen.leadStatusView.getText().toString().endsWith("三个电极正常连接") && !screen.ecgView.dataPoints.isEmpty());
        // The device that EcgConnector holds is disconnected here through BleManager; the teardown
        // only calls DeviceManager.disconnect.
        app.ble.BleManager.getInstance().disconnect(app.device.EcgConnector.getInstance().getDeviceLiveData().getValue());
    }

    /** The dock's upload progress, asked for by the host screen, fills its progress bar. */
    @Test
    public void dockUploadProgress() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:10");
        patch.host = 1;
        patch.wifiName = "home";
        patch.networkStatus = 0;
        // Upload progress 40 is set before connecting; the host screen asks the dock for it, and
        // its bar must reach 40.
        patch.uploadProgress = 40;
        connect(patch);
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        await(() -> screen.progressBar != null && screen.progressBar.getProgress() == 40);
    }

    /** The pacemaker flag set on the profile reaches the connected patch's settings. */
    @Test
    public void pacemakerFollowsProfile() throws Exception {
        PatchPeer patch = connect("AA:BB:CC:DD:EE:11");
        SetPacemakerActivity edit = Robolectric.buildActivity(SetPacemakerActivity.class,
                new Intent(ctx, SetPacemakerActivity.class).putExtra("data", false)).setup().get();
        edit.findViewById(R.id.rb_yes).performClick();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        await(() -> (patch.settingsWord & 0x10) != 0);
    }

    @After
    public void disconnect() throws Exception {
        DeviceManager.getInstance().disconnect();
        // Idling runs the work the disconnect posts before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A patch in range, connected as the app does for a bound one, and reporting its status. */
    private static PatchPeer connect(String address) throws Exception {
        return connect(PatchPeer.install(address));
    }

    private static PatchPeer connect(PatchPeer patch) throws Exception {
        DeviceManager.getInstance().connect(patch.address);
        // Returns only once the peer and DeviceManager both report the link and DeviceManager's
        // status LiveData has a value.
        await(() -> patch.isConnected() && DeviceManager.getInstance().isDeviceConnected()
                && DeviceManager.getInstance().getStatusLive().getValue() != null);
        return patch;
    }

    /** As AppTest.waitUntil, with the app's clock (its handlers' delays) moving on as it waits. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 passes of 50 ms give 20 seconds on the app's clock, and the 20 ms sleeps give work
        // on other threads at least 8 real seconds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is asserted once more, so a timeout fails the test instead of returning.
        assertTrue(condition.getAsBoolean());
    }

    private static View header(DeviceInfoActivity screen) {
        // The settings switches sit in the NavigationView's first header view, not in its menu.
        return ((NavigationView) screen.findViewById(R.id.view_settings)).getHeaderView(0);
    }

    /** Answers the confirm dialog showing this message with its positive button. */
    private static void confirm(int message) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.exchange_confirm_message);
        // The message view must show this exact string, so a different confirm dialog fails the
        // test.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), text.getText().toString());
        dialog.findViewById(R.id.exchange_confirm_positive).performClick();
        // Idling lets the work the click posts run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
            c.setRequestProperty("token", UserRepository.token);
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            // IOException is wrapped in AssertionError so that get can be called inside await's
            // BooleanSupplier, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
