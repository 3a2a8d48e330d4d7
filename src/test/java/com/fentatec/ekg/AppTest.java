package com.fentatec.ekg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;

import app.api.Result;
import app.api.UserRepository;

import com.fentatec.ekg.stub.BackendServer;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.stub.OssServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app (its own AppContext) runs under Robolectric against the backend
 * stand-in on this machine, and the test waits for the screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;
    protected static OssServer oss;

    /** Before AppContext starts, its API base URL and OSS endpoint settings point at the stand-ins. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("ekg.api.url", server.baseUrl());
        }
        if (oss == null) {
            oss = OssServer.start();
            System.setProperty("ekg.oss.url", oss.baseUrl());
        }
    }

    /**
     * Each test is a new process to the app: the caches it keeps for the whole process (the view
     * model factory, FileProvider's roots) forget an earlier test's application.
     */
    @Before
    public void freshProcess() throws Exception {
        ViewModelFactory.instance = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app asked to start, once it has. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity the app asked for next, as the system would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() {
        Intent next = nextStarted();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs phone in through the app's repository with the SMS code the stand-in sent; returns its user id. */
    public static String repositoryLogIn(String phone) {
        ViewModelFactory.instance = null;
        UserRepository users = UserRepository.getInstance(ViewModelFactory.repositoryProvider);
        users.clear();
        users.verifyCode("86", phone).observeForever(r -> { });
        waitUntil(() -> server.lastSmsCode(phone) != null);
        LiveData<? extends Result> login = users.login(phone, server.lastSmsCode(phone));
        login.observeForever(r -> { });
        waitUntil(() -> login.getValue() != null);
        return users.loadUser().getId();
    }
}
