package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutGraphFragment;

/**
 * Injects WorkoutGraphFragment; implemented by DaggerAppComponent.
 */
public interface WorkoutGraphFragmentInjector {
    void inject(WorkoutGraphFragment target);
}
