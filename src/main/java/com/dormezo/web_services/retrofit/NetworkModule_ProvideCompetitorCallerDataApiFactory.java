/*
 * Dagger factory for CompetitorCallerDataApi. It keeps the NetworkModule and a Retrofit provider,
 * and each get() combines them by calling provideCompetitorCallerDataApi on the module.
 */
package com.dormezo.web_services.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCompetitorCallerDataApiFactory implements Factory<CompetitorCallerDataApi> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private constructor; callers go through create().
   */
  private NetworkModule_ProvideCompetitorCallerDataApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompetitorCallerDataApi get() {
    // Nothing is cached, so every call asks the provider and the module afresh.
    return provideCompetitorCallerDataApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCompetitorCallerDataApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCompetitorCallerDataApiFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance; a null from the module ends in an exception rather than a
   * returned null.
   */
  public static CompetitorCallerDataApi provideCompetitorCallerDataApi(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCompetitorCallerDataApi(retrofit));
  }
}
