/*
 * Performs Hilt injection for EcgGraphActivity. The constructor adds a context-available listener
 * that triggers inject(). inject() lazily creates a single ActivityComponentManager, casts the
 * component it generates to EcgGraphActivityInjector and injects the concrete activity. The same
 * manager serves generatedComponent(), and the ViewModel factory is replaced by a Hilt-aware one
 * layered over the inherited factory.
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
import ta.EcgGraphActivityInjector;

public abstract class Hilt_EcgGraphActivity<VB extends ViewBinding, VM extends BaseViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Created on first use by getComponentManager(); volatile makes the double-checked read see a
   * complete object.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Guards inject() so the injector is called no more than once for this instance.
   */
  public boolean injected = false;

  public Hilt_EcgGraphActivity() {
    super();
    // No context exists while the constructor runs, so injection is deferred to the listener.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_EcgGraphActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      // Only threads that saw null take the lock, and the inner check lets just the first of them
      // build the manager.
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
      // Marked before injecting, so another call arriving mid-injection does nothing.
      injected = true;
      EcgGraphActivityInjector injector = ((EcgGraphActivityInjector) generatedComponent());
      // This instance must be an EcgGraphActivity at runtime for the cast to succeed.
      injector.inject((EcgGraphActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // Goes through getComponentManager(), so the first call here also creates the manager.
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory stays as the fallback for view models Hilt does not provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
