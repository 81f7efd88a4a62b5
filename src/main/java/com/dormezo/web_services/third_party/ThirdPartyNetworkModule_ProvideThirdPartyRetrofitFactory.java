/*
 * Dagger factory for the third-party Retrofit. The factory needs no inputs, so create hands out
 * one shared instance kept in InstanceHolder. Each get still asks the module again and rejects a
 * null result.
 */
package com.dormezo.web_services.third_party;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ThirdPartyNetworkModule_ProvideThirdPartyRetrofitFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return provideThirdPartyRetrofit();
  }

  public static ThirdPartyNetworkModule_ProvideThirdPartyRetrofitFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit provideThirdPartyRetrofit() {
    return Preconditions.checkNotNull(ThirdPartyNetworkModule.INSTANCE.provideThirdPartyRetrofit());
  }

  public static final class InstanceHolder {
    /**
     * The nested holder class creates the shared factory lazily, on the first create call, and the
     * JVM's class initialization makes this thread-safe.
     */
    static final ThirdPartyNetworkModule_ProvideThirdPartyRetrofitFactory INSTANCE = new ThirdPartyNetworkModule_ProvideThirdPartyRetrofitFactory();

    private InstanceHolder() {
    }
  }
}
