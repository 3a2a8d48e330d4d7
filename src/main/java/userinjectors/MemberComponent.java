package userinjectors;

import com.fentatec.ekg.ui.user.MemberActivity;

/**
 * Injects MemberActivity; implemented by DaggerAppComponent.
 */
public interface MemberComponent {
    void inject(MemberActivity target);
}
