package storeinjectors;

import com.fentatec.ekg.ui.store.MemberRightsActivity;

/**
 * Injects MemberRightsActivity; implemented by DaggerAppComponent.
 */
public interface MemberRightsComponent {
    void inject(MemberRightsActivity target);
}
