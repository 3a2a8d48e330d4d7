package app.util;

import android.util.Log;
import android.widget.Toast;

/**
 * Log output for the whole app, switched off with {@link #setEnabled(boolean)}; a Logger made
 * for one class also has its own switch, {@link #setVerbose(boolean)}.
 */
public class Logger {
    private static boolean enabled = true;

    private final String tag;
    private boolean verbose = true;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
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
