package maininjection;

import com.fentatec.ekg.ui.main.AgreementActivity;

/**
 * Injects AgreementActivity; implemented by DaggerAppComponent.
 */
public interface AgreementActivityInjector {
    void inject(AgreementActivity target);
}
