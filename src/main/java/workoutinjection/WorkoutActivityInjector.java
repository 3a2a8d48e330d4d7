package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutActivity;

/**
 * Injects WorkoutActivity; implemented by DaggerAppComponent.
 */
public interface WorkoutActivityInjector {
    void inject(WorkoutActivity target);
}
