package ta;

import com.fentatec.ekg.ui.record.ReportActivity;

/**
 * Injects ReportActivity; implemented by DaggerAppComponent.
 */
public interface ReportActivityInjector {
    void inject(ReportActivity target);
}
