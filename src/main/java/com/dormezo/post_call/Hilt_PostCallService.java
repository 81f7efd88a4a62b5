package com.dormezo.post_call;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.PostCallServiceComponent;
import unnamed.ServiceComponentManager;

/**
 * Base for PostCallService. Injection happens in onCreate, once per instance.
 */
public abstract class Hilt_PostCallService extends Service implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ServiceComponentManager componentManager() {
        // Double-checked locking on a volatile field. Only the first caller pays for the lock, and
        // only one manager is ever created.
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

    /**
     * Guarded by the injected flag, so a second call does nothing. The cast requires this to be a
     * PostCallService.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((PostCallServiceComponent) generatedComponent()).injectPostCallService((PostCallService) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injects before super.onCreate, so fields are set before a subclass's onCreate runs past
        // its super call.
        inject();
        super.onCreate();
    }
}
