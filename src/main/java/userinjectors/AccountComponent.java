package userinjectors;

import com.fentatec.ekg.ui.user.AccountActivity;

/**
 * Injects AccountActivity; implemented by DaggerAppComponent.
 */
public interface AccountComponent {
    void inject(AccountActivity target);
}
