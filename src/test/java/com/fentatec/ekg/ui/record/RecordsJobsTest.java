/*
 * Drives the record list, record detail, report, chart and local-upload screens under Robolectric
 * against the HTTP server that AppTest provides, and checks both the widgets and what the server
 * or object store then holds. Before each test, signIn logs in a new user, stores the user and
 * profile in UserRepository and initialises OssManager, so the screens and every later call carry
 * the same token. call sends JSON over HttpURLConnection, and addRecord builds record rows through
 * it. putReport writes files to the object store and localRecord saves rows in LitePal. Helpers
 * such as openList, row, scrolledToEnd, pick and page force layout or listener callbacks so that
 * real view holders exist before a test taps them.
 */
package com.fentatec.ekg.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.ekg.ui.store.OrderActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.adapter.EcgFileAdapter;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.selection.SelectionTracker;
import com.fentatec.ekg.ui.main.LocalRecordActivity;
import org.litepal.LitePal;
import org.robolectric.fakes.RoboMenuItem;
import com.sk.http.model.SFollow;
import com.sk.http.model.SRecord;
import com.sk.http.model.SReportUrl;
import app.adapter.SingleChoiceAdapter;
import app.api.UserRepository;
import app.network.OssManager;
import com.fentatec.ekg.ui.base.ViewModelFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Records and reports. */
public class RecordsJobsTest extends AppTest {

    /**
     * One day in milliseconds (24 × 3,600,000 = 86,400,000), a long so products such as 4 * DAY
     * stay long; it places records on earlier days so the date filter can tell them apart.
     */
    static final long DAY = 24 * 3600_000L;
    /**
     * Set by signIn for each test; call attaches it as the "token" header only while it is
     * non-null.
     */
    String token;
    String userId;

    /** Signs a fresh user in at the stand-in and keeps the login as the app's login screen does. */
    @Before
    public void signIn() throws Exception {
        // The remainder is below 100,000,000, so at most eight digits follow "139", which gives
        // each test a different phone and a fresh account.
        String phone = "139" + (System.nanoTime() % 100000000L);
        call("POST", "v1/code", "{\"phone\":\"" + phone + "\"}");
        // Logs in with the code the server recorded for this phone, so the preceding v1/code
        // request must come first.
        JsonObject login = call("POST", "v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\",\"type\":1}");
        // The user is read from data.user, and the token and id it carries are the ones later
        // calls and assertions use.
        User user = new Gson().fromJson(login.getAsJsonObject("data").get("user"), User.class);
        token = user.getToken();
        userId = user.getId();
        // Saving into the shared repository lets the screens see the same signed-in user that call
        // uses.
        UserRepository repository = UserRepository.getInstance(ViewModelFactory.repositoryProvider);
        repository.saveUser(user);
        // The profile is posted and the server's reply, not the request body, is stored as
        // UserInfo.
        UserInfo info = new Gson().fromJson(call("POST", "v1/userInfo",
                "{\"name\":\"Ann\",\"gender\":0,\"birthday\":315532800000}").get("data"), UserInfo.class);
        repository.saveUserInfo(info);
        OssManager.init(RuntimeEnvironment.getApplication()); // as the launcher does once signed in
    }

    /**
     * A GET passes a null body so nothing is written; setDoOutput must precede getOutputStream.
     * The whole reply is parsed as one JSON object, and an error status makes getInputStream
     * throw, which fails the test.
     */
    JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A record uploaded as the app would: packages first..last (one a second). Returns its id. */
    String addRecord(long start, int packages) throws Exception {
        // Derives a distinct file name from the start time and uses a fixed size of 10.
        return addRecord(start, packages, "u/ecg/r" + start + ".sc", 10);
    }

