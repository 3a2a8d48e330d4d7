package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutTargetActivity;

/**
 * Injects WorkoutTargetActivity; implemented by DaggerAppComponent.
 */
public interface WorkoutTargetActivityInjector {
    void inject(WorkoutTargetActivity target);
}
