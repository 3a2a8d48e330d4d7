package deviceinjection;

import com.fentatec.ekg.ui.device.TransmitActivity;

/**
 * Injects TransmitActivity; implemented by DaggerAppComponent.
 */
public interface TransmitActivityInjector {
    void inject(TransmitActivity target);
}
