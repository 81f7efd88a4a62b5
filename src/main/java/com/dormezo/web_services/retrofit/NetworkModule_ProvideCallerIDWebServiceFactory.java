/*
 * Dagger factory that supplies CallerIDWebService. Each get() takes a Retrofit from the provider
 * and hands it to NetworkModule.provideCallerIDWebService.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.caller_id.CallerIDWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCallerIDWebServiceFactory implements Factory<CallerIDWebService> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; create() is the only way to obtain an instance.
   */
  private NetworkModule_ProvideCallerIDWebServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallerIDWebService get() {
    // retrofitProvider.get() runs before the module method, so a failure while building Retrofit
    // surfaces first; each call repeats both steps.
    return provideCallerIDWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCallerIDWebServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCallerIDWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so component code can invoke the module directly without holding this factory.
   */
  public static CallerIDWebService provideCallerIDWebService(NetworkModule instance, Retrofit retrofit) {
    // The module's result passes through Preconditions.checkNotNull before being returned.
    return Preconditions.checkNotNull(instance.provideCallerIDWebService(retrofit));
  }
}
