/*
 * Dagger factory for ExperimentsServiceWebService. It holds the NetworkModule and a Retrofit
 * provider, and each get() requests a Retrofit and lets the module's
 * provideExperimentsServiceWebService build the service from it.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.experiments.ExperimentsServiceWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideExperimentsServiceWebServiceFactory implements Factory<ExperimentsServiceWebService> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Kept private so that construction goes through create().
   */
  private NetworkModule_ProvideExperimentsServiceWebServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExperimentsServiceWebService get() {
    // The Retrofit is fetched before the module runs, so a provider failure stops the call before
    // any service is built; no result is cached.
    return provideExperimentsServiceWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideExperimentsServiceWebServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideExperimentsServiceWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Static path to the module method with no factory needed; it rejects a null result by throwing.
   */
  public static ExperimentsServiceWebService provideExperimentsServiceWebService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideExperimentsServiceWebService(retrofit));
  }
}
