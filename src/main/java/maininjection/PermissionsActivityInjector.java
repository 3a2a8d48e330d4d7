package maininjection;

import com.fentatec.ekg.ui.main.PermissionsActivity;

/**
 * Injects PermissionsActivity; implemented by DaggerAppComponent.
 */
public interface PermissionsActivityInjector {
    void inject(PermissionsActivity target);
}
