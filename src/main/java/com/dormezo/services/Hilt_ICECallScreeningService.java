/*
 * Hilt base for the call-screening service. It injects dependencies into ICECallScreeningService
 * in onCreate, using a component manager created lazily with double-checked locking. The injected
 * flag limits injection to one run per instance. Injection happens before super.onCreate, so
 * dependencies are set before the service's own creation logic continues.
 */
package com.dormezo.services;

import android.telecom.CallScreeningService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ICECallScreeningServiceComponent;
import unnamed.ServiceComponentManager;

public abstract class Hilt_ICECallScreeningService extends CallScreeningService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ServiceComponentManager componentManager() {
        // The outer check avoids the lock once the manager exists, and the inner check stops
        // concurrent callers from creating two managers.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager. This method can be overridden to change the creation logic.
     */
    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * Returns the generated component used to inject dependencies into this
     * instance.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // The flag is set before injecting, so repeated or re-entrant calls do nothing.
        if (!injected) {
            injected = true;
            ((ICECallScreeningServiceComponent) generatedComponent()).injectICECallScreeningService((ICECallScreeningService) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injects first, so fields are populated before super.onCreate and any code that follows
        // it.
        inject();
        super.onCreate();
    }
}
