/*
 * Dagger factory for the GoogleMapsWebService, built from the third-party Retrofit. create stores
 * the Retrofit provider, and each get resolves it and calls the module's provide method through
 * the static helper. The helper turns a null result into an error, and it can be called directly
 * when a Retrofit is already at hand.
 */
package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.google_maps.GoogleMapsWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ThirdPartyNetworkModule_ProvideGoogleMapsWebServiceFactory implements Factory<GoogleMapsWebService> {
  private final Provider<Retrofit> retrofitProvider;

  private ThirdPartyNetworkModule_ProvideGoogleMapsWebServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoogleMapsWebService get() {
    // Each call resolves the Retrofit afresh and asks the module for a service; no caching happens
    // in this factory.
    return provideGoogleMapsWebService(retrofitProvider.get());
  }

  public static ThirdPartyNetworkModule_ProvideGoogleMapsWebServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ThirdPartyNetworkModule_ProvideGoogleMapsWebServiceFactory(retrofitProvider);
  }

  public static GoogleMapsWebService provideGoogleMapsWebService(Retrofit retrofit) {
    // Preconditions.checkNotNull rejects a null from the module here, before it reaches callers.
    return Preconditions.checkNotNull(ThirdPartyNetworkModule.INSTANCE.provideGoogleMapsWebService(retrofit));
  }
}
