/*
 * Builds AppBlockIncomingCallUseCase objects for Dagger from a Context provider that create
 * captures once; get reads that provider each time and passes the Context to newInstance, which
 * calls the constructor directly.
 */
package com.dormezo.caller_id.loader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppBlockIncomingCallUseCase_Factory implements Factory<AppBlockIncomingCallUseCase> {
    private final Provider<Context> contextProvider;

    private AppBlockIncomingCallUseCase_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppBlockIncomingCallUseCase get() {
        // No caching here: two get calls give two separate use cases.
        return newInstance(contextProvider.get());
    }

    public static AppBlockIncomingCallUseCase_Factory create(Provider<Context> contextProvider) {
        return new AppBlockIncomingCallUseCase_Factory(contextProvider);
    }

    public static AppBlockIncomingCallUseCase newInstance(Context context) {
        return new AppBlockIncomingCallUseCase(context);
    }
}
