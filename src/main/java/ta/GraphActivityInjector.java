package ta;

import com.fentatec.ekg.ui.record.GraphActivity;

/**
 * Injects GraphActivity; implemented by DaggerAppComponent.
 */
public interface GraphActivityInjector {
    void inject(GraphActivity target);
}
