package deviceinjectors;

import com.fentatec.ekg.ui.device.DeviceListActivity;

/**
 * Injects DeviceListActivity; implemented by DaggerAppComponent.
 */
public interface DeviceListActivityInjector {
    void inject(DeviceListActivity target);
}
