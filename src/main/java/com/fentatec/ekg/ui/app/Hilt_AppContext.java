/*
 * Application base, extending LitePalApplication, that builds the app-wide component and injects
 * AppContext before LitePalApplication's onCreate runs. The component manager holds a supplier
 * that builds DaggerAppComponent with this application as its context module. generatedComponent
 * returns the component that the manager obtains from that supplier.
 */
package com.fentatec.ekg.ui.app;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import appinjectors.AppInjector;

import org.litepal.LitePalApplication;

public abstract class Hilt_AppContext extends LitePalApplication implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            // Runs only when the manager asks for the component, not at field
                            // initialization, so the application passed to the module is fully
                            // constructed.
                            return DaggerAppComponent.builder()
                                    .applicationContextModule(new ApplicationContextModule(Hilt_AppContext.this))
                                    .build();
                        }
                    });

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set first, so the application is injected at most once.
            injected = true;
            ((AppInjector) generatedComponent()).inject((AppContext) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
