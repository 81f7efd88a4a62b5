/*
 * Dagger factory for GeneralWebService. It keeps the NetworkModule and a Retrofit provider, and
 * get() joins them by calling provideGeneralWebService with a Retrofit from the provider.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.general.GeneralWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGeneralWebServiceFactory implements Factory<GeneralWebService> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; obtain instances through create().
   */
  private NetworkModule_ProvideGeneralWebServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GeneralWebService get() {
    // No caching: each call fetches Retrofit and builds through the module again.
    return provideGeneralWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideGeneralWebServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGeneralWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without a factory instance; if the module returns null, the call throws rather than
   * passing the null on.
   */
  public static GeneralWebService provideGeneralWebService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideGeneralWebService(retrofit));
  }
}
