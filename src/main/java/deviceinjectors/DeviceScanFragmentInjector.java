package deviceinjectors;

import com.fentatec.ekg.ui.device.DeviceScanFragment;

/**
 * Injects DeviceScanFragment; implemented by DaggerAppComponent.
 */
public interface DeviceScanFragmentInjector {
    void inject(DeviceScanFragment target);
}
