package serviceinjectors;

import com.fentatec.ekg.service.StarCareReceiver;

/**
 * Injects StarCareReceiver; implemented by DaggerAppComponent.
 */
public interface StarCareReceiverInjector {
    void inject(StarCareReceiver target);
}
