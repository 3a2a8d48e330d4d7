package workoutinjection;

import com.fentatec.ekg.ui.workout.CustomShareActivity;

/**
 * Injects CustomShareActivity; implemented by DaggerAppComponent.
 */
public interface CustomShareActivityInjector {
    void inject(CustomShareActivity target);
}
