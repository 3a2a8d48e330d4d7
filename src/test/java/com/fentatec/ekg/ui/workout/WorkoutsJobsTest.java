/*
 * Drives the workout screens end to end under Robolectric: planning and running a belt workout,
 * choosing a training level and a workout type, listing and opening saved workouts, and composing
 * a share image. Each test first puts in place what the screen reads, such as the user token in
 * prefs, LitePal rows, objects in the fake OSS bucket or a simulated belt. It then builds the
 * activity, acts on its views and checks what results: the next activity started, the returned
 * result, the rows saved, the objects uploaded, or the bitmap written. The user id set on the
 * token is the same id the saved rows and bucket keys carry, so the screens only find data filed
 * under that id.
 */
package com.fentatec.ekg.ui.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.PrefsUtils;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.AppRepository;
import com.fentatec.ekg.stub.CBeltPeer;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.fentatec.ekg.data.model.User;
import com.sk.common.Target;
import com.sk.common.Workout;
import com.sk.http.model.SRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Plan a workout, its history, details and the shared image. */
public class WorkoutsJobsTest extends AppTest {

    /**
     * Converts the CharSequence to a String so that assertions and waits compare plain text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The recycler's first row, laid out as on a screen. */
    private static android.view.View firstRow(RecyclerView recycler) {
        // A RecyclerView creates child views only for items its adapter already holds, so this
        // waits for the first item before forcing a layout.
        waitUntil(() -> recycler.getAdapter().getItemCount() > 0);
        // Measuring and laying out at a fixed 1000 by 1000 size makes the recycler bind and attach
        // its rows even if no layout pass has run yet.
        int exactly = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY);
        recycler.measure(exactly, exactly);
        recycler.layout(0, 0, 1000, 1000);
        // The list has not been scrolled, so child 0 is the row at adapter position 0.
        return recycler.getChildAt(0);
    }

    /** An indoor run of 15 minutes starts on the belt after the countdown; stopping it saves the workout. */
    @Test
    public void planStartAndStopWorkout() {
        User user = new User();
        // The saved workout is later queried by userId "runner", so this id must match the one
        // used in that query.
        ReflectionHelpers.setField(user, "id", "runner");
        PrefsUtils.putObject("userToken", user);
        PrefsUtils.putBoolean("notPromptRecommend", true);
        AppRepository repository = ((DaggerAppComponent.SingletonC) ((AppContext) RuntimeEnvironment.getApplication()).generatedComponent()).repository();
        // The belt's Bluetooth name is its address without colons, which here is "C0BE17000045";
        // the repository connects using that name.
        CBeltPeer belt = CBeltPeer.install("C0:BE:17:00:00:45");
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The stub hands over the connection only when the main looper runs its posted task, so
        // the device is polled until it reports online.
        repository.getBelt().connect(belt.name);
        waitUntil(() -> repository.getDevice() != null && repository.getDevice().isOnline());
        // The location and activity permissions are granted before the target screen is built, so
        // that screen sees them as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION);
        WorkoutTargetActivity target = Robolectric.buildActivity(WorkoutTargetActivity.class).setup().visible().get();
        ViewPager2 sports = target.findViewById(R.id.vp_sport);
        // positionOf maps sport type 1 to its page, and passing false turns the page at once; type
        // 1 is what the belt is checked to receive.
        sports.setCurrentItem(((SportPagerAdapter) sports.getAdapter()).positionOf(1), false);
        ((com.contrarywind.view.WheelView) target.findViewById(R.id.wv_duration)).setCurrentItem(0);
        // Entry 0 of the duration wheel becomes the 900 s target checked below, which is 15
        // minutes.
        target.onItemSelected(0);
        target.findViewById(R.id.btn_start).performClick();
        WorkoutActivity live = startNext();
        assertTrue(target.isFinishing());
        // belt.workout holds the start command as the belt parsed it, so these checks cover what
        // was actually sent over GATT.
        assertEquals(1, belt.workout.getType());
        assertEquals(900, belt.workout.getTarget().getValue());
        // The title must come from the type's own string resource, resolved through
        // WorkoutWrapper.
        waitUntil(() -> live.getString(new com.sk.common.WorkoutWrapper(belt.workout).titleRes()).equals(text(live, R.id.tv_workout)));
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the belt's status polls
            // Each pass moves the clock 100 ms until the duration shown leaves zero, which shows
            // that elapsed time reaches the screen.
            return !"00:00:00".equals(text(live, R.id.tv_duration));
        });
        // A long press on the record button ends the workout, and the details screen opens next.
        live.findViewById(R.id.btn_record).performLongClick();
        assertEquals(WorkoutDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        Workout saved = org.litepal.LitePal.where("userId = ?", "runner").findFirst(Workout.class);
        assertEquals(1, saved.getType());
        assertEquals(Workout.STATE_FINISH, saved.getState());
        assertEquals(900, saved.getTarget().getValue());
        // The stored .sport file must decode to at least one record, and a zipped copy of it must
        // also exist.
        assertTrue(Workout.fromFileToWorkout(saved.getFile(live, ".sport")).size() > 0);
        assertTrue(saved.getZipFile(live, ".sport").exists());
        repository.getBelt().disconnect();
    }

    /** Advance is picked and saved; the guide pages through its five images and closes. */
    @Test
    public void setTrainingLevelAndReadGuide() {
        TrainingLevelActivity level = Robolectric.buildActivity(TrainingLevelActivity.class).setup().get();
        // Tapping the advance option marks it selected before it is confirmed with OK.
        level.findViewById(R.id.ll_advance).performClick();
        assertTrue(level.findViewById(R.id.ll_advance).isSelected());
        level.findViewById(R.id.iv_help).performClick();
        TrainingGuideActivity guide = startNext();
        ViewPager2 pager = guide.findViewById(R.id.pager);
        // Four clicks move the pager from page 0 to page 4, and the fifth click, on the last page,
        // closes the guide; idling after each click lets the posted page change complete.
        for (int i = 0; i < 5; i++) {
            guide.findViewById(R.id.btn_next).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getCurrentItem());
        assertTrue(guide.isFinishing());
        level.findViewById(R.id.btn_ok).performClick();
        // With 0 as the default, the stored 1 can only come from the OK click saving the advance
        // level.
        assertEquals(1, PrefsUtils.getInt("trainingLevel", 0));
        assertTrue(level.isFinishing());
    }

    /** The search keeps the matching types; a tap returns the chosen one. */
    @Test
    public void chooseWorkoutType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutSelectActivity.class).putExtra("requestCode", 61472);
        WorkoutSelectActivity select = Robolectric.buildActivity(WorkoutSelectActivity.class, intent).setup().visible().get();
        RecyclerView recycler = select.findViewById(R.id.recycler);
        // The search text is the app's own label for cycling, so it matches that type's row
        // whatever the locale.
        String cycling = select.getString(R.string.workout_type_biking);
        ((EditText) select.findViewById(R.id.et_search)).setText(cycling);
        // Idling lets the filter's posted result reach the adapter before the rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, recycler.getAdapter().getItemCount());
        firstRow(recycler).performClick();
        // The tap returns RESULT_OK with the chosen Workout in the "data" extra, and cycling is
        // type 3.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Workout chosen = shadowOf(select).getResultIntent().getParcelableExtra("data");
        assertEquals(3, chosen.getType());
    }

    /** A refresh uploads the finished workout's file; this week's and this month's workouts are counted; a tap fetches its files and record and opens the details tabs. */
    @Test
    public void listWorkoutsByWeekAndMonthThenOpenDetails() throws Exception {
        User user = new User();
        ReflectionHelpers.setField(user, "id", "walker");
        PrefsUtils.putObject("userToken", user);
        app.network.OssManager.init(RuntimeEnvironment.getApplication()); // as the launcher and the login do
        // The credentials expire far in the future, so they stay valid for the whole test.
        app.network.OssManager.refreshCredentials(new com.fentatec.ekg.data.model.STSToken("STS.id", "secret", "token", "2099-01-01T00:00:00Z"));
        long now = System.currentTimeMillis();
        Workout brief = new Workout(); // 10 s, two months back: too short to upload
        brief.setUserId("walker");
        brief.setState(3);
        // 5_184_000_000 ms is 60 days, and the end time is 10 000 ms later; a start that far back
        // falls outside both this week and this month.
        brief.setStartTime(now - 5_184_000_000L);
        brief.setEndTime(now - 5_183_990_000L);
        brief.setFileName("walk0");
        brief.save();
        // The entry is empty because this file exists only so that the upload can pass it over.
        java.nio.file.Files.write(brief.getZipFile(RuntimeEnvironment.getApplication(), ".sport").toPath(), zip("walk0.sport"));
        Workout workout = new Workout();
        workout.setType(2);
        workout.setUserId("walker");
        workout.setState(3);
        workout.setTarget(new Target(1, 1800, 0));
        // The workout runs from 60 to 30 minutes ago, which gives the 30 shown as duration below.
        workout.setStartTime(now - 3_600_000L);
        workout.setEndTime(now - 1_800_000L);
        workout.setFileName("walk1");
        workout.save();
        Workout sample = new Workout(); // 1.5 km in the first half hour: pace data
        sample.setEndTime(now - 1_800_000L);
        sample.setDistance(1500f);
        // The file holds a layout-4 header for the workout followed by one layout-3 sample; any
        // bytes left over in the 576 stay zero.
        byte[] sport = zip("walk1.sport", java.nio.ByteBuffer.allocate(576).put(workout.toBytes(4)).put(sample.toBytes(3)).array());
        java.nio.file.Files.write(workout.getZipFile(RuntimeEnvironment.getApplication(), ".sport").toPath(), sport);
        // The record runs from 3 700 000 to 1 700 000 ms before now, which covers the workout's
        // window on both sides; details later receive this record as "extra".
        SRecord record = new SRecord("walker", "C0BE17000048", "C-Belt", 0, 0, "rec1", 48);
        record.setStartTime(now - 3_700_000L);
        record.setEndTime(now - 1_700_000L);
        record.save();
        for (String suffix : new String[]{".hr", ".st", ".ekg"}) {
            // One zip per suffix is placed under the user's ecg folder, so opening the workout can
            // download the .hr, .st and .ekg files.
            oss.putObject("example-app-private", "walker/ecg/rec1" + suffix + ".zip", zip("rec1" + suffix));
        }
        WorkoutListActivity list = Robolectric.buildActivity(WorkoutListActivity.class).setup().visible().get();
        // The count is 1 and not 2 because the 60-day-old workout lies outside this week.
        waitUntil(() -> "1".equals(text(list, R.id.tv_workout_count)));
        assertEquals("30", text(list, R.id.tv_workout_duration));
        // The upload happens off the main path, so the test waits for the object and then checks
        // that its bytes equal the local zip.
        waitUntil(() -> oss.object("example-app-private", "walker/sport/walk1.sport.zip") != null);
        org.junit.Assert.assertArrayEquals(sport, oss.object("example-app-private", "walker/sport/walk1.sport.zip"));
        assertNull(oss.object("example-app-private", "walker/sport/walk0.sport.zip"));
        list.onUserInteraction();
        ((Spinner) list.findViewById(R.id.sp_time_range)).setSelection(1);
        assertEquals("Month", ((Spinner) list.findViewById(R.id.sp_time_range)).getSelectedItem());
        // The count stays 1 because 60 days is longer than any month.
        waitUntil(() -> "1".equals(text(list, R.id.tv_workout_count)));
        RecyclerView recycler = list.findViewById(R.id.recycler);
        firstRow(recycler).performClick();
        WorkoutDetailsActivity details = startNext();
        // Opening the details screen must have fetched the workout's .sport file and the record's
        // .ekg file.
        assertTrue(workout.getFile(details, ".sport").exists());
        assertEquals("rec1", details.getIntent().<SRecord>getParcelableExtra("extra").getFileName());
        assertTrue(record.getFile(details, ".ekg").exists());
        ViewPager2 pager = details.findViewById(R.id.pager);
        for (int i = 0; i < 5; i++) {
            // Each of the five tabs is visited, with an idle after each, so every page is created
            // and laid out; the loop ends on tab 4.
            pager.setCurrentItem(i, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals(4, pager.getCurrentItem());
    }

    /** A zip holding one entry of this name and content, as the app's uploads are. */
    private static byte[] zip(String name, byte... content) {
        // With no content given, the helper writes an empty entry, as for walk0.sport.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            out.putNextEntry(new java.util.zip.ZipEntry(name));
            out.write(content);
            out.closeEntry();
        } catch (java.io.IOException e) {
            // Writing to a ByteArrayOutputStream does not do real I/O, so an IOException is turned
            // into a failed test and callers need no throws clause.
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    /** A section the user unticks leaves the image being composed. */
    @Test
    public void shareWorkoutImageWithoutUntickedSection() {
        Workout workout = new Workout();
        workout.setType(1);
        workout.setCalorie(120f);
        workout.setStartTime(System.currentTimeMillis() - 1_800_000L);
        workout.setEndTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomShareActivity.class)
                .putExtra("type", true).putExtra("data", workout);
        CustomShareActivity share = Robolectric.buildActivity(CustomShareActivity.class, intent).setup().visible().get();
        android.view.View calorie = share.findViewById(R.id.ll_calorie);
        // The calorie section must be visible before it is unticked, or the height comparison
        // below would prove nothing.
        assertTrue(calorie.isShown());
        int whole = composedHeight(share);
        share.findViewById(R.id.cb_calorie).performClick();
        assertEquals(android.view.View.GONE, calorie.getVisibility());
        // Java evaluates whole - calorie.getHeight() before composedHeight idles the looper, so
        // the section's height is read from its last layout. Example: a 900 px image with a 100 px
        // section must come back 800 px tall.
        assertEquals(whole - calorie.getHeight(), composedHeight(share));
    }

    /** Saves the image as the menu's save does; the height of the jpg handed to the share sheet. */
    private static int composedHeight(Activity share) {
        // The short idle lets pending layout finish before the image is captured.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        shadowOf(share).clickMenuItem(R.id.action_save);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the image's Uri is in that inner intent's
        // EXTRA_STREAM.
        android.net.Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is found by the Uri's last path segment inside the "workout" folder of the
        // external cache.
        java.io.File jpg = new java.io.File(new java.io.File(share.getExternalCacheDir(), "workout"), uri.getLastPathSegment());
        return android.graphics.BitmapFactory.decodeFile(jpg.getPath()).getHeight();
    }
}
