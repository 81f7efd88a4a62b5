/*
 * Dagger factory for FileUploadApi. get() takes a Retrofit from the stored provider and delegates
 * to NetworkModule.provideFileUploadApi.
 */
package com.dormezo.web_services.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFileUploadApiFactory implements Factory<FileUploadApi> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private, so only create() makes instances.
   */
  private NetworkModule_ProvideFileUploadApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileUploadApi get() {
    // Each call asks the provider and the module again; this factory keeps no built instance.
    return provideFileUploadApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideFileUploadApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFileUploadApiFactory(module, retrofitProvider);
  }

  /**
   * The module's result is routed through Preconditions.checkNotNull before being returned.
   */
  public static FileUploadApi provideFileUploadApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideFileUploadApi(retrofit));
  }
}
