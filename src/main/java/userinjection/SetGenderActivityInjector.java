package userinjection;

import com.fentatec.ekg.ui.user.SetGenderActivity;

/**
 * Injects SetGenderActivity; implemented by DaggerAppComponent.
 */
public interface SetGenderActivityInjector {
    void inject(SetGenderActivity target);
}
