/*
 * Produces Retrofit, the type the other NetworkModule factories take through a Retrofit provider,
 * by passing an Android Context to NetworkModule.provideRetrofit. create stores the module and a
 * Context provider. get() resolves the Context and delegates to the static provideRetrofit.
 */
package com.dormezo.web_services.retrofit;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // The Context is fetched from contextProvider on each call, so this factory holds only the
    // provider and never a Context itself.
    return provideRetrofit(module, contextProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, contextProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Context context) {
    // A null Retrofit from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(context));
  }
}
