/*
 * Supplies MeCardWebService objects by handing a Retrofit instance to
 * NetworkModule.provideMeCardWebService. create stores the module and a Retrofit provider, and
 * each get() resolves Retrofit and passes it to the static provideMeCardWebService. That static
 * method can also be called directly by code that already holds a Retrofit.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.mecard.MeCardWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMeCardWebServiceFactory implements Factory<MeCardWebService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMeCardWebServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MeCardWebService get() {
    // This factory keeps no cache, so every call asks retrofitProvider and the module again; any
    // reuse of one instance depends on how those are bound.
    return provideMeCardWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideMeCardWebServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMeCardWebServiceFactory(module, retrofitProvider);
  }

  public static MeCardWebService provideMeCardWebService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideMeCardWebService(retrofit));
  }
}
