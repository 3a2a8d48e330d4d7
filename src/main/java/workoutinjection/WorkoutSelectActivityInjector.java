package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutSelectActivity;

/**
 * Injects WorkoutSelectActivity; implemented by DaggerAppComponent.
 */
public interface WorkoutSelectActivityInjector {
    void inject(WorkoutSelectActivity target);
}
