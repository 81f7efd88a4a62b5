package com.dormezo.caller_id.loader;

import android.content.Context;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

public final class LoadContactDataUseCase_Factory implements ProviderFactory2<LoadContactDataUseCase> {
    private final BindingProvider<Context> contextProvider;

    private LoadContactDataUseCase_Factory(BindingProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LoadContactDataUseCase get() {
        // The context is resolved when get runs, not when the factory is created, so the provider
        // must be ready by then.
        return newInstance(contextProvider.get());
    }

    public static LoadContactDataUseCase_Factory create(BindingProvider<Context> contextProvider) {
        return new LoadContactDataUseCase_Factory(contextProvider);
    }

    public static LoadContactDataUseCase newInstance(Context context) {
        return new LoadContactDataUseCase(context);
    }
}
