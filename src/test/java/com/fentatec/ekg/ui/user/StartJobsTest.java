/*
 * Walks the app's start path through its screens: splash, agreement, login by SMS code, the
 * profile form for new accounts, the main screen, and logging out. freshInstall resets the
 * ViewModelFactory and repository singletons before each test, since the session lives in them.
 * logIn and fillProfile chain these steps for tests that need a signed-in user. nextScreen skips
 * started intents that name no component.
 */
package com.fentatec.ekg.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.UserRepository;
import app.util.PrefsUtils;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.app.AgreementActivity;
import com.fentatec.ekg.ui.app.SplashActivity;
import com.fentatec.ekg.ui.app.WebViewActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher chain, login, profile, logout. */
public class StartJobsTest extends AppTest {

    /** The app keeps its session in singletons; each test starts logged out, as after a fresh install. */
    @Before
    public void freshInstall() {
        // Clearing the factory makes the next screen build a new one instead of reusing state from
        // the previous test.
        ViewModelFactory.instance = null;
        UserRepository.getInstance(ViewModelFactory.repositoryProvider).clear();
    }

    /** Phone, SMS code, login; returns the screen login goes on to. */
    private Intent logIn(String phone) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AgreementActivity agreement = startNext();
        agreement.findViewById(R.id.agreeBtn).performClick();
        // The agreement screen starts LoginActivity, which the second overload then drives.
        return logIn(startNext(), phone);
    }

    private Intent logIn(LoginActivity login, String phone) {
        login.phoneEdit.setText(phone);
        login.sendCodeButton.performClick();
        // Once the code is sent, the button shows the 60-second countdown and must also be
        // disabled.
        waitUntil(() -> "60s".contentEquals(login.sendCodeButton.getText()));
        assertFalse(login.sendCodeButton.isEnabled());
        // Types the code the server sent to this phone.
        login.codeEdit.setText(server.lastSmsCode(phone));
        login.loginButton.performClick();
        // Returns the intent of the screen shown after login, skipping system intents.
        return nextScreen();
    }

    /** The profile form; returns the main screen it opens. */
    private MainActivity fillProfile(String phone, String name) {
        // A new account has no profile, so login leads to InputActivity.
        assertEquals(InputActivity.class.getName(), logIn(phone).getComponent().getClassName());
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        // Submit is disabled while the form is empty.
        assertFalse(input.submitButton.isEnabled());
        input.nameEdit.setText(name);
        input.idEdit.setText("Li");
        input.findViewById(R.id.female).performClick();
        input.submitButton.performClick();
        return startNext();
    }

    /** The next screen of this app the user sees (the permission request's intent is the system's). */
    private static Intent nextScreen() {
        Intent next = nextStarted();
        // Intents with no component, such as the permission request's, are skipped until one
        // naming a screen of this app appears.
        while (next.getComponent() == null) {
            next = nextStarted();
        }
        return next;
    }

    @Test
    public void launcherAsksForAgreementThenGoesToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AgreementActivity agreement = startNext();
        agreement.findViewById(R.id.agreeBtn).performClick();
        // Agreeing opens login and closes the agreement screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        // A second launch skips the agreement, since it was accepted, and goes straight to login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerSplashAndAgreementLeadToLogin() {
        Robolectric.buildActivity(com.fentatec.ekg.ui.main.SplashActivity.class).setup();
        Activity agreement = startNext();
        assertEquals(com.fentatec.ekg.ui.main.AgreementActivity.class, agreement.getClass());
        agreement.findViewById(R.id.btnAgree).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Agreeing stores agreeWithProtocol as true.
        assertTrue(PrefsUtils.getBoolean("agreeWithProtocol", false));
    }

    @Test
    public void decliningClosesTheApp() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.disagreeBtn).performClick();
        assertTrue(agreement.isFinishing());
        // Declining starts no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The default true is passed so that a false result shows the preference was stored as
        // false, not merely absent.
        assertFalse(PrefsUtils.getBoolean("agreeWithProtocol", true));
    }

    @Test
    public void agreementLinkOpensThePrivacyPolicy() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        Spanned text = (Spanned) agreement.protocolText.getText();
        // The second clickable span in the protocol text is the privacy-policy link; clicking it
        // opens WebViewActivity with that page.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(agreement.protocolText);
        WebViewActivity page = startNext();
        assertEquals("https://api.vendor.example/privacy-policy", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneEdit.setText("13800000004");
        login.sendCodeButton.performClick();
        // Waits for a code to be issued, so the code typed below differs from one that exists.
        waitUntil(() -> server.lastSmsCode("13800000004") != null);
        login.codeEdit.setText("0000000");
        login.loginButton.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's message is shown as a toast, and the login screen stays open.
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newUserCompletesProfileAndReachesMain() {
        MainActivity main = fillProfile("13800000006", "Mei");
        waitUntil(() -> "Mei Li".contentEquals(main.headerNameText.getText()));
        assertEquals(main.getString(R.string.female), main.headerInfoText.getText().toString());
        assertTrue(main.headerDetailText.getText().toString().endsWith("years old"));
        // A newly created account shows the expire-soon membership text.
        assertEquals(main.getString(R.string.m_expire_soon), main.memberStatusText.getText().toString());
        main.menuButton.performClick();
        // Sixty steps of 16 ms advance the clock by 960 ms. Each step is followed by
        // computeScroll, which moves the drawer.
        for (int frame = 0; frame < 60; frame++) { // Robolectric draws nothing: the drawer's slide runs as drawing would run it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.drawerLayout.computeScroll();
        }
        // 8388611 is Gravity.START, the side the drawer opens from.
        assertTrue(main.drawerLayout.isDrawerOpen(8388611));
        // The main screen requests several permissions at once, and the fourth of them is the
        // camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[3]);
    }

    @Test
    public void accountLogsOut() {
        fillProfile("13800000007", "Bo");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("13800000007", ((TextView) account.findViewById(R.id.phoneText)).getText().toString());
        account.findViewById(R.id.logoutButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out removes the stored token.
        assertFalse(PrefsUtils.contains("userToken"));
        // The profile is kept on the server: logging in again goes straight to the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), logIn(login, "13800000007").getComponent().getClassName());
    }

    @Test
    public void loggedInLauncherGoesToMainWhereARejectedTokenLogsOut() {
        // A stored session with the token expired, plus a cached profile, makes the splash treat
        // the user as logged in.
        PrefsUtils.putString("userToken", "{\"id\":\"99\",\"phone\":\"13800000009\",\"token\":\"expired\"}");
        PrefsUtils.putString("userProfile", "{\"id\":\"99\",\"name\":\"Old\"}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class, startNext().getClass());
        // The main screen's request with that token is rejected, so the app returns to login and
        // deletes the token.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(PrefsUtils.contains("userToken"));
    }
}
