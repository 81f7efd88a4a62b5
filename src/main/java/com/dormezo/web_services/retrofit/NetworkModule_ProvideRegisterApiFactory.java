/*
 * Supplies RegisterApi objects from NetworkModule.provideRegisterApi, given a Retrofit instance.
 * create only stores the module and a Retrofit provider. get() resolves Retrofit on each call and
 * delegates to the static helper.
 */
package com.dormezo.web_services.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRegisterApiFactory implements Factory<RegisterApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideRegisterApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RegisterApi get() {
    // If retrofitProvider throws, the module is never called and no RegisterApi is produced.
    return provideRegisterApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideRegisterApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRegisterApiFactory(module, retrofitProvider);
  }

  public static RegisterApi provideRegisterApi(NetworkModule instance, Retrofit retrofit) {
    // A null from provideRegisterApi is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterApi(retrofit));
  }
}
