package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutListActivity;

/**
 * Injects WorkoutListActivity; implemented by DaggerAppComponent.
 */
public interface WorkoutListActivityInjector {
    void inject(WorkoutListActivity target);
}
