/*
 * Dagger factory for GeoLocationWebService, the only factory here that also needs an Android
 * Context. It stores the NetworkModule plus Context and Retrofit providers, and each get() pulls
 * one value from each provider and passes both to the module's provideGeoLocationWebService.
 */
package com.dormezo.web_services.retrofit;

import android.content.Context;

import com.dormezo.web_services.smartcloud.geolocation.GeoLocationWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGeoLocationWebServiceFactory implements Factory<GeoLocationWebService> {
    private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; create() takes the providers in the same order and forwards them here.
   */
  private NetworkModule_ProvideGeoLocationWebServiceFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GeoLocationWebService get() {
    // Java evaluates the arguments left to right, so the Context is fetched before the Retrofit;
    // nothing is cached between calls.
    return provideGeoLocationWebService(module, contextProvider.get(), retrofitProvider.get());
  }

  public static NetworkModule_ProvideGeoLocationWebServiceFactory create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGeoLocationWebServiceFactory(
        module, contextProvider, retrofitProvider);
  }

  /**
   * Static, so generated code can call it without a factory; a null result from the module throws.
   */
  public static GeoLocationWebService provideGeoLocationWebService(
      NetworkModule instance, Context context, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideGeoLocationWebService(context, retrofit));
  }
}
