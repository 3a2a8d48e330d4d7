/*
 * Injects InputActivity from InputComponent as soon as the activity's context becomes available.
 * The constructor registers a listener that calls inject. inject gets the component from an
 * ActivityComponentManager held per instance and created on first use. The injected flag limits
 * injection to one run, and ViewModel creation goes through Hilt's activity factory.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import userinjectors.InputComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_InputActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the manager written inside the lock is visible, complete, to the unlocked read.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_InputActivity() {
      // Registering here guarantees the listener exists before the context is attached, so
      // injection happens without help from subclasses.
      addInjectionListener();
    }

    private void addInjectionListener() {
      addOnContextAvailableListener(new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager getComponentManager() {
      // Double-checked creation: no locking after the first build, and only one manager even when
      // two threads start together.
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden in order to provide a custom
     * component manager.
     */
    public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
    }

    public void inject() {
      if (!injected) {
        // injected turns true before the component is called, so any later call returns
        // immediately. The cast hands this instance over as an InputActivity.
        injected = true;
        ((InputComponent) generatedComponent()).inject((InputActivity) UnsafeCasts.unsafeCast(this));
      }
    }

    @Override
    public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass factory becomes the delegate of Hilt's activity factory, which then creates
      // this activity's ViewModels.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
