/*
 * Drives the app's About screens, update offers, settings, log viewer and background-permission
 * guide under Robolectric, with one scenario per test method. Before each test a new phone number
 * is registered and logged in against the test server through plain HTTP posts, and the returned
 * user and token are stored where the app reads them. Two update packages are published once per
 * JVM run. Tests click views, follow the intents the activities start, and check preferences,
 * dialogs, toasts and files. Helpers find menu item views, lay out list rows, and map FileProvider
 * URIs back to files under the cache roots.
 */
package com.fentatec.ekg.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.ui.app.WebViewActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.workout.TrainingLevelActivity;
import com.fentatec.ekg.views.UpdateDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.api.UserRepository;
import app.device.DeviceManager;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.PrefsUtils;
import tt.widget.NumberPicker;

/** About, app update, settings, logs, background-permission guide. */
public class AboutJobsTest extends AppTest {
    /**
     * The package payloads are plain text bytes; tests compare what reaches the installer with
     * them to tell which of the two versions was downloaded.
     */
    private static final byte[] OLD_APK = "app 01.00.02.00".getBytes(StandardCharsets.UTF_8);
    private static final byte[] NEW_APK = "app 01.00.03.100".getBytes(StandardCharsets.UTF_8);
    /**
     * Static, so it outlives each test instance: only the first test to run in the JVM publishes
     * the updates.
     */
    private static boolean published;
    private Application app;

    @Before
    public void signIn() throws Exception {
        // FileProvider keeps each authority's roots for the process: forget those of an earlier test's application.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        ViewModelFactory.instance = null; // view models of this test's application, as in a new process
        // Math.random() * 9000 + 1000 lies in [1000, 10000), so the cast gives 1000..9999 and
        // numbers such as 13700001234, which usually gives each test a different user.
        String phone = "1370000" + (int) (Math.random() * 9000 + 1000);
        // Asks the server to send a code; the login below reads that code back with lastSmsCode
        // for the same phone.
        post("v1/code", "{\"phone\":\"" + phone + "\"}");
        JsonObject login = post("v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data");
        User user = new Gson().fromJson(login.get("user"), User.class);
        // The token goes into the user object before it is stored, so the saved "userToken" entry
        // and the static UserRepository.token hold the same value.
        user.setToken(login.get("token").getAsString());
        UserRepository.token = user.getToken();
        PrefsUtils.putObject("userToken", user);
        if (!published) {
            published = true;
            server.addUpdate("AndroidPerson", "01.00.02.00", "Faster sync", "ekg-0200.apk", OLD_APK);
            // a segment with more digits than the current 01.00.03.36 is newer
            server.addUpdate("AndroidPerson", "01.00.03.100", "Security fix", "ekg-03100.apk", NEW_APK, true);
        }
    }

