package app.util;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log output for the whole app, switched off with {@link #setEnabled(boolean)}; a Logger made
 * for one class also has its own switch, {@link #setVerbose(boolean)}. While debug mode is on
 * (the "debugMode" pref), each line also goes to the day's file in {@link #setLogDir(File)}.
 */
public class Logger {
    private static boolean enabled = true;
    private static File logDir;

    private final String tag;
    private boolean verbose = true;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /** The folder of debug mode's log files: the cache's "log", which LogListActivity lists. */
    public static void setLogDir(File dir) {
        logDir = dir;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
        if (logDir != null && PrefsUtils.getBoolean("debugMode", false)) {
            append(DateUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss.SSS ") + tag + ": " + message + "\n");
        }
    }

    private static synchronized void append(String line) {
        File file = new File(logDir, DateUtils.formatDate(System.currentTimeMillis()) + ".log");
        if (FileUtils.createDirs(logDir)) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (IOException e) {
                Log.w("Logger", e);
            }
        }
    }

    public static void logToast(Toast toast) {
        log("Toast", "show:" + toast);
    }

    public void log(String message) {
        if (verbose) {
            log(tag, message);
        }
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
