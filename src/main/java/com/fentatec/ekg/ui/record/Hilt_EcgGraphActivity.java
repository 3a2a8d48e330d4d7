package com.fentatec.ekg.ui.record;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.OnContextAvailableListener;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.BaseViewModel;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import lb.ViewModelFactories;
import o1.RootViewBinding;
import ob.ActivityCasts;
import ob.GeneratedComponent;
import ta.EcgGraphActivityInjector;

public abstract class Hilt_EcgGraphActivity<VB extends RootViewBinding, VM extends BaseViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponent {
  /**
   * Volatile so threads that skip the lock still read a fully constructed manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_EcgGraphActivity() {
    super();
    // Hooked in the constructor so inject() runs as soon as a context is available.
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
      synchronized (componentManagerLock) {
        // Rechecked inside the lock because another thread may have created it meanwhile.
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
      // Marked first, so a nested call or a failed injection never injects twice.
      injected = true;
      EcgGraphActivityInjector injector = ((EcgGraphActivityInjector) generatedComponent());
      injector.inject((EcgGraphActivity) ActivityCasts.cast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keeps the superclass default factory by passing it into the wrapper.
    return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
  }
}
