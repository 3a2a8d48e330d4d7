package com.fentatec.ekg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program in its host: the backend stand-in starts on this machine, Robolectric
 * creates the Application the manifest names, the launcher activity is started as the launcher
 * would, and the screen it goes on to is printed.
 * Run it with `mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class LaunchApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.getName());
        System.out.println("Screen reached: " + nextStarted().getComponent().getClassName());
    }
}
