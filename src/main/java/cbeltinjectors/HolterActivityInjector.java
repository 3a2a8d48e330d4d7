package cbeltinjectors;

import com.fentatec.ekg.ui.cbelt.HolterActivity;

/**
 * Injects HolterActivity; implemented by DaggerAppComponent.
 */
public interface HolterActivityInjector {
    void inject(HolterActivity target);
}
