package maininjection;

import com.fentatec.ekg.ui.main.PdfActivity;

/**
 * Injects PdfActivity; implemented by DaggerAppComponent.
 */
public interface PdfActivityInjector {
    void inject(PdfActivity target);
}
