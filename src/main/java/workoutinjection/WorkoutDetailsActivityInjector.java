package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutDetailsActivity;

/**
 * Injects WorkoutDetailsActivity; implemented by DaggerAppComponent.
 */
public interface WorkoutDetailsActivityInjector {
    void inject(WorkoutDetailsActivity target);
}
