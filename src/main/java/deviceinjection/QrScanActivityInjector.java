package deviceinjection;

import com.fentatec.ekg.ui.device.QrScanActivity;

/**
 * Injects QrScanActivity; implemented by DaggerAppComponent.
 */
public interface QrScanActivityInjector {
    void inject(QrScanActivity target);
}
