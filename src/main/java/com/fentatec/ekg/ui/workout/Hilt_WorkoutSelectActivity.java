/*
 * Gives WorkoutSelectActivity its Hilt activity component and injects its members. The constructor
 * registers a context listener, so inject runs as soon as the activity first has a context. inject
 * gets the component from generatedComponent, and getComponentManager builds the manager once,
 * lazily, under componentLock. The view-model factory is wrapped so that view models also come
 * from that component.
 */
package com.fentatec.ekg.ui.workout;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import workoutinjection.WorkoutSelectActivityInjector;

/**
 * Base for WorkoutSelectActivity that owns its Hilt activity component and injects it once a context
 * exists.
 */
public abstract class Hilt_WorkoutSelectActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {

    /**
     * Written at most once, under componentLock. It is volatile so that a thread which sees it
     * non-null also sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Lets inject run once, even if the context listener fires again or inject is also called
     * directly.
     */
    public boolean injected = false;

    public Hilt_WorkoutSelectActivity() {
        // This has to happen in the constructor, because the listener only hears context events
        // that come after it is added.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked: the unlocked read skips the lock once the manager exists, and the locked
        // re-check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set before the call, so a nested call to inject made during injection does nothing.
            injected = true;
            ((WorkoutSelectActivityInjector) generatedComponent()).inject((WorkoutSelectActivity) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates the injected view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
