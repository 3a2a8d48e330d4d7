package userinjectors;

import com.fentatec.ekg.ui.user.CardActivationActivity;

/**
 * Injects CardActivationActivity; implemented by DaggerAppComponent.
 */
public interface CardActivationComponent {
    void inject(CardActivationActivity target);
}
