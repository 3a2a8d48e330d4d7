package maininjection;

import com.fentatec.ekg.ui.main.MainActivity;

/**
 * Injects MainActivity; implemented by DaggerAppComponent.
 */
public interface MainActivityInjector {
    void inject(MainActivity target);
}
