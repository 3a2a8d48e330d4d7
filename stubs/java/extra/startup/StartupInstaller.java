/*
 * Stand-in for the startup hook that AppContext.onCreate calls as extra.startup.StartupInstaller
 * (a renamed library class no registry serves under this name; its install(Application) shape is
 * that of a secondary-dex installer). From API 21 on the runtime loads every dex file of the APK
 * itself, so install only has work to do below that level, which this app (minimum above it) never
 * runs on.
 */
package extra.startup;

import android.app.Application;
import android.os.Build;

public class StartupInstaller {
    public static boolean installed;

    public static void install(Application application) {
        installed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
