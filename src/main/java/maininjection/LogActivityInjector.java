package maininjection;

import com.fentatec.ekg.ui.main.LogActivity;

/**
 * Injects LogActivity; implemented by DaggerAppComponent.
 */
public interface LogActivityInjector {
    void inject(LogActivity target);
}
