/*
 * Builds DormezoNotificationListenerDelegate objects from a Context provider held by the factory;
 * create makes a new factory around the provider, and get resolves the Context and passes it to
 * newInstance, which calls the constructor.
 */
package com.dormezo.caller_id.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DormezoNotificationListenerDelegate_Factory implements Factory<DormezoNotificationListenerDelegate> {
    private final Provider<Context> contextProvider;

    private DormezoNotificationListenerDelegate_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DormezoNotificationListenerDelegate get() {
        // The context is looked up on every get, and each call yields a separate
        // DormezoNotificationListenerDelegate.
        return newInstance(contextProvider.get());
    }

    public static DormezoNotificationListenerDelegate_Factory create(Provider<Context> contextProvider) {
        return new DormezoNotificationListenerDelegate_Factory(contextProvider);
    }

    /**
     * Static, so callers with a Context in hand can skip the provider and factory altogether.
     */
    public static DormezoNotificationListenerDelegate newInstance(Context context) {
        return new DormezoNotificationListenerDelegate(context);
    }
}
