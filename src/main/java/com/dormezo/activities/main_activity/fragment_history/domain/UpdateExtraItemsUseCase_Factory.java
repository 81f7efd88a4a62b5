/*
 * Builds UpdateExtraItemsUseCase objects. create keeps an Application provider, and each get pulls
 * an Application from it and forwards it to newInstance, which constructs a new use case.
 * newInstance also serves callers that already hold an Application.
 */
package com.dormezo.activities.main_activity.fragment_history.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateExtraItemsUseCase_Factory implements Factory<UpdateExtraItemsUseCase> {
  private final Provider<Application> appProvider;

  private UpdateExtraItemsUseCase_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public UpdateExtraItemsUseCase get() {
    return newInstance(appProvider.get());
  }

  public static UpdateExtraItemsUseCase_Factory create(Provider<Application> appProvider) {
    return new UpdateExtraItemsUseCase_Factory(appProvider);
  }

  public static UpdateExtraItemsUseCase newInstance(Application app) {
    return new UpdateExtraItemsUseCase(app);
  }
}
