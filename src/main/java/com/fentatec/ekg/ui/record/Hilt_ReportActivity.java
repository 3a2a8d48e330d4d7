/*
 * Injects ReportActivity through Hilt. The constructor adds a listener whose context-available
 * callback runs inject(). inject() takes the generated component from a single, lazily created
 * ActivityComponentManager, casts it to ReportActivityInjector and injects the concrete activity.
 * The same manager answers generatedComponent(), and the ViewModel factory is wrapped by Hilt's
 * activity factory.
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
import ta.ReportActivityInjector;

public abstract class Hilt_ReportActivity<VB extends ViewBinding, VM extends BaseViewModel>
    extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Built on first use; volatile so threads reading it without the lock see a complete manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Set by inject() on its first call so that later calls skip the injector.
   */
  public boolean injected = false;

  public Hilt_ReportActivity() {
    super();
    setupInjection();
  }

  /**
   * A second call registers another listener, whose inject() then does nothing once the injected
   * flag is true.
   */
  public final void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ReportActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The lock is entered only while the manager is null, and the inner test stops racing threads
    // from each creating one.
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
    // Marked before the injector runs, so re-entrant calls return immediately.
    if (!injected) {
      injected = true;
      ReportActivityInjector injector = ((ReportActivityInjector) generatedComponent());
      // Requires a ReportActivityInjector component and a ReportActivity instance at runtime, or
      // the cast fails.
      injector.inject((ReportActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is kept as the fallback for view models Hilt does not supply.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
