/*
 * Base for StarCareReceiver that injects the receiver's dependencies the first time onReceive
 * runs, using the component reached through the incoming Context.
 */
package com.fentatec.ekg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import serviceinjectors.StarCareReceiverInjector;

public abstract class Hilt_StarCareReceiver extends BroadcastReceiver {

    public final boolean injectable;

    public Hilt_StarCareReceiver() {
        injectable = false;
    }

    public volatile boolean injected = false;
    public final Object componentLock = new Object();

    public void injectIfNeeded(Context context) {
        // Uses double-checked locking on the volatile flag, so injection happens once even across
        // threads. The flag is set only after inject returns, so if inject throws, the next
        // broadcast retries it.
        if (!injected) {
            synchronized (componentLock) {
                if (!injected) {
                    ((StarCareReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject((StarCareReceiver) UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        injectIfNeeded(context);
    }
}
