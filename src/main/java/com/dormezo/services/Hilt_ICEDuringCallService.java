package com.dormezo.services;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ICEDuringCallServiceComponent;
import unnamed.ServiceComponentManager;

/**
 * Base for ICEDuringCallService, a LifecycleService. Injection happens in onCreate, once per
 * instance.
 */
public abstract class Hilt_ICEDuringCallService extends LifecycleService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ServiceComponentManager componentManager() {
        // Double-checked locking on a volatile field. Only the first caller takes the lock, and
        // only one manager is created.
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
        // The injected flag makes repeat calls no-ops. The cast requires this object to be an
        // ICEDuringCallService.
        if (!injected) {
            injected = true;
            ((ICEDuringCallServiceComponent) generatedComponent()).injectICEDuringCallService((ICEDuringCallService) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injects before super.onCreate, so dependencies exist before lifecycle observers or
        // subclass onCreate code run.
        inject();
        super.onCreate();
    }
}
