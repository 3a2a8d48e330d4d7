package deviceinjectors;

import com.fentatec.ekg.ui.device.DeviceTypeFragment;

/**
 * Injects DeviceTypeFragment; implemented by DaggerAppComponent.
 */
public interface DeviceTypeFragmentInjector {
    void inject(DeviceTypeFragment target);
}
