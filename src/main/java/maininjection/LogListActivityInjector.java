package maininjection;

import com.fentatec.ekg.ui.main.LogListActivity;

/**
 * Injects LogListActivity; implemented by DaggerAppComponent.
 */
public interface LogListActivityInjector {
    void inject(LogListActivity target);
}
