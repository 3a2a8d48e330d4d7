package maininjection;

import com.fentatec.ekg.ui.main.SettingsActivity;

/**
 * Injects SettingsActivity; implemented by DaggerAppComponent.
 */
public interface SettingsActivityInjector {
    void inject(SettingsActivity target);
}
