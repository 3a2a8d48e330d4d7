package workoutinjection;

import com.fentatec.ekg.ui.workout.TrainingGuideActivity;

/**
 * Injects TrainingGuideActivity; implemented by DaggerAppComponent.
 */
public interface TrainingGuideActivityInjector {
    void inject(TrainingGuideActivity target);
}
