package maininjection;

import com.fentatec.ekg.ui.main.AboutActivity;

/**
 * Injects AboutActivity; implemented by DaggerAppComponent.
 */
public interface AboutActivityInjector {
    void inject(AboutActivity target);
}
