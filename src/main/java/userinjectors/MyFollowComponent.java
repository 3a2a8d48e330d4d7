package userinjectors;

import com.fentatec.ekg.ui.user.MyFollowFragment;

/**
 * Injects MyFollowFragment; implemented by DaggerAppComponent.
 */
public interface MyFollowComponent {
    void inject(MyFollowFragment target);
}
