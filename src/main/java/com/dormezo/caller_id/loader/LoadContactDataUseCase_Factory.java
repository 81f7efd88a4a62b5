/*
 * Builds LoadContactDataUseCase objects from a Context provider held by each factory that create
 * makes; get asks that provider for a Context each time and passes it to newInstance, which calls
 * the constructor.
 */
package com.dormezo.caller_id.loader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadContactDataUseCase_Factory implements Factory<LoadContactDataUseCase> {
    private final Provider<Context> contextProvider;

    /**
     * Private, so factories are made only through create.
     */
    private LoadContactDataUseCase_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LoadContactDataUseCase get() {
        return newInstance(contextProvider.get());
    }

    public static LoadContactDataUseCase_Factory create(Provider<Context> contextProvider) {
        return new LoadContactDataUseCase_Factory(contextProvider);
    }

    public static LoadContactDataUseCase newInstance(Context context) {
        return new LoadContactDataUseCase(context);
    }
}
