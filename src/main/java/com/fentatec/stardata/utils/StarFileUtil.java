/*
 * Creates and returns files under the application's internal files directory. init stores the
 * Application, getFile maps a type code to an ecg or audio subfolder, and file returns an existing
 * path or creates it with its parent folders. init must run first and the Application must still
 * be reachable, otherwise app.get() fails.
 */
package com.fentatec.stardata.utils;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class StarFileUtil {

    public static final String ECG_PARENT_PATH = "ecg";
    public static final String AUDIO_PARENT_PATH = "audio";
    public static final int FILE_TYPE_ECG = 1;
    public static final int FILE_TYPE_AUDIO = 2;

    /**
     * Held weakly so this static field does not by itself keep the Application alive.
     */
    public static WeakReference<Application> app;

    public static File file(String path) {
        File file = new File(path);
        // Any existing path is returned as is, even a directory; only a new path ending in the
        // separator is refused.
        if (file.exists())
            return file;
        if (path.endsWith(File.separator)) {
            Log.d("getFile", "The file [ " + path + " ] can not be a directory");
            return null;
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            Log.d("getFile", "creating parent directory...");
            if (!file.getParentFile().mkdirs()) {
                Log.d("getFile", "created parent directory failed.");
                return null;
            }
        }
        try {
            // createNewFile returns false if the file appeared after the exists check, and then
            // the method falls through to null.
            boolean newFile = file.createNewFile();
            if (newFile) {
                Log.d("getFile", "create file [ " + path + " ] success");
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("getFile", "create file [ " + path + " ] failed");
        }
        // Null covers every failure case, so callers must check the result.
        return null;
    }

    public static File getFile(int type, String name) {
        if (FILE_TYPE_ECG == type) {
            return file(app.get().getFilesDir().getAbsolutePath() + File.separator + ECG_PARENT_PATH + File.separator + name);
        } else if (FILE_TYPE_AUDIO == type) {
            return file(app.get().getFilesDir().getAbsolutePath() + File.separator + AUDIO_PARENT_PATH + File.separator + name);
        }
        // A type code other than the two constants yields null without touching the file system.
        return null;
    }

    public static void init(Application application) {
        app = new WeakReference<>(application);
    }

}
