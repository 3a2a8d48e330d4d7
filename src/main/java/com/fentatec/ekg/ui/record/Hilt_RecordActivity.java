/*
 * Supplies Hilt injection to RecordActivity. The constructor registers a listener that runs
 * inject() once the activity has a context. inject() casts the generated component, obtained from
 * one lazily created ActivityComponentManager, to RecordActivityInjector and injects the concrete
 * activity. generatedComponent() and the overridden ViewModel factory rely on that same manager
 * and Hilt wiring.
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
import ta.RecordActivityInjector;

public abstract class Hilt_RecordActivity<VB extends ViewBinding, VM extends BaseViewModel>
    extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Stays null until first requested; volatile so the lock-free read in getComponentManager()
   * never sees a half-built manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Only the first inject() call finds this false and performs injection.
   */
  public boolean injected = false;

  public Hilt_RecordActivity() {
    super();
    // There is no context during construction, so the listener delays injection until there is
    // one.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_RecordActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // Without the inner re-check, two threads that both saw null would each create a manager.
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
      // The flag is flipped first, so a repeated or re-entrant call does nothing.
      injected = true;
      RecordActivityInjector injector = ((RecordActivityInjector) generatedComponent());
      // This instance must be a RecordActivity at runtime for the cast to work.
      injector.inject((RecordActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory handles Hilt view models and defers every other request to the superclass
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
