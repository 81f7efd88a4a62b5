/*
 * Builds CidNotificationListenerDelegate objects from a CidDeps provider; create stores the
 * provider in a new factory, and get fetches a CidDeps each time and hands it to newInstance,
 * which calls the constructor.
 */
package com.dormezo.caller_id.notifications;

import com.dormezo.caller_id.notifications.di.CidDeps;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CidNotificationListenerDelegate_Factory implements Factory<CidNotificationListenerDelegate> {
    private final Provider<CidDeps> depsProvider;

    private CidNotificationListenerDelegate_Factory(Provider<CidDeps> depsProvider) {
        this.depsProvider = depsProvider;
    }

    @Override
    public CidNotificationListenerDelegate get() {
        // Each call builds a new delegate; none is kept here.
        return newInstance(depsProvider.get());
    }

    public static CidNotificationListenerDelegate_Factory create(Provider<CidDeps> depsProvider) {
        return new CidNotificationListenerDelegate_Factory(depsProvider);
    }

    public static CidNotificationListenerDelegate newInstance(CidDeps deps) {
        return new CidNotificationListenerDelegate(deps);
    }
}
