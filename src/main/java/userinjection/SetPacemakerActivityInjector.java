package userinjection;

import com.fentatec.ekg.ui.user.SetPacemakerActivity;

/**
 * Injects SetPacemakerActivity; implemented by DaggerAppComponent.
 */
public interface SetPacemakerActivityInjector {
    void inject(SetPacemakerActivity target);
}
