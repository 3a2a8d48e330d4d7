/*
 * Base for DeviceConnectService that injects the service's dependencies before it starts. onCreate
 * calls injectIfNeeded first. That method lazily builds a ServiceComponentManager for this
 * service, takes its component as DeviceConnectServiceInjector and fills the subclass's fields.
 * Only after that does BaseService's onCreate run.
 */
package com.fentatec.ekg.service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import serviceinjectors.DeviceConnectServiceInjector;

public abstract class Hilt_DeviceConnectService extends BaseService implements GeneratedComponentManager<Object> {

    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        // Uses double-checked locking on the volatile field. Once the manager exists, the lock is
        // skipped, and the second check under componentLock stops two threads from each creating
        // one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so any later call is a no-op.
            injected = true;
            ((DeviceConnectServiceInjector) generatedComponent()).inject((DeviceConnectService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
