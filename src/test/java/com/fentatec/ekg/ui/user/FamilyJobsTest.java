/*
 * Drives the family-following flow through screens built with Robolectric: one account asks
 * another to follow by phone, the other agrees or declines, and the follower opens the followed
 * account's ECG records and workouts and then unfollows. Accounts are switched with
 * repositoryLogIn. The UserRepository singleton carries the session between the screens each test
 * builds, so the order of logins decides who acts. Other tests register an account, cancel one
 * with its SMS code, hand a WeChat request to the entry screen, and feed the scanner a camera
 * frame holding a QR code. The helpers lay out the family screen's lists so their rows exist
 * before they are read.
 */
package com.fentatec.ekg.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserRepository;
import app.network.OssManager;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.STSToken;
import com.fentatec.ekg.service.StarCareReceiver;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.QrScanActivity;
import com.fentatec.ekg.ui.workout.WorkoutListActivity;
import com.fentatec.ekg.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sk.common.Workout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Family following, register, cancel account, WeChat entry, QR scan. */
public class FamilyJobsTest extends AppTest {

    /** The rows the fragment of the family screen's tab shows, laid out. */
    private static RecyclerView list(FamilyPagerActivity family, Class<? extends Fragment> tab) {
        // The tab's fragment may be attached after setup returns, so the wait runs before the
        // lookup. findFirst().get() would throw if no fragment of that class were present.
        waitUntil(() -> family.getSupportFragmentManager().getFragments().stream().anyMatch(tab::isInstance));
        Fragment fragment = family.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        RecyclerView recycler = fragment.requireView().findViewById(R.id.recycler);
        // Nothing is drawn under Robolectric, and a RecyclerView creates its row views only during
        // layout. An exact 1080 by 1920 measure and layout are therefore forced here; without them
        // getChildCount() stays 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static String stateShown(FamilyPagerActivity family) {
        RecyclerView rows = list(family, FollowMeFragment.class);
        // Each poll calls list again, so the recycler is laid out anew and picks up rows that
        // arrived after the first layout. The wait needs exactly one row, so the signed-in account
        // must have exactly one follow request.
        waitUntil(() -> list(family, FollowMeFragment.class).getChildCount() == 1);
        // The first row's tv_state text is what callers compare with the toast text and with the
        // agreed and declined texts.
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString();
    }

