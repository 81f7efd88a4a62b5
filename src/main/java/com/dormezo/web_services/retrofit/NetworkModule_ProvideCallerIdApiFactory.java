/*
 * Dagger factory for CallerIdApi. get() pulls a Retrofit from its provider and delegates
 * construction to NetworkModule.provideCallerIdApi.
 */
package com.dormezo.web_services.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCallerIdApiFactory implements Factory<CallerIdApi> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideCallerIdApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallerIdApi get() {
    // Each call repeats the provider lookup and the module call; this class keeps no instance.
    return provideCallerIdApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCallerIdApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCallerIdApiFactory(module, retrofitProvider);
  }

  /**
   * Static entry point that needs no factory; it throws when the module returns null.
   */
  public static CallerIdApi provideCallerIdApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCallerIdApi(retrofit));
  }
}
