package userinjectors;

import com.fentatec.ekg.ui.user.FamilyPagerActivity;

/**
 * Injects FamilyPagerActivity; implemented by DaggerAppComponent.
 */
public interface FamilyPagerComponent {
    void inject(FamilyPagerActivity target);
}
