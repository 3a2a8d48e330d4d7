/*
 * Wires dependency injection into SetNameActivity. The constructor registers a context listener,
 * and when the context arrives inject() gets the component from the lazily created
 * ActivityComponentManager, casts it to SetNameActivityInjector and injects this instance.
 * ViewModels are created through Hilt's activity factory, which wraps the superclass factory.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import userinjection.SetNameActivityInjector;

public abstract class Hilt_SetNameActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Created at most once, in getComponentManager; volatile so the unlocked null check never sees
     * a half-built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SetNameActivity() {
        super();
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SetNameActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Checked again under the lock so that two threads that both saw null do not each
                // build a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Setting the flag first makes later calls, such as a repeated context callback, do
            // nothing, and an injection that throws is not retried; the cast holds only when this
            // object is a SetNameActivity.
            injected = true;
            ((SetNameActivityInjector) this.generatedComponent()).inject((SetNameActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
