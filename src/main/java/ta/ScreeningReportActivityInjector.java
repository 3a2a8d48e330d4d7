package ta;

import com.fentatec.ekg.ui.record.ScreeningReportActivity;

/**
 * Injects ScreeningReportActivity; implemented by DaggerAppComponent.
 */
public interface ScreeningReportActivityInjector {
    void inject(ScreeningReportActivity target);
}
