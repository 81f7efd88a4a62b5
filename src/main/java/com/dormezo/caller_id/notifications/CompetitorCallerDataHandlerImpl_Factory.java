package com.dormezo.caller_id.notifications;

import android.content.Context;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class CompetitorCallerDataHandlerImpl_Factory implements ProviderFactory2<CompetitorCallerDataHandlerImpl> {
    private final Provider<Context> contextProvider;

    private CompetitorCallerDataHandlerImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CompetitorCallerDataHandlerImpl get() {
        return newInstance(contextProvider.get());
    }

    public static CompetitorCallerDataHandlerImpl_Factory create(Provider<Context> contextProvider) {
        // There is no singleton holder here because the factory keeps its own context provider;
        // each create call returns a new factory.
        return new CompetitorCallerDataHandlerImpl_Factory(contextProvider);
    }

    public static CompetitorCallerDataHandlerImpl newInstance(Context context) {
        return new CompetitorCallerDataHandlerImpl(context);
    }
}
