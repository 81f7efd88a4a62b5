/*
 * Dagger factory for ConfigWebService. It stores the NetworkModule and a Retrofit provider, and
 * get() passes a freshly requested Retrofit to provideConfigWebService.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.config.ConfigWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideConfigWebServiceFactory implements Factory<ConfigWebService> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; instances come from create().
   */
  private NetworkModule_ProvideConfigWebServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigWebService get() {
    // The provider is queried on every call, and the module builds again each time.
    return provideConfigWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideConfigWebServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideConfigWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so generated code can bypass the factory; a null module result throws instead of being
   * returned.
   */
  public static ConfigWebService provideConfigWebService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideConfigWebService(retrofit));
  }
}
