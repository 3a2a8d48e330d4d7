/*
 * Provides Hilt injection for RecordListActivity. A listener registered in the constructor calls
 * inject() when the activity's context becomes available. inject() obtains the generated component
 * from a lazily built ActivityComponentManager, casts it to RecordListActivityInjector and injects
 * the concrete activity. generatedComponent() shares that manager, and the default ViewModel
 * factory is wrapped with Hilt's activity factory.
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
import ta.RecordListActivityInjector;

public abstract class Hilt_RecordListActivity<VB extends ViewBinding, VM extends BaseViewModel>
    extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Null until the first getComponentManager() call; volatile so a non-null value seen without the
   * lock refers to a finished manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * inject() reads and sets this, so the injector runs only on its first call.
   */
  public boolean injected = false;

  public Hilt_RecordListActivity() {
    super();
    // Injection is postponed to the context-available callback because no context exists during
    // construction.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_RecordListActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // Once the manager exists, no lock is taken; the second check, under the lock, keeps creation
    // to exactly one manager.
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
      // Setting the flag first makes any later call a no-op.
      injected = true;
      RecordListActivityInjector injector = ((RecordListActivityInjector) generatedComponent());
      // The casts succeed only if the component implements RecordListActivityInjector and this is
      // a RecordListActivity.
      injector.inject((RecordListActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models outside Hilt are still served by the inherited factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
