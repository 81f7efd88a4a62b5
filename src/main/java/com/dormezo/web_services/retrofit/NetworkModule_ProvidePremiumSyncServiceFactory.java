/*
 * Supplies PremiumSyncService objects by handing a Retrofit instance to
 * NetworkModule.providePremiumSyncService. create captures the module and a Retrofit provider
 * without calling either. Each get() resolves Retrofit and routes through the static
 * providePremiumSyncService.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.premium_sync.PremiumSyncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePremiumSyncServiceFactory implements Factory<PremiumSyncService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePremiumSyncServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PremiumSyncService get() {
    // No instance is cached here; two calls ask the provider and the module twice.
    return providePremiumSyncService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidePremiumSyncServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePremiumSyncServiceFactory(module, retrofitProvider);
  }

  public static PremiumSyncService providePremiumSyncService(NetworkModule instance, Retrofit retrofit) {
    // The result is null-checked, so a module method returning null fails with a
    // NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providePremiumSyncService(retrofit));
  }
}
