package cbeltinjectors;

import com.fentatec.ekg.ui.cbelt.HrvActivity;

/**
 * Injects HrvActivity; implemented by DaggerAppComponent.
 */
public interface HrvActivityInjector {
    void inject(HrvActivity target);
}
