/*
 * Supplies ThemesWebService objects by passing a Retrofit instance to
 * NetworkModule.provideThemesWebService. create stores the module and a Retrofit provider. get()
 * resolves Retrofit on every call and delegates to the static helper, which code already holding a
 * Retrofit can also call.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.themes.ThemesWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideThemesWebServiceFactory implements Factory<ThemesWebService> {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    private NetworkModule_ProvideThemesWebServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override public ThemesWebService get() {
        // Retrofit is obtained before the module runs; a failure there means
        // provideThemesWebService is never invoked.
        return provideThemesWebService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideThemesWebServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideThemesWebServiceFactory(module, retrofitProvider);
    }

    public static ThemesWebService provideThemesWebService(NetworkModule instance, Retrofit retrofit) {
        // A null from the module becomes a NullPointerException rather than a null
        // ThemesWebService.
        return Preconditions.checkNotNullFromProvides(instance.provideThemesWebService(retrofit));
    }
}