    /** Searches the phone in the add dialog and asks to follow; returns the toast. */
    private static String askToFollow(String phone) {
        // Opens the family screen on tab 0, then opens the add-follow dialog through its menu
        // item, as tapping the action would.
        FamilyPagerActivity family = Robolectric.buildActivity(FamilyPagerActivity.class,
                FamilyPagerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        family.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_follow));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_phone)).setText(phone);
        // Typing the phone runs the search. The wait holds until the result list has exactly one
        // entry, the account being asked.
        waitUntil(() -> ((RecyclerView) dialog.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        // The toast is reset just before the click, so the wait below sees only the toast this
        // request produces and not one from an earlier step.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static FamilyPagerActivity family(int tab) {
        return Robolectric.buildActivity(FamilyPagerActivity.class,
                FamilyPagerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), tab)).setup().get();
    }

    /** Ask by phone, the other agrees in the list, then the follower sees the other's ECG records and workouts and unfollows. */
    @Test
    public void askAgreeAndUnfollow() throws Exception {
        // Both accounts are created by logging each in. The second login leaves 13800000002 as the
        // session, so that account is the one asking to follow 13800000001.
        repositoryLogIn("13800000001");
        repositoryLogIn("13800000002");
        assertEquals("等待确认", askToFollow("13800000001"));

        // Switches to the asked account. Its id is kept because the record file name and the
        // workout owner must sit under it for the follower to see them.
        String followed = repositoryLogIn("13800000001");
        // Tab 1 shows the FollowMeFragment list, where requests to the signed-in account appear
        // with an agree button.
        FamilyPagerActivity asked = family(1);
        assertEquals("等待确认", stateShown(asked));
        list(asked, FollowMeFragment.class).getChildAt(0).findViewById(R.id.btn_agree).performClick();
        // The wait polls stateShown, which lays out the list again each time, until the row shows
        // the agreed text.
        waitUntil(() -> "已同意".equals(stateShown(asked)));
        com.fentatec.ekg.data.model.Record ecg = new com.fentatec.ekg.data.model.Record(); // a record of the one followed
        ecg.setFileName(followed + "/ecg/record.sc");
        // The record is uploaded through the repository as the followed account, whose session is
        // current here.
        androidx.lifecycle.LiveData<?> saved = UserRepository.getInstance(ViewModelFactory.repositoryProvider).uploadRecord(ecg);
        // An observer is attached so the LiveData becomes active and delivers its value; the empty
        // lambda only keeps it observed.
        saved.observeForever(r -> { });
        waitUntil(() -> saved.getValue() != null);
        Workout walk = new Workout(); // a finished walk, uploaded by the refresh of the walker's list
        walk.setUserId(followed);
        walk.setState(Workout.STATE_FINISH);
        // Starts 600 000 ms (ten minutes) before the end, so the finished walk has a positive
        // duration.
        walk.setStartTime(System.currentTimeMillis() - 600_000L);
        walk.setEndTime(System.currentTimeMillis());
        walk.setFileName("walk");
        walk.save();
        // A one-byte file is written where the workout's .sport zip is looked up, so the upload
        // has a file to send.
        Files.write(walk.getZipFile(RuntimeEnvironment.getApplication(), ".sport").toPath(), new byte[1]);
        // The storage client gets credentials before WorkoutListActivity starts, because that
        // screen's refresh performs the upload.
        OssManager.init(RuntimeEnvironment.getApplication());
        OssManager.refreshCredentials(new STSToken("STS.id", "secret", "token", "2099-01-01T00:00:00Z"));
        Robolectric.buildActivity(WorkoutListActivity.class).setup();
        // Goes on only once the server holds the followed account's one workout.
        waitUntil(() -> server.workoutCount(followed) == 1);
        walk.delete(); // the follower's phone keeps none of it

        repositoryLogIn("13800000002");
        UserRepository.getInstance(ViewModelFactory.repositoryProvider).saveUserInfo(new com.fentatec.ekg.data.model.UserInfo()); // the profile the launcher asks for
        // Tab 0 lists, through MyFollowFragment, the accounts the signed-in account follows.
        RecyclerView mine = list(family(0), MyFollowFragment.class);
        waitUntil(() -> mine.getChildCount() == 1);
        assertEquals("13800000001", ((TextView) mine.getChildAt(0).findViewById(R.id.tvAccount)).getText().toString());
        mine.getChildAt(0).findViewById(R.id.btn_ecgs).performClick();
        // startNext() is typed to the screen the ECG button should open. Its records field fills
        // asynchronously, hence the wait on both null and size.
        com.fentatec.ekg.ui.record.RecordListActivity records = startNext();
        waitUntil(() -> records.records != null && records.records.size() == 1);
        assertEquals(followed + "/ecg/record.sc", records.records.get(0).getFileName());
        mine.getChildAt(0).findViewById(R.id.btn_workout).performClick();
        WorkoutListActivity walks = startNext();
        waitUntil(() -> "1".equals(((TextView) walks.findViewById(R.id.tv_workout_count)).getText().toString()));
        mine.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        // The cancel entry of the row's menu is looked up from the root view, not inside the
        // recycler. The wait covers it appearing after the tap.
        waitUntil(() -> mine.getRootView().findViewById(R.id.cl_cancel_follow) != null);
        mine.getRootView().findViewById(R.id.cl_cancel_follow).performClick();
        // Both conditions are needed: the latest dialog must be the confirmation AlertDialog and
        // must already be showing before its button is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fresh family screen loads the list again. The test passes once that list is either
        // hidden or has no items.
        RecyclerView after = list(family(0), MyFollowFragment.class);
        waitUntil(() -> !after.isShown() || after.getAdapter().getItemCount() == 0);
    }

    /** Declining from the notification's action (StarCareReceiver) shows the request declined. */
    @Test
    public void declineFromNotification() {
        repositoryLogIn("13800000011");
        repositoryLogIn("13800000012");
        assertEquals("等待确认", askToFollow("13800000011"));
        // The asker's id is read while 13800000012 is still the session; the broadcast below names
        // the requester by this id.
        String asker = UserRepository.getInstance(ViewModelFactory.repositoryProvider).loadUser().getId();

        repositoryLogIn("13800000011");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set a flag the test can read, since
        // captured locals must be effectively final.
        boolean[] changed = {false};
        // The local broadcast on the follow-state action signals that the decline was processed,
        // so the family screen is opened only after it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = true;
            }
        }, new IntentFilter("com.fentatec.ekg.FOLLOW.FOLLOW_STATE"));
        // A global broadcast built by StarCareReceiver for the notification action; false selects
        // declining the asker's request.
        app.sendBroadcast(StarCareReceiver.Companion.createFollowIntent(app, asker, false));
        waitUntil(() -> changed[0]);
        assertEquals("已拒绝", stateShown(family(1)));
    }

    /** Mismatched passwords are refused; matching ones register the account and close the screen. */
    @Test
    public void register() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText("13800000021");
        ((EditText) register.findViewById(R.id.et_psw_1)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_psw_2)).setText("secret2");
        // The refusal is checked without a wait, so the mismatch must be reported within the click
        // itself, and the screen must stay open.
        register.findViewById(R.id.btn_done).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        ((EditText) register.findViewById(R.id.et_psw_2)).setText("secret1");
        register.findViewById(R.id.btn_done).performClick();
        // Registration goes to the server, so the success toast is read only after the screen
        // starts finishing.
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    /** The account is cancelled with the SMS code; the app logs out to the login screen. */
    @Test
    public void cancelAccount() {
        repositoryLogIn("13800000031");
        UserRepository users = UserRepository.getInstance(ViewModelFactory.repositoryProvider);
        // Gives the account a profile. fetchUserInfo is then observed so the repository holds it,
        // which the wait checks through getUserInfo.
        users.createUserInfo("Wang", "Li", 0, 631152000000L, 0);
        users.fetchUserInfo().observeForever(r -> { });
        waitUntil(() -> users.getUserInfo() != null);
        Robolectric.buildActivity(AccountActivity.class).setup().get().findViewById(R.id.btnSignOut).performClick();
        // The sign-out button starts LogoutActivity. It is built from that started intent so it
        // receives the same extras.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, nextStarted()).setup().get();
        // Logging out is disabled before a code is entered, and the account field is prefilled
        // with the signed-in phone.
        assertFalse(logout.findViewById(R.id.btn_logout).isEnabled());
        assertEquals("13800000031", ((TextView) logout.findViewById(R.id.et_account)).getText().toString());
        logout.findViewById(R.id.btn_get).performClick();
        // The code is sent asynchronously; the test then types the exact code the server recorded
        // for this phone.
        waitUntil(() -> server.lastSmsCode("13800000031") != null);
        ((EditText) logout.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000031"));
        logout.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation the app goes to the login screen, and the repository no longer has a
        // user.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserRepository.getInstance(ViewModelFactory.repositoryProvider).loadUser());

        // A different account searching for the cancelled phone gets the not-found toast, which
        // shows the server removed the account.
        repositoryLogIn("13800000041");
        assertEquals("用户不存在", askToFollowFails("13800000031"));
    }

    /**
     * Unlike askToFollow, the toast here comes from the search alone. It is reset before typing,
     * because typing triggers the search, and no button is pressed.
     */
    private static String askToFollowFails(String phone) {
        FamilyPagerActivity family = family(0);
        family.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_follow));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.ed_phone)).setText(phone);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A message request from WeChat is handled and the entry screen finishes. */
    @Test
    public void weChatEntry() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the message the WeChat app would send. It targets this app's WXEntryActivity and
        // carries the token key and a serialized GetMessageFromWX request in its bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendreq?appid=YOUR_WX_APP_ID";
        args.bundle = new android.os.Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        new GetMessageFromWX.Req().toBundle(args.bundle);
        // send returns true once it has started the target activity; that started intent is then
        // used to build the entry screen.
        assertTrue(MMessageActV2.send(app, args));
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
        // The entry screen finishes right after handling the request. A receiver for the refresh
        // action must also be registered with the application.
        assertTrue(entry.isFinishing());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP)).isEmpty());
    }

    /** A QR code in the camera's frame comes back to the caller as text. */
    @Test
    public void scanQr() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title passed to createIntent becomes the screen title.
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, QrScanActivity.createIntent(app, "亲友关注")).setup().get();
        assertEquals("亲友关注", scan.getTitle().toString());
        int size = 240;
        BitMatrix qr = new QRCodeWriter().encode("13800000051", BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luminance plane followed by half as many interleaved chroma
        // bytes. For 240 by 240 that is 57 600 + 28 800 = 86 400 bytes. Filling with 128 leaves
        // the chroma neutral.
        byte[] nv21 = new byte[size * size * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark QR modules become luminance 0 and light ones 255, so the luminance plane is
                // a grey image of the code at the matrix's size.
                nv21[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // The scanner's camera is read from its private field so the test can set the preview size
        // and push a frame.
        Camera camera = ReflectionHelpers.getField(scan.zxingView, "camera");
        Camera.Parameters params = camera.getParameters();
        // The preview size must match the frame's 240 by 240, because the decoder reads the buffer
        // with the size the parameters report.
        params.setPreviewSize(size, size);
        camera.setParameters(params);
        // Delivers the frame as if the camera had captured it. Decoding may finish later, hence
        // the wait.
        shadowOf(camera).invokePreviewCallback(nv21);
        waitUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The decoded text comes back with RESULT_OK in the data extra.
        assertEquals("13800000051", shadowOf(scan).getResultIntent().getStringExtra("data"));
    }
}
