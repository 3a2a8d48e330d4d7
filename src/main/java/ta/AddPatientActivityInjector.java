package ta;

import com.fentatec.ekg.ui.record.AddPatientActivity;

/**
 * Injects AddPatientActivity; implemented by DaggerAppComponent.
 */
public interface AddPatientActivityInjector {
    void inject(AddPatientActivity target);
}
