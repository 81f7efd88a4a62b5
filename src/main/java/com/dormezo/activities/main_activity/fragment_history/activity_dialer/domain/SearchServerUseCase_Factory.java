/*
 * Builds SearchServerUseCase objects. The factory keeps the Application provider given to create,
 * and each get asks that provider for an Application and passes it to newInstance, which
 * constructs a fresh use case. No use case is cached here.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchServerUseCase_Factory implements Factory<SearchServerUseCase> {
  private final Provider<Application> applicationProvider;

  private SearchServerUseCase_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchServerUseCase get() {
    return newInstance(applicationProvider.get());
  }

  public static SearchServerUseCase_Factory create(
      Provider<Application> applicationProvider) {
    return new SearchServerUseCase_Factory(applicationProvider);
  }

  public static SearchServerUseCase newInstance(Application application) {
    return new SearchServerUseCase(application);
  }
}
