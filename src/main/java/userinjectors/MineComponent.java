package userinjectors;

import com.fentatec.ekg.ui.user.MineActivity;

/**
 * Injects MineActivity; implemented by DaggerAppComponent.
 */
public interface MineComponent {
    void inject(MineActivity target);
}
