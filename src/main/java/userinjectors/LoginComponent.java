package userinjectors;

import com.fentatec.ekg.ui.user.LoginActivity;

/**
 * Injects LoginActivity; implemented by DaggerAppComponent.
 */
public interface LoginComponent {
    void inject(LoginActivity target);
}
