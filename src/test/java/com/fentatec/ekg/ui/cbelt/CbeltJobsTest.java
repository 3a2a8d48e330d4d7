/*
 * Drives the C-Belt screens and DeviceConnectService against a CBeltPeer. Each test first links a
 * belt through the repository with connectedBelt, then builds an activity or the service, presses
 * its views, and moves the main looper's clock with runUntil until the peer or the views show the
 * expected effect. The repository is reached through the application's generated Dagger component.
 * The belt link is dropped after every test, so the next test connects again. The method sorter
 * runs the tests in name order.
 */
package com.fentatec.ekg.ui.cbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.widget.TextView;

import com.fentatec.ekg.R;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.data.AppRepository;
import com.fentatec.ekg.service.DeviceConnectService;
import com.fentatec.ekg.stub.CBeltPeer;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.sk.http.model.SRecord;
import com.sk.rxble.model.Device;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.litepal.LitePal;

import java.util.List;

/** The C-Belt's holter, stored files, trend, HRV and the background service. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CbeltJobsTest extends AppTest {

    /**
     * Runs after each test so the link made by connectedBelt does not carry into the next test.
     */
    @After
    public void dropBelt() {
        repository().getBelt().disconnect();
    }

    /**
     * Casts the application to AppContext and its generated component to
     * DaggerAppComponent.SingletonC; an application of another class makes the cast throw.
     */
    private static AppRepository repository() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        return ((DaggerAppComponent.SingletonC) app.generatedComponent()).repository();
    }

    /**
     * Counts the belts installed so far, so each connectedBelt call gets its own address.
     */
    private static int belts;

    /** A belt in range, connected as the device screen leaves it. */
    private static CBeltPeer connectedBelt() {
        // The counter is incremented before use, so the first belt is "C0:BE:17:00:00:11" and the
        // second "C0:BE:17:00:00:12".
        CBeltPeer peer = CBeltPeer.install("C0:BE:17:00:00:1" + ++belts);
        // The adapter is marked enabled before connect is called on the belt.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        repository().getBelt().connect(peer.name);
        // Returns only once the repository holds a device that reports itself online.
        waitUntil(() -> {
            Device d = repository().getDevice();
            return d != null && d.isOnline();
        });
        return peer;
    }

    /** Lets the belt's clock run, a second at a time, until the condition holds (10 min at most). */
    private static void runUntil(java.util.function.BooleanSupplier condition) {
        // Each pass moves the main looper one second, so 600 passes cover ten minutes of app time;
        // the loop stops early once the condition holds.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // The final waitUntil still applies when all 600 passes are used without the condition
        // holding.
        waitUntil(condition);
    }

    @Test
    public void serviceAlertsHeartRateOutOfRange() {
        CBeltPeer peer = connectedBelt();
        // Set before the service is built, so the readings it receives already carry 130.
        peer.heartRate = 130;
        DeviceConnectService service = Robolectric.buildService(DeviceConnectService.class).create().get();
        String high = service.getString(com.fentatec.ekg.R.string.prompt_high_heart_rate);
        // The foreground notification can be replaced several times; the wait is for one whose
        // text contains the high-rate prompt.
        runUntil(() -> {
            Notification n = shadowOf(service).getLastForegroundNotification();
            return n != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(high);
        });
        // The full text is the reading followed by the prompt: "Current heart rate 130, " plus the
        // prompt string.
        assertEquals("Current heart rate 130, " + high,
                shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static androidx.appcompat.app.AlertDialog dialog() {
        // The latest dialog is cast to the AppCompat AlertDialog, so a dialog of any other class
        // throws ClassCastException.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void holterStartsAndStopsWithItsTrend() {
        CBeltPeer peer = connectedBelt();
        HolterActivity holter = Robolectric.buildActivity(HolterActivity.class,
                HolterActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Opening the holter screen sends a workout to the belt, and the first one carries type 9.
        runUntil(() -> peer.workout != null);
        assertEquals(9, peer.workout.getType());
        holter.binding().ivHrChart.performClick();
        HrTrendActivity trend = startNext();
        // Reading index 3 needs at least four points, hence the size check before the value is
        // read.
        runUntil(() -> trend.binding().hrChart.getYPoints().size() > 3);
        assertEquals(72f, trend.binding().hrChart.getYPoints().get(3), 0f);
        holter.binding().tvGain.performClick(); // the gain and speed labels open their choices
        assertTrue(holter.getTipsGain() != null && holter.getTipsGain().isShowing());
        holter.binding().tvSpeed.performClick();
        assertTrue(holter.getTipsSpeed() != null && holter.getTipsSpeed().isShowing());
        holter.binding().tvHolter.performClick();
        // Confirming the holter switch replaces the workout with one of type 6 whose target is 24
        // × 60 × 60 = 86400 seconds.
        dialog().findViewById(R.id.dialogYes).performClick();
        runUntil(() -> peer.workout.getType() == 6);
        assertEquals(24 * 60 * 60, peer.workout.getTarget().getValue());
        runUntil(() -> holter.binding().tvMode.getText().length() > 0);
        // A long click asks to stop recording; the positive answer ends the workout, which leaves
        // one file on the belt.
        holter.binding().btnRecord.performLongClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> peer.workout == null);
        assertEquals(1, peer.files.size());
    }

    @Test
    public void hrvCurvesFromTheBeltsBeats() {
        connectedBelt();
        HrvActivity hrv = Robolectric.buildActivity(HrvActivity.class).setup().get();
        // Waits until the first HRV chart has any entry, then checks that the first value is not
        // negative.
        runUntil(() -> !hrv.binding().chartHrv1.entries.isEmpty());
        assertTrue(hrv.binding().chartHrv1.entries.get(0).getY().floatValue() >= 0);
    }

    @Test
    public void storedFilesSyncIntoRecords() {
        repositoryLogIn("13700000041");
        app.network.OssManager.init(RuntimeEnvironment.getApplication()); // as the launcher does once signed in
        app.api.UserRepository.getInstance(com.fentatec.ekg.ui.base.ViewModelFactory.repositoryProvider).saveUserInfo(new com.fentatec.ekg.data.model.UserInfo()); // the profile the launcher asks for
        // storeFile returns the peer, so the calls chain and the belt holds two files of lengths 3
        // and 2, in that order.
        CBeltPeer peer = connectedBelt().storeFile(3).storeFile(2);
        Robolectric.buildActivity(HolterActivity.class,
                HolterActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup();
        // With files on the belt, the holter screen brings up an AlertDialog, and its positive
        // button starts the sync.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once cleanedCount reaches zero or more.
        runUntil(() -> peer.cleanedCount >= 0);
        List<SRecord> records = LitePal.findAll(SRecord.class);
        // The records keep the order in which the files were stored: length 3 first, then 2.
        assertEquals(2, records.size());
        assertEquals(3, records.get(0).getLength());
        assertEquals(2, records.get(1).getLength());
        assertTrue(peer.files.isEmpty());
        // Exactly two commands with the value 0x35 must reach the belt, as many as files were
        // stored.
        assertEquals(2, peer.commands.stream().filter(c -> c == 0x35).count());
        assertTrue(!records.get(0).getRecordId().isEmpty() && !records.get(1).getRecordId().isEmpty()); // the server's ids
        com.fentatec.ekg.ui.record.RecordActivity first = startNext(); // the first record, its ECG fetched from object storage
        waitUntil(() -> first.downloadProgress != null && first.downloadProgress.getStatus() == 4 && first.ecgChart.timeLabels.size() == 3);
        // Three time labels at 125 samples each give 375 samples, plus the one point the empty
        // chart holds: 376.
        assertEquals(1 + 3 * 125, first.ecgChart.samples.size()); // after the empty chart's one point
        assertEquals("72", first.heartRateView.getText().toString());
    }
}
