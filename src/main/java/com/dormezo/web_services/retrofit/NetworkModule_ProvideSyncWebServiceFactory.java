/*
 * Supplies SyncWebService objects by handing Retrofit to NetworkModule.provideSyncWebService.
 * create captures the module and a Retrofit provider without resolving either. Each get() resolves
 * Retrofit and goes through the static provideSyncWebService.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.sync.SyncWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSyncWebServiceFactory implements Factory<SyncWebService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSyncWebServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SyncWebService get() {
    // This factory caches nothing, so each call repeats the provider lookup and the module call.
    return provideSyncWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideSyncWebServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSyncWebServiceFactory(module, retrofitProvider);
  }

  public static SyncWebService provideSyncWebService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncWebService(retrofit));
  }
}
