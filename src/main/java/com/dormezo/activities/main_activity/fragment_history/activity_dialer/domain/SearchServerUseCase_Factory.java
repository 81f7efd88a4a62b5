package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain;

import com.dormezo.tools.Application;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Each get() builds a new SearchServerUseCase from whatever Application the provider yields at
 * that moment; nothing is cached.
 */
public final class SearchServerUseCase_Factory implements ProviderFactory2<SearchServerUseCase> {
  private final BindingProvider<Application> applicationProvider;

  private SearchServerUseCase_Factory(BindingProvider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchServerUseCase get() {
    return newInstance(applicationProvider.get());
  }

  public static SearchServerUseCase_Factory create(
      BindingProvider<Application> applicationProvider) {
    return new SearchServerUseCase_Factory(applicationProvider);
  }

  public static SearchServerUseCase newInstance(Application application) {
    return new SearchServerUseCase(application);
  }
}
