/*
 * Injects ScreeningReportActivity with Hilt. The constructor installs a listener that calls
 * inject() once the activity's context is available. inject() casts the generated component of a
 * lazily created ActivityComponentManager to ScreeningReportActivityInjector and injects the
 * concrete activity. generatedComponent() draws on that same manager, and the default ViewModel
 * factory is wrapped so Hilt view models can be created.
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
import ta.ScreeningReportActivityInjector;

public abstract class Hilt_ScreeningReportActivity<VB extends ViewBinding, VM extends BaseViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Null until getComponentManager() first runs; volatile so the unsynchronized read never returns
   * a partially constructed manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Only the first inject() call finds this false, so the injector runs at most once through it.
   */
  public boolean injected = false;

  public Hilt_ScreeningReportActivity() {
    super();
    // Without a context during construction, injection has to wait for the listener's callback.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ScreeningReportActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The lock-free check avoids synchronizing after creation; the re-check under the lock keeps
    // two threads that both saw null from creating two managers.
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
      // The flag is set before injecting, so repeated calls cannot inject again.
      injected = true;
      ScreeningReportActivityInjector injector = ((ScreeningReportActivityInjector) generatedComponent());
      // This instance must be a ScreeningReportActivity at runtime for this cast to pass.
      injector.inject((ScreeningReportActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Requests Hilt cannot satisfy fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
