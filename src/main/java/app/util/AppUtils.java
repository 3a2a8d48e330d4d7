package app.util;

import android.app.Activity;

public class AppUtils {

    /** Closes every activity of the app's task and ends the process. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        System.exit(0);
    }
}
