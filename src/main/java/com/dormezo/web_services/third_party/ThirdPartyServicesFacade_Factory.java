package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.amazon.AmazonWebService;
import com.dormezo.web_services.third_party.google_maps.GoogleMapsWebService;
import com.dormezo.web_services.third_party.vk.VKWebService;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;
import retrofit2.Retrofit;

/**
 * All four dependencies are resolved on every get(), so each call builds a new
 * ThirdPartyServicesFacade.
 */
public final class ThirdPartyServicesFacade_Factory implements ProviderFactory2<ThirdPartyServicesFacade> {
  private final BindingProvider<Retrofit> retrofitProvider;

  private final BindingProvider<AmazonWebService> amazonServiceProvider;

  private final BindingProvider<GoogleMapsWebService> googleMapsWebServiceProvider;

  private final BindingProvider<VKWebService> vkWebServiceProvider;

  private ThirdPartyServicesFacade_Factory(BindingProvider<Retrofit> retrofitProvider,
      BindingProvider<AmazonWebService> amazonServiceProvider,
      BindingProvider<GoogleMapsWebService> googleMapsWebServiceProvider,
      BindingProvider<VKWebService> vkWebServiceProvider) {
    this.retrofitProvider = retrofitProvider;
    this.amazonServiceProvider = amazonServiceProvider;
    this.googleMapsWebServiceProvider = googleMapsWebServiceProvider;
    this.vkWebServiceProvider = vkWebServiceProvider;
  }

  @Override
  public ThirdPartyServicesFacade get() {
    // Providers are read in constructor order: Retrofit, Amazon, Google Maps, VK. A provider that
    // throws stops those after it from being called.
    return newInstance(retrofitProvider.get(), amazonServiceProvider.get(), googleMapsWebServiceProvider.get(), vkWebServiceProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static ThirdPartyServicesFacade_Factory create(BindingProvider<Retrofit> retrofitProvider,
      BindingProvider<AmazonWebService> amazonServiceProvider,
      BindingProvider<GoogleMapsWebService> googleMapsWebServiceProvider,
      BindingProvider<VKWebService> vkWebServiceProvider) {
    return new ThirdPartyServicesFacade_Factory(retrofitProvider, amazonServiceProvider, googleMapsWebServiceProvider, vkWebServiceProvider);
  }

  /**
   * Lets callers that already hold the four objects build the facade without going through
   * providers.
   */
  public static ThirdPartyServicesFacade newInstance(Retrofit thirdPartyRetrofit,
      AmazonWebService amazonService, GoogleMapsWebService googleMapsWebService, VKWebService vkWebService) {
    return new ThirdPartyServicesFacade(thirdPartyRetrofit, amazonService, googleMapsWebService, vkWebService);
  }
}
