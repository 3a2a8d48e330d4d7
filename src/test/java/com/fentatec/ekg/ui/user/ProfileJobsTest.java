/*
 * Checks the profile screen and each field editor against the backend. Each test signs in a fresh
 * account through the repository, opens MineActivity through the home screen's drawer, drives one
 * editor, and compares the screen text with the profile the server returns. signIn, await and
 * savedProfile share the UserRepository singleton's session, so signIn must run before openMine
 * and savedProfile. The avatar tests also go through the object store and the image viewer popup.
 */
package com.fentatec.ekg.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import app.api.Result;
import app.api.UserRepository;
import app.network.OssManager;
import app.util.PrefsUtils;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.STSToken;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The profile screen and its editors against the backend stand-in. */
public class ProfileJobsTest extends AppTest {

    /**
     * Counter for distinct phone numbers. signIn pre-increments it, so the first call uses the
     * suffix 0001 and each later call the next number. Past 9999 the suffix grows beyond four
     * digits.
     */
    private static int phones;

    private static UserRepository repository() {
        return UserRepository.getInstance(ViewModelFactory.repositoryProvider);
    }

    /**
     * Waits until the LiveData emits a non-null value and returns it. The observer is never
     * removed, and a value that stays null keeps the wait going.
     */
    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData<T> live) {
        Object[] value = new Object[1];
        live.observeForever(v -> value[0] = v);
        waitUntil(() -> value[0] != null);
        return (T) value[0];
    }

    /** Signs a new account in by SMS code and gives it a profile, as login and InputActivity do. */
    private static void signIn(String name, int pacemaker) {
        // Example: with phones at 0, this yields 13900000001.
        String phone = "1390000" + String.format("%04d", ++phones);
        UserRepository repository = repository();
        // Drops any earlier session, so the login below starts from a signed-out repository.
        repository.clear();
        // Requests the SMS code; the code the server recorded for the phone is then used to log
        // in.
        await(repository.verifyCode("86", phone));
        assertTrue(await(repository.login(phone, server.lastSmsCode(phone))).isSuccess());
        // Gender 0 and the pacemaker flag given here are what viewProfile later expects as the
        // female and yes texts.
        assertTrue(await(repository.createUserInfo(name, "Lee", 0, 631152000000L, pacemaker)).isSuccess());
    }

    /** The profile as the server keeps it. */
    private static JsonObject savedProfile() throws Exception {
        // A direct GET of the profile endpoint, with the session token in the token header and
        // without the app's cache. HttpURLConnection's getInputStream throws on an error status,
        // which fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/v1/userInfo").openConnection();
        http.setRequestProperty("token", UserRepository.getToken());
        String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The profile sits under the reply's data object.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    /** From the old home screen's drawer to the profile, once it shows the signed-in user. */
    private static MineActivity openMine() {
        // Tapping mine_img and then member_img opens the profile. The name field fills only after
        // the profile has loaded, so the caller receives the screen only after that.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_img).performClick();
        main.findViewById(R.id.member_img).performClick();
        MineActivity mine = startNext();
        waitUntil(() -> text(mine, R.id.tv_name).length() > 0);
        return mine;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The full-screen image viewer is on top of the screen. */
    private static boolean viewerShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the one added latest and drawn on top. The popup
        // counts as shown only when it is there.
        return content.getChildAt(content.getChildCount() - 1) instanceof ImageViewerPopupView;
    }

    private static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void viewProfile() {
        signIn("Ann", 1);
        // The key lives under the user's id. The object is stored in the bucket first, so the
        // avatar update points at an existing object.
        String key = repository().getUserId() + "/avatar/sc_avatar_1.jpg";
        oss.putObject("example-app-private", key, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        assertTrue(await(repository().updateAvatar(key)).isSuccess());
        MineActivity mine = openMine();
        // The screen downloads the avatar into its cache dir under the same key. The avatar is
        // tapped only after that file has content.
        waitUntil(() -> new File(mine.getCacheDir(), key).length() > 0);
        mine.findViewById(R.id.iv_avatar).performClick();
        assertTrue(viewerShown(mine));
        assertEquals("Ann Lee", text(mine, R.id.tv_name));
        assertEquals(mine.getString(R.string.female), text(mine, R.id.tv_gender));
        assertEquals("1990-01-01", text(mine, R.id.tv_birthday));
        assertEquals(mine.getString(R.string.yes_2), text(mine, R.id.tv_pacemaker));
    }

    @Test
    public void changeAvatar() throws Exception {
        signIn("Ann", 0);
        // as the splash builds the storage client and login hands it the STS credentials
        OssManager.init(RuntimeEnvironment.getApplication());
        // The cast assumes the STS request succeeded; a failure result would throw
        // ClassCastException here.
        OssManager.refreshCredentials(((Result.Success<STSToken>) await(repository().fetchStsToken())).getData());
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_avatar).performClick();
        // Tapping the avatar row asks for a photo through ACTION_PICK. The result is delivered by
        // hand, as if a gallery returned a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(mine.getCacheDir(), "photo.jpg");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), jpeg);
        shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop app writes the square into the output it is given
        ShadowActivity.IntentForResult crop = shadowOf(mine).getNextStartedActivityForResult();
        // The crop request carries its output URI in the output extra, and the test writes the
        // cropped image there itself.
        Uri output = crop.intent.getParcelableExtra("output");
        // The URI path begins with an /external_cache/ segment. Stripping it gives the file's path
        // inside the external cache dir; for example, /external_cache/a.jpg maps to a.jpg there.
        Files.write(new File(mine.getExternalCacheDir(), output.getPath().replace("/external_cache/", "")).toPath(), jpeg);
        shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // After the crop the avatar is uploaded and shown; the drawable appearing marks the end of
        // that chain.
        waitUntil(() -> ((ImageView) mine.findViewById(R.id.iv_avatar)).getDrawable() != null);
        String key = repository().getUser().getAvatar();
        // The new key follows the app's avatar pattern, and the stored object must hold exactly
        // the cropped bytes.
        assertTrue(key.startsWith(repository().getUserId() + "/avatar/sc_avatar_"));
        assertArrayEquals(jpeg, oss.object("example-app-private", key));
        mine.findViewById(R.id.iv_avatar).performClick();
        assertTrue(viewerShown(mine));
    }

    @Test
    public void editName() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_name).performClick();
        SetNameActivity edit = startNext();
        ((TextView) edit.findViewById(R.id.et_first_name)).setText("Bea");
        ((TextView) edit.findViewById(R.id.et_last_name)).setText("Ray");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        waitUntil(edit::isFinishing);
        // The server keeps the first name in name; the screen shows the first and last names
        // joined by a space.
        assertEquals("Bea", savedProfile().get("name").getAsString());
        waitUntil(() -> text(mine, R.id.tv_name).equals("Bea Ray"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_name).performClick();
        SetNameActivity edit = startNext();
        ((TextView) edit.findViewById(R.id.et_first_name)).setText("  ");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        waitUntil(() -> true);
        assertFalse(edit.isFinishing());
        // The server still holds the name given at sign-in.
        assertEquals("Ann", savedProfile().get("name").getAsString());
    }

    @Test
    public void editGender() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_gender).performClick();
        SetGenderActivity edit = startNext();
        edit.findViewById(R.id.rb_male).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_done);
        waitUntil(edit::isFinishing);
        // Choosing male is stored as gender 1.
        assertEquals(1, savedProfile().get("gender").getAsInt());
        waitUntil(() -> text(mine, R.id.tv_gender).equals(mine.getString(R.string.male)));
    }

    @Test
    public void editBirthday() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is shown as 05.
        picker.getDatePicker().updateDate(1985, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(mine, R.id.tv_birthday).equals("1985-05-20"));
        // The stored birthday is in epoch milliseconds, and formatting it must give the same text
        // the screen shows.
        assertEquals(text(mine, R.id.tv_birthday), app.util.DateUtils.formatDate(savedProfile().get("birthday").getAsLong(), "yyyy-MM-dd"));
    }

    @Test
    public void editPacemaker() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_pacemaker).performClick();
        SetPacemakerActivity edit = startNext();
        edit.findViewById(R.id.rb_yes).performClick();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        waitUntil(edit::isFinishing);
        assertEquals(1, savedProfile().get("pacemaker").getAsInt());
        // Saving a pacemaker also turns on the pace detection preference.
        assertTrue(PrefsUtils.getBoolean("devicePaceDetect", false));
        waitUntil(() -> text(mine, R.id.tv_pacemaker).equals(mine.getString(R.string.yes_2)));
    }

    @Test
    public void editHeightAndWeight() throws Exception {
        signIn("Ann", 0);
        MineActivity mine = openMine();
        mine.findViewById(R.id.ll_height).performClick();
        pick(182);
        // startsWith lets any unit text after the number pass.
        waitUntil(() -> text(mine, R.id.tv_height).startsWith("182"));
        mine.findViewById(R.id.ll_weight).performClick();
        pick(75);
        waitUntil(() -> text(mine, R.id.tv_weight).startsWith("75"));
        // Both values reach the server only after each dialog is confirmed.
        assertEquals(182, savedProfile().get("height").getAsInt());
        assertEquals(75, savedProfile().get("weight").getAsInt());
    }

    /** Scrolls the number picker of the dialog shown to value and confirms it. */
    private static void pick(int value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = findPicker(dialog.getWindow().getDecorView());
        // setValueInternal is private. Called with notify true, it fires the value-change listener
        // as a user scroll would, which the public setValue does not do.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        pressPositive();
    }

    /**
     * Depth-first search of the view tree. It returns the first NumberPicker found, or null when
     * there is none.
     */
    private static NumberPicker findPicker(android.view.View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
