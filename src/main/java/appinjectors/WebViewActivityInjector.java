package appinjectors;

import com.fentatec.ekg.ui.app.WebViewActivity;

/**
 * Injects WebViewActivity; implemented by DaggerAppComponent.
 */
public interface WebViewActivityInjector {
    void inject(WebViewActivity target);
}