    /**
     * Sends body as UTF-8 and parses the reply as a JSON object; the status code is not checked,
     * and getInputStream throws IOException on an error status.
     */
    private static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Waits for the package installer to be handed the file, and reads it back through the FileProvider. */
    private byte[] installed() throws Exception {
        // Started intents that are not ACTION_VIEW are skipped until the installer intent appears.
        Intent view = nextStarted();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = nextStarted();
        }
        assertEquals("content", view.getData().getScheme());
        // Without the read grant flag the installer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return Files.readAllBytes(provided(view.getData()).toPath());
    }

    /** The row at position, laid out as on a screen. */
    private static View row(RecyclerView rows, int position) {
        // Exact 1000x2000 specs and a layout make the RecyclerView bind the rows on screen;
        // unbound positions return no holder, and itemView would then throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The file behind a FileProvider URI (cache or external cache root). */
    private File provided(Uri uri) {
        assertEquals("com.fentatec.ekg.fileprovider", uri.getAuthority());
        String path = uri.getPath();
        // The first path segment names the provider root. For "/cache/update/a.apk" the cut is 6,
        // and "update/a.apk" is resolved under getCacheDir(); any other first segment maps to the
        // external cache dir.
        int cut = path.indexOf('/', 1);
        File root = path.startsWith("/cache/") ? app.getCacheDir() : app.getExternalCacheDir();
        return new File(root, path.substring(cut + 1));
    }

    /** The view of the menu item id (an action bar or action mode button). */
    private static View menuItem(View view, int id) {
        // A depth-first search that returns the first matching item view, or null if the tree has
        // none.
        if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        // The instanceof test in the loop condition stops leaf views before the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The version, the legal and contact pages, five taps on the logo for debug mode. */
    @Test
    public void about() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.app_center_img).performClick();
        AboutActivity about = startNext();
        assertEquals("01.00.03.36", about.<TextView>findViewById(R.id.btnVersion).getText().toString());
        about.findViewById(R.id.llPrivacyPolicy).performClick();
        assertEquals("https://api.vendor.example/public/en/privacy-policy", nextStarted().getStringExtra("data"));
        about.findViewById(R.id.llContact).performClick();
        Intent contact = nextStarted();
        assertEquals(WebViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("file:///android_asset/en_contact_us.html", contact.getStringExtra("data"));
        // debugMode is asserted false before each of the five clicks, so it is proven to turn on
        // only at the fifth.
        for (int i = 0; i < 5; i++) {
            assertFalse(PrefsUtils.getBoolean("debugMode", false));
            about.findViewById(R.id.ivLogo).performClick();
        }
        assertTrue(PrefsUtils.getBoolean("debugMode", false));
    }

    /** Old generation: MainActivity checks by itself, offers the newer version, downloads it and installs it. */
    @Test
    public void updateFromMain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity checks for updates by itself on start; no click is needed to get the offer.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", offer.<TextView>findViewById(android.R.id.message).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog shows the download before the installer gets the file.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertArrayEquals(OLD_APK, installed());
    }

    /** Newer generation: About offers a mandatory update (no cancel), then downloads and installs it. */
    @Test
    public void mandatoryUpdateFromAbout() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btnVersion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Security fix", offer.binding.tvContent.getText().toString());
        // The mandatory offer hides cancel and is also not cancelable by back or an outside tap.
        assertEquals(View.GONE, offer.binding.btnCancel.getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
        offer.binding.btnConfirm.performClick();
        assertArrayEquals(NEW_APK, installed());
    }

    /** While an ECG recording runs, the older About (ui.app, started by Intent) refuses the update. */
    @Test
    public void updateRefusedWhileRecording() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's own start-up dialog is closed before recording begins.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Recording is started on the shared DeviceManager singleton, so it is stopped again at
        // the end of the test.
        DeviceManager.getInstance().startRecording(new Record());
        com.fentatec.ekg.ui.app.AboutActivity about =
                Robolectric.buildActivity(com.fentatec.ekg.ui.app.AboutActivity.class).setup().get();
        // An unchanged latest dialog after the click shows that no update offer opened; only the
        // toast appears.
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.checkUpdate).performClick();
        assertEquals(app.getString(R.string.upgrade_not_available_under_ecg), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        DeviceManager.getInstance().stopRecording();
    }

    /** Voice switch, heart-rate range, training level, and the log row in debug mode. */
    @Test
    public void settings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The log row stays hidden while debugMode is unset.
        assertEquals(View.GONE, settings.findViewById(R.id.llLog).getVisibility());
        // The switch click stores readHeartRate as true, which differs from the false default read
        // back.
        settings.findViewById(R.id.sc_voice).performClick();
        assertTrue(PrefsUtils.getBoolean("readHeartRate", false));
        settings.findViewById(R.id.cl_hr).performClick();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        range.<NumberPicker>findViewById(R.id.numberpicker1).setValue(50);
        range.<NumberPicker>findViewById(R.id.numberpicker2).setValue(180);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the button click before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, PrefsUtils.getInt("heartRateRangerLow", 0));
        assertEquals(180, PrefsUtils.getInt("heartRateRangerHigh", 0));
        settings.findViewById(R.id.ll_level).performClick();
        assertEquals(TrainingLevelActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The row becomes visible without a restart, so SettingsActivity reacts to the preference
        // change while it is running.
        PrefsUtils.putBoolean("debugMode", true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llLog).getVisibility());
        settings.findViewById(R.id.llLog).performClick();
        assertEquals(LogListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Debug mode writes the app's log lines to the day's file; the files are listed, one is shown and shared, and a selected one is deleted. */
    @Test
    public void logs() throws Exception {
        // Log files live in cache/log, one per day, named by date.
        File dir = new File(app.getCacheDir(), "log");
        dir.mkdirs();
        File first = new File(dir, "2000-01-01.log");
        // Today's file, named the way DateUtils.formatDate names it.
        File second = new File(dir, DateUtils.formatDate(System.currentTimeMillis()) + ".log");
        Files.write(first.toPath(), "connected".getBytes(StandardCharsets.UTF_8));
        PrefsUtils.putBoolean("debugMode", true);
        // Idling lets the preference listener run, and it writes the onSharedPreferenceChanged
        // line for debugMode into today's file.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FileUtils.readText(second).contains("onSharedPreferenceChanged->key:debugMode"));
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Two rows: the old file and today's.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is the 2000-01-01 file, as the shared stream below confirms.
        row(rows, 0).performClick();
        Intent show = nextStarted();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, show).setup().get();
        assertEquals("connected", log.<TextView>findViewById(R.id.text1).getText().toString());
        menuItem(log.getWindow().getDecorView(), R.id.action_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream URI resolves back to the first file.
        assertEquals(first, provided(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        View row = row(rows, 1);
        long t = SystemClock.uptimeMillis();
        // A long press: DOWN, one second of looper time, then UP on row 1 (today's file) selects
        // it for the delete action.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, row.getX() + 1, row.getY() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button belongs to the action mode started by the long press.
        menuItem(list.getWindow().getDecorView(), R.id.action_delete).performClick();
        // Only the selected file is deleted, and the list drops to one row.
        assertTrue(first.exists());
        assertFalse(second.exists());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** The battery exemption is asked for and its label follows; a brand guide PDF is opened from the assets. */
    @Test
    public void permissionsGuide() {
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity guide = controller.get();
        TextView battery = guide.findViewById(R.id.btn_battery);
        // Before the exemption is granted, the label offers to allow it.
        assertEquals(app.getString(R.string.battery_optimization_allow), battery.getText().toString());
        battery.performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted().getAction());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The label changes only after a pause and resume, so the activity reads the exemption
        // state when it resumes.
        controller.pause().resume();
        assertEquals(app.getString(R.string.battery_optimization_allowed), battery.getText().toString());
        guide.findViewById(R.id.tv_xiaomi).performClick();
        Intent pdf = nextStarted();
        // The guide names its PDF asset in the "data" extra, which PdfActivity receives unchanged.
        assertEquals("xiaomi_settings.pdf", pdf.getStringExtra("data"));
        // PDFView decodes through pdfium's native libraries, which do not load on this JVM: the
        // view takes its error path (no error listener is set, so it only logs) and stays empty.
        PDFView view = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get().findViewById(R.id.pdfView);
        waitUntil(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> "load pdf error".equals(log.msg)));
        // A page count of zero confirms the view stayed empty after the load error.
        assertEquals(0, view.getPageCount());
    }
}
