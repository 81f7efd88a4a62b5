/*
 * Builds MainActivityViewModel from an Application: get reads the provider and calls newInstance,
 * so every get returns a new view model rather than a cached one.
 */
package com.dormezo.activities.main_activity;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<Application> applicationProvider;

  private MainActivityViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MainActivityViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new MainActivityViewModel_Factory(applicationProvider);
  }

  /**
   * Static path for callers that already hold the Application and need no provider.
   */
  public static MainActivityViewModel newInstance(Application application) {
    return new MainActivityViewModel(application);
  }
}
