package maininjection;

import com.fentatec.ekg.ui.main.SplashActivity;

/**
 * Injects SplashActivity; implemented by DaggerAppComponent.
 */
public interface SplashActivityInjector {
    void inject(SplashActivity target);
}
