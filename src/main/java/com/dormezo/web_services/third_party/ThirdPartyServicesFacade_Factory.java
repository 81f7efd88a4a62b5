/*
 * Dagger factory for ThirdPartyServicesFacade, which is built from the third-party Retrofit plus
 * the Amazon, Google Maps and VK services. create stores one provider per dependency. get asks
 * each provider for a value and passes all four to newInstance, which calls the constructor
 * directly, so a facade can also be built from values a caller already holds.
 */
package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.amazon.AmazonWebService;
import com.dormezo.web_services.third_party.google_maps.GoogleMapsWebService;
import com.dormezo.web_services.third_party.vk.VKWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ThirdPartyServicesFacade_Factory implements Factory<ThirdPartyServicesFacade> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AmazonWebService> amazonServiceProvider;

  private final Provider<GoogleMapsWebService> googleMapsWebServiceProvider;

  private final Provider<VKWebService> vkWebServiceProvider;

  private ThirdPartyServicesFacade_Factory(Provider<Retrofit> retrofitProvider,
      Provider<AmazonWebService> amazonServiceProvider,
      Provider<GoogleMapsWebService> googleMapsWebServiceProvider,
      Provider<VKWebService> vkWebServiceProvider) {
    this.retrofitProvider = retrofitProvider;
    this.amazonServiceProvider = amazonServiceProvider;
    this.googleMapsWebServiceProvider = googleMapsWebServiceProvider;
    this.vkWebServiceProvider = vkWebServiceProvider;
  }

  @Override
  public ThirdPartyServicesFacade get() {
    // The providers are read in constructor-argument order, Retrofit first, and each get builds a
    // new facade, since nothing is cached here.
    return newInstance(retrofitProvider.get(), amazonServiceProvider.get(), googleMapsWebServiceProvider.get(), vkWebServiceProvider.get());
  }

  public static ThirdPartyServicesFacade_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<AmazonWebService> amazonServiceProvider,
      Provider<GoogleMapsWebService> googleMapsWebServiceProvider,
      Provider<VKWebService> vkWebServiceProvider) {
    return new ThirdPartyServicesFacade_Factory(retrofitProvider, amazonServiceProvider, googleMapsWebServiceProvider, vkWebServiceProvider);
  }

  /**
   * Passes the arguments straight to the constructor with no null checks, unlike the module
   * factories in this package.
   */
  public static ThirdPartyServicesFacade newInstance(Retrofit thirdPartyRetrofit,
      AmazonWebService amazonService, GoogleMapsWebService googleMapsWebService, VKWebService vkWebService) {
    return new ThirdPartyServicesFacade(thirdPartyRetrofit, amazonService, googleMapsWebService, vkWebService);
  }
}
