package maininjection;

import com.fentatec.ekg.ui.main.LocalRecordActivity;

/**
 * Injects LocalRecordActivity; implemented by DaggerAppComponent.
 */
public interface LocalRecordActivityInjector {
    void inject(LocalRecordActivity target);
}
