/*
 * Exercises the newer patch and C-Belt screens against PatchPeer and CBeltPeer devices and the
 * HTTP server. Before each test, signIn creates a fresh account over HTTP, stores its user and
 * token through UserRepository, and turns on Bluetooth, GPS and the scan permissions. Tests then
 * build screens with Robolectric, press their views, and use advanceUntil to move the main looper
 * in 100 ms steps until the peer, the backend or the view shows the result. Where a live device is
 * needed, connected first links a patch through DeviceManager, and dialog picks out an AlertDialog
 * by its message.
 */
package com.fentatec.ekg.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.stub.CBeltPeer;
import com.fentatec.ekg.stub.PatchPeer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.UserRepository;

/** The newer patch screens against the stand-ins. */
public class DeviceNewJobsTest extends AppTest {

    /** Signs a new user in at the stand-in and stores the login as the app does after LoginActivity. */
    @Before
    public void signIn() throws Exception {
        // Clearing the factory singleton makes the next getInstance build one for this test's
        // application instead of the previous test's.
        com.fentatec.ekg.ui.base.ViewModelFactory.instance = null; // one per process: each test has a new app
        // The suffix is the clock's nanoseconds modulo 10000, between 0 and 9999, so repeated runs
        // seldom sign in with the same number.
        String phone = "1380000" + (System.nanoTime() % 10000);
        call("v1/code", "{\"phone\":\"" + phone + "\"}");
        // The code is read back from the server's record of the last SMS sent to that number.
        String login = call("v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}");
        // The login reply nests the user object and the token under "data"; the token is set on
        // the user before the user is saved.
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data");
        com.fentatec.ekg.data.model.User user = new com.google.gson.Gson().fromJson(data.get("user"), com.fentatec.ekg.data.model.User.class);
        user.setToken(data.get("token").getAsString());
        UserRepository.getInstance(new app.api.ApiService()).saveUser(user);
        Application app = RuntimeEnvironment.getApplication();
        ((android.bluetooth.BluetoothManager) app.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private static String call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        // The token header carries whatever UserRepository holds at the time of the call,
        // including for the code and login requests in signIn.
        c.setRequestProperty("token", UserRepository.getToken());
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException from getInputStream on an error status, so a
        // refused request fails the test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Belt card, its wearing guide, the scan lists the found belt (not the patch beside it), its bind button binds it and returns it as a C-Belt. */
    @Test
    public void bindFoundBelt() {
        // The patch advertises beside the belt, so the belt card's scan has another device to
        // leave out.
        PatchPeer.install("AA:BB:CC:00:00:35").advertise();
        CBeltPeer belt = CBeltPeer.install("C0:BE:17:00:00:35").advertise();
        ActivityController<DeviceBindActivity> c = Robolectric.buildActivity(DeviceBindActivity.class).setup();
        DeviceBindActivity activity = c.get();
        activity.findViewById(R.id.cvCbelt).performClick();
        confirmGuide(activity);
        waitUntil(() -> activity.findViewById(R.id.recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Exactly one item: the scan under the belt card lists the belt and not the patch.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(belt.name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Button bind = list.getChildAt(0).findViewById(R.id.btn_bind);
        assertTrue(bind.isEnabled());
        bind.performClick();
        // Binding finishes the activity; its result carries the bound device as an SDevice under
        // "data".
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("C-Belt", ((com.sk.http.model.SDevice) shadowOf(activity).getResultIntent().getParcelableExtra("data")).getType());
    }

    /** Pages through the wearing guide the type card opens, ticks its confirm box and goes on to the scan. */
    private static void confirmGuide(DeviceBindActivity activity) {
        waitUntil(() -> activity.findViewById(R.id.pager) != null);
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.pager);
        // The index of the guide's last page; a guide of n pages gives n - 1.
        int last = pager.getAdapter().getItemCount() - 1;
        advanceUntil(() -> { // a page is read once it has come to rest
            boolean resting = pager.getScrollState() == androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE;
            // performClick returns true when a listener handled the click, so the lambda returns
            // false and advanceUntil keeps idling while the pager moves to the next page.
            if (resting && pager.getCurrentItem() < last) return !activity.findViewById(R.id.btnNext).performClick();
            // On the last page, the wait also needs that page's view holder to exist, because its
            // confirm box is clicked next.
            return resting && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(last) != null;
        });
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.cb_confirm).performClick();
        // Once the box is ticked, Next leaves the guide for the scan.
        activity.findViewById(R.id.btnNext).performClick();
    }

    /** Refusals: a name already bound has its button disabled; a QR code that is no patch id is refused. */
    @Test
    public void boundNameDisabledAndWrongQrRefused() throws Exception {
        PatchPeer patch = PatchPeer.install("AA:BB:CC:00:00:36").advertise();
        // Binding the patch on the backend before the screen opens makes its name count as already
        // bound.
        call("v1/device", "{\"deviceId\":\"" + patch.name + "\",\"type\":\"311Patch\"}");
        DeviceBindActivity activity = Robolectric.buildActivity(DeviceBindActivity.class).setup().get();
        activity.findViewById(R.id.cvPatch).performClick();
        confirmGuide(activity);
        waitUntil(() -> activity.findViewById(R.id.recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The listed patch is already bound, so its bind button is disabled.
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_bind).isEnabled());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.item_scan));
        // The scan menu item starts an activity for result; its result is fed back with a data
        // string that the screen must refuse.
        android.content.Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new android.content.Intent().putExtra("data", "000000000000"));
        // String.valueOf turns a missing toast into "null", so the check is false rather than
        // throwing.
        waitUntil(() -> "Invalid device QR code".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    /** As waitUntil, but the main looper's clock also moves on (the patch and DeviceManager post delayed work). */
    private static void advanceUntil(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            // Each check first moves the main looper on by 100 ms, so work posted with a delay
            // runs while waitUntil polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Connects the patch as the app does once it is bound, and starts its sampling. */
    private static PatchPeer connected(String address) {
        PatchPeer patch = PatchPeer.install(address);
        com.fentatec.ekg.data.AppRepository repository = ((com.fentatec.ekg.ui.app.DaggerAppComponent.SingletonC)
                ((com.fentatec.ekg.ui.app.AppContext) RuntimeEnvironment.getApplication()).generatedComponent()).repository();
        // The condition is already true, so this is a single 100 ms idle step before connecting.
        advanceUntil(() -> true);
        app.device.DeviceManager.getInstance().connect(address);
        // Waits for both sides: the peer must report a link, and the repository's device must
        // report connected.
        advanceUntil(() -> patch.isConnected() && repository.getDevice() != null && repository.getDevice().isConnected());
        // Sampling starts only after both sides report the link.
        patch.startEcg();
        return patch;
    }

    /** The connected patch's live heart rate is shown. */
    @Test
    public void liveView() {
        PatchPeer patch = connected("AA:BB:CC:00:00:37");
        PatchConnectActivity activity = Robolectric.buildActivity(PatchConnectActivity.class,
                PatchConnectActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        assertFalse(activity.isFinishing());
        // Waits until the live heart-rate text reads 72.
        advanceUntil(() -> "72".equals(activity.heartRateText.getText().toString()));
    }

    /** The dialog the screen shows last, once it is up. */
    private static androidx.appcompat.app.AlertDialog dialog(int message) {
        // The message is resolved once; each check then requires the latest dialog to be a showing
        // AlertDialog whose android.R.id.message text equals it, so a dialog with another message
        // is passed over.
        String text = RuntimeEnvironment.getApplication().getString(message);
        advanceUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && text.equals(String.valueOf(((TextView)
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A record started on the live view and stopped early (confirmed) goes to object storage and a backend record. */
    @Test
    public void recordAndUpload() {
        app.network.OssManager.init(RuntimeEnvironment.getApplication()); // as the launcher does once signed in
        connected("AA:BB:CC:00:00:38");
        PatchConnectActivity activity = Robolectric.buildActivity(PatchConnectActivity.class,
                PatchConnectActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // Recording is started only after the screen's device has reported a status.
        advanceUntil(() -> activity.device.hasStatus());
        activity.recordButton.performClick();
        String stop = activity.getString(R.string.action_stop);
        // Stop is pressed once the button shows the stop label and at least 3 seconds have been
        // recorded.
        advanceUntil(() -> stop.contentEquals(activity.recordButton.getText()) && activity.device.getRecord().getDuration() >= 3);
        activity.recordButton.performClick();
        // Stopping this early brings up a dialog with msg_record_error, which is answered with its
        // positive button.
        dialog(R.string.msg_record_error).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload-success question is answered with its negative button, after which the screen
        // starts an activity for result that carries the uploaded record.
        dialog(R.string.msg_upload_success_ask).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        android.content.Intent patient = shadowOf(activity).getNextStartedActivityForResult().intent;
        com.sk.http.model.SRecord record = patient.getParcelableExtra("recordView");
        // A non-empty record id shows that the backend made the record; the object check shows
        // that the file reached storage under the record's file name.
        assertFalse(record.getRecordId().isEmpty());
        assertTrue(oss.object("example-app-private", record.getFileName()).length > 0);
        // The button's label has gone back to the start action.
        assertEquals(activity.getString(R.string.action_start), activity.recordButton.getText().toString());
    }

    /** From the drawer: the light alarm, then vibration, is written to the patch, a newer firmware is offered, the storage erased, the patch powered off. */
    @Test
    public void maintainPatch() {
        // Offers a 2500-byte image, version 9.9.9, for "SCI311_BLE".
        server.addUpdate("SCI311_BLE", "9.9.9", "fixes", "ble-9.9.9.bin", new byte[2500]);
        PatchPeer patch = connected("AA:BB:CC:00:00:39");
        PatchConnectActivity activity = Robolectric.buildActivity(PatchConnectActivity.class,
                PatchConnectActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Waits for a status, a positive usedSeconds and at least one 0x14 write, and then for the
        // upgrade prompt the screen shows.
        advanceUntil(() -> activity.device.hasStatus() && patch.usedSeconds > 0 && !patch.written(0x14).isEmpty());
        // The prompt is declined here; the signIn view brings it back later.
        dialog(R.string.msg_upgrade_open_content).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.lightSwitch.performClick();
        // Each switch press gives one 0x15 write; after the first, alertWord is 0b1101010, which
        // is 106.
        advanceUntil(() -> patch.written(0x15).size() == 1);
        assertEquals(0b1101010, patch.alertWord); // LED bit of each alarm and the LED flag, no motor bit
        activity.vibrationSwitch.performClick();
        advanceUntil(() -> patch.written(0x15).size() == 2);
        // The vibration press adds the bits 0b0010101 (21), giving 0b1111111, which is 127.
        assertEquals(0b1111111, patch.alertWord);
        activity.findViewById(R.id.signIn).performClick();
        dialog(R.string.msg_upgrade_open_content).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The upgrade lands in firmware slot 1, which must hold all 2500 bytes.
        advanceUntil(() -> patch.firmware[1] != null);
        assertEquals(2500, patch.firmware[1].length);
        // A second 0x14 write together with a fresh status shows that the patch came back after
        // the upgrade.
        advanceUntil(() -> patch.written(0x14).size() > 1 && activity.device.hasStatus()); // rebooted, connected again
        assertEquals("100%", activity.progressText.getText().toString()); // the upgrade's progress ended at 100
        activity.findViewById(R.id.refresh).performClick();
        dialog(R.string.msg_patch_erase).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed erase gives exactly one 0x1A write.
        advanceUntil(() -> patch.written(0x1A).size() == 1);
        activity.findViewById(R.id.power_off).performClick();
        dialog(R.string.msg_power_off).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The peer reports itself powered off once the power-off dialog is confirmed.
        advanceUntil(() -> !patch.poweredOn);
    }

    /** The guide sends the bound patch, once docked, to its dock's Wi-Fi; a 2.4 GHz network is picked and its password sent; the transfer screen follows the dock's status and upload. */
    @Test
    public void dockWifiAndTransfer() throws Exception {
        // The patch is linked first and then bound on the backend; fetchDevices loads that
        // binding, and the repository's device must then report bound and ready.
        PatchPeer patch = connected("AA:BB:CC:00:00:40");
        call("v1/device", "{\"deviceId\":\"" + patch.name + "\",\"type\":\"311Patch\"}");
        UserRepository.getInstance(new app.api.ApiService()).fetchDevices(); // as the main screen does
        Application app = RuntimeEnvironment.getApplication();
        com.fentatec.ekg.data.AppRepository repository = ((com.fentatec.ekg.ui.app.DaggerAppComponent.SingletonC)
                ((com.fentatec.ekg.ui.app.AppContext) app).generatedComponent()).repository();
        advanceUntil(() -> repository.getDevice().isBound() && repository.getDevice().isReady());
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "home";
        // 2412 MHz is a 2.4 GHz channel, the kind of network this flow is meant to pick.
        home.frequency = 2412;
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(java.util.List.of(home));
        DockGuideActivity guide = Robolectric.buildActivity(DockGuideActivity.class).setup().get(); // as DockGuideActivity.start
        advanceUntil(() -> guide.getString(R.string.dock_guide_place).contentEquals(((TextView) guide.findViewById(R.id.tv_guide)).getText()));
        // Host value 3 makes the guide show its loading dialog; host value 1 then lets the guide
        // finish and open DockWifiActivity.
        patch.setHost(3); // the dock checks the patch: the guide waits
        advanceUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.datepicker.AnimatedLoadingDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        patch.setHost(1);
        advanceUntil(guide::isFinishing);
        DockWifiActivity wifi = startNext();
        // The broadcast makes the Wi-Fi screen read the scan results set on the WifiManager
        // shadow.
        app.sendBroadcast(new android.content.Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        advanceUntil(() -> ((RecyclerView) wifi.findViewById(R.id.recycler)).getChildCount() == 1);
        ((RecyclerView) wifi.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.btnCheck).performClick();
        // Pressing the network's check button leaves a PasswordDialog as the latest dialog.
        com.fentatec.ekg.views.PasswordDialog password = (com.fentatec.ekg.views.PasswordDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        password.binding.tvWifiPassword.setText("secret");
        password.binding.btnConfirm.performClick();
        // Both the password reaching the peer and the status icon showing are needed before the
        // Wi-Fi step counts as done.
        advanceUntil(() -> "secret".equals(patch.wifiPassword) && wifi.findViewById(R.id.iv_wifi_status).getVisibility() == android.view.View.VISIBLE);
        assertEquals("home", patch.wifiName);
        TransmitActivity transmit = Robolectric.buildActivity(TransmitActivity.class).setup().get();
        // networkStatus 23 shows the progress frame, upload progress 40 shows "40%", and
        // networkStatus 28 shows the record button.
        patch.setNetworkStatus(23);
        advanceUntil(() -> transmit.findViewById(R.id.fl_progress).getVisibility() == android.view.View.VISIBLE);
        patch.setUploadProgress(40);
        advanceUntil(() -> "40%".equals(((TextView) transmit.findViewById(R.id.tv_progress)).getText().toString()));
        patch.setNetworkStatus(28);
        advanceUntil(() -> transmit.findViewById(R.id.btn_record).getVisibility() == android.view.View.VISIBLE);
    }
}
