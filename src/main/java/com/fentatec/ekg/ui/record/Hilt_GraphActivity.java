/*
 * Connects GraphActivity to Hilt. Construction registers a listener whose context-available
 * callback runs inject(). That method takes the generated component from a lazily created
 * ActivityComponentManager, casts it to GraphActivityInjector and injects the concrete activity.
 * generatedComponent() reads from the same manager, and the default ViewModel factory is wrapped
 * by Hilt's activity factory.
 */
package com.fentatec.ekg.ui.record;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import ta.GraphActivityInjector;

public abstract class Hilt_GraphActivity<VB extends ViewBinding, VM extends BaseViewModel>
    extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Null until getComponentManager() first runs; volatile so readers outside the lock see it fully
   * constructed.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Set by the first inject() call; every later call skips injection.
   */
  public boolean injected = false;

  public Hilt_GraphActivity() {
    super();
    setupInjection();
  }

  /**
   * Calling this again adds another listener, but its inject() call becomes a no-op once the
   * injected flag is set.
   */
  public final void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_GraphActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // second check keeps creation to a single manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
      // Flag set before the injector runs, so repeated calls cannot inject twice.
      injected = true;
      GraphActivityInjector injector = ((GraphActivityInjector) generatedComponent());
      // The casts require a GraphActivityInjector component and a GraphActivity instance at
      // runtime.
      injector.inject((GraphActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Requests Hilt does not handle go to the inherited factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
