/*
 * Wires CustomReportActivity into Hilt. A listener queued in the constructor calls inject() once
 * the activity has a context. inject() then obtains the generated component through a lazily
 * created ActivityComponentManager, casts it to CustomReportActivityInjector and hands it the
 * concrete activity. generatedComponent() and the ViewModel factory override reuse that same
 * per-activity manager.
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
import ta.CustomReportActivityInjector;

public abstract class Hilt_CustomReportActivity<VB extends ViewBinding, VM extends BaseViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
  /**
   * Null until first requested; volatile so the unlocked null check never observes a partly built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Checked and set by inject() so that only its first call injects.
   */
  public boolean injected = false;

  public Hilt_CustomReportActivity() {
    super();
    // Injection waits for the context-available callback, since there is no context during
    // construction.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_CustomReportActivity.this.inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The unlocked check is the fast path; the re-check under componentManagerLock keeps two
    // racing threads from creating two managers.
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
      // Setting the flag first makes later or re-entrant calls return immediately.
      injected = true;
      CustomReportActivityInjector injector = ((CustomReportActivityInjector) generatedComponent());
      // Requires this object to be a CustomReportActivity at runtime, otherwise the cast fails.
      injector.inject((CustomReportActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Unknown view models fall through to the superclass factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
