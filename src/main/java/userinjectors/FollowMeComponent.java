package userinjectors;

import com.fentatec.ekg.ui.user.FollowMeFragment;

/**
 * Injects FollowMeFragment; implemented by DaggerAppComponent.
 */
public interface FollowMeComponent {
    void inject(FollowMeFragment target);
}
