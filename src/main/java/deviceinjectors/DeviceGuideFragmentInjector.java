package deviceinjectors;

import com.fentatec.ekg.ui.device.DeviceGuideFragment;

/**
 * Injects DeviceGuideFragment; implemented by DaggerAppComponent.
 */
public interface DeviceGuideFragmentInjector {
    void inject(DeviceGuideFragment target);
}
