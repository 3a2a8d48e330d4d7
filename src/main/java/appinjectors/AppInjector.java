package appinjectors;

import com.fentatec.ekg.ui.app.AppContext;

/**
 * Injects AppContext; implemented by DaggerAppComponent.
 */
public interface AppInjector {
    void inject(AppContext target);
}
