package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutSafetyFragment;

/**
 * Injects WorkoutSafetyFragment; implemented by DaggerAppComponent.
 */
public interface WorkoutSafetyFragmentInjector {
    void inject(WorkoutSafetyFragment target);
}
