/*
 * Injects FollowMeFragment from FollowMeComponent when the fragment attaches, and hands out a
 * wrapped context in place of the host's. Both onAttach overloads first build componentContext
 * once from the host context and then call inject, which the injected flag limits to one run.
 * getContext returns that wrapper, and onGetLayoutInflater clones the inflater with a wrapped
 * context, so views and lookups see the fragment's component. The FragmentComponentManager is
 * built lazily under a lock and shared by inject and generatedComponent.
 */
package com.fentatec.ekg.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import com.fentatec.ekg.ui.base.BaseFragment;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import userinjectors.FollowMeComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_FollowMeFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so a manager assigned inside the lock is seen fully built by readers that skip the
     * lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Created once from the first host context and reused after that. onAttach(Activity) compares
     * its activity against later hosts.
     */
    public ContextWrapper componentContext;
    /**
     * Records whether the context fix flag reports disabled for the host. When it does, getContext
     * keeps returning the wrapper even after super.getContext() becomes null.
     */
    public boolean contextNeedsWrap;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      // super.onAttach runs first so super.getContext() is non-null when the wrapper is built from
      // it.
      ensureComponentContext();
      inject();
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Once a wrapper exists, it must resolve to the same activity as this attach. A fragment
      // reattached to a different activity fails here instead of keeping a component tied to the
      // old one.
      Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      ensureComponentContext();
      inject();
    }

    private void ensureComponentContext() {
      // Only the first call wraps. Later attaches keep the original wrapper, which the activity
      // check in onAttach(Activity) depends on.
      if (componentContext == null) {
          componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
          contextNeedsWrap = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
    }

    @Override
    public Context getContext() {
      // Example: after detach super.getContext() is null. With contextNeedsWrap false this returns
      // null like a plain fragment; with it true, the wrapper built earlier is returned.
      if (super.getContext() == null && !contextNeedsWrap) {
        return null;
      }
      ensureComponentContext();
      return componentContext;

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The clone uses a context that wraps the original inflater, so views inflated for this
      // fragment resolve through the fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
      // The first test avoids locking once the manager exists. The second test, inside the lock,
      // stops two racing threads from each creating one.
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
    public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
    }

    public void inject() {
      if (!injected) {
        // The flag is set before the component call, so the second onAttach path or a repeat
        // attach does not inject again. The cast passes this instance as a FollowMeFragment.
        injected = true;
        ((FollowMeComponent) generatedComponent()).inject((FollowMeFragment) UnsafeCasts.unsafeCast(this));
      }
    }

    @Override
    public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Uses Hilt's fragment factory, wrapping the superclass factory, to create this fragment's
      // ViewModels.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
