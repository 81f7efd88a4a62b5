/*
 * Supplies MissedCallAssistantWebService objects by passing Retrofit into
 * NetworkModule.provideMissedCallAssistantWebService. The factory holds only the module and a
 * Retrofit provider. get() fetches Retrofit from that provider and delegates to the static helper,
 * which also serves callers that already have a Retrofit.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.missed_call_assistant.MissedCallAssistantWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMissedCallAssistantWebServiceFactory implements Factory<MissedCallAssistantWebService> {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    private NetworkModule_ProvideMissedCallAssistantWebServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MissedCallAssistantWebService get() {
        // Retrofit is resolved first, on every call. If retrofitProvider throws, the module method
        // is never reached.
        return provideMissedCallAssistantWebService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideMissedCallAssistantWebServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideMissedCallAssistantWebServiceFactory(module, retrofitProvider);
    }

    public static MissedCallAssistantWebService provideMissedCallAssistantWebService(NetworkModule instance, Retrofit retrofit) {
        // A null from the module method becomes a NullPointerException here rather than a null
        // injected service.
        return Preconditions.checkNotNullFromProvides(instance.provideMissedCallAssistantWebService(retrofit));
    }
}
