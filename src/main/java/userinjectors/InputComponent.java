package userinjectors;

import com.fentatec.ekg.ui.user.InputActivity;

/**
 * Injects InputActivity; implemented by DaggerAppComponent.
 */
public interface InputComponent {
    void inject(InputActivity target);
}