    /**
     * endTime is start plus one second per package, so 400 packages end 400,000 ms after start and
     * lastPackageId is 400. The new row's id is read from data.id.
     */
    String addRecord(long start, int packages, String fileName, long size) throws Exception {
        return call("POST", "v1/ecgData", "{\"deviceId\":\"P1\",\"fileName\":\"" + fileName + "\",\"fileSize\":" + size
                + ",\"startTime\":" + start + ",\"endTime\":" + (start + packages * 1000L) + ",\"firstPackageId\":1,\"lastPackageId\":" + packages
                + ",\"heartRate\":72,\"minHeartRate\":60,\"maxHeartRate\":90}").getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * setup runs the activity through its lifecycle, and waiting until the refresh spinner stops
     * means the first page has arrived.
     */
    static RecordListActivity openList() {
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        waitUntil(() -> !list.refreshLayout.isRefreshing());
        return list;
    }

    /**
     * Measures and lays out a tall 1080×10000 area so the row is bound;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    static EcgFileAdapter.EcgFileViewHolder row(RecordListActivity list, int position) {
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 10000);
        return (EcgFileAdapter.EcgFileViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The list comes to rest at its end, as after the user's swipe. */
    @SuppressWarnings("unchecked")
    static void scrolledToEnd(RecyclerView view) throws Exception {
        // Lays out first so the scroll listeners see the list's real extent when they check
        // whether its end is reached.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 10000);
        // Reads RecyclerView's private listener list by reflection. Iterating over a copy keeps a
        // listener that removes itself from breaking the loop.
        java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new java.util.ArrayList<>((java.util.List<RecyclerView.OnScrollListener>) f.get(view))) {
            l.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** Taps the filter tab and the option in its popup. */
    static void pick(RecordListActivity list, int tab, int option) {
        // Tapping the tab opens a popup asynchronously, so the test waits for its option list
        // before laying it out.
        list.findViewById(tab).performClick();
        waitUntil(() -> list.currentPopup != null && list.currentPopup.recyclerView != null);
        RecyclerView options = list.currentPopup.recyclerView;
        options.measure(0, 0);
        options.layout(0, 0, 1080, 2000);
        // Remembers the identity of the current list (-1 when none), so the wait below passes only
        // once a new list object replaces it, even if the size is unchanged.
        int before = list.records == null ? -1 : System.identityHashCode(list.records);
        ((SingleChoiceAdapter.ChoiceItemViewHolder) options.findViewHolderForAdapterPosition(option)).checkedTextView.performClick();
        waitUntil(() -> list.records != null && System.identityHashCode(list.records) != before);
    }

    @Test
    public void browseRecordsFilterAndPage() throws Exception {
        long now = System.currentTimeMillis();
        // Seven records one minute apart today, plus one three days back and one four days back,
        // make nine in all.
        for (int i = 0; i < 7; i++) addRecord(now - i * 60_000L, 400);
        String old = addRecord(now - 3 * DAY, 400);
        // Only the three-day-old record is marked favourite, so the favourites filter must return
        // exactly it.
        call("PUT", "v1/ecgData/" + old, "{\"favorite\":1}");
        // Only the four-day-old record gets a report, which the "reported" sort later isolates.
        server.addReport(addRecord(now - 4 * DAY, 400), "r.pdf", new byte[]{1});
        RecordListActivity list = openList();
        // The first page holds five of the nine records; reaching the end loads the remaining
        // four, giving nine.
        assertEquals(5, list.adapter.items.size());
        scrolledToEnd(list.recyclerView);
        waitUntil(() -> list.adapter.items.size() == 9);
        pick(list, R.id.tab_filter_type, 1); // favourites
        assertEquals(old, list.records.get(0).getRecordId());
        assertEquals(1, list.records.size());
        list.resetFilterView.performClick();
        waitUntil(() -> list.records.size() == 5); // the unfiltered first page is back
        pick(list, R.id.tab_filter_date, 2); // the day of the older records
        assertEquals(old, list.records.get(0).getRecordId());
        assertEquals(1, list.records.size());
        list.resetFilterView.performClick();
        waitUntil(() -> list.records.size() == 5); // the unfiltered first page is back
        pick(list, R.id.tab_filter_sort, 1); // reported
        assertEquals(1, list.records.size());
        // The record with a report comes back with diagnosed 2, while the unreported ones checked
        // below carry 0.
        assertEquals(2, list.records.get(0).getDiagnosed());
        pick(list, R.id.tab_filter_sort, 2); // no report asked for
        assertEquals("Not requested", list.sortFilterView.getText().toString());
        assertEquals(0, list.records.get(0).getDiagnosed());
    }

    @Test
    public void favouriteThenDeleteAfterConfirm() throws Exception {
        String id = addRecord(System.currentTimeMillis(), 400);
        RecordListActivity list = openList();
        row(list, 0).shareText.performClick();
        waitUntil(() -> list.records.get(0).isFavorite());
        // %7B%7D is the URL-encoded empty JSON object "{}", so the server returns the user's
        // records unfiltered.
        assertEquals(1, call("GET", "v1/ecgData?filters=%7B%7D", null).getAsJsonArray("data").get(0).getAsJsonObject().get("favorite").getAsInt());
        // Deletion goes through a confirmation dialog, and only its positive button removes the
        // record locally and on the server.
        row(list, 0).deleteText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.records.isEmpty());
        assertEquals(0, call("GET", "v1/ecgData?filters=%7B%7D", null).getAsJsonArray("data").size());
        assertTrue(id.length() > 0);
    }

    @Test
    public void diagnosisRequestOpensTheOrder() throws Exception {
        // Registers the fee for the device type so the order screen can show the price 9.90
        // asserted at the end.
        server.addFee("311Patch", "9.90", 300, 100000);
        String id = addRecord(System.currentTimeMillis(), 400);
        RecordListActivity list = openList();
        // For an unreported 400-package record the upload action asks for confirmation, and
        // confirming starts OrderActivity.
        row(list, 0).uploadText.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent order = nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9.90", com.fentatec.ekg.wxapi.WXPayEntryActivity.currentOrder.getDisplayPrice());
    }

    @Test
    public void diagnosisRefusedBelow300Packets() throws Exception {
        // With 299 packages the row hides its upload action, and the detail screen's button
        // refuses with the minimum-length toast and opens no dialog.
        addRecord(System.currentTimeMillis(), 299);
        RecordListActivity list = openList();
        assertEquals(View.GONE, row(list, 0).uploadText.getVisibility());
        RecordActivity.launch(list, list.records.get(0));
        RecordActivity record = startNext();
        record.actionButton.performClick();
        assertEquals(record.getString(R.string.error_valid_min_recording_length), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openAndShareTheReportPdf() throws Exception {
        // When the record already has a report, the same upload action opens ReportActivity
        // instead of an order.
        String id = addRecord(System.currentTimeMillis(), 400);
        server.addReport(id, "report-" + id + ".pdf", "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
        RecordListActivity list = openList();
        row(list, 0).uploadText.performClick();
        ReportActivity report = startNext();
        // The downloaded report file must hold exactly the bytes given to the server.
        assertEquals("%PDF-1.4 report", new String(java.nio.file.Files.readAllBytes(report.reportFile.toPath()), StandardCharsets.UTF_8));
        shadowOf(report).clickMenuItem(R.id.action_share);
        // Sharing wraps an application/pdf intent in a chooser, so the type is read from the
        // EXTRA_INTENT extra.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("application/pdf", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** A report file in the bucket, under the user's folder; returns its key. */
    String putReport(String name, String content) {
        // Keys are namespaced by the signed-in user's id under report/.
        String key = userId + "/report/" + name;
        oss.putObject("example-app-private", key, content.getBytes(StandardCharsets.UTF_8));
        return key;
    }

    @Test
    public void readTheScreeningReportShareItAndApply() throws Exception {
        server.addFee("311Patch", "19.90", 300, 100000);
        // The record is built in memory only and handed to the screen with the two report keys
        // below.
        SRecord record = new SRecord();
        record.setUserId(userId);
        record.setRecordId(addRecord(System.currentTimeMillis(), 400));
        record.setFirstPackageId(1);
        record.setLastPackageId(400);
        record.setExistingReportTypes("10"); // the AI screening is done
        SReportUrl url = new SReportUrl();
        // The detail JSON lists two screening results, so the list must settle at two items.
        url.setDetailFileName(putReport("s.json", "{\"AverageHr\":70,\"ScreeningResult\":[{\"Code\":2,\"Title\":\"Sinus rhythm\"},{\"Code\":3,\"Title\":\"Premature beats\"}]}"));
        url.setFileName(putReport("s.pdf", "%PDF screening"));
        ScreeningReportActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), record, url);
        ScreeningReportActivity screen = startNext();
        RecyclerView items = screen.binding.recycler;
        waitUntil(() -> items.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, screen.binding.btnReport.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_share);
        ReportActivity pdf = startNext();
        assertEquals("%PDF screening", new String(java.nio.file.Files.readAllBytes(pdf.reportFile.toPath()), StandardCharsets.UTF_8));
        // The button to request a full report opens the order screen, using the fee registered
        // above.
        screen.binding.btnReport.performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void readTheCustomReportPages() throws Exception {
        SReportUrl url = new SReportUrl();
        // Three minutes of per-minute statistics with an average of 72, enough for the pager to
        // show more than one page.
        url.setDetailFileName(putReport("c.json", "{\"StartTime\":1700000000000,\"AverageHr\":72,\"MinuteStatisBeat\":[70,72,75],\"MinuteStatisS\":[0,1,0],\"MinuteStatisV\":[1,0,0]}"));
        url.setFileName(putReport("c.pdf", "%PDF custom"));
        CustomReportActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), url);
        CustomReportActivity screen = startNext();
        waitUntil(() -> screen.binding.pager.getAdapter() != null);
        assertEquals(72, screen.getReport().getAverageHr());
        int pages = screen.getAdapter().getItemCount();
        assertTrue(pages > 1);
        // Measures and lays out the window so the pager has a size; the arrow tap then moves it
        // from page 0 to page 1.
        View root = screen.getWindow().getDecorView(); // a frame is drawn
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        screen.binding.ivArrow.performClick();
        assertEquals(1, screen.binding.pager.getCurrentItem());
    }

    /** The pager's page at position, scrolled to and laid out as the user sees it. */
    static androidx.viewbinding.ViewBinding page(CustomReportActivity screen, int position) {
        // Jumps without smooth scrolling so the page is current at once, then lays out the window
        // so it is bound.
        screen.binding.pager.setCurrentItem(position, false);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which is
        // where the page's holder and binding are found.
        RecyclerView pages = (RecyclerView) screen.binding.pager.getChildAt(0);
        return ((tt.tt.component.ItemViewHolder<?>) pages.findViewHolderForAdapterPosition(position)).getBinding();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh")
    public void tapThroughTheCustomReportPages() throws Exception {
        SReportUrl url = new SReportUrl();
        // Each minute array has 130 entries: 129 repeated values plus one final value. The V
        // series 1, 0, 2 then 127 zeros sums to 3, the count shown on the abnormal page.
        url.setDetailFileName(putReport("t.json", "{\"StartTime\":1700000000000,\"AverageHr\":72,\"MinuteStatisBeat\":[" + "70,".repeat(129)
                + "70],\"MinuteStatisS\":[" + "1,".repeat(129) + "1],\"MinuteStatisV\":[1,0,2" + ",0".repeat(127) + "]}"));
        url.setFileName(putReport("t.pdf", "%PDF custom"));
        CustomReportActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), url);
        CustomReportActivity screen = startNext();
        waitUntil(() -> screen.binding.pager.getAdapter() != null);
        ((com.fentatec.ekg.databinding.ItemSummaryBinding) page(screen, 0)).ivHealth.performClick();
        ReportActivity pdf = startNext();
        assertEquals("%PDF custom", new String(java.nio.file.Files.readAllBytes(pdf.reportFile.toPath()), StandardCharsets.UTF_8));
        com.fentatec.ekg.databinding.ItemHeartRateBinding hr = (com.fentatec.ekg.databinding.ItemHeartRateBinding) page(screen, 1);
        assertEquals("72", hr.tvAverage.getText().toString());
        hr.tvHealth.performClick();
        // Both explanation taps start a screen whose "data" extra ends with the topic path, here
        // heart rate and then premature beats.
        assertTrue(nextStarted().getStringExtra("data").endsWith("/heart-rate-normal"));
        com.fentatec.ekg.databinding.ItemAbnormalBinding abnormal = (com.fentatec.ekg.databinding.ItemAbnormalBinding) page(screen, 2);
        assertEquals("3", abnormal.tvVe.getText().toString());
        abnormal.tvPb.performClick();
        assertTrue(nextStarted().getStringExtra("data").endsWith("/premature-beats"));
        abnormal.cvPb.performClick();
        GraphActivity graph = startNext();
        assertEquals(2, graph.binding.pager.getAdapter().getItemCount()); // impact and dispersion
        assertEquals(72, graph.report.getAverageHr());
        // The S series has one beat in each of 130 minutes, split into hours as 60 + 60 + 10.
        assertEquals(java.util.Arrays.asList(60, 60, 10), // one premature beat a minute for 130 minutes, per hour
                ((kotlin.Triple<?, ?, ?>) ((tt.tt.component.ItemAdapter<?, ?>) graph.binding.pager.getAdapter()).getItems().get(0)).getSecond());
    }

    /**
     * Saved straight into LitePal as a record that has not been uploaded; endTime is one second
     * per package after start.
     */
    SRecord localRecord(String fileName, int packages) {
        SRecord record = new SRecord();
        record.setUserId(userId);
        record.setDeviceId("P1");
        record.setFileName(fileName);
        record.setStartTime(System.currentTimeMillis());
        record.setEndTime(System.currentTimeMillis() + packages * 1000L);
        record.setFirstPackageId(1);
        record.setLastPackageId(packages);
        record.setState(48); // finished, not uploaded
        record.save();
        return record;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadAndDeleteLocalRows() throws Exception {
        // ready is long enough to upload and gets a three-byte zip that becomes the uploaded
        // object; short has only 100 packages.
        SRecord ready = localRecord("ready.sc", 400);
        localRecord("short.sc", 100);
        java.nio.file.Files.write(ready.getZipFile(RuntimeEnvironment.getApplication(), SRecord.FILE_EKG).toPath(), new byte[]{1, 2, 3});
        // A ten-second workout so the list mixes workouts with records.
        com.sk.common.Workout brief = new com.sk.common.Workout(); // a finished 10-second workout
        brief.setUserId(userId);
        brief.setState(3);
        brief.setFileName("brief");
        brief.setStartTime(System.currentTimeMillis());
        brief.setEndTime(brief.getStartTime() + 10_000L);
        brief.save();
        java.nio.file.Files.write(brief.getZipFile(RuntimeEnvironment.getApplication(), ".sport").toPath(), new byte[]{1});
        LocalRecordActivity screen = Robolectric.buildActivity(LocalRecordActivity.class).setup().get();
        assertEquals(3, screen.getAdapter().getItemCount());
        // The selection tracker and action mode are private, so both are read by reflection to
        // drive selection and menu actions without gestures.
        Field trackerField = tt.tt.component.ItemAdapter.class.getDeclaredField("tracker");
        trackerField.setAccessible(true);
        SelectionTracker<Long> tracker = (SelectionTracker<Long>) trackerField.get(screen.getAdapter());
        tracker.select(0L); // long-press on both rows
        tracker.select(1L);
        tracker.select(2L);
        Field modeField = LocalRecordActivity.class.getDeclaredField("actionMode");
        modeField.setAccessible(true);
        screen.onActionItemClicked((ActionMode) modeField.get(screen), new RoboMenuItem(R.id.action_upload));
        // The toast counts uploaded items: with all three rows selected, only ready is uploaded.
        waitUntil(() -> screen.getString(R.string.fill_upload_items, 1).equals(ShadowToast.getTextOfLatestToast()));
        // The object's length of 3 matches the bytes written to ready's zip.
        assertEquals(3, oss.object("example-app-private", userId + "/ecg/ready.sc").length);
        assertEquals("ready.sc", call("GET", "v1/ecgData?filters=%7B%7D", null).getAsJsonArray("data").get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals(null, oss.object("example-app-private", userId + "/sport/brief.sport.zip")); // under 5 minutes
        tracker.select(0L); // the uploaded one again
        screen.onActionItemClicked((ActionMode) modeField.get(screen), new RoboMenuItem(R.id.action_upload));
        waitUntil(() -> screen.getString(R.string.fill_upload_items, 0).equals(ShadowToast.getTextOfLatestToast()));
        // Uploading the already uploaded row again reports 0 items and adds no second server
        // record.
        assertEquals(1, call("GET", "v1/ecgData?filters=%7B%7D", null).getAsJsonArray("data").size());
        tracker.select(1L); // the short one
        screen.onActionItemClicked((ActionMode) modeField.get(screen), new RoboMenuItem(R.id.action_delete));
        // Deleting the short record leaves ready and the workout.
        assertEquals(2, screen.getAdapter().getItemCount());
        assertEquals("ready.sc", LitePal.findAll(SRecord.class).get(0).getFileName());
        SRecord later = localRecord("later.sc", 100);
        screen.onRefresh(); // ready, later, brief
        // Selects the key of later's row, which a refresh then removes.
        tracker.select(2L); // the last row
        later.delete(); // gone meanwhile
        screen.onRefresh(); // pulled: one row fewer
        tracker.select(0L);
        screen.onActionItemClicked((ActionMode) modeField.get(screen), new RoboMenuItem(R.id.action_delete));
        // After the second refresh only ready and the workout remain. Deleting with key 0 selected
        // removes ready alone, so the stale key 2 takes nothing else with it.
        assertEquals(1, screen.getAdapter().getItemCount());
        assertTrue(screen.getAdapter().getItems().get(0) instanceof com.sk.common.Workout);
    }

    @Test
    public void openARecordsEcgFromItsDownloadedFile() throws Exception {
        String key = userId + "/ecg/record.dat";
        byte[] data = new byte[2 * 300]; // two packages of 125 samples
        oss.putObject("example-app-private", key, data);
        // Points the record at the object just stored, with its real length as the file size.
        addRecord(System.currentTimeMillis(), 400, key, data.length);
        RecordListActivity list = openList();
        EcgFileAdapter.EcgFileViewHolder row = row(list, 0);
        waitUntil(() -> row.fileProgress != null && row.fileProgress.getStatus() == 4);
        row.itemView.performClick();
        RecordActivity record = startNext();
        waitUntil(() -> record.downloadProgress != null && record.downloadProgress.getStatus() == 4);
        assertEquals(View.GONE, record.progressView.getVisibility());
        // The detail screen's download holds all 600 bytes, and the heart rate 72 comes from the
        // record row sent by addRecord.
        assertEquals(600, record.downloadProgress.getFile().length());
        assertEquals("72", record.heartRateView.getText().toString());
    }

    /** A record whose .hr file (readings 70, 80, 90 a minute apart) is already on the phone. */
    static SRecord recordWithHeartRates(String name) throws Exception {
        return recordWithHeartRates(name, 70, 80, 90);
    }

    /** A record whose .hr file holds the rates, one a minute. */
    static SRecord recordWithHeartRates(String name, int... rates) throws Exception {
        SRecord record = new SRecord();
        record.setFileName(name + ".sc");
        record.setStartTime(1_700_000_000_000L);
        // Each reading takes 10 bytes, an 8-byte timestamp and a 2-byte rate, after a region of up
        // to 512 header bytes. array() writes the whole buffer, including any unused tail.
        java.nio.ByteBuffer hr = java.nio.ByteBuffer.allocate(512 + rates.length * 10).order(java.nio.ByteOrder.nativeOrder());
        hr.put(com.sk.common.HeartRate.CREATOR.headBytes("311Patch", "P1"));
        // Readings are timestamped one minute apart from the record's start, so the default 70,
        // 80, 90 fall at 0, 60 and 120 seconds.
        for (int i = 0; i < rates.length; i++) hr.putLong(record.getStartTime() + i * 60_000L).putShort((short) rates[i]);
        java.nio.file.Files.write(record.getFile(RuntimeEnvironment.getApplication(), ".hr").toPath(), hr.array());
        return record;
    }

    @Test
    public void inspectTheEcgAroundAMoment() throws Exception {
        SRecord record = recordWithHeartRates("moment");
        record.setUserId(userId);
        // A 512-byte ECG file of zeros is enough for the screen to load.
        java.nio.file.Files.write(record.getFile(RuntimeEnvironment.getApplication(), ".ekg").toPath(), new byte[512]);
        for (String suffix : new String[]{".hr", ".ekg"}) { // uploaded and gone from the phone, named by getObjectKey
            java.io.File file = record.getFile(RuntimeEnvironment.getApplication(), suffix);
            app.util.ZipUtils.compressFile(file);
            oss.putObject("example-app-private", userId + "/ecg/moment" + suffix + ".zip", java.nio.file.Files.readAllBytes(new java.io.File(file + ".sc").toPath()));
        }
        // Renaming the record to the object key prefix makes the screen look for the zipped files
        // in the store.
        record.setFileName(userId + "/ecg/moment");
        // The moment is 60 seconds in, which matches the 80 reading at one minute.
        EcgGraphActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), record, 60f);
        EcgGraphActivity screen = startNext();
        waitUntil(() -> "80".contentEquals(screen.binding.tvHr.getText())); // the heart rate one minute in
        assertEquals(screen.getString(R.string.measuring), screen.binding.tvAmp.getText().toString()); // no ST file
    }

    @Test
    public void followARelativesHeartRateTrend() throws Exception {
        SRecord record = recordWithHeartRates("trend");
        // The follower carried into the detail screen, from which the chart derives its heart-rate
        // zones.
        SFollow follow = new SFollow("7", "13900000000", "Bo", "Li", "", 1, 0L, 0);
        HrTrendDetailActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), record, follow);
        HrTrendDetailActivity screen = startNext();
        assertEquals(6, screen.binding.hrChart.getValueBands().size()); // zones from the follower's age
        assertEquals(8, screen.binding.hrChart.getLineBuilder().getPoints().size()); // three readings: A B, B C
        // x = 60 s and y = 80 select the second reading, whose value then shows in the chart text.
        screen.binding.hrChart.getOnSelectedListener().onSelected(60f, 80f, true); // tap the middle point
        assertTrue(screen.binding.hrChart.getShowText().contains("80"));
        int[] day = new int[1000]; // a day of steady readings, a minute apart
        java.util.Arrays.fill(day, 72);
        HrTrendDetailActivity.Companion.start(Robolectric.setupActivity(android.app.Activity.class), recordWithHeartRates("day", day), follow);
        HrTrendDetailActivity dayScreen = startNext();
        // 1,000 readings one minute apart end at 999 × 60 = 59,940 seconds, which is the chart's x
        // range.
        assertEquals(999 * 60f, dayScreen.binding.hrChart.getMaxXRange(), 0f); // plotted to the last reading
    }
}
