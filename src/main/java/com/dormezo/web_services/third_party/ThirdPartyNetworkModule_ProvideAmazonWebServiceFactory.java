/*
 * Dagger factory that builds the AmazonWebService. get takes a Retrofit from the injected provider
 * and passes it to the module's provide method, and a null result is rejected. create wraps a
 * Retrofit provider, and the static provide method can be called directly with a Retrofit a caller
 * already holds.
 */
package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.amazon.AmazonWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ThirdPartyNetworkModule_ProvideAmazonWebServiceFactory implements Factory<AmazonWebService> {
  private final Provider<Retrofit> retrofitProvider;

  private ThirdPartyNetworkModule_ProvideAmazonWebServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AmazonWebService get() {
    // The provider is asked for a Retrofit on each get; whether that instance is shared depends on
    // the provider's scope.
    return provideAmazonWebService(retrofitProvider.get());
  }

  public static ThirdPartyNetworkModule_ProvideAmazonWebServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ThirdPartyNetworkModule_ProvideAmazonWebServiceFactory(retrofitProvider);
  }

  public static AmazonWebService provideAmazonWebService(Retrofit retrofit) {
    // Preconditions.checkNotNull rejects a null from the module here, before it reaches callers.
    return Preconditions.checkNotNull(ThirdPartyNetworkModule.INSTANCE.provideAmazonWebService(retrofit));
  }
}
