package userinjection;

import com.fentatec.ekg.ui.user.RegisterActivity;

/**
 * Injects RegisterActivity; implemented by DaggerAppComponent.
 */
public interface RegisterActivityInjector {
    void inject(RegisterActivity target);
}
