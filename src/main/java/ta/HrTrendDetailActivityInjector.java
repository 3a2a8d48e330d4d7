package ta;

import com.fentatec.ekg.ui.record.HrTrendDetailActivity;

/**
 * Injects HrTrendDetailActivity; implemented by DaggerAppComponent.
 */
public interface HrTrendDetailActivityInjector {
    void inject(HrTrendDetailActivity target);
}
