/*
 * Wires dependency injection into WorkoutGraphFragment. Nothing happens at construction. On
 * attach, the host context is wrapped in a component-aware ContextWrapper, and then inject() gets
 * the component from the lazily created FragmentComponentManager, casts it to
 * WorkoutGraphFragmentInjector and injects this instance. getContext and onGetLayoutInflater hand
 * out wrappers, and ViewModels come from Hilt's fragment factory wrapping the superclass one.
 */
package com.fentatec.ekg.ui.workout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fentatec.ekg.ui.base.BaseFragment;
import com.fentatec.ekg.ui.base.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import workoutinjection.WorkoutGraphFragmentInjector;

public abstract class Hilt_WorkoutGraphFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB, VM> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public ContextWrapper componentContext;
    public boolean baseContextAvailable;
    public boolean injected = false;

    public Hilt_WorkoutGraphFragment() {
        super();
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null, so this returns null unless
        // baseContextAvailable is true. That flag is taken from the FragmentGetContextFix setting,
        // and when it is true the wrapper built at the first attach is returned instead.
        if (super.getContext() == null && !this.baseContextAvailable) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentContext;
        }
    }

    public final void ensureComponentContext() {
        // The wrapper is built only once and reused on any reattach, which is why
        // onAttach(Activity) checks that it still leads to the same activity.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.baseContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // The flag is set before injecting, so the double onAttach path cannot inject twice; an
        // injection that throws is not retried.
        if (!injected) {
            injected = true;
            ((WorkoutGraphFragmentInjector) this.generatedComponent()).inject((WorkoutGraphFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        // androidx Fragment.onAttach(Context) forwards to onAttach(Activity) when the host has an
        // activity, so these two calls usually find the work already done.
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = this.componentContext;
        // The first attach passes because the wrapper is still null; a later attach whose activity
        // differs from the one the wrapper resolves to makes checkState throw.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );

        this.ensureComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone gives views inflated for this fragment a context wrapper tied to its component
        // rather than the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
