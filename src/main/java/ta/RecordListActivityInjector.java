package ta;

import com.fentatec.ekg.ui.record.RecordListActivity;

/**
 * Injects RecordListActivity; implemented by DaggerAppComponent.
 */
public interface RecordListActivityInjector {
    void inject(RecordListActivity target);
}
