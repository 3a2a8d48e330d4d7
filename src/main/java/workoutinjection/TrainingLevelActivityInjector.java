package workoutinjection;

import com.fentatec.ekg.ui.workout.TrainingLevelActivity;

/**
 * Injects TrainingLevelActivity; implemented by DaggerAppComponent.
 */
public interface TrainingLevelActivityInjector {
    void inject(TrainingLevelActivity target);
}
