/*
 * Builds EnrichContactsUseCase objects from an Application provider kept by create. get reads the
 * provider on each call and passes the result to newInstance, which constructs a new use case.
 * LoadRecentUseCase takes one of these as its second constructor argument.
 */
package com.dormezo.activities.main_activity.fragment_history.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrichContactsUseCase_Factory implements Factory<EnrichContactsUseCase> {
  private final Provider<Application> appProvider;

  private EnrichContactsUseCase_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public EnrichContactsUseCase get() {
    return newInstance(appProvider.get());
  }

  public static EnrichContactsUseCase_Factory create(Provider<Application> appProvider) {
    return new EnrichContactsUseCase_Factory(appProvider);
  }

  public static EnrichContactsUseCase newInstance(Application app) {
    return new EnrichContactsUseCase(app);
  }
}
