package ta;

import com.fentatec.ekg.ui.record.RecordActivity;

/**
 * Injects RecordActivity; implemented by DaggerAppComponent.
 */
public interface RecordActivityInjector {
    void inject(RecordActivity target);
}
