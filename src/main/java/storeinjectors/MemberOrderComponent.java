package storeinjectors;

import com.fentatec.ekg.ui.store.MemberOrderActivity;

/**
 * Injects MemberOrderActivity; implemented by DaggerAppComponent.
 */
public interface MemberOrderComponent {
    void inject(MemberOrderActivity target);
}
