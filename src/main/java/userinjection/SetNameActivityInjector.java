package userinjection;

import com.fentatec.ekg.ui.user.SetNameActivity;

/**
 * Injects SetNameActivity; implemented by DaggerAppComponent.
 */
public interface SetNameActivityInjector {
    void inject(SetNameActivity target);
}
