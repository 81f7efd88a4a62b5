/*
 * Builds CompetitorCallerDataHandlerImpl objects from a Context provider; create wraps the
 * provider in a new factory, while get fetches a Context and passes it to newInstance, which calls
 * the constructor.
 */
package com.dormezo.caller_id.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompetitorCallerDataHandlerImpl_Factory implements Factory<CompetitorCallerDataHandlerImpl> {
    private final Provider<Context> contextProvider;

    private CompetitorCallerDataHandlerImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CompetitorCallerDataHandlerImpl get() {
        return newInstance(contextProvider.get());
    }

    public static CompetitorCallerDataHandlerImpl_Factory create(Provider<Context> contextProvider) {
        return new CompetitorCallerDataHandlerImpl_Factory(contextProvider);
    }

    /**
     * Usable without a factory when a Context is already at hand.
     */
    public static CompetitorCallerDataHandlerImpl newInstance(Context context) {
        return new CompetitorCallerDataHandlerImpl(context);
    }
}
