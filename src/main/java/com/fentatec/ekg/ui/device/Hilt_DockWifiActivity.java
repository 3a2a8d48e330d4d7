/*
 * Connects DockWifiActivity to dependency injection. The constructor registers a listener that
 * calls inject() once the activity's context is available. inject() gets the activity component
 * from an ActivityComponentManager that is created lazily, then passes the activity to
 * DockWifiActivityInjector. The manager is built under componentLock the first time it is needed,
 * and injected makes later inject() calls skip the injector. View models requested through the
 * default factory are routed through DefaultViewModelFactories.
 */
package com.fentatec.ekg.ui.device;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import deviceinjection.DockWifiActivityInjector;

/**
 * Base class that injects {@link DockWifiActivity} through its Hilt component once a context is available.
 */
public abstract class Hilt_DockWifiActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a thread reading a non-null value without the lock also sees the manager
     * fully constructed.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_DockWifiActivity() {
        // Registering here, before any lifecycle callback runs, puts the listener in place before
        // the context becomes available during onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() { @Override public void onContextAvailable(Context context) { inject(); } });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager used by this activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set before the injector call, so a repeated or re-entrant inject() returns at the
            // check above.
            injected = true;
            ((DockWifiActivityInjector) this.generatedComponent()).inject((DockWifiActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * The inherited default factory is passed to DefaultViewModelFactories.getActivityFactory rather than discarded.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
