package ta;

import com.fentatec.ekg.ui.record.CustomReportActivity;

/**
 * Injects CustomReportActivity; implemented by DaggerAppComponent.
 */
public interface CustomReportActivityInjector {
    void inject(CustomReportActivity target);
}
