/*
 * Gives WorkoutSummaryFragment its Hilt fragment component, a context wrapper tied to that
 * component, and its injected members. Both onAttach overloads build the wrapper first and then
 * inject. getContext hands out the wrapper instead of the host's context, and onGetLayoutInflater
 * re-targets the inflater at a wrapper, so the fragment's views are inflated through the
 * component. The component manager is built lazily, once, under componentLock, and the view-model
 * factory is wrapped so view models come from the component.
 */
package com.fentatec.ekg.ui.workout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fentatec.ekg.ui.base.BaseFragment;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import workoutinjection.WorkoutSummaryFragmentInjector;

/**
 * Base for WorkoutSummaryFragment that wraps its context in a Hilt wrapper and injects it on attach.
 */
public abstract class Hilt_WorkoutSummaryFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Built once by ensureContextWrapper from the base context of that moment, then reused, so it
     * stays tied to the first activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read together with the wrapper. When true, getContext returns the wrapper even after the
     * base context has become null.
     */
    public boolean disableContextFallback;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads call inject, and this flag makes the second call do nothing.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked: the unlocked read skips the lock once the manager exists, and the locked
        // re-check lets only one thread create it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Only the first call does work. The wrapper and the fallback flag are taken from the same
     * base context at that moment.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((WorkoutSummaryFragmentInjector) generatedComponent()).inject((WorkoutSummaryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // For example, after detach the base context is null: with the flag false this returns
        // null, and with it true it returns the old wrapper.
        if (super.getContext() == null && !disableContextFallback) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates the injected view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is made before inject, so injection and later getContext calls both see it.
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext keeps this inflater's settings but swaps in a context that reaches the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper made for an earlier activity means the fragment was retained.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Once the check passes, an existing wrapper is kept rather than rebuilt for this
        // activity.
        ensureContextWrapper();
        inject();
    }

}
