package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.vk.VKWebService;

import dagger.internal.Preconditions;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;
import retrofit2.Retrofit;

/**
 * Each get() fetches Retrofit from the provider and asks the module for a VKWebService; nothing is
 * cached here.
 */
public final class ThirdPartyNetworkModule_ProvideVKWebServiceFactory implements ProviderFactory2<VKWebService> {
  private final BindingProvider<Retrofit> retrofitProvider;

  private ThirdPartyNetworkModule_ProvideVKWebServiceFactory(BindingProvider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VKWebService get() {
    return provideVKWebService(retrofitProvider.get());
  }

  public static ThirdPartyNetworkModule_ProvideVKWebServiceFactory create(
      BindingProvider<Retrofit> retrofitProvider) {
    return new ThirdPartyNetworkModule_ProvideVKWebServiceFactory(retrofitProvider);
  }

  public static VKWebService provideVKWebService(Retrofit retrofit) {
    // Preconditions.checkNotNull rejects a null from the module here, before it reaches callers.
    return Preconditions.checkNotNull(ThirdPartyNetworkModule.INSTANCE.provideVKWebService(retrofit));
  }
}
