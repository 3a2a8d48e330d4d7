package ta;

import com.fentatec.ekg.ui.record.EcgGraphActivity;

/**
 * Injects EcgGraphActivity; implemented by DaggerAppComponent.
 */
public interface EcgGraphActivityInjector {
    void inject(EcgGraphActivity target);
}
