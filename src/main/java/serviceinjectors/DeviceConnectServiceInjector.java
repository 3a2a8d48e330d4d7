package serviceinjectors;

import com.fentatec.ekg.service.DeviceConnectService;

/**
 * Injects DeviceConnectService; implemented by DaggerAppComponent.
 */
public interface DeviceConnectServiceInjector {
    void inject(DeviceConnectService target);
}
