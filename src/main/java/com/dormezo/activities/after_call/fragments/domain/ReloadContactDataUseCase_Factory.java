/*
 * Dagger factory for ReloadContactDataUseCase. create keeps the Context provider, and each get()
 * reads a Context from it and passes it to newInstance, which builds a new use case, so no
 * instance is reused between calls.
 */
package com.dormezo.activities.after_call.fragments.domain;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReloadContactDataUseCase_Factory implements Factory<ReloadContactDataUseCase> {
  private final Provider<Context> contextProvider;

  private ReloadContactDataUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ReloadContactDataUseCase_Factory create(Provider<Context> contextProvider) {
    return new ReloadContactDataUseCase_Factory(contextProvider);
  }

  public static ReloadContactDataUseCase newInstance(Context context) {
    return new ReloadContactDataUseCase(context);
  }

  @Override
  public ReloadContactDataUseCase get() {
    return newInstance(contextProvider.get());
  }
}
