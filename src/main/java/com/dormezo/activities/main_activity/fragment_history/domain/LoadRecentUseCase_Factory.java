/*
 * Builds LoadRecentUseCase objects, which depend on an Application and an EnrichContactsUseCase.
 * create stores one provider for each. get asks both providers for a value, in that order, and
 * passes them to newInstance, which constructs the use case. Because get calls
 * enrichContactsUseCaseProvider.get on every call, whether two use cases share an
 * EnrichContactsUseCase depends on how that provider is bound.
 */
package com.dormezo.activities.main_activity.fragment_history.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRecentUseCase_Factory implements Factory<LoadRecentUseCase> {
  private final Provider<Application> applicationProvider;

  private final Provider<EnrichContactsUseCase> enrichContactsUseCaseProvider;

  private LoadRecentUseCase_Factory(Provider<Application> applicationProvider,
      Provider<EnrichContactsUseCase> enrichContactsUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.enrichContactsUseCaseProvider = enrichContactsUseCaseProvider;
  }

  @Override
  public LoadRecentUseCase get() {
    return newInstance(applicationProvider.get(), enrichContactsUseCaseProvider.get());
  }

  public static LoadRecentUseCase_Factory create(
      Provider<Application> applicationProvider,
      Provider<EnrichContactsUseCase> enrichContactsUseCaseProvider) {
    return new LoadRecentUseCase_Factory(applicationProvider, enrichContactsUseCaseProvider);
  }

  public static LoadRecentUseCase newInstance(Application app,
      EnrichContactsUseCase enrichContactsUseCase) {
    return new LoadRecentUseCase(app, enrichContactsUseCase);
  }
}
