package deviceinjection;

import com.fentatec.ekg.ui.device.DockWifiActivity;

/**
 * Injects DockWifiActivity; implemented by DaggerAppComponent.
 */
public interface DockWifiActivityInjector {
    void inject(DockWifiActivity target);
}
