package userinjectors;

import com.fentatec.ekg.ui.user.LogoutActivity;

/**
 * Injects LogoutActivity; implemented by DaggerAppComponent.
 */
public interface LogoutComponent {
    void inject(LogoutActivity target);
}
