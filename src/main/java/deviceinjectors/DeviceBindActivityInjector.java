package deviceinjectors;

import com.fentatec.ekg.ui.device.DeviceBindActivity;

/**
 * Injects DeviceBindActivity; implemented by DaggerAppComponent.
 */
public interface DeviceBindActivityInjector {
    void inject(DeviceBindActivity target);
}
