package com.dormezo.caller_id.notifications;

import android.content.Context;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class DormezoNotificationListenerDelegate_Factory implements ProviderFactory2<DormezoNotificationListenerDelegate> {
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

    public static DormezoNotificationListenerDelegate newInstance(Context context) {
        return new DormezoNotificationListenerDelegate(context);
    }
}
