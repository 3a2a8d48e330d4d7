/*
 * Handles Hilt injection for HrTrendDetailActivity. The constructor registers a context-available
 * listener, and its callback calls inject(). inject() pulls the generated component from a single,
 * lazily created ActivityComponentManager, casts it to HrTrendDetailActivityInjector and injects
 * the concrete activity. That manager also backs generatedComponent(), and the ViewModel factory
 * is wrapped so Hilt-provided view models resolve.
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
import ta.HrTrendDetailActivityInjector;

public abstract class Hilt_HrTrendDetailActivity<VB extends ViewBinding, VM extends BaseViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Lazily created; volatile pairs with the locked re-check in getComponentManager() so a
   * published manager is always complete.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Ensures inject() reaches the injector only on its first call.
   */
  public boolean injected = false;

  public Hilt_HrTrendDetailActivity() {
    super();
    // Injection needs a context, which does not exist yet while the constructor runs, so it is
    // deferred to the listener.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_HrTrendDetailActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The fast path skips locking once the manager exists; the check inside the lock prevents a
    // second manager when threads race.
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
      // Marked before injecting, so a re-entrant call returns at once.
      injected = true;
      HrTrendDetailActivityInjector injector = ((HrTrendDetailActivityInjector) generatedComponent());
      // Fails with a cast error unless this object is an HrTrendDetailActivity at runtime.
      injector.inject((HrTrendDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory remains the fallback for view models outside Hilt.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
