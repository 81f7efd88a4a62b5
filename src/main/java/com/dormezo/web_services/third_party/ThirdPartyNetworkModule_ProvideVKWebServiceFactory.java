/*
 * Dagger factory for the VKWebService. It keeps a Retrofit provider from create, resolves it on
 * each get and hands the Retrofit to the module's provide method through a static helper that
 * fails on null. The helper can also be used on its own with an existing Retrofit.
 */
package com.dormezo.web_services.third_party;

import com.dormezo.web_services.third_party.vk.VKWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ThirdPartyNetworkModule_ProvideVKWebServiceFactory implements Factory<VKWebService> {
  private final Provider<Retrofit> retrofitProvider;

  private ThirdPartyNetworkModule_ProvideVKWebServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VKWebService get() {
    // A new provider lookup and module call happen on each get, with no caching here.
    return provideVKWebService(retrofitProvider.get());
  }

  public static ThirdPartyNetworkModule_ProvideVKWebServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ThirdPartyNetworkModule_ProvideVKWebServiceFactory(retrofitProvider);
  }

  public static VKWebService provideVKWebService(Retrofit retrofit) {
    // Preconditions.checkNotNull rejects a null from the module here, before it reaches callers.
    return Preconditions.checkNotNull(ThirdPartyNetworkModule.INSTANCE.provideVKWebService(retrofit));
  }
}
