/*
 * Builds AppImpl from a Context provider: create wraps the provider, and each get asks it for a
 * Context and constructs a new AppImpl through newInstance.
 */
package com.dormezo.tools;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppImpl_Factory implements Factory<AppImpl> {
  private final Provider<Context> appContextProvider;

  private AppImpl_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppImpl get() {
    // The context is fetched on every call rather than kept, so each instance gets the provider's
    // current value.
    return newInstance(appContextProvider.get());
  }

  public static AppImpl_Factory create(Provider<Context> appContextProvider) {
    return new AppImpl_Factory(appContextProvider);
  }

  public static AppImpl newInstance(Context appContext) {
    return new AppImpl(appContext);
  }
}
