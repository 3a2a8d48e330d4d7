package workoutinjection;

import com.fentatec.ekg.ui.workout.WorkoutSummaryFragment;

/**
 * Injects WorkoutSummaryFragment; implemented by DaggerAppComponent.
 */
public interface WorkoutSummaryFragmentInjector {
    void inject(WorkoutSummaryFragment target);
}
