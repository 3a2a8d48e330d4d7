/*
 * Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry): an
 * Application that keeps itself as the context the LitePal stand-in opens its SQLite database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context context;

    public LitePalApplication() {
        context = this;
    }
}
