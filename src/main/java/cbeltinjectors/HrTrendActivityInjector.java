package cbeltinjectors;

import com.fentatec.ekg.ui.cbelt.HrTrendActivity;

/**
 * Injects HrTrendActivity; implemented by DaggerAppComponent.
 */
public interface HrTrendActivityInjector {
    void inject(HrTrendActivity target);
}
