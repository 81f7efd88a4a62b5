/*
 * Dagger factory that supplies BillingApi. It holds the NetworkModule and a Retrofit provider.
 * Each get() asks the provider for a Retrofit and passes it to the module's provideBillingApi.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.billing.data.api.BillingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBillingApiFactory implements Factory<BillingApi> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private, so instances come only from create().
   */
  private NetworkModule_ProvideBillingApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BillingApi get() {
    // No caching happens here: each call fetches Retrofit again and builds through the module
    // again.
    return provideBillingApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideBillingApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBillingApiFactory(module, retrofitProvider);
  }

  /**
   * Static, so generated code can call the module without a factory instance; a null result from
   * the module throws instead of being returned.
   */
  public static BillingApi provideBillingApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideBillingApi(retrofit));
  }
}
