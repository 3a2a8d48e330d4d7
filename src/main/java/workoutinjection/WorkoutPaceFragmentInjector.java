package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutPaceFragment;

/**
 * Injects WorkoutPaceFragment; implemented by DaggerAppComponent.
 */
public interface WorkoutPaceFragmentInjector {
    void inject(WorkoutPaceFragment target);
}
