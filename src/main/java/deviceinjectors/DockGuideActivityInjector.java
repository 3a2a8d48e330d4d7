package deviceinjectors;

import com.fentatec.ekg.ui.device.DockGuideActivity;

/**
 * Injects DockGuideActivity; implemented by DaggerAppComponent.
 */
public interface DockGuideActivityInjector {
    void inject(DockGuideActivity target);
}
