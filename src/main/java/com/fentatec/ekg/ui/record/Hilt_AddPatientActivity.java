/*
 * Gives AddPatientActivity its Hilt dependency injection. The constructor registers a
 * context-available listener, and that callback calls inject(). inject() lazily builds one
 * ActivityComponentManager, casts its generated component to AddPatientActivityInjector and
 * injects the concrete activity. The same manager backs generatedComponent(), and the default
 * ViewModel factory is wrapped so Hilt view models can be created.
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
import ta.AddPatientActivityInjector;

/**
 * Hilt base class: injects {@link AddPatientActivity} once a context is available.
 */

public abstract class Hilt_AddPatientActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM>  implements GeneratedComponentManager<Object> {


    /**
     * Stays null until the first getComponentManager() call; volatile so a thread that sees it
     * non-null without locking also sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Final monitor used only to serialize creation of componentManager.
     */
    public final Object componentManagerLock = new Object();

    /**
     * inject() checks and sets this so only its first call reaches the injector.
     */
    public boolean injected = false;

    public Hilt_AddPatientActivity() {
        super();
        // Registered here because the activity has no context yet during construction; the
        // listener defers injection until one exists.
        setupInjection();
    }

    /**
     * 옵저버를 등록한다.
     */
    private void setupInjection() {

        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AddPatientActivity.this.inject();
            }
        });

    }

    /**
     * component manager를 한번만 생성한다.
     * @return manager
     */
    public final ActivityComponentManager getComponentManager() {
        // The unlocked test skips the lock once the manager exists, and the second test inside the
        // lock stops two threads that both saw null from each creating one.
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
     * The ActivityComponentManager of an Activity is by default created in getComponentManager().
     *
     * @return 새 component manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }


    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a repeated or re-entrant call returns
            // without injecting again.
            injected = true;
            // The generated component must implement AddPatientActivityInjector, and this instance
            // must be an AddPatientActivity at runtime, or the casts fail.
            AddPatientActivityInjector injector = (AddPatientActivityInjector) generatedComponent();
            injector.inject((AddPatientActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory keeps the superclass factory as its fallback for view models
        // Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
