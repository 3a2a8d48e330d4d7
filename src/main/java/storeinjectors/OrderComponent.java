package storeinjectors;

import com.fentatec.ekg.ui.store.OrderActivity;

/**
 * Injects OrderActivity; implemented by DaggerAppComponent.
 */
public interface OrderComponent {
    void inject(OrderActivity target);
}
